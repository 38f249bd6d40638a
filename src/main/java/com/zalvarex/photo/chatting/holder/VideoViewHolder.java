/*
 * Binds a video chat row made of a preview image and a play button. Tapping either one opens
 * VideoPlayerActivity for the bound message. initBaseHolder looks up the views, records the
 * direction in type (1 received, 2 sent), and attaches one shared listener to both views.
 * setEcMessage supplies the message, and the listener reads the message's remote URL and text only
 * when the tap happens.
 */
package com.zalvarex.photo.chatting.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.video.VideoPlayerActivity;

public class VideoViewHolder extends BaseHolder {


    public ImageView bigImage;
    public ImageView maskView;
    public View uploadingView;
    public TextView uploadingText;
    public TextView textView = null;
    /**
     * Play button drawn over the preview. It shares one listener with bigImage.
     */
    ImageButton playBtn = null;
    ChattingActivity context = null;
    private ECMessage ecMessage;

    public VideoViewHolder(int type) {
        super(type);
    }

    @Override
    public BaseHolder initBaseHolder(View baseView, boolean receive) {
        super.initBaseHolder(baseView);
        chattingTime = (TextView) baseView.findViewById(R.id.chatting_time_tv);
        textView = (TextView) baseView.findViewById(R.id.text_view);
        checkBox = (CheckBox) baseView.findViewById(R.id.chatting_checkbox);
        chattingMaskView = baseView.findViewById(R.id.chatting_maskview);
        uploadingView = baseView.findViewById(R.id.uploading_view);
        bigImage = (ImageView) baseView.findViewById(R.id.chatting_img_view);
        playBtn = (ImageButton) baseView.findViewById(R.id.video_play);
        // onImageClickListener is declared further down, but as an instance field initializer it
        // is already assigned before initBaseHolder can run, so it is not null here.
        playBtn.setOnClickListener(onImageClickListener);
        if (receive) {
            chattingUser = (TextView) baseView.findViewById(R.id.chatting_user_tv);
            type = 1;
        } else {
            // Only the sent layout has an uploading label to look up.
            uploadingText = (TextView) baseView.findViewById(R.id.uploading_tv);
            chattingUser = (TextView) baseView.findViewById(R.id.chatting_user_tv);
            type = 2;
        }
        maskView = (ImageView) baseView.findViewById(R.id.chatting_content_mask_iv);

        bigImage.setOnClickListener(onImageClickListener);
        return this;
    }

    /**
     * Plays the message's remote URL with its text as the title. A tap before setEcMessage has
     * supplied a message does nothing.
     */
    View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(ecMessage != null) {
                Context context = v.getContext();
                String path = ecMessage.getRemoteUrl();
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("play", path);
                intent.putExtra("title", ecMessage.getText());
                context.startActivity(intent);
            }
        }
    };

    /**
     * Called on each bind to point the holder at the message whose video the listener plays.
     */
    public void setEcMessage(ChattingActivity context, ECMessage ecMessage) {
        this.ecMessage = ecMessage;
        this.context = context;
    }

}
