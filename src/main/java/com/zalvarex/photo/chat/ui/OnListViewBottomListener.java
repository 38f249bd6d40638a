package com.zalvarex.photo.chat.ui;

/**
 * ECPullDownView 问列表是否已滚到最下面。
 */
public interface OnListViewBottomListener {
	boolean getIsListViewToBottom();
}
