/*
 * Binds a group row with a logo, a title and a description; all three views are looked up once in
 * the constructor.
 */
package com.zalvarex.photo.group.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemGroup;
import com.zalvarex.photo.utils.GlideUtil;

public class GroupViewHolder extends SearchListItemViewHolder {

	public TextView titleView;
	public TextView textView;
	public ImageView imageView;
	

	public GroupViewHolder(View rootView) {

		this.imageView = (ImageView) rootView.findViewById(R.id.image);
		this.titleView = (TextView) rootView.findViewById(R.id.title);
		this.textView = (TextView) rootView.findViewById(R.id.text);		
		
	}
	
	public void setItem(ListItem item) {
		ListItemGroup g = item.group;
		
		// Nothing is bound when the item has no group. Otherwise the title and text must not be
		// null, because their lengths are read before they are displayed.
		if(g != null){					
			//logo,title,text
			String title = g.getTitle();
			String text = g.getText();
			
			// The title is cut to 20 characters and the text to 80; for example, a 30-character
			// title shows its first 20.
			if (title.length() > 20) {
				title = title.substring(0, 20);
			}
			
			if (text.length() > 80) {
				text = text.substring(0, 80);
			}		
			
			this.titleView.setText(title);
			this.textView.setText(text);			
			
			if(imageView != null){
				GlideUtil.displayImage(g.getImageSrc(), imageView);
			}
		}		
	}

}
