/*
 * Shows the list of filter values for one group and opens a results screen for the value the user
 * picks. onCreate reads the group id from the launching intent and registers the activity with
 * GroupActivityMgr. It then either adds a new GroupFilterListFragment or, after recreation, takes
 * the one the fragment manager restored. loadItem sets the groupId filter and the t0 facet and
 * starts loading. Tapping a row starts PicFilterShowActivity with the group id and that row's
 * filter name as t0; the home, search and favourites handlers open the matching screens for the
 * same group.
 */
package com.zalvarex.photo.group.pic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.GroupActivityMgr;
import com.zalvarex.photo.group.GroupFilterListFragment;
import com.zalvarex.photo.group.base.StatFragmentActivity;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemArticleFilter;

public class PicTypesActivity extends StatFragmentActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Overwritten in onCreate by the intent extra, so it is null when the extra is absent; every
     * outgoing intent passes it on unchanged.
     */
    String groupId = "";
    GroupFilterListFragment listFragment = null;

    public int getViewResId() {
        return R.layout.activity_group_book_types;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewResId());
        groupId = getIntent().getStringExtra("groupId");
        // On a fresh start the fragment is created and added here; on recreation the fragment
        // manager has already put one back into R.id.container, so adding again would place a
        // second copy there.
        if (savedInstanceState == null) {
            GroupActivityMgr.getInstance().addActivity(groupId, this);
            listFragment = new GroupFilterListFragment();
            listFragment.init(this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, listFragment).commit();
            loadItem();
            listFragment.setOnItemClickListener(this);
        } else {
            GroupActivityMgr.getInstance().addActivity(groupId, this);
            listFragment = (GroupFilterListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            // init, loadItem and the click listener are applied again so the restored fragment is
            // wired to this new activity instance and reloads its items.
            listFragment.init(this);
            loadItem();
            listFragment.setOnItemClickListener(this);
        }
    }

    private void loadItem() {
        listFragment.addFilter("groupId", groupId);
        listFragment.addFacet("t0");
        listFragment.loadItems();
    }

    public void onHomeClick(View v) {
        Intent intent = new Intent(this, GroupPicActivity.class);
        intent.putExtra("groupId", groupId);
        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // starting another one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void onSearchClick(View v) {
        Intent intent = new Intent(this, PicSearchActivity.class);
        intent.putExtra("groupId", groupId);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void onFilterClick(View v) {
    }

    public void onFavClick(View v) {
        Intent intent = new Intent(this, PicFavActivity.class);
        intent.putExtra("groupId", groupId);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the fragment's result list; rows that are null or have no article
        // filter are ignored.
        ListItem item = listFragment.getSearchItem(position);
        if (item != null) {
            ListItemArticleFilter afi = item.articleFilter;
            if (afi != null) {
                String filterName = afi.getName();
                Intent intent = new Intent(this, PicFilterShowActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("t0", filterName);
                startActivity(intent);
            }
        }
    }

}
