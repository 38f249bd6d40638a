package com.zalvarex.photo.discover.movie;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The 排序 panel: the order of the list.
 */
public class MovieTabSelectSort extends MovieTabSelectView {

	public interface OnSelectListener {
		void getValue(String distance, String showText);
	}

	private static final String[] ORDERS = { "默认排序", "评分最高", "最新上映", "最多评论" };

	private OnSelectListener mOnSelectListener;

	public MovieTabSelectSort(Context context) {
		super(context, new ArrayList<String>(Arrays.asList(ORDERS)));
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
