/*
 * Hosts HistoryListFragment inside the app's menu activity with no menu and no search, titled with
 * the history string resource.
 */
package com.zalvarex.photo.browser.history;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

public class HistoryViewActivity extends AppMenuActivity {

    HistoryListFragment listFragment = null;

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasSearch() {
        return false;
    }

    @Override
    public String getTitleString() {
        return getString(R.string.history);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment it already holds, so adding a
        // new one would stack two; listFragment stays null in that case.
        if (savedInstanceState == null) {
            listFragment = new HistoryListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).show(listFragment).commit();
        }
    }

}
