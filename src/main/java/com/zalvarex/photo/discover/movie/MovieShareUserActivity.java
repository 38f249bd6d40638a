/*
 * Hosts a MovieShareUserListFragment for the user named by the userId extra and starts its first
 * load. The load happens only on first creation. After recreation the fragment restores the id
 * itself and reloads in its own onCreateView, so this activity adds nothing then.
 */
package com.zalvarex.photo.discover.movie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.R;

public class MovieShareUserActivity extends FragmentActivity {

    MovieShareUserListFragment bookList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_book_main);

        if (savedInstanceState == null) {
            bookList = new MovieShareUserListFragment();
            String userId = getIntent().getStringExtra("userId");
            // The id is set before loadFirstPage, so even the first request carries it.
            bookList.setUserId(userId);
            bookList.loadFirstPage();
            getSupportFragmentManager().beginTransaction().add(R.id.container, bookList).show(bookList).commit();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    private void bookSearch() {
        Intent i = new Intent(this, MovieSearchActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    protected void back_click(View v) {
        finish();
    }

    public void onBackClick(View view) {
        this.finish();
    }
}
