/*
 * Binds a red-packet chat row and routes taps on it to one of three activities, depending on
 * direction and claim state. initBaseHolder records direction in type: 1 for received, 2 for sent.
 * setEcMessage reads type and the message's opened flag to choose the description label, so it has
 * to run after initBaseHolder. A tap on a received, unopened packet opens RedbagReceiveActivity
 * for a result. A received, opened packet goes to RedbagLeftActivity, and a sent one goes to
 * RedbagRightActivity.
 */
package com.zalvarex.photo.chatting.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.redbag.RedbagLeftActivity;
import com.zalvarex.photo.chatting.redbag.RedbagReceiveActivity;
import com.zalvarex.photo.chatting.redbag.RedbagRightActivity;
import com.zalvarex.photo.config.RequestCode;

public class RedbagViewHolder extends  BaseHolder {

    public TextView textView = null;
    public TextView desc_text = null;
    /**
     * Stored by setEcMessage. Clicks take the launching activity from getChattingActivity rather
     * than from this field.
     */
    ChattingActivity context = null;
    private ECMessage ecMessage;

    public RedbagViewHolder(int type) {
        super(type);
    }

    @Override
    public BaseHolder initBaseHolder(View baseView, boolean receive) {
        super.initBaseHolder(baseView);
        chattingTime = (TextView) baseView.findViewById(R.id.chatting_time_tv);
        textView = (TextView) baseView.findViewById(R.id.text_view);
        desc_text = (TextView) baseView.findViewById(R.id.desc_text);
        checkBox = (CheckBox) baseView.findViewById(R.id.chatting_checkbox);
        chattingMaskView = baseView.findViewById(R.id.chatting_maskview);

        // The whole row is clickable, not only its text views.
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRedbagClick(v);
            }
        });
        if (receive) {
            chattingUser = (TextView) baseView.findViewById(R.id.chatting_user_tv);
            type = 1;
        } else {
            chattingUser = (TextView) baseView.findViewById(R.id.chatting_user_tv);
            type = 2;
        }

        return this;
    }

    /**
     * Does nothing until setEcMessage has supplied a message, or when getChattingActivity returns
     * null. Otherwise every branch copies the same seven message fields into the intent extras.
     */
    private void onRedbagClick(View v){
        if(ecMessage != null) {
            Activity context = getChattingActivity();
            if(context != null) {
                int opened = ecMessage.getOpened();
                double num = ecMessage.getNum();
                String text = ecMessage.getText();
                String targetId = ecMessage.getTargetId();
                String userId = ecMessage.getUserId();
                String userPhoto = ecMessage.getUserPhoto();
                String userName = ecMessage.getUserName();
                if (type == 1) {
                    // opened 0 marks an unclaimed packet. Only this path uses
                    // startActivityForResult, so the outcome returns to the activity under
                    // RequestCode.Redbag_Receive.
                    if (opened == 0) {
                        Intent intent = new Intent(context, RedbagReceiveActivity.class);
                        intent.putExtra("num", num);
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("text", text);
                        intent.putExtra("opened", opened);
                        intent.putExtra("userId", userId);
                        intent.putExtra("userName", userName);
                        intent.putExtra("userPhoto", userPhoto);
                        context.startActivityForResult(intent, RequestCode.Redbag_Receive);

                    } else {
                        Intent intent = new Intent(context, RedbagLeftActivity.class);
                        intent.putExtra("userId", userId);
                        intent.putExtra("userName", userName);
                        intent.putExtra("userPhoto", userPhoto);
                        intent.putExtra("num", num);
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("text", text);
                        intent.putExtra("opened", opened);
                        context.startActivity(intent);
                    }
                } else if (type == 2) {
                    Intent intent = new Intent(context, RedbagRightActivity.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("num", num);
                    intent.putExtra("text", text);
                    intent.putExtra("opened", opened);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userName", userName);
                    intent.putExtra("userPhoto", userPhoto);
                    context.startActivity(intent);
                }
            }
        }

    }

    /**
     * Depends on type set by initBaseHolder. The label reads "claim the red packet now" for
     * unopened received packets, "red packet already claimed" for opened ones, and "red packet you
     * sent" otherwise. Any type other than 1 falls to the sent label.
     */
    public void setEcMessage(ChattingActivity context, ECMessage ecMessage) {
        this.ecMessage = ecMessage;
        this.context = context;
        int opened = ecMessage.getOpened();
        double num = ecMessage.getNum();
        String text = ecMessage.getText();
        String targetId = ecMessage.getTargetId();
        if (type == 1) {
            if (opened == 0) {
                desc_text.setText("马上领取红包");
            } else {
                desc_text.setText("已经领取了红包");
            }
        } else {
            desc_text.setText("您发的红包");
        }
    }
}
