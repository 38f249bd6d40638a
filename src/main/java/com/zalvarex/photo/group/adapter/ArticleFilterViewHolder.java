/*
 * Shows a filter entry's name in the row's title view, which is looked up once when the holder is
 * built and reused on every bind.
 */
package com.zalvarex.photo.group.adapter;

import android.view.View;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemArticleFilter;

public class ArticleFilterViewHolder extends SearchListItemViewHolder {
	
	public TextView title = null;

	public ArticleFilterViewHolder(View rootView) {

		this.title = (TextView) rootView.findViewById(R.id.title);

	}
	
	public void setItem(ListItem item) {
		ListItemArticleFilter ui = item.articleFilter;
		
		String title = ui.getName();
		// Names longer than 20 characters are cut, so a 25-character name shows its first 20.
		if (title.length() > 20) {
			title = title.substring(0, 20);
		}
		
		this.title.setText(title);
	}

}
