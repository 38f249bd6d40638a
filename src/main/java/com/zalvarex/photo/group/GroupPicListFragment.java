/*
 * A group list of search type SEARCH_GROUP that handles its own taps: every tapped row opens
 * GroupPicDetailActivity with the item's id as "id" and its title as "title", which that activity
 * reads as group id and title.
 */
package com.zalvarex.photo.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.group.base.SearchItemListFragment;
import com.zalvarex.photo.group.models.ListItem;

public class GroupPicListFragment extends SearchItemListFragment implements AdapterView.OnItemClickListener {

	public GroupPicListFragment() {
	}
	
	public void init(Activity activity) {
		super.init(SearchListApi.SEARCH_GROUP, activity);
		
        setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		ListItem item = getSearchItem(pos);

		Intent intent = new Intent(getActivity(), GroupPicDetailActivity.class);
		
        intent.putExtra("id", item.getId());
        intent.putExtra("title", item.getTitle());
        startActivity(intent);
	}

	
	
}
