/*
 * Screen that shows the download list. It hosts SiteFileDownListFragment in R.id.container, under
 * a top bar with a back button and the file_down title.
 */
package com.zalvarex.photo.discover.site.down;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

public class SiteFileDownListActivity extends AppMenuActivity {
    private String docId = "";
    private String docTitle = "";

    @Override
    public String getTitleString() {
        return this.getString(R.string.file_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, the fragment manager restores the existing fragment, so none is added
        // twice. In that case detailFragment stays null.
        if (savedInstanceState == null) {
            detailFragment = new SiteFileDownListFragment();

            getIntent();
            getSupportFragmentManager().beginTransaction().add(R.id.container, detailFragment).commit();
            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, null, getTitleString(), this);
        }
    }

    SiteFileDownListFragment detailFragment = null;

}
