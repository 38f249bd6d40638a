package com.zalvarex.photo.chat.ui;

/**
 * ECPullDownView 问列表是否已滚到最上面(这时下拉加载更早的消息)。
 */
public interface OnListViewTopListener {
	boolean getIsListViewToTop();
}
