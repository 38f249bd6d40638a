/*
 * Hosts the download list in an AppDownListFragment. Only on first creation does it add the
 * fragment and set the top bar's back button and title; after recreation the FragmentManager
 * restores the fragment.
 */
package com.zalvarex.photo.discover.appstore;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

public class AppDownListActivity extends AppMenuActivity {

    private String docId = "";
    private String docTitle = "";

    @Override
    public String getTitleString() {
        return getString(R.string.app_down);
    }

    AppDownListFragment detailFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only when there is no saved state, because after recreation the
        // framework has already restored it.
        if (savedInstanceState == null) {
            detailFragment = new AppDownListFragment();
            getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, detailFragment)
                    .commit();

            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, null , getTitleString(), this);
        }
    }
}
