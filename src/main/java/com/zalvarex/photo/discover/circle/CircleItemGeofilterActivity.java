/*
 * Shows circle items filtered by area, in a single page. The page comes from the one "全部" entry in
 * nearChannels and is a CircleItemGeofilterListFragment. That fragment gets its circle id and tag
 * name straight from the launching intent's "id" and "tag" extras. The toolbar is shown only when
 * the id is not empty. onCreate also reads the extras, shows the optional "img" icon and sets the
 * area title on the top bar.
 */
package com.zalvarex.photo.discover.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class CircleItemGeofilterActivity extends AppViewPagerActivity {
    private String circleId = "";
    private String circleName = "";
    private String tag = "";

    @Override
    public String getTitleString() {
        return getString(R.string.geoarea_activities);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();
        // The extra's value is discarded, so the list is always empty and this screen has no menu
        // entries.
        this.getIntent().getBooleanExtra("hasMenu", false);

        return menus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate runs, so the fields already hold the intent's
        // values by the time the base setup starts.
        circleId = this.getIntent().getStringExtra("id");
        circleName = this.getIntent().getStringExtra("name");
        String img = this.getIntent().getStringExtra("img");
        tag = getIntent().getStringExtra("tag");
        super.onCreate(savedInstanceState);
        // The icon is shown only when an "img" extra is present and not empty, while the title is
        // always set. Both calls come after super.onCreate.
        if (!StringUtils.isEmpty(img)) {
            getTopBarView().displayIcon(img);
        }
        getTopBarView().setTitle(getString(R.string.geoarea_activities));
    }

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        return CircleChannels.nearChannels;
    }

    @Override
    protected Fragment initFragment(String channelName) {
        // The extras are read again here, so the fragment takes its values from the intent
        // whatever the fields currently hold.
        circleId = this.getIntent().getStringExtra("id");
        tag = getIntent().getStringExtra("tag");
        Fragment fragment;
        CircleItemGeofilterListFragment g = new CircleItemGeofilterListFragment();
        g.setType(0);
        g.setCircleId(circleId);
        g.setTagName(tag);
        // A non-empty circle id turns the fragment's toolbar on. An id that StringUtils.isEmpty
        // reports as empty turns it off.
        if (!StringUtils.isEmpty(circleId)) {
            g.setHasToolbar(true);

        } else {
            g.setHasToolbar(false);

        }

        fragment = g;

        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected int getLayoutId() {
        // Uses the same pager layout as the other circle pager screens.
        return R.layout.activity_main_view_pager_base;

    }

}
