/*
 * Binds one user row of the friend picker. The constructor finds the row's image, name, id,
 * signature and checkbox views, and setItem fills them from a ListItemUser. The checkbox listener
 * writes the checked state back into the bound user, so the adapter can later collect checked
 * users from its own list. setItem must run before the box is toggled, because onChecked works
 * through the bound user.
 */
package com.zalvarex.photo.browser.share;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.utils.GlideUtil;

public class FriendTargetViewHolder {
	
	public ImageView image = null;
	public TextView idMainTextView = null;
	public TextView idSubTextView = null;
	public TextView sign = null;
	public CheckBox checkbox = null;
	
    /**
     * The user currently shown in this row. setItem sets it, and checkbox changes update it.
     */
    private ListItemUser userItem = null;
	
	public FriendTargetViewHolder(View convertView){
		image =  (ImageView) convertView.findViewById(R.id.image);
		idMainTextView = (TextView) convertView.findViewById(R.id.userName_text);
		idSubTextView = (TextView) convertView.findViewById(R.id.userId_text);
		sign = (TextView) convertView.findViewById(R.id.sign);
		checkbox = (CheckBox) convertView.findViewById(R.id.user_check);
		
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onChecked(isChecked);
			}
			
		});
	}
	
	protected void onChecked(boolean checked) {
		userItem.setChecked(checked);
	}

	public void setItem(ListItemUser inputItem){
		if(inputItem==null) return;
		// A different object with the same user id also skips rebinding, so the row keeps the
		// earlier object.
		if(userItem==inputItem) return;
		
		if(userItem!=null){
			if(userItem.getUserId().equals(inputItem.getUserId())){
				return;
			}
		}
		// This is assigned before the checkbox is set below. setChecked fires the listener, which
		// then writes to this new user rather than the previous one.
		userItem = inputItem;

		ListItemUser searchUser = inputItem;
		String uid = searchUser.getUserId();
		// Ids and names are cut to 20 characters, so a 25-character id shows only its first 20.
		if (uid.length() > 20) uid = uid.substring(0, 20);
		String uname = searchUser.getName();
		if (uname != null && uname.length() > 20) uname = uname.substring(0, 20);
		
		// A null or one-character name counts as no name: the id goes in the main line and the
		// second line is hidden.
		if (uname == null || uname.length() <= 1) {
			idMainTextView.setText(uid);
			idSubTextView.setVisibility(View.GONE);
		} else {
			idMainTextView.setText(uname);
			idSubTextView.setText(uid);
			idSubTextView.setVisibility(View.VISIBLE);
		}

		boolean checked = inputItem.isChecked();
		checkbox.setChecked(checked);
		
		sign.setText(inputItem.getSign());
		GlideUtil.displayImage(inputItem.getPhotoImage(), image);
	}
}
