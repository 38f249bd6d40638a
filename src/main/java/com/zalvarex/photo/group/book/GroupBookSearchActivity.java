/*
 * Book search inside one group. It uses the search layout, keeps the soft keyboard hidden on entry
 * and takes groupId from the base class's "groupId" filter. The search box runs loadSearch on an
 * editor action. The home, type filter and favourites buttons open those screens for the same
 * group.
 */
package com.zalvarex.photo.group.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.search.SearchGroupArticleActivity;

public class GroupBookSearchActivity extends SearchGroupArticleActivity {
	
	String groupId="";
	
	@Override
	public int getViewResId() {
		return R.layout.activity_search_book;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		// The keyboard stays closed until the user taps the search box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The group id comes from the filter values the base activity holds, not straight from the
		// intent.
		groupId = getFilter("groupId");
		EditText editText = (EditText)findViewById(R.id.search_box);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// An editor action, or the key down of a hardware Enter, runs the search. The event
				// is consumed, so no Enter key is sent after the action to search again.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					loadSearch();
				}
				return true;
			}
		});
	}
	
    public void onHomeClick(View view){
        Intent intent=new Intent(GroupBookSearchActivity.this, GroupBookActivity.class);
        intent.putExtra("groupId", groupId);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
	}
    /**
     * Opens the first filter level for the group, reusing an existing instance if the task has
     * one.
     */
    public void onFilterClick(View view){
        Intent intent=new Intent(GroupBookSearchActivity.this, GroupBookTypesActivity.class);
        intent.putExtra("groupId", groupId);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
	}
    /**
     * Favourites are opened for the same group id that scopes the search.
     */
    public void onFavClick(View view){
        Intent intent=new Intent(GroupBookSearchActivity.this, GroupBookFavActivity.class);
        intent.putExtra("groupId", groupId);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
	}
}
