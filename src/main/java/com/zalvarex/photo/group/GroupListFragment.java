/*
 * A list of groups of search type SEARCH_GROUP that registers itself as its own click listener; a
 * tap opens a screen chosen by the item's article type.
 */
package com.zalvarex.photo.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.config.GroupType;
import com.zalvarex.photo.group.base.SearchItemListFragment;
import com.zalvarex.photo.group.book.GroupBookActivity;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.pic.GroupPicActivity;
import com.zalvarex.photo.group.shop.GroupShopActivity;

public class GroupListFragment extends SearchItemListFragment implements AdapterView.OnItemClickListener {

	public GroupListFragment() {
	}
	
	public void init(Activity activity) {
		super.init(SearchListApi.SEARCH_GROUP, activity);
		
        setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		ListItem item = getSearchItem(pos);

		Intent intent = new Intent(getActivity(), GroupDetailActivity.class);

		// pick the group screen by article type (shop, book, pic)
		int type = item.getArticleType();
		// Shop, Book and Pic types replace the default intent, and any other type keeps
		// GroupDetailActivity; for example, a Book item opens GroupBookActivity.
		switch (type) {
		
		case GroupType.Shop:
			intent = new Intent(getActivity(), GroupShopActivity.class);
			break;
		case GroupType.Book:
			intent = new Intent(getActivity(), GroupBookActivity.class);
			break;
		case GroupType.Pic:
			intent = new Intent(getActivity(), GroupPicActivity.class);
			break;
		default:
			break;
		}
		
        // The extras go on whichever intent was chosen; GroupDetailActivity reads "id" first as
        // its group id.
        intent.putExtra("id", item.getId());
        intent.putExtra("title", item.getTitle());
        startActivity(intent);
	}

	
	
}
