/*
 * Callbacks that receive the VideoItem whose delete, comment-share or love-share action was
 * triggered.
 */
package com.zalvarex.photo.video.grid;

import com.zalvarex.photo.video.list.VideoItem;

public interface VideoGridItemActionListener {

    public void onDeleteDoc(VideoItem item);

    public void onShareCommentClick(VideoItem item);

    public void onShareLoveClick(VideoItem item);

}
