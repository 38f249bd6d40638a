package com.zalvarex.photo.chat.ui;

import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * 聊天列表的一行: 把行的布局放进自己里面, 行的控件由 holder 在它里面查找。
 */
public class ChattingItemContainer extends FrameLayout {

	public ChattingItemContainer(LayoutInflater inflater, int layoutId) {
		super(inflater.getContext());
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		inflater.inflate(layoutId, this, true);
	}
}
