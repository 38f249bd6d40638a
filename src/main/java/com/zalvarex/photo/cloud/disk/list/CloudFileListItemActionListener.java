/*
 * Callbacks for delete, comment and love actions on a list item, each given its NewsItem.
 */
package com.zalvarex.photo.cloud.disk.list;

import com.zalvarex.photo.discover.news.NewsItem;

public interface CloudFileListItemActionListener
{
	void onDeleteDoc(NewsItem doc);
	void onShareCommentClick(NewsItem doc);
	void onShareLoveClick(NewsItem doc);
}
