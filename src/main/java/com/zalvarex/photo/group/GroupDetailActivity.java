/*
 * Shows one group's articles in a list, with a tag-filter panel that shares the same container;
 * the two are swapped by hiding one fragment and showing the other. onCreate reads the group id
 * and title from the launching intent, gives the group id to both fragments and starts the first
 * load. The filter button toggles the panel. Confirming copies the panel's tag string into the
 * list's query and reloads, while cancelling only swaps the views back. filterOn and the button
 * label follow whichever fragment is visible.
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

public class GroupDetailActivity extends AppMenuActivity {

	public GroupDetailActivity() {
	}

	/**
	 * Set from the intent on every onCreate; it becomes null when neither extra is present.
	 */
	String groupId = "";
	public String getGroupId() { return groupId; };

	String title = "";
	GroupArticleListFragment articleList = null;
	ArticleFilterFragment filterFragment = null;
	Button filterButton = null;
	/**
	 * True only while the filter panel is shown; onFilterClick flips it, and onFilterOk and
	 * onFilterCancel both reset it to false.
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
        // The "id" extra wins, and GroupListFragment sends that key; "groupId" is read only when
        // "id" is absent.
        if (groupId == null) {
        	groupId = intent.getStringExtra("groupId");
        }
        title = intent.getStringExtra("title");

		// Setup runs only on a fresh start. On a restore, the fragment manager re-adds the
		// fragments committed earlier, so they are only looked up again here.
		if (savedInstanceState == null) {

	        articleList = new GroupArticleListFragment();
	        articleList.init(this);
	        
	        filterFragment = new ArticleFilterFragment();

			articleList.setQuery("groupId", groupId);
			filterFragment.setQuery("groupId", groupId);
			
	        articleList.loadItems();
	        
			// These tags must match the findFragmentByTag strings in the restore branch.
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.container, filterFragment, "filterFragment")
					.hide(filterFragment)
					.add(R.id.container, articleList, "articleList")
					.show(articleList)
					.commit();
		} else {
			articleList = (GroupArticleListFragment) getSupportFragmentManager()
					.findFragmentByTag("articleList");
			filterFragment = (ArticleFilterFragment) getSupportFragmentManager()
					.findFragmentByTag("filterFragment");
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

		// Returning false lets the normal menu handling go on for every item other than home.
		return false;
	}
	
	public void onBackClick(View v) {
		finish();
	}

	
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
		// Cancel never calls queryTags, so the list keeps its current results.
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
	 * Rebuilds the list's query from the panel's tag string, sets groupId again and fixes parentId
	 * to "/"; clear() runs before loadItems so the reload does not start from the items of the
	 * earlier query.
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
