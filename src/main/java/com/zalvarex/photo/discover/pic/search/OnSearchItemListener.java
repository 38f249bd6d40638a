/*
 * Callbacks that a list fragment implements to open an item by position and to load more.
 */
package com.zalvarex.photo.discover.pic.search;

public interface OnSearchItemListener {
    public void loadItem(int position, String id, String title);
    public void onLoadMore();
}
