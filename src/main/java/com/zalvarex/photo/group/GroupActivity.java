/*
 * Entry screen for groups. On first creation it builds a GroupListFragment, starts its loading and
 * adds it to the container; the search button opens SearchGroupArticleActivity.
 */
package com.zalvarex.photo.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.search.SearchGroupArticleActivity;

public class GroupActivity extends AppMenuActivity {

	GroupListFragment groupList = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_group;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState);
        
        // After recreation the fragment manager restores the list fragment, so groupList stays
        // null in that instance.
        if (savedInstanceState == null) {
        	groupList = new GroupListFragment();
        	groupList.init(this);
        	// Loading starts before the fragment is attached to the activity.
        	groupList.loadItems();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, groupList)
                    .commit();
        }        
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
    public void onSearchClick(View view) {
    	
    	Intent intent =new Intent(this, SearchGroupArticleActivity.class);                                 
    	startActivity(intent);
    }   
    
    public void onMeClick(View v) {
	}
	
	public void onFriendClick(View v) {
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Turns off window animations each time the screen resumes.
		this.getWindow().setWindowAnimations(0);
	}
	
	public void onGroupClick(View v) {
	}
	
	public void onShareClick(View v) {
	}
}
