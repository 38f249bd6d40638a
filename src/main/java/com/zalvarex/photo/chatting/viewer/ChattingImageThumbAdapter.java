/*
 * Shows a strip of image thumbnails from a list of URLs, marking the item at the stored nav index
 * with a dark translucent overlay and a visible select badge. A tap on a thumbnail passes its
 * position to the registered ImageThumbListener. setNavInIndex should be called before the adapter
 * is attached so that the first binding highlights the right item.
 */
package com.zalvarex.photo.chatting.viewer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.img.CommonAdapter;
import com.zalvarex.photo.img.ImageViewHolder;

import java.util.ArrayList;

public class ChattingImageThumbAdapter extends CommonAdapter<String> {


    /**
     * Position within this adapter's list to highlight; convert compares it against each item's
     * position.
     */
    private int navInIndex;

    ImageThumbListener imageThumbListener = null;

    public ChattingImageThumbAdapter(Context context,
                                     ArrayList<String> picList, int itemLayoutId) {
        super(context, picList, itemLayoutId);
    }

    @Override
    public void convert(ImageViewHolder helper, String pic) {
        final String img = pic;
        helper.setImageAsThumbByUrl(R.id.id_item_image, img);
        ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
        // Clears any overlay first, because a reused item view may still carry the highlight from
        // an earlier item.
        mImageView.setColorFilter(null);

        final int pos = helper.getPosition();

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImg(v, pos);
            }
        });

        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if(navInIndex==helper.getPosition()){
            mImageView.setColorFilter(Color.parseColor("#99000000"));
            mSelect.setVisibility(View.VISIBLE);
        }else{
            mSelect.setVisibility(View.GONE);
        }
    }

    public void setImageThumbListener(ImageThumbListener listener){
        imageThumbListener = listener;
    }

    /**
     * Clicks made before setImageThumbListener is called are dropped, since no listener is set
     * yet.
     */
    protected void onClickImg(View v, int pos) {
        if(imageThumbListener!=null){
            imageThumbListener.onImageClicked(pos);
        }
    }

    public void setNavInIndex(int navInIndex) {
        this.navInIndex = navInIndex;
    }


    public interface ImageThumbListener{
        public void onImageClicked(int pos);
    }
}
