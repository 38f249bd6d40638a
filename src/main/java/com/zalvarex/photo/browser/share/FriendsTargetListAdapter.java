/*
 * Backs the friend picker list with an in-memory list of ListItemUser. It creates one
 * FriendTargetViewHolder per row view and reuses it through the view tag. Checked state lives in
 * the users themselves, so getCheckedUsers filters the list rather than the views.
 */
package com.zalvarex.photo.browser.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.ListItemUser;

import java.util.ArrayList;

public class FriendsTargetListAdapter extends BaseAdapter {

	private Activity activity = null;
	int resId = R.layout.item_list_friend_target;
	private ArrayList<ListItemUser> itemList = null;
	
	public FriendsTargetListAdapter(Activity activity) {
		this.activity = activity;

		// Created here and only cleared afterwards, so itemList is not null in later calls.
		this.itemList = new ArrayList<ListItemUser>();
	
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	public void addItem(ListItemUser searchItem) {
		itemList.add(searchItem);
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the user; getListItem returns the user.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		FriendTargetViewHolder holder;

			ListItemUser item = itemList.get(position);
		
			// New row views get a holder stored as their tag. Recycled views reuse that holder,
			// whose setItem rebinds it to this position's user.
			if (convertView == null) {
				view = activity.getLayoutInflater().inflate(resId,
						parent, false);
				holder = new FriendTargetViewHolder(view);
				view.setTag(holder);
	
			}  else {
				holder = (FriendTargetViewHolder) view.getTag();
			}
	
			holder.setItem(item);
		return view;
	}

	public void addItemList(ArrayList<ListItemUser> slist) {
		for(ListItemUser item : slist){
    		itemList.add(item);
		}
	}

	public void clear() {
		itemList.clear();
		this.notifyDataSetChanged();
	}

	public ListItemUser getListItem(int position) {
		return itemList.get(position);
	}

	public ArrayList<ListItemUser> getCheckedUsers() {
		ArrayList<ListItemUser> users = new ArrayList<ListItemUser>();
		if(itemList==null || itemList.size()==0) return users;
		
		for(ListItemUser u : itemList){
			if(u.isChecked()){
				users.add(u);
			}
		}
		return users;
	}
	
	
}
