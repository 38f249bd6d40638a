/*
 * Shows one document's detail in a ComicDetailFragment. The intent's "title" extra goes into the
 * title_txt view and the window title. Each creation fetches the document for the "id" extra
 * through the fragment. Only the first creation adds the fragment to the container; a recreated
 * activity reuses the fragment that the fragment manager restored. onChapterClick opens
 * GroupArticleListActivity with the same title and id, and the home and back actions finish the
 * activity.
 */
package com.zalvarex.photo.group.comic;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.GroupArticleListActivity;
import com.zalvarex.photo.group.base.StatFragmentActivity;

public class ComicDetailActivity extends StatFragmentActivity {

	private String articleId = "";
	private String articleTitle = "";
	ComicDetailFragment detailFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser_main);
		// Runs on every creation; only the first adds the fragment, a recreated instance finds
		// its restored fragment and loads it again.
		{
			detailFragment = savedInstanceState == null ? new ComicDetailFragment()
					: (ComicDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			// Type 15 sets how the fetched document is requested and parsed.
			detailFragment.init(15, this);
			Intent intent = getIntent();
			articleId = intent.getStringExtra("id");
			articleTitle = intent.getStringExtra("title");
			TextView titleView = (TextView) this.findViewById(R.id.title_txt);
			titleView.setText(articleTitle);
			this.setTitle(articleTitle);
			detailFragment.loadItem(articleId);
			if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
			.add(R.id.container, detailFragment)
			.commit();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
		// True only for the home item, after finishing; false for anything else.
		return ret;
	}

	public void onChapterClick(View v) {
		Intent intent = new Intent(this, GroupArticleListActivity.class);
		intent.putExtra("title", this.articleTitle);
		intent.putExtra("articleId", this.articleId);
		startActivity(intent);
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

}
