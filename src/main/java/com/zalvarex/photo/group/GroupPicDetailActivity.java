/*
 * Follows the same flow as GroupDetailActivity, but the list is a GroupArticlePicListFragment; the
 * article list and the tag-filter panel share one container, and only one is shown at a time.
 * onCreate takes the group id from the "id" extra, or from "groupId" when "id" is missing, passes
 * it to both fragments and starts loading. The button toggles the panel, confirming reloads with
 * the chosen tags, and cancelling only swaps the views back; filterOn and the button text follow
 * the visible fragment.
 */
package com.zalvarex.photo.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

public class GroupPicDetailActivity extends AppMenuActivity {

	public GroupPicDetailActivity() {
	}

	String groupId = "";
	public String getGroupId() { return groupId; };

	String title = "";
	GroupArticlePicListFragment articleList = null;
	ArticleFilterFragment filterFragment = null;
	Button filterButton = null;
	/**
	 * True exactly while filterFragment is shown and the button carries the cancel label.
	 */
	boolean filterOn = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_group_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filterButton = (Button) findViewById(R.id.filter_btn);

		Intent intent = getIntent();
		groupId = intent.getStringExtra("id");
		if (groupId == null) {
			groupId = intent.getStringExtra("groupId");
		}
		title = intent.getStringExtra("title");
		
		// Only a fresh start builds and adds the fragments; after a restore the fragment manager
		// has them back, and they are found by tag.
		if (savedInstanceState == null) {

	        articleList = new GroupArticlePicListFragment();
	        articleList.init(this);
	        
	        filterFragment = new ArticleFilterFragment();

			articleList.setQuery("groupId", groupId);
			filterFragment.setQuery("groupId", groupId);
			
	        articleList.loadItems();
	        
			// The panel is tagged "filter" here, not "filterFragment", so the restore lookup must
			// use this same string.
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.container, filterFragment, "filter")
					.hide(filterFragment)
					.add(R.id.container, articleList, "articleList")
					.show(articleList)
					.commit();
		} else {
			articleList = (GroupArticlePicListFragment) getSupportFragmentManager().findFragmentByTag("articleList");
			filterFragment = (ArticleFilterFragment) getSupportFragmentManager().findFragmentByTag("filter");
			articleList.init(this);
			articleList.setQuery("groupId", groupId);
			filterFragment.setQuery("groupId", groupId);
			articleList.loadItems();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}

		return false;
	}
	
	public void onBackClick(View v) {
		finish();
	}

	
	/**
	 * Closes the panel first and then calls queryTags, so the list reloads with the selected tags.
	 */
	public void onFilterOk(View v) {
		// hide filterFragment, show articleList
		getSupportFragmentManager()
				.beginTransaction()
				.hide(filterFragment)
				.show(articleList)
				.commit();
			filterOn = false;
			filterButton.setText("筛选");
			queryTags();
	}

	public void onSearchClick(View v) {
		
	}
	
	public void onFilterCancel(View v) {
		// hide filterFragment, show articleList
		getSupportFragmentManager()
				.beginTransaction()
				.hide(filterFragment)
				.show(articleList)
				.commit();
		filterOn = false;
		filterButton.setText("筛选");
	}

	public void onFilterClick(View v) {
		filterOn = !filterOn;
		if (!filterOn) {
			// hide filterFragment, show articleList
			getSupportFragmentManager()
					.beginTransaction()
					.hide(filterFragment)
					.show(articleList)
					.commit();
			filterButton.setText("筛选");
		} else {
			// hide articleList, show filterFragment
			getSupportFragmentManager()
					.beginTransaction()
					.hide(articleList)
					.show(filterFragment)
					.commit();
			filterButton.setText("取消");
		}
	}

	public void	queryTags(String query) { };
	
	/**
	 * Overwrites tags, groupId and parentId ("/") in the list's query, clears the list and loads
	 * again; the tags are whatever the panel holds at that moment.
	 */
	private void queryTags() {
		String tags = filterFragment.getTagStr();

		articleList.setQuery("tags", tags);
		articleList.setQuery("groupId", groupId);
		articleList.setQuery("parentId", "/");

		articleList.clear();
        
        articleList.loadItems();
	}
	
	
}
