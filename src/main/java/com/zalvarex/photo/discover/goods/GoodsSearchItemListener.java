/*
 * Callbacks the fragments implement: loadItem opens a tapped item, and onLoadMore fetches the next
 * page.
 */
package com.zalvarex.photo.discover.goods;

public interface GoodsSearchItemListener {
	
	public void onLoadMore();
	
	public void loadItem(int position, String id, String title);
}
