/*
 * Lists search results and opens a detail screen for a clicked row, like the group-article list
 * does. Unlike that list, it picks the target activity itself instead of using ActivityUtil. init
 * passes 21 and the activity to the base class and makes this fragment its own item-click
 * listener.
 */
package com.zalvarex.photo.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.config.ArticleType;
import com.zalvarex.photo.group.GroupArticleDetailActivity;
import com.zalvarex.photo.group.base.SearchItemListFragment;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemGroupArticleSearch;
import com.zalvarex.photo.group.novel.NovelChapterActivity;

public class SearchHistoryListFragment extends SearchItemListFragment implements AdapterView.OnItemClickListener {
	public SearchHistoryListFragment(){ }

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
			
			String groupId = this.getQuery("groupId");
			String articleId = artItem.getArticleId();
			
			startArticleDetailActivity(type, id0, groupId, articleId, title);
		}
	}
	
	private void startArticleDetailActivity(int type, String id0, String groupId, String articleId, String title){
		// The default target is GroupArticleDetailActivity, and only ArticleType.Novel_Chapter
		// switches to NovelChapterActivity, so any other type, not just 101, opens the article
		// screen. Both targets receive the same four extras.
		Intent intent = new Intent(getActivity(), GroupArticleDetailActivity.class);	
		if(type == 101){  //文章
			intent = new Intent(getActivity(), GroupArticleDetailActivity.class);	
		}else if(type == ArticleType.Novel_Chapter){ //小说
			intent = new Intent(getActivity(), NovelChapterActivity.class);	
		}
		intent.putExtra("id", id0);
		intent.putExtra("title", title);
		intent.putExtra("groupId", groupId);
		intent.putExtra("articleId", articleId);
        startActivity(intent);
	}
}
