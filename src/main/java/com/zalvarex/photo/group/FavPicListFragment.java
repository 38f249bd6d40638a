/*
 * Picture-grid version of the favourites list (search type 22). Clicks arrive through loadItem,
 * which finds the favourited document and opens its detail screen via ActivityUtil; onItemClick
 * does nothing.
 */
package com.zalvarex.photo.group;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.group.base.SearchItemPicListFragment;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemFav;
import com.zalvarex.photo.group.models.ListItemGroupArticle;

public class FavPicListFragment extends SearchItemPicListFragment
		implements AdapterView.OnItemClickListener {

	public void init(Activity activity) {

		super.init(22, activity);
		setOnItemClickListener(this);
	}

	@Override
	public void loadItem(int pos, String id, String title) {
		// Only pos is used: the row's document supplies id, title, type and group, and rows
		// without favourite data are ignored.
		ListItem item = this.getSearchItem(pos);
		ListItemFav favItem = item.fav;
		if (favItem == null) {
			return;
		}

		ListItemGroupArticle artItem = favItem.getDoc();
		String articleId = artItem.getId();
		String articleTitle = artItem.getTitle();
		int type = artItem.getType();
		String groupId = artItem.getGroupId();
		String articleIdValue = artItem.getArticleId();
		ActivityUtil.startArticleDetailActivity(getActivity(), type, articleId, groupId, articleIdValue, articleTitle);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
	}
}
