package com.zalvarex.photo.topic.reply;

import android.content.Context;

import com.zalvarex.photo.my.record.ImageGridAdapter;

import java.util.List;

/**
 * Grid of the pictures picked for a topic reply (R.layout.grid_img_item cells); it is the picture
 * grid of my.record.ImageGridAdapter.
 */
public class TopicReplyImageGridAdapter extends ImageGridAdapter {

	public TopicReplyImageGridAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
		super(context, mDatas, itemLayoutId, dirPath);
	}
}
