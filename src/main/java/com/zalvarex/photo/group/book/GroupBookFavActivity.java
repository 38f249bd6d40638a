/*
 * Lists the user's favourites within a group. It reads groupId from the intent, registers with
 * GroupActivityMgr and gives FavListFragment the stored userId and accessKey plus the groupId as
 * query values before loading. The home, search and type filter buttons open those screens for the
 * same group and bring an existing instance to the front.
 */
package com.zalvarex.photo.group.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.group.FavListFragment;
import com.zalvarex.photo.group.GroupActivityMgr;
import com.zalvarex.photo.pref.PreferenceUtils;

public class GroupBookFavActivity extends AppMenuActivity {
	
    String groupId=""; 
    FavListFragment favList=null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_book_fav;
    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both branches set the same three query values and load again. The credentials are read
		// from preferences each time, so values stored since the last creation are used.
		if(savedInstanceState==null) {
	       Intent intent = getIntent();
	       groupId= intent.getStringExtra("groupId"); 
	       GroupActivityMgr.getInstance().addActivity(groupId, this);

	       favList=new FavListFragment();
	       favList.init(this);
	       String userId= PreferenceUtils.getUserId();
		   String accessKey = PreferenceUtils.getAccessKey();
		   favList.setQuery("userId", userId);
		   favList.setQuery("accessKey", accessKey);
		   favList.setQuery("groupId", groupId);
	       favList.loadItems();

	       getSupportFragmentManager().beginTransaction().add(R.id.container, favList).commit();
		} else {
	       groupId= getIntent().getStringExtra("groupId");
	       GroupActivityMgr.getInstance().addActivity(groupId, this);
	       // After recreation the fragment manager has restored the fragment, so it is fetched
	       // rather than added twice.
	       favList = (FavListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
	       favList.init(this);
	       favList.setQuery("userId", PreferenceUtils.getUserId());
	       favList.setQuery("accessKey", PreferenceUtils.getAccessKey());
	       favList.setQuery("groupId", groupId);
	       favList.loadItems();
		}
    }


    /**
     * Returns to the group's book home, bringing it forward if it is already in the task.
     */
    public void onHomeClick(View view){
        Intent intent=new Intent(GroupBookFavActivity.this, GroupBookActivity.class);
        intent.putExtra("groupId", groupId);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
	}
    public void onSearchClick(View view){
       Intent intent=new Intent(GroupBookFavActivity.this, GroupBookSearchActivity.class);
	   intent.putExtra("groupId", groupId);
	   intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
       startActivity(intent);
	}
    public void onFilterClick(View view){
        Intent intent=new Intent(GroupBookFavActivity.this, GroupBookTypesActivity.class);
        intent.putExtra("groupId", groupId);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
	}
}
