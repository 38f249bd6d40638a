/*
 * Row-action callbacks for chapter items; ComicChapterAdapter forwards its onDeleteDoc calls here.
 */
package com.zalvarex.photo.discover.creative.comic;

public interface ComicChapterItemActionListener {
	public void onDeleteDoc(ComicChapterItem doc);

	public void onShareCommentClick(ComicChapterItem doc);

	public void onShareLoveClick(ComicChapterItem doc);
}
