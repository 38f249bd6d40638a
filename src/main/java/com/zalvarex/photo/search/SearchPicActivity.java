/*
 * Runs a picture search screen for one group. On first creation it reads the group id and title
 * from the intent's id and title extras, shows the title, attaches a SearchPicListFragment, copies
 * the intent's filter extras into it and starts a load. The groupId filter is read from a separate
 * groupId extra, not from id. A search click sets q from the box, clears the list and reloads it.
 * The up item and the back view both finish the activity.
 */
package com.zalvarex.photo.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.base.StatFragmentActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchPicActivity extends StatFragmentActivity implements TextWatcher {
	/**
	 * Assigned from the id extra only when savedInstanceState is null; getGroupId returns this
	 * field.
	 */
	String groupId = "";
	String title = "";
	
	protected SearchPicListFragment listFragment = null;
	EditText searchEdit = null;
	Button filterButton = null;
	
	public int getViewResId() {
		return R.layout.activity_article_search;
	}
	public String getGroupId(){
		return groupId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(getViewResId());
		
		searchEdit = (EditText) findViewById(R.id.search_box);
		if(searchEdit != null){
			searchEdit.addTextChangedListener(this);
		}
		
		if (savedInstanceState == null) {
			listFragment = new SearchPicListFragment();
			listFragment.init(this);
			Intent intent = getIntent();		
			groupId = intent.getStringExtra("id");
			title = intent.getStringExtra("title");
			
			TextView titleText = (TextView) findViewById(R.id.title_txt);
			
			titleText.setText(title);
			
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, listFragment).show(listFragment).commit();
			
			addFilter();
			listFragment.loadItems();
		} else {
			// On recreation the restored fragment is looked up in the container, and init is rerun
			// on it so that it has this activity and its click listener again.
			listFragment = (SearchPicListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			listFragment.init(this);
			addFilter();
			listFragment.loadItems();
		}
	}

	
	/**
	 * Returns "" when the field is not a filter field or its extra was absent from the intent.
	 */
	public String getFilter(String id){
		HashMap<String, String> hashMap = getFilterMap();
		if(!hashMap.containsKey(id)) return "";

		return hashMap.get(id);
	}
	
	public void addFilter(){
		HashMap<String, String> hashMap = getFilterMap();
		addFilter(hashMap);
	}
	private void addFilter(HashMap<String, String> hashMap){
	    Iterator<Map.Entry<String, String>> iter = hashMap.entrySet().iterator();
	    while (iter.hasNext()) {
	        Map.Entry<String, String> entry = iter.next();
	        String key = entry.getKey();
	        String val = entry.getValue();
	        
	        listFragment.addFilter(key, val);
	    }
	}
	protected String [] getFilterFields(){
		String [] filters = {"groupId",
				};
		
		return filters;
	}
	/**
	 * Builds a new map on each call containing only the getFilterFields entries whose extra is
	 * non-null, so a launch with no groupId extra adds no filter.
	 */
	private HashMap<String, String> getFilterMap(){
		HashMap<String, String> map = new HashMap<String,String>();
		Intent intent = getIntent();		
		
		String [] filters = getFilterFields();
		for(String k : filters){
			String v = intent.getStringExtra(k);
			if(v != null){
				map.put(k, v);
			}
		}

		return map;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Only the home (up) item is handled here; returning false for any other item lets other
	 * handlers see it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
	        finish();
			break;
		default:
			ret = false;
			break;
		}	
		
		return ret;
	}

	@Override
	public void onBackClick(View view){	
		finish();
	}

	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void onSearchClick(View view){
		String q = searchEdit.getText().toString();
		loadSearchItems(q);
	}
	
	/**
	 * Uses the same order as the group search: filters and q are set first, then the list is
	 * cleared and reloaded, then the keyboard is hidden if the box exists.
	 */
	private void loadSearchItems(String q){
		addFilter();
		listFragment.setQuery("q", q);
		listFragment.clear();
		listFragment.loadItems();		
        
		if(searchEdit != null){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}

}
