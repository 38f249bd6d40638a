/*
 * Displays a red packet's details taken from the hosting activity's launch intent: amount,
 * message, user id, user name and photo. onCreateView looks up the widgets inside the root view
 * returned by super.onCreateView, stores them in fields, and wires two links. The "my red packet"
 * link opens the received list, and the wallet link opens WalletActivity. If the fragment has no
 * activity when the view is created, the widgets keep their layout defaults.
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

public class RedbagLeftFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.redbag_left;
    }

    TextView msgTextView = null;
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
        // findViewById returns null if the layout lacks an id, and the setOnClickListener calls
        // below would then throw, so the layout must contain all of these ids.
        numTextView = (TextView)v.findViewById(R.id.redbag_num);
        msgTextView = (TextView)v.findViewById(R.id.redbag_msg);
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
        // getActivity can be null when the fragment is not attached; reading extras is skipped
        // then.
        if( act != null ) {
            double num = act.getIntent().getDoubleExtra("num", 0);
            int opened = act.getIntent().getIntExtra("opened", 0);
            String text = act.getIntent().getStringExtra("text");
            String targetId = act.getIntent().getStringExtra("targetId");
            String userId = act.getIntent().getStringExtra("userId");
            String userName = act.getIntent().getStringExtra("userName");
            String userPhoto = act.getIntent().getStringExtra("userPhoto");

            // The amount is a double, so concatenation prints Double.toString followed by the unit
            // suffix: 5 becomes "5.0 元", and a missing extra falls back to 0, giving "0.0 元".
            numTextView.setText(num + " 元");
            msgTextView.setText(text);
            // A missing userId extra is null, and string concatenation renders it as the text
            // "null" after the prefix.
            userIdView.setText("优分享号:" + userId);
            userNameView.setText(userName);

            // userPhoto may be null if the extra is absent; how that is handled is left to
            // GlideUtil.
            GlideUtil.displayImage(userPhoto, photoView);
        }

        return v;
    }

    private void onViewMyWallet() {
        Intent intent = new Intent(getActivity(), WalletActivity.class);
        startActivity(intent);
    }

    /**
     * In this fragment the link leads to the list of received red packets.
     */
    private void onMyRedbagClick() {
        onRedbagReceiveClicked();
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
