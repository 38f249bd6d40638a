/*
 * Binds a chat row that shows either one large image or a grid of up to nine thumbnails, and opens
 * a full-screen viewer when any of them is tapped. initBaseHolder looks up the views, records the
 * row direction in type, and attaches one shared click listener to the large image and every
 * thumbnail. setEcMessage then supplies the message that the listener reads at click time. The
 * listener turns the tapped view into a position in the message's image list and passes that list
 * and position to ImageViewActivity.
 */
package com.zalvarex.photo.chatting.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ChattingImageView;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.img.pager.ViewImageInfo;
import com.zalvarex.photo.img.view.ImageViewActivity;

import java.util.ArrayList;

public class ImageRowViewHolder extends BaseHolder {


    /**
     * Single-image view. It shares the grid's listener, so tapping it opens the viewer at index 0.
     */
    public ChattingImageView bigImage;
    public ImageView maskView;
    public View uploadingView;
    public TextView uploadingText;
    /**
     * Container for the thumbnail grid. item_image0 to item_image8 are its nine slots, and the
     * listener matches them by identity to find the gallery index.
     */
    public View imagesView = null;
    public ImageView item_image0;
    public ImageView item_image1;
    public ImageView item_image2;
    public ImageView item_image3;
    public ImageView item_image4;
    public ImageView item_image5;
    public ImageView item_image6;
    public ImageView item_image7;
    public ImageView item_image8;

    public TextView textView = null;
    /**
     * Shared by bigImage and all nine thumbnails. It reads ecMessage when the tap happens, so
     * setEcMessage must already have run for this row.
     */
    View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays 0 for item_image0 and also for bigImage, which matches none of the comparisons
            // below.
            int index = 0;
            if (item_image1 == v) {
                index = 1;
            } else if (item_image2 == v) {
                index = 2;
            } else if (item_image3 == v) {
                index = 3;
            } else if (item_image4 == v) {
                index = 4;
            } else if (item_image5 == v) {
                index = 5;
            } else if (item_image6 == v) {
                index = 6;
            } else if (item_image7 == v) {
                index = 7;
            } else if (item_image8 == v) {
                index = 8;
            }

            Context context = v.getContext();
            ArrayList<String> imgs = ecMessage.getImages();
            // Four images sit in slots 0, 1, 3 and 4: slots 3 and 4 show images 2 and 3.
            if (imgs != null && imgs.size() == 4 && index >= 3) index--;
            // Starts the viewer only when the message has images and the adjusted index falls
            // inside them. For example, a three-image message tapped at slot 5 keeps index 5 (no
            // decrement, since size is not 4) and does nothing.
            if (null != imgs && index >= 0 && index < imgs .size()) {
                ArrayList<ViewImageInfo> urls = new ArrayList<ViewImageInfo>();
                for (int i = 0; i < imgs.size(); i++) {
                    String img = imgs.get(i);
                    ViewImageInfo info = new ViewImageInfo(i, "", img);
                    urls.add(info);
                }
                // The bundle carries the message's own path list and the position the viewer
                // should open at.
                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgs", imgs);
                bundle.putInt("index", index);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    };

    /**
     * Set by setEcMessage. The listener starts activities from the clicked view's context instead.
     */
    ChattingActivity context = null;
    private ECMessage ecMessage;

    public ImageRowViewHolder(int type) {
        super(type);
    }

    /**
     * Looks up the row's views and attaches the shared listener. receive selects the received
     * layout (type 1) or the sent layout (type 2), and only the sent layout looks up the uploading
     * text.
     */
    public BaseHolder initBaseHolder(View baseView, boolean receive) {
        super.initBaseHolder(baseView);
        chattingTime = (TextView) baseView.findViewById(R.id.chatting_time_tv);
        textView = (TextView) baseView.findViewById(R.id.text_view);
        checkBox = (CheckBox) baseView.findViewById(R.id.chatting_checkbox);
        chattingMaskView = baseView.findViewById(R.id.chatting_maskview);
        uploadingView = baseView.findViewById(R.id.uploading_view);
        bigImage = (ChattingImageView) baseView.findViewById(R.id.chatting_img_view);

        imagesView = baseView.findViewById(R.id.layout_images);

        item_image0= (ImageView) baseView.findViewById(R.id.item_image_0);
        item_image1 = (ImageView) baseView.findViewById(R.id.item_image_1);
        item_image2 = (ImageView) baseView.findViewById(R.id.item_image_2);
        item_image3 = (ImageView) baseView.findViewById(R.id.item_image_3);
        item_image4 = (ImageView) baseView.findViewById(R.id.item_image_4);
        item_image5 = (ImageView) baseView.findViewById(R.id.item_image_5);
        item_image6 = (ImageView) baseView.findViewById(R.id.item_image_6);
        item_image7 = (ImageView) baseView.findViewById(R.id.item_image_7);
        item_image8 = (ImageView) baseView.findViewById(R.id.item_image_8);
        if (receive) {
            chattingUser = (TextView) baseView.findViewById(R.id.chatting_user_tv);
            type = 1;
        } else {
            uploadingText = (TextView) baseView.findViewById(R.id.uploading_tv);
            chattingUser = (TextView) baseView.findViewById(R.id.chatting_user_tv);

            type = 2;
        }
        maskView = (ImageView) baseView.findViewById(R.id.chatting_content_mask_iv);

        // bigImage is a ChattingImageView, so it takes the listener through its own
        // setOnImageClickListener rather than setOnClickListener.
        bigImage.setOnImageClickListener(onImageClickListener);

        item_image0.setOnClickListener(onImageClickListener);
        item_image1.setOnClickListener(onImageClickListener);
        item_image2.setOnClickListener(onImageClickListener);
        item_image3.setOnClickListener(onImageClickListener);
        item_image4.setOnClickListener(onImageClickListener);
        item_image5.setOnClickListener(onImageClickListener);
        item_image6.setOnClickListener(onImageClickListener);
        item_image7.setOnClickListener(onImageClickListener);
        item_image8.setOnClickListener(onImageClickListener);
        return this;
    }

    /**
     * Called on each bind to point the holder at the message whose images the listener opens.
     */
    public void setEcMessage(ChattingActivity context, ECMessage ecMessage) {
        this.ecMessage = ecMessage;
        this.context = context;
    }

}
