/*
 * A search list bound to the group-filter search type, which SearchListApi maps to the
 * /api/group/filter/query endpoint.
 */
package com.zalvarex.photo.group;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.group.base.SearchItemListFragment;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemArticleFilter;

public class GroupFilterListFragment extends SearchItemListFragment  implements AdapterView.OnItemClickListener {


	public GroupFilterListFragment() {
	}
	
	/**
	 * Callers run this before addFilter and loadItems, as GroupFilterListActivity does.
	 */
	public void init(Activity activity) {
		super.init(SearchListApi.SEARCH_GROUP_FILTER, activity);
	}

	/**
	 * Overridden with an empty body, so nothing runs on this callback.
	 */
	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		ListItem item = getSearchItem(pos);
		if (item != null) {
			ListItemArticleFilter afi = item.articleFilter;
			if (afi != null) {
				afi.getName();
			}
		}
	}

	
	
}
