/*
 * Base holder whose setItem does nothing; each row holder overrides it to bind a ListItem.
 */
package com.zalvarex.photo.group.adapter;

import com.zalvarex.photo.group.models.ListItem;

public class SearchListItemViewHolder {
	
	public void setItem(ListItem item){};
}
