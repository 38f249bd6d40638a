/*
 * Binds each file name in one directory to a grid cell, loading the image from the directory path
 * joined with the name by "/". A cell is dimmed when that full path is in mSelectedImage. The
 * selection list is static, so every adapter instance shares it, and it keeps its contents until
 * clearSelections empties it.
 */
package com.zalvarex.photo.my.record;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.img.CommonAdapter;
import com.zalvarex.photo.img.ImageViewHolder;

import java.util.LinkedList;
import java.util.List;

public class ImageGridAdapter extends CommonAdapter<String> {

    private String mDirPath;
    public static List<String> mSelectedImage = new LinkedList<String>();

    public ImageGridAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
    }

    @Override
    public void convert(final ImageViewHolder helper, final String item) {
        // 设置图片
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
        // Reset the filter before checking selection, because the holder may be a recycled cell
        // that was dimmed for another item.
        mImageView.setColorFilter(null);
        // 设置ImageView的点击事件
        mSelect.setOnClickListener(new View.OnClickListener() {
        	@Override
            public void onClick(View v) {
            }
        });
        // 已选中的图片变暗
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            // The ARGB string gives a semi-transparent black overlay that darkens the selected
            // image.
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }
    
    public void clearSelections() {
    	mSelectedImage.clear();
    }

}
