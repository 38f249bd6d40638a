package com.zalvarex.photo.discover.movie;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The 地区 panel: where a movie comes from.
 */
public class MovieTabSelectLoc extends MovieTabSelectView {

	public interface OnSelectListener {
		void getValue(String distance, String showText);
	}

	private static final String[] REGIONS = { "全部", "内地", "香港", "台湾", "美国", "欧洲", "日本", "韩国", "其他" };

	private OnSelectListener mOnSelectListener;

	public MovieTabSelectLoc(Context context) {
		super(context, new ArrayList<String>(Arrays.asList(REGIONS)));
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
