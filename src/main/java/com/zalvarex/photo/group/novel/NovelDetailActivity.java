/*
 * Shows a novel's detail page: sets its own layout, puts the intent's "title" into the title bar
 * text view and the window title, and has a NovelDetailFragment load the article by the intent's
 * "id". The chapter button opens GroupArticleListActivity with the same title and id. The back and
 * up actions only finish the activity. On recreation the restored fragment is expected in
 * R.id.container.
 */
package com.zalvarex.photo.group.novel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.GroupArticleListActivity;
import com.zalvarex.photo.group.base.StatFragmentActivity;

public class NovelDetailActivity extends StatFragmentActivity {

    private String articleId = "";
    private String articleTitle = "";

    NovelDetailFragment detailFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById so the title view and the container exist.
        setContentView(R.layout.activity_browser_main);
        // The fields and titles are set on every creation; a recreated instance finds its
        // restored fragment and loads it again.
        Intent intent = getIntent();
        articleId = intent.getStringExtra("id");
        articleTitle = intent.getStringExtra("title");

        TextView titleText = findViewById(R.id.title_txt);
        titleText.setText(articleTitle);

        setTitle(articleTitle);
        if (savedInstanceState == null) {  // only addFragment first time
            detailFragment = new NovelDetailFragment();
            detailFragment.init(15, this);

            // The fetch is started before the add is committed; its reply arrives later through a
            // callback.
            detailFragment.loadItem(articleId);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, detailFragment)
                    .commit();
        } else {
            detailFragment = (NovelDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            detailFragment.init(15, this);
            detailFragment.loadItem(articleId);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be shown even though nothing is inflated into it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            // The up button closes the screen; other items return false so they are not consumed.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return false;
    }

    public void onChapterClick(View view) {
        Intent intent = new Intent(this, GroupArticleListActivity.class);
        intent.putExtra("title", articleTitle);
        intent.putExtra("articleId", articleId);
        startActivity(intent);
    }

    @Override
    public void onBackClick(View view) {
        this.finish();
    }

}
