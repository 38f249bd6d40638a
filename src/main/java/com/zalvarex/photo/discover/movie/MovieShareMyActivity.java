/*
 * Hosts a MovieShareListMyFragment in R.id.container and starts its first load, both on first
 * creation and after recreation. It also turns on hardware acceleration for the window.
 * FLAG_ACTIVITY_REORDER_TO_FRONT in bookSearch brings an existing MovieSearchActivity forward
 * instead of starting another one.
 */
package com.zalvarex.photo.discover.movie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.R;

public class MovieShareMyActivity extends FragmentActivity {

    MovieShareListMyFragment bookList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_book_main);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and it is looked up and reloaded.
        if (savedInstanceState == null) {
            bookList = new MovieShareListMyFragment();
            String userId = getIntent().getStringExtra("userId");
            // The fragment's views are not created yet at this point, so clear() finds no adapter
            // and does nothing. The rows appear once the response reaches onQueryCompleted.
            bookList.loadFirstPage();
            getSupportFragmentManager().beginTransaction().add(R.id.container, bookList).show(bookList).commit();
        } else {
            bookList = (MovieShareListMyFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            bookList.loadFirstPage();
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
