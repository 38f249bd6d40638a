/*
 * Declares three callbacks, each receiving the CreativeNewsItem acted on.
 */
package com.zalvarex.photo.discover.creative.news;

public interface CreativeNewsItemActionListener {

	public abstract void onDeleteDoc(CreativeNewsItem doc);
	public abstract void onShareLoveClick(CreativeNewsItem doc);
	public abstract void onShareCommentClick(CreativeNewsItem doc);
}
