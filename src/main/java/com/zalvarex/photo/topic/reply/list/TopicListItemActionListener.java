/*
 * Callback interface for a topic list row. It covers taps on a comment's target or user, on a
 * topic's comment or love control, on a comment item, and topic deletion.
 */
package com.zalvarex.photo.topic.reply.list;

import com.zalvarex.photo.discover.circle.FriendShareComment;
import com.zalvarex.photo.topic.TopicItem;

public interface TopicListItemActionListener {

    void onTargetClick(FriendShareComment c);

    void onUserClick(FriendShareComment c);

    void onShareCommentClick(TopicItem doc);

    void onShareLoveClick(TopicItem doc);

    void onCommentItemClick(TopicItem doc, int position, FriendShareComment c);

    void onDeleteDoc(TopicItem doc);
}
