/*
 * Displays a red packet's details from the hosting activity's intent extras: amount with a unit
 * suffix, message, prefixed user id, user name and photo. Widgets are found in the root view
 * produced by super.onCreateView and kept in fields. The wallet link opens WalletActivity, and the
 * "my red packet" link opens the list of sent red packets. If no activity is attached at creation,
 * the widgets keep their layout defaults.
 */
package com.zalvarex.photo.chatting.redbag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.my.wallet.WalletActivity;
import com.zalvarex.photo.my.wallet.redbag.RedbagListReceiveActivity;
import com.zalvarex.photo.my.wallet.redbag.RedbagListSendActivity;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.GlideUtil;

public class RedbagRightFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.redbag_right;
    }

    TextView msgTextViw = null;
    TextView numTextView = null;
    TextView myRedbagView = null;
    TextView viewWalletView = null;
    ImageView photoView = null;
    TextView userNameView = null;
    TextView userIdView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Each id must exist in the redbag_right layout; a missing my_redbag or my_wallet makes
        // the listener setup below throw NullPointerException.
        numTextView = (TextView) v.findViewById(R.id.redbag_num);
        msgTextViw = (TextView) v.findViewById(R.id.redbag_msg);
        myRedbagView = (TextView)v.findViewById(R.id.my_redbag);
        photoView = (ImageView)v.findViewById(R.id.photo);
        userIdView = (TextView)v.findViewById(R.id.userId_text);
        userNameView = (TextView)v.findViewById(R.id.userName_text);

        myRedbagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyRedbagClick();
            }
        });

        viewWalletView = (TextView)v.findViewById(R.id.my_wallet);
        viewWalletView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewMyWallet();
            }
        });

        Activity act = getActivity();
        // Extras are read only while attached, because getActivity returns null otherwise.
        if( act != null ) {
            double num = act.getIntent().getDoubleExtra("num", 0);
            int opened = act.getIntent().getIntExtra("opened", 0);
            String text = act.getIntent().getStringExtra("text");
            String targetId = act.getIntent().getStringExtra("targetId");
            String userId = act.getIntent().getStringExtra("userId");
            String userName = act.getIntent().getStringExtra("userName");
            String userPhoto = act.getIntent().getStringExtra("userPhoto");

            // The double amount is printed via Double.toString, e.g. 12.5 gives "12.5 元", and an
            // absent extra gives "0.0 元".
            numTextView.setText(num + " 元");
            msgTextViw.setText(text);
            // An absent userId extra prints as "null" after the prefix.
            userIdView.setText("优分享号:" + userId);
            userNameView.setText(userName);

            // The photo URL comes straight from the extra and may be null; loading is delegated to
            // GlideUtil.
            GlideUtil.displayImage(userPhoto, photoView);
        }

        return v;
    }

    private void onViewMyWallet() {
        Intent intent = new Intent(getActivity(), WalletActivity.class);
        startActivity(intent);
    }

    private void onMyRedbagClick() {
        // In this fragment the link goes to the sent list.
        onRedbagSendClicked();
    }

    private void onRedbagReceiveClicked() {
        Intent intent = new Intent(getActivity(), RedbagListReceiveActivity.class);
        startActivity(intent);
    }

    private void onRedbagSendClicked() {
        Intent intent = new Intent(getActivity(), RedbagListSendActivity.class);
        startActivity(intent);
    }
}
