/*
 * Opens the tag filter for one group: on first creation it passes the groupId extra to a new
 * ArticleFilterFragment as a query and adds the fragment to the container.
 */
package com.zalvarex.photo.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

public class GroupArticleFilterActivity extends AppMenuActivity {

	ArticleFilterFragment filterFragment = null;
	String groupId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState);
		
        if (savedInstanceState == null) {

        	Intent intent = getIntent();
        	groupId = intent.getStringExtra("groupId");

        	filterFragment = new ArticleFilterFragment();
        	// This runs before the fragment is attached, so the query is only stored here and is
        	// sent when the fragment builds its view.
        	filterFragment.setQuery("groupId", groupId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, filterFragment)
                    .commit();
        }
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
        return true;
    }
    
    public void onBackClick(View view) {
    	
    	finish();
    }
    
    
}
