/*
 * Lists the current user's favorite pictures for one group. First creation and recreation both
 * register the activity with GroupActivityMgr under the intent's "groupId". Both then take the
 * FavPicListFragment, new and added or restored from R.id.container, set its userId, accessKey and
 * groupId queries from PreferenceUtils and the intent, and call loadItems. The home, search and
 * filter buttons open the other pic screens for the same group.
 */
package com.zalvarex.photo.group.pic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.FavPicListFragment;
import com.zalvarex.photo.group.GroupActivityMgr;
import com.zalvarex.photo.group.base.StatFragmentActivity;
import com.zalvarex.photo.pref.PreferenceUtils;

public class PicFavActivity extends StatFragmentActivity {
    String groupId = "";
    FavPicListFragment favList = null;

    /**
     * Layout passed to setContentView in onCreate; overriding it changes the screen's view.
     */
    public int getViewResId() {
        return R.layout.activity_group_book_fav;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewResId());

        if (savedInstanceState == null) {
            groupId = getIntent().getStringExtra("groupId");
            // Registering under the group id ties this screen to the other pic screens of the same
            // group.
            GroupActivityMgr.getInstance().addActivity(groupId, this);

            favList = new FavPicListFragment();
            favList.init(this);

            String userId = PreferenceUtils.getUserId();
            String accessKey = PreferenceUtils.getAccessKey();

            // The queries are set on the same fragment object after the add is requested and
            // before loadItems is called.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, favList)
                    .commit();

            favList.setQuery("userId", userId);
            favList.setQuery("accessKey", accessKey);
            favList.setQuery("groupId", groupId);

            favList.loadItems();
        } else {
            // A recreated activity starts with fresh fields, so groupId is read again and the
            // restored fragment gets the stored credentials and a reload.
            groupId = getIntent().getStringExtra("groupId");
            GroupActivityMgr.getInstance().addActivity(groupId, this);
            favList = (FavPicListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            favList.init(this);
            favList.setQuery("userId", PreferenceUtils.getUserId());
            favList.setQuery("accessKey", PreferenceUtils.getAccessKey());
            favList.setQuery("groupId", groupId);
            favList.loadItems();
        }
    }

    public void onHomeClick(View view) {
        Intent intent = new Intent(this, GroupPicActivity.class);
        intent.putExtra("groupId", groupId);
        // These buttons use REORDER_TO_FRONT alone, without the NO_ANIMATION flag used by
        // GroupPicActivity's buttons.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void onSearchClick(View view)  {
        Intent intent = new Intent(this, PicSearchActivity.class);
        intent.putExtra("groupId", groupId);
        intent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void onFilterClick(View view) {
        Intent intent = new Intent(this, PicTypesActivity.class);
        intent.putExtra("groupId", groupId);
        intent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
