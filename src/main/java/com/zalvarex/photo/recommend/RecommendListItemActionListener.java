/*
 * Callbacks for comment, love and delete actions on a RecommendItem in the recommend list.
 */
package com.zalvarex.photo.recommend;

/**
 * for Recommend list item action
 *
 *
 */

public interface RecommendListItemActionListener {

	public void onShareCommentClick(RecommendItem item);

	public void onShareLoveClick(RecommendItem item);

    public void onDeleteDoc(RecommendItem item);

}
