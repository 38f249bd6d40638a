/*
 * Hosts a chapter-reading fragment for the article whose "id" and "title" come from the launching
 * intent, and forwards the chapter navigation buttons to it. onCreate hands the fragment the id so
 * it fetches the chapter. The jump, previous and next handlers then call into that same fragment,
 * so they rely on detailFragment having been set in onCreate. The chapter list button opens
 * GroupArticleListActivity with the same title and the id under the key "articleId".
 */
package com.zalvarex.photo.group.novel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.group.GroupArticleListActivity;

public class NovelChapterActivity extends AppMenuActivity {

    private String articleId = "";
    private String articleTitle = "";

    NovelChapterFragment detailFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        articleId = intent.getStringExtra("id");
        articleTitle = intent.getStringExtra("title");
        setTitle(articleTitle);
        // On first creation a new fragment is made, told to load, then added. After recreation the
        // fragment manager has already restored one into the container, so it is looked up rather
        // than added a second time, and is asked to load again.
        if (savedInstanceState == null) {  // only addFragment first time
            detailFragment = new NovelChapterFragment();
            // init only stores the search type; the activity argument is not kept by the fragment.
            detailFragment.init(15, this);

            detailFragment.loadItem(articleId);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, detailFragment)
                    .commit();
        } else {
            detailFragment = (NovelChapterFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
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
            // The action bar's up button closes the screen; any other item returns false so it is
            // not consumed here.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return false;
    }

    /**
     * The fragment calls this each time a chapter loads; the body is empty, so the title taken
     * from the intent stays.
     */
    public void setTitleText(String title) {
    }

    public void onChapterClick(View view) {
        Intent intent = new Intent(this, GroupArticleListActivity.class);
        intent.putExtra("title", articleTitle);
        intent.putExtra("articleId", articleId);
        startActivity(intent);
    }

    /**
     * The fragment reads the typed index from its own field, so nothing is passed from here.
     */
    public void onChapterJump(View view) {
        detailFragment.chapterJump();
    }

    public void onChapterPrev(View view) {
        detailFragment.chapterPrev();
    }

    public void onChapterNext(View view) {
        detailFragment.chapterNext();
    }



    public void onBackClick(View view) {
        this.finish();
    }


}
