/*
 * Callbacks for delete and share actions on a chapter item.
 */
package com.zalvarex.photo.discover.creative.novel;

public interface NovelChapterItemActionListener {
	
	void onDeleteDoc(NovelChapterItem doc);
	
	void onShareLoveClick(NovelChapterItem doc);
	
	void onShareCommentClick(NovelChapterItem doc);
	
}
