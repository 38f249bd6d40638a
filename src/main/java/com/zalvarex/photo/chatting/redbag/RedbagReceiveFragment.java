/*
 * Shows an unclaimed red packet from the hosting activity's intent extras and lets the user claim
 * it. The display and the two navigation links match the other red packet fragments. The submit
 * button sends the packet's targetId to WalletApi.redbagReceive, and the asynchronous result comes
 * back through onRedbagReceived. On success, that method returns RESULT_OK with the status and
 * targetId to the calling activity and finishes it. Otherwise it shows the server's message or a
 * generic error toast.
 */
package com.zalvarex.photo.chatting.redbag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.my.wallet.WalletActivity;
import com.zalvarex.photo.my.wallet.WalletApi;
import com.zalvarex.photo.my.wallet.redbag.RedbagListReceiveActivity;
import com.zalvarex.photo.my.wallet.redbag.RedbagListSendActivity;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

public class RedbagReceiveFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.redbag_receive;
    }

    TextView msgEdit = null;
    TextView numEdit = null;
    TextView myRedbagView = null;
    TextView viewWalletView = null;
    ImageView photoView = null;
    TextView userNameView = null;
    TextView userIdView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        numEdit = (TextView)v.findViewById(R.id.redbag_num);
        msgEdit = (TextView)v.findViewById(R.id.redbag_msg);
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
        if( act != null ) {
            // A missing amount extra defaults to 0 and is shown as "0.0 元", since the double is
            // concatenated via Double.toString.
            double num = act.getIntent().getDoubleExtra("num", 0);
            int opened = act.getIntent().getIntExtra("opened", 0);
            String text = act.getIntent().getStringExtra("text");
            String targetId = act.getIntent().getStringExtra("targetId");
            String userId = act.getIntent().getStringExtra("userId");
            String userName = act.getIntent().getStringExtra("userName");
            String userPhoto = act.getIntent().getStringExtra("userPhoto");

            numEdit.setText(num + " 元");
            msgEdit.setText(text);
            // A null userId is concatenated as the literal text "null".
            userIdView.setText("优分享号:" + userId);
            userNameView.setText(userName);

            GlideUtil.displayImage(userPhoto, photoView);
        }

        // The layout must contain submit_btn, or this line throws NullPointerException.
        Button submit_btn = (Button)v.findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick(v);
            }
        });
        return v;
    }

    private void onViewMyWallet() {
        Intent intent = new Intent(getActivity(), WalletActivity.class);
        startActivity(intent);
    }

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

    /**
     * targetId is read again from the intent at click time rather than cached; if the extra is
     * missing, null is passed to the API unchanged.
     */
    private void onSubmitClick(View v) {
        Activity act = getActivity();
        if( act != null ) {
            String targetId = act.getIntent().getStringExtra("targetId");

            // The request completes later through this callback, by which time the fragment may be
            // detached, which is why onRedbagReceived checks getActivity again.
            WalletApi.redbagReceive(targetId, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {
                    onRedbagReceived(result);
                }
            });
        }
    }

    private void onRedbagReceived(String result) {
        // A result that cannot be parsed yields null and is handled as a failure in the else
        // branch.
        JSONCallRet ret = JSONResult.parseMsg(result);
        // Success requires both a parsed result and status equal to StatusCode.Api_OK; any other
        // status, including a parsed error, goes to the else branch.
        if( ret != null && ret.status == StatusCode.Api_OK ) {
            ToastUtil.showMessage("您已经成功领取了红包");
            Activity act = getActivity();
            if( act != null ) {
                String targetId = act.getIntent().getStringExtra("targetId");
                Intent intent = new Intent(act, ChattingActivity.class);
                intent.putExtra("status", ret.status);
                intent.putExtra("targetId",targetId);
                // setResult must come before finish so the caller receives RESULT_OK and the
                // extras; the intent is used only to carry result data back.
                act.setResult(Activity.RESULT_OK, intent);
                act.finish();
            }
        }else {
            // The generic message is used when parsing failed or the server's message is empty, so
            // the user always sees a toast on failure.
            String msg = "未知错误";
            if( ret != null && !StringUtils.isEmpty(ret.message)) {
                msg = ret.message;
            }
            ToastUtil.showMessage(msg);
        }
    }
}
