/*
 * Callbacks the list adapter receives through setActionListener to report taps on a topic item or
 * its comments; TopicListFragment leaves user and target taps empty.
 */
package com.zalvarex.photo.topic.detail;

import com.zalvarex.photo.discover.circle.FriendShareComment;
import com.zalvarex.photo.topic.TopicItem;

public interface TopicListItemActionListener {
	void onUserClick(FriendShareComment comment);

	void onTargetClick(FriendShareComment comment);

	void onCommentItemClick(TopicItem doc, int pos, FriendShareComment comment);

	void onDeleteDoc(TopicItem doc);

	void onShareCommentClick(TopicItem doc);

	void onShareLoveClick(TopicItem doc);
}
