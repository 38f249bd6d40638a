/*
 * Callbacks raised from the adapter's items. PicListMainFragment gives a body only to onDeleteDoc,
 * which opens its confirmation dialog, and leaves the others empty.
 */
package com.zalvarex.photo.discover.pic.list;

import com.zalvarex.photo.discover.circle.FriendShareComment;
import com.zalvarex.photo.discover.pic.models.PicListItem;

/**
 * Event handler used in PicListMainAdapter.
 */
public interface PicListMainItemActionListener {

    void onShareLoveClick(PicListItem post);

    void onShareCommentClick(PicListItem post);

    void onCommentItemClick(PicListItem post, int pos, FriendShareComment comment);

    void onUserClick(FriendShareComment user);

    void onTargetClick(FriendShareComment post);

    void onDeleteDoc(PicListItem post);
}
