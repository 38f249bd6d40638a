/*
 * Hosts one ComicChapterFragment that shows the pages of a chapter, using the "id" and "title"
 * extras of the starting intent. onCreate passes the id to the fragment, which fetches and shows
 * the document. The prev, next and jump handlers forward to that fragment, so detailFragment must
 * be set in onCreate before any of them run. onChapterClick opens GroupArticleListActivity with
 * the same title and id, and the home and back actions close the screen.
 */
package com.zalvarex.photo.group.comic;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.GroupArticleListActivity;
import com.zalvarex.photo.group.base.DetailFragmentActivity;

public class ComicChapterActivity extends DetailFragmentActivity {

	private String articleId = "";
	private String articleTitle = "";
	ComicChapterFragment detailFragment = null;

	@Override
	public String getArticleId() {
		return articleId;
	}

	public void setTitleText(String t) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		Intent intent = getIntent();
		// getStringExtra yields null when the extra is absent, and the fragment's loadItem then
		// returns without making a request.
		articleId = intent.getStringExtra("id");
		articleTitle = intent.getStringExtra("title");
		this.setTitle(articleTitle);
		// Runs only on a first start. After recreation the fragment manager restores the fragment,
		// and detailFragment is looked up from it and loaded again.
		if (savedInstanceState == null) {
			detailFragment = new ComicChapterFragment();
			// Type 15 is used for the document request and for parsing the reply, and it makes
			// ListItem expose its groupArticle entry.
			detailFragment.init(15, this);
			detailFragment.loadItem(articleId);
			getSupportFragmentManager().beginTransaction()
			.add(R.id.container, detailFragment)
			.commit();
		} else {
			detailFragment = (ComicChapterFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			detailFragment.init(15, this);
			detailFragment.loadItem(articleId);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items here.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			break;
		}
		// True only for the home (up) item, which closes the activity; any other item reports
		// false.
		return ret;
	}

	public void onChapterClick(View v) {
		Intent intent = new Intent(this, GroupArticleListActivity.class);
		intent.putExtra("title", this.articleTitle);
		intent.putExtra("articleId", this.articleId);
		startActivity(intent);
	}

	public void onChapterJump(View v) {
		detailFragment.chapterJump();
	}

	public void onChapterPrev(View v) {
		detailFragment.chapterPrev();
	}
	
	public void onChapterNext(View v) {
		detailFragment.chapterNext();
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

}
