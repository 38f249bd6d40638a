/*
 * Binds one user search result row: the constructor looks up the row's image, name and id text
 * views, add button and info line once, and shows the button only to non-visitor users. Each time
 * the row is reused, setItem fills those views from a ListItemUser. The button carries the item as
 * its tag so a click handler can tell which user was chosen.
 */
package com.zalvarex.photo.module.users;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.GlideUtil;

/**
 *  搜索用户的结果定制
 */
public class UserItemViewHolder {
	public ImageView image;
	public TextView idMainTextView;
	public TextView idSubTextView;
	public Button addFriendButton;

	public TextView sign;

	public UserItemViewHolder(View view) {
		image = (ImageView) view.findViewById(R.id.image);
		idMainTextView = (TextView) view.findViewById(R.id.userName_text);			
		idSubTextView = (TextView) view.findViewById(R.id.userId_text);
		addFriendButton = (Button) view.findViewById(R.id.button);
		
		sign = (TextView) view.findViewById(R.id.sign);

		if(PreferenceUtils.isUserVisitor()){
			addFriendButton.setVisibility(View.GONE);
		}
		else{
			addFriendButton.setVisibility(View.VISIBLE);
		}
	}

	public void setItem(ListItemUser item) {
		if (item != null) {	
			// The tag lets a click handler on the button read back this row's user; it is set on
			// every bind, so a recycled row does not keep the previous user.
			addFriendButton.setTag(item);
			String targetId = item.getUserId();
			// The id and the name are each cut to their first 20 characters; a 25-character id
			// keeps characters 0 to 19.
			if(targetId.length() > 20){
				targetId = targetId.substring(0, 20);
			}
			
			String uname = item.getName();
			if(uname != null && uname.length() > 20){
				uname = uname.substring(0, 20);
			}
			
			// The id line is hidden in both branches, so the row shows the name, or the id when
			// the name is null or empty.
			if (uname!=null && uname.length() >= 1) {
				idMainTextView.setText(uname);
				idSubTextView.setText(targetId);
				idSubTextView.setVisibility(View.GONE);
			} else {
				idMainTextView.setText(targetId);
				idSubTextView.setVisibility(View.GONE);
			}
			
			// Each part is prefixed by a space, so the text starts with a space, and a null value
			// from a getter appears as the word null.
			String xinfo = "";
			xinfo += " " + item.getGender(); 
			xinfo += " " + item.getYear();
			xinfo += " " + item.getCity();
			xinfo += " " + item.getSign();
			sign.setText(xinfo);
			
			GlideUtil.displayImage(item.getPhotoImage(), image);
		}

	}
}
