/*
 * Opens a screen of hot sites: sets up the toolbar with an up button and, on first creation, adds
 * SiteHotListFragment to the container. The up button, any other options item and the back button
 * all simply finish the activity, returning whatever result the fragment set.
 */
package com.zalvarex.photo.browser.hot;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.ThemableActivity;

public class SiteHotListActivity extends ThemableActivity {

    SiteHotListFragment listFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zbrowser_site_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, and listFragment is left null.
        if (savedInstanceState == null) {
            listFragment = new SiteHotListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).show(listFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including the toolbar's home/up item, closes the screen.
        finish();
        return true;
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onSearchClick(View view) {
        if (listFragment != null) {

        }
    }

}
