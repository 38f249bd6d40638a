/*
 * Callbacks that ask for more items and report a picked row's position, id and title.
 */
package com.zalvarex.photo.group.picture;

public interface OnSearchItemListener {
    public void onLoadMore();
    
    public void loadItem(int position, String picId, String title);
}
