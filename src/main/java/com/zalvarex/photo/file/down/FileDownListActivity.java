/*
 * Screen for the download list: it takes its title from a string resource and, on first creation
 * only, adds a FileDownListFragment to the container and sets the top bar with a back button.
 * After recreation the fragment manager restores the fragment itself.
 */
package com.zalvarex.photo.file.down;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

public class FileDownListActivity extends AppMenuActivity {

    @Override
    public String getTitleString() {
        return getString(R.string.file_down);
    }

    FileDownListFragment detailFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            detailFragment =
                    new FileDownListFragment();
            getIntent();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, detailFragment).commit();

            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, null,
                    getTitleString(), this);
        }
    }
}
