/*
 * Declares callbacks for love, comment and delete actions on an AppItem.
 */
package com.zalvarex.photo.discover.appstore.list;

public interface VideoListItemActionListener {
	
	public void onShareLoveClick(AppItem item);
	public void onShareCommentClick(AppItem item);
	
	public void onDeleteDoc(AppItem doc);
}
