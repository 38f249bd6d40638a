/*
 * Lists group-article search results and, when an item is clicked, opens the matching article
 * detail screen through ActivityUtil. init must be called before use: it passes 21 and the
 * activity to the base class and registers this fragment as its own item-click listener.
 */
package com.zalvarex.photo.search;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.group.ActivityUtil;
import com.zalvarex.photo.group.base.SearchItemListFragment;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemGroupArticleSearch;

public class SearchGroupArticleListFragment extends SearchItemListFragment implements AdapterView.OnItemClickListener {
	public SearchGroupArticleListFragment(){ }
	public void init(Activity activity){
		super.init(21, activity);
		
		setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		ListItem item = this.getSearchItem(pos);
		
		// Rows without a groupArticleSearch payload are ignored on click.
		ListItemGroupArticleSearch artItem = item.groupArticleSearch;
		if(artItem != null){
			String id0 = artItem.getId();
			String title = artItem.getTitle();
			final int type = artItem.getType();
			
			// The group id comes from this fragment's query, which the activity's groupId filter
			// sets, not from the clicked item.
			String groupId = this.getQuery("groupId");
			String articleId = artItem.getArticleId();
			
			startArticleDetailActivity(type, id0, groupId, articleId, title);
		}
	}
	
	private void startArticleDetailActivity(int type, String id0, String groupId, String articleId, String title){
		ActivityUtil.startArticleDetailActivity(getActivity(), type, id0, groupId, articleId, title);
	}
	
}
