/*
 * Callback contract for actions on one article item; the list adapter forwards deletions to
 * onDeleteDoc.
 */
package com.zalvarex.photo.article;

public interface ArticleListItemActionListener {
	
	public void onDeleteDoc(ArticleListItem item);

	public void onShareLoveClick(ArticleListItem item);

	public void onShareCommentClick(ArticleListItem currentDoc);
}
