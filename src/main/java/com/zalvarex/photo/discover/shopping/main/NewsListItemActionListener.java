/*
 * Callbacks a news list row fires for love, comment and delete actions on its NewsItem.
 */
package com.zalvarex.photo.discover.shopping.main;

public interface NewsListItemActionListener {
	void onShareLoveClick(NewsItem pic);

	void onShareCommentClick(NewsItem pic);

	void onDeleteDoc(NewsItem pic);
}
