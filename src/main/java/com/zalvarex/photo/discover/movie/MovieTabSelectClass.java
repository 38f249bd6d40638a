package com.zalvarex.photo.discover.movie;

import android.content.Context;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

/**
 * The 类别 panel: 全部 and the movie genres of MovieChannels.
 */
public class MovieTabSelectClass extends MovieTabSelectView {

	public interface OnSelectListener {
		void getValue(String distance, String showText);
	}

	private OnSelectListener mOnSelectListener;

	public MovieTabSelectClass(Context context) {
		super(context, options());
	}

	private static ArrayList<String> options() {
		ArrayList<String> list = new ArrayList<String>();
		for (ChannelItem item : MovieChannels.homeChannels) {
			if (!"动态".equals(item.getName())) {
				list.add(item.getName());
			}
		}
		return list;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	void onSelected(String value, String showText) {
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(value, showText);
		}
	}
}
