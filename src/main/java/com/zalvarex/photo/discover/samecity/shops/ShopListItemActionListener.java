/*
 * Callbacks for comment, like and delete actions on one shop item.
 */
package com.zalvarex.photo.discover.samecity.shops;

public interface ShopListItemActionListener {
	public void onShareCommentClick(ShopItem doc);
	public void onShareLoveClick(ShopItem doc);
	public void onDeleteDoc(ShopItem doc);
}
