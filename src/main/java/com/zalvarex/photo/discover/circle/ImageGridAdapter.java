package com.zalvarex.photo.discover.circle;

import android.content.Context;

import java.util.List;

/**
 * Grid of the picked pictures on the circle compose screens (R.layout.grid_img_item cells); it is
 * the picture grid of my.record.ImageGridAdapter.
 */
public class ImageGridAdapter extends com.zalvarex.photo.my.record.ImageGridAdapter {

	public ImageGridAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
		super(context, mDatas, itemLayoutId, dirPath);
	}
}
