package com.zalvarex.photo.chat.ui;

/**
 * 下拉松手后加载更早的数据。
 */
public interface OnRefreshAdapterDataListener {
	void refreshData();
}
