/*
 * Declares share-comment, delete and share-love callbacks, each receiving the affected NewsItem.
 */
package com.zalvarex.photo.discover.news.grid;

import com.zalvarex.photo.discover.news.NewsItem;

public interface NewsGridItemActionListener {
	void onShareCommentClick(NewsItem doc);
	void onDeleteDoc(NewsItem doc);
	void onShareLoveClick(NewsItem doc);
}
