/*
 * Picture-grid version of the group article list (search type 15). Item clicks arrive through
 * loadItem and open the article's detail screen via ActivityUtil; onItemClick does nothing.
 */
package com.zalvarex.photo.group;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.group.base.SearchItemPicListFragment;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemGroupArticle;

public class GroupArticlePicListFragment extends SearchItemPicListFragment
		implements AdapterView.OnItemClickListener {

	public void init(Activity activity) {

		super.init(15, activity);
		setOnItemClickListener(this);
	}

	@Override
	public void loadItem(int pos, String id, String title) {
		// Only pos is used: the row's article supplies id, title and type, rows without one are
		// ignored, and the group id comes from this fragment's query.
		ListItem item = this.getSearchItem(pos);
		ListItemGroupArticle artItem = item.groupArticle;
		if (artItem == null) {
			return;
		}

		String articleId = artItem.getId();
		String articleTitle = artItem.getTitle();
		int type = artItem.getType();
		String groupId = this.getQuery("groupId");
		String articleIdValue = artItem.getArticleId();

		startArticleDetailActivity(type, articleId, groupId, articleIdValue,
				articleTitle);
	}

	private void startArticleDetailActivity(int type, String id, String groupId,
			String articleId, String title) {
		ActivityUtil.startArticleDetailActivity(getActivity(), type, id, groupId, articleId, title);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
	}
}
