/*
 * The same three per-item callbacks, declared for the list package.
 */
package com.zalvarex.photo.video.list;

public interface VideoListItemActionListener {

    public void onDeleteDoc(VideoItem item);

    public void onShareCommentClick(VideoItem item);

    public void onShareLoveClick(VideoItem item);

}
