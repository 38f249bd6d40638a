/*
 * Callbacks for delete, share-love and comment actions on a single VisitRecordItem.
 */
package com.zalvarex.photo.my.record;

public interface VisitRecordItemActionListener {

	void onDeleteDoc(VisitRecordItem visitedItem);

	void onShareLoveClick(VisitRecordItem visitedItem);

	void onCommentClick(VisitRecordItem visitedItem);
}
