/*
 * Callbacks for taps on a circle post (comment, share-love, delete) and on a comment's entry, user
 * or target.
 */
package com.zalvarex.photo.discover.circle;

public interface CircleItemActionListener {
    void onCommentClick(CircleItem item);

    void onShareLoveClick(CircleItem item);

    void onCommentItemClick(CircleItem item, int id, CircleItemComment item1);

    void onDeleteDoc(CircleItem item);

    void onUserClick(CircleItemComment item);

    void onTargetClick(CircleItemComment item);

}
