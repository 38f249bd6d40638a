/*
 * Lists the user's favourites as search type 22; clicking a row opens the detail screen for the
 * favourited document through ActivityUtil.
 */
package com.zalvarex.photo.group;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.group.base.SearchItemListFragment;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemFav;
import com.zalvarex.photo.group.models.ListItemGroupArticle;

public class FavListFragment extends SearchItemListFragment
		implements AdapterView.OnItemClickListener {

	public void init(Activity activity) {

		super.init(22, activity);
		setOnItemClickListener(this);
	}

	@Override
	protected void onLoadResultString(String result) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		ListItem item = this.getSearchItem(pos);
		ListItemFav favItem = item.fav;
		// Rows that carry no favourite data are ignored.
		if (favItem == null) {
			return;
		}

		ListItemGroupArticle artItem = favItem.getDoc();
		
		// The group id is taken from the favourited document itself, while the group article lists
		// take it from their query.
		String articleId = artItem.getId();
		String title = artItem.getTitle();
		int type = artItem.getType();
		String groupId = artItem.getGroupId();
		String articleIdValue = artItem.getArticleId();
		ActivityUtil.startArticleDetailActivity(getActivity(), type, articleId, groupId, articleIdValue, title);
	}
}
