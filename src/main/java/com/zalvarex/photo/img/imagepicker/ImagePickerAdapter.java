/*
 * Fills each picker grid cell with a thumbnail and a select box, and reports taps, long presses
 * and selection changes to the ImagePickerSelectedListener set by the activity. The selection is
 * one static list shared by every instance, so it survives rebuilding the adapter for another
 * folder. clear empties that list, and checkSelectedImages replaces it with the activity's list.
 * Single-image types hide the select box, so tapping the picture is the only way to pick.
 */
package com.zalvarex.photo.img.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.img.CommonAdapter;
import com.zalvarex.photo.img.ImageViewHolder;
import com.zalvarex.photo.img.view.ImageViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends CommonAdapter<String> {

    /**
     * Static so that a new adapter for another folder still sees earlier picks; the activity
     * clears it at the start of each picker.
     */
    public static ArrayList<String> mSelectedImage = new ArrayList<String>();
    private int Max=9;
    ImagePickerSelectedListener selectedListener = null;
    ImageView lastSelect = null;
    private int type = 0;
    private Context context;


    public int getMax() {
        return Max;
    }

    public void setMax(int max) {
        Max = max;
    }

    public ImagePickerAdapter(Context context, List<String> mDatas,
                              int itemLayoutId, int max, int type) {
        super(context, mDatas, itemLayoutId);

        this.Max = max;
        this.context = context;
        this.type = type;
    }

    public static void clear() {
        mSelectedImage.clear();
    }

    /**
     * Cells are recycled, so the placeholder, the unselected icon and the colour filter are reset
     * before the thumbnail loads. The selected look is reapplied at the end only if the path is in
     * the list.
     */
    @Override
    public void convert(final ImageViewHolder helper, final String imgPath) {
        helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        helper.setImageResource(R.id.id_item_select,
                R.drawable.picture_unselected);
        helper.setImageAsThumbByUrl(R.id.id_item_image, imgPath);

        final ImageView mImageView = (ImageView) helper
                .getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper
                .getView(R.id.id_item_select);

        // These are the same four single-image types that imageViewClick ends the picker on at
        // once.
        if (type == PicUploadTypes.Type_Photo_Upload || type == PicUploadTypes.Type_Topic_Circle_Add ||
           type == PicUploadTypes.Type_Site_Create_Image || type == PicUploadTypes.Type_Add_Single_Image )
            mSelect.setVisibility(View.GONE);
        else
            mSelect.setVisibility(View.VISIBLE);

        // Position captured on each bind for the click and long-click callbacks.
        final int pos = helper.getPosition();

        mImageView.setColorFilter(null);

        // 设置图片点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageViewClick(imgPath, v, pos);
            }
        });

        mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed even when no listener is set, so it never falls
                // through to a click.
                if (selectedListener != null) {
                    selectedListener.onImageLongClick(pos);
                    return true;
                }

                return true;
            }
        });

        // 设置选择框的点击事件
        mSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // With a limit of 1 the box acts like a radio button: picking clears the list,
                // resets the previously tapped box, and redraws the grid.
                if (Max == 1) {
                    if (mSelectedImage.contains(imgPath)) {//如果已经选中了就取消,只允许选一张
                        mSelectedImage.remove(imgPath);
                        mSelect.setImageResource(R.drawable.picture_unselected);
                        mImageView.setColorFilter(null);
                    } else {
                        mSelectedImage.clear();
                        if (null != lastSelect) {
                            lastSelect.setImageResource(R.drawable.picture_unselected);
                            lastSelect.setColorFilter(null);
                        }

                        mSelectedImage.add(imgPath);
                        mSelect.setImageResource(R.drawable.pictures_selected);
                        mImageView.setColorFilter(Color.parseColor("#77000000"));
                        notifyDataSetChanged();
                    }
                    if (selectedListener != null) {
                        selectedListener.onImageSelected(mSelectedImage);
                    }
                    lastSelect = mSelect;

                } else {

                    // Multi mode toggles the path, and adding is refused at the limit. For
                    // example, with 9 of 9 picked, a tenth tap calls onMaxUploadReach and returns
                    // without reporting a change.
                    if (mSelectedImage.contains(imgPath)) {
                        // 已经选择过该图片
                        mSelectedImage.remove(imgPath);
                        mSelect.setImageResource(R.drawable.picture_unselected);
                        mImageView.setColorFilter(null);
                    } else {
                        // 未选择该图片
                        if (mSelectedImage != null && mSelectedImage.size() >= Max) {

                            selectedListener.onMaxUploadReach();
                            return;
                        }

                        mSelectedImage.add(imgPath);
                        mSelect.setImageResource(R.drawable.pictures_selected);
                        mImageView
                                .setColorFilter(Color.parseColor("#77000000"));
                    }

                    // The listener receives the static list itself, not a copy.
                    if (selectedListener != null) {
                        selectedListener.onImageSelected(mSelectedImage);
                    }
                    lastSelect = mSelect;

                }
            }
        });

        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(imgPath)) {
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }

    protected void imageViewClick(String img, View v, int pos) {
        selectedListener.imageClick(img, pos);
    }

    private void imageClick(String p) {
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(p);
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgs", imgs);
        bundle.putInt("index", 0);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void setSelectedListener(ImagePickerSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Replaces the static list with the given one, so the activity's selectedImgs and this list
     * become the same object, then redraws.
     */
    public void checkSelectedImages(ArrayList<String> selectedImgs) {
        mSelectedImage = selectedImgs;
        notifyDataSetChanged();
    }
}
