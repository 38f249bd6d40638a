/*
 * Callback through which the favorites list adapter hands a row's delete request to its owner.
 */
package com.zalvarex.photo.my.favorite;

public interface FavoriteActionListener {

	public abstract void onDeleteDoc(FavoriteItem doc);

}
