/*
 * Shows one article in a BaseDetailFragment of search type SEARCH_ARTICLE, using the "id" and
 * "title" extras, and uses the title as the screen title. On a restore, the existing fragment is
 * found in the container, given the type again and reloaded. The chapter button opens
 * GroupArticleListActivity for the same article.
 */
package com.zalvarex.photo.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.group.base.BaseDetailFragment;

public class ReaderComicActivity extends AppMenuActivity {

	public ReaderComicActivity() {
	}

	/**
	 * Hold the intent extras; each is null when its extra is missing.
	 */
	private String	articleId = "";
	private String articleTitle = "";

	BaseDetailFragment detailFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The fields are filled on every creation; a recreated instance finds its restored
		// fragment and loads it again.
		Intent intent = getIntent();
		articleId = intent.getStringExtra("id");
		articleTitle = intent.getStringExtra("title");
		// setTitle runs before the branch, so a restored screen gets its title as well.
		setTitle(articleTitle);
		if (savedInstanceState == null) {

		    detailFragment = new BaseDetailFragment();
	        detailFragment.setSearchType(SearchListApi.SEARCH_ARTICLE);

	        detailFragment.loadItem(articleId);
	        
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.container, detailFragment)
					.commit();
			
		} else {
			detailFragment = (BaseDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			detailFragment.setSearchType(SearchListApi.SEARCH_ARTICLE);
			detailFragment.loadItem(articleId);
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

	public void onChapterClick(View v) {
		Intent intent = new Intent(this, GroupArticleListActivity.class);
		intent.putExtra("title", articleTitle);
		// The article id goes out under the key "articleId", not "id".
		intent.putExtra("articleId", articleId);
        startActivity(intent);
	}

	public void onBackClick(View v) {
		finish();
	}

	
}
