/*
 * Shows a GroupFilterListFragment of facet results for one fixed group id. The fragment is
 * created, given this activity and added only on a fresh start, and loadItem then sets its group
 * filter and the facet "t0" before loading.
 */
package com.zalvarex.photo.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

public class GroupFilterActivity extends AppMenuActivity {

	public GroupFilterActivity() {
	}

	GroupFilterListFragment listFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {

	        listFragment = new GroupFilterListFragment();
	        listFragment.init(this);
	        
			getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).commit();

			loadItem();
		}
	}

	private void loadItem() {
		
		// The group id here is a constant, not a value taken from the intent.
		listFragment.addFilter("groupId", "53c4ed420cf2b67a4a9965c7");
        listFragment.addFacet("t0");
        listFragment.loadItems();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	public void onSearchClick(View v) {
	}

	public void onMeClick(View v) {	}

	public void onFriendClick(View v) {	}

	public void onGroupClick(View v) {
        Intent intent = new Intent(this, GroupActivity.class);
        // REORDER_TO_FRONT brings an existing GroupActivity in this task forward instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
	
	}

	public void onShareClick(View v) {

	}

	
}
