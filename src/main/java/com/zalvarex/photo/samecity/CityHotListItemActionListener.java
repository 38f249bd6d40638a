/*
 * Callbacks for the love, comment and delete actions on a CityHotItem.
 */
package com.zalvarex.photo.samecity;

public interface CityHotListItemActionListener
{
	public void onShareLoveClick(CityHotItem itemDoc);
	public void onShareCommentClick(CityHotItem itemDoc);
	public void onDeleteDoc(CityHotItem itemDoc);
}
