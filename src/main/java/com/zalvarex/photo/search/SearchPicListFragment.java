/*
 * Lists picture search results and opens an article detail screen for a chosen item through
 * ActivityUtil. That work happens in loadItem, which overrides the base class; the onItemClick
 * registered in init is empty. Unlike the group-article list, the group id is taken from the
 * chosen item itself.
 */
package com.zalvarex.photo.search;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.group.ActivityUtil;
import com.zalvarex.photo.group.base.SearchItemPicListFragment;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemGroupArticleSearch;

public class SearchPicListFragment extends SearchItemPicListFragment implements AdapterView.OnItemClickListener {
	public SearchPicListFragment(){ }
	public void init(Activity activity){
		super.init(21, activity);

		setOnItemClickListener(this);
	}
	

	@Override
	public void loadItem(int pos, String itemId, String itemTitle) {
		ListItem item = this.getSearchItem(pos);
		ListItemGroupArticleSearch artItem = item.groupArticleSearch;
		if(artItem != null){
			String id0 = artItem.getId();
			String title = artItem.getTitle();
			final int type = artItem.getType();
			String groupId = artItem.getGroupId();
			String articleId = artItem.getArticleId();
			
			startArticleDetailActivity(type, id0, groupId, articleId, title);
		}
	}
	
	private void startArticleDetailActivity(int type, String id0, String groupId, String articleId, String title){
		ActivityUtil.startArticleDetailActivity(getActivity(), type, id0, groupId, articleId, title);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
