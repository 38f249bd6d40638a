/*
 * Binds a user row with a title cut to 20 characters, a sign text, an avatar loaded when an image
 * view exists, and an add-friend button.
 */
package com.zalvarex.photo.group.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemUser;
import com.zalvarex.photo.utils.GlideUtil;

public class UserItemViewHolder extends SearchListItemViewHolder {

	public TextView title;
	public TextView sign;
	public ImageView image;
	
	public Button addFriendButton;

	public UserItemViewHolder(View rootView) {

		this.image = (ImageView) rootView.findViewById(R.id.image);

		this.title = (TextView) rootView.findViewById(R.id.title);
		
		this.addFriendButton = (Button)rootView.findViewById(R.id.button);
		
		this.sign = (TextView) rootView.findViewById(R.id.sign);
		
	}
	
public void setItem(ListItem item) {
		
		// The button carries the bound ListItem as its tag, so the item can be read back from the
		// button view. Each bind replaces the tag, which keeps recycled rows pointing at their
		// current item.
		addFriendButton.setTag(item);
	
		ListItemUser ui = item.user;
		
		String title = ui.getTitle();
		if (title.length() > 20) {
			title = title.substring(0, 20);
		}
		
		this.title.setText(title);
		
		this.sign.setText(ui.getSign());
		
		if (image != null){	
			
			GlideUtil.displayImage(ui.getImageSrc(), image);
		}	
	};

}
