/*
 * Lists the values of facet "t0" for the group named by the "groupId" extra and opens
 * BookFilterT1Activity for the value tapped. On both fresh and restored creation the activity
 * registers with GroupActivityMgr under the group id, inits the list fragment, loads it and sets
 * itself as the item click listener. A fresh start first creates and adds the fragment, while a
 * restore finds it by container id. The bottom-bar handlers open the book, search and favourites
 * screens for the same group.
 */
package com.zalvarex.photo.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.group.book.BookFilterT1Activity;
import com.zalvarex.photo.group.book.GroupBookActivity;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemArticleFilter;
import com.zalvarex.photo.group.pic.PicFavActivity;
import com.zalvarex.photo.group.pic.PicSearchActivity;

public class GroupFilterListActivity extends AppMenuActivity implements AdapterView.OnItemClickListener {

	public GroupFilterListActivity() {
	}

	GroupFilterListFragment listFragment = null;
	/**
	 * Becomes null when the intent has no "groupId" extra; every intent this activity starts
	 * passes it on.
	 */
	String groupId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
	        
			Intent intent = getIntent();
		    // The group comes in under the "groupId" extra.
		    groupId = intent.getStringExtra("groupId");
		    GroupActivityMgr.getInstance().addActivity(groupId, this);

		    listFragment = new GroupFilterListFragment();
	        listFragment.init(this);

			getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).commit();

			loadItem();
			
			listFragment.setOnItemClickListener(this);
		} else {
			groupId = getIntent().getStringExtra("groupId");
			GroupActivityMgr.getInstance().addActivity(groupId, this);
			listFragment = (GroupFilterListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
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

	public void onHomeClick(View v)
	{
	    Intent intent = new Intent(this, GroupBookActivity.class);
        intent.putExtra("groupId", groupId);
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
        // NO_ANIMATION also skips the transition, on top of reusing an existing PicFavActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// Rows without an item or without an articleFilter are ignored. Otherwise the filter's
		// name is passed as "t0", the facet requested in loadItem; for example, tapping value "A"
		// opens BookFilterT1Activity with this groupId and t0="A".
		ListItem item = listFragment.getSearchItem(pos);
		if (item != null) {
			ListItemArticleFilter afi = item.articleFilter;
			if (afi != null) {
				String name = afi.getName();
		        Intent intent = new Intent(this, BookFilterT1Activity.class);
		        intent.putExtra("groupId", groupId);
		        intent.putExtra("t0", name);
	            startActivity(intent);
			}
		}
	}

	
}
