/*
 * Callbacks for delete, share-love and share-comment actions on a NewsItem.
 */
package com.zalvarex.photo.discover.news;

public interface NewsListItemActionListener {

	public void onDeleteDoc(NewsItem item);

	public void onShareLoveClick(NewsItem item);

	public void onShareCommentClick(NewsItem item);

}
