/*
 * Text list of a group's articles under search type 15; clicking a row opens the detail screen
 * chosen by the article's type through ActivityUtil.
 */
package com.zalvarex.photo.group;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.group.base.SearchItemListFragment;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemGroupArticle;

public class GroupArticleListFragment extends SearchItemListFragment
		implements AdapterView.OnItemClickListener {

	public void init(Activity activity) {

		super.init(15, activity);
		setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		ListItem item = this.getSearchItem(pos);
		ListItemGroupArticle artItem = item.groupArticle;
		// Rows that carry no group article are ignored.
		if (artItem == null) {
			return;
		}

		String articleId = artItem.getId();
		String title = artItem.getTitle();
		int type = artItem.getType();
		// The group id comes from this fragment's own query, set by the hosting activity, not from
		// the row.
		String groupId = this.getQuery("groupId");
		String articleIdValue = artItem.getArticleId();

		startArticleDetailActivity(type, articleId, groupId, articleIdValue,
				title);
	}

	private void startArticleDetailActivity(int type, String id, String groupId, String articleId,
			String title) {

		ActivityUtil.startArticleDetailActivity(getActivity(), type, id, groupId, articleId, title);
	}
}
