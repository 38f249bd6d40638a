/*
 * Shows a search screen over a list fragment of group articles. onCreate attaches a new fragment
 * or recovers the restored one, copies filters from the launching intent into it, and starts a
 * load. Filters are read from the intent string extras named by getFilterFields, which currently
 * lists only groupId. A search click or loadSearch re-applies those filters, sets q from the text
 * box, clears the list, reloads it and then hides the keyboard. The text-watcher callbacks are
 * empty, so typing alone starts no search.
 */
package com.zalvarex.photo.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchGroupArticleActivity extends AppMenuActivity implements TextWatcher {
	EditText searchEdit = null;
	SearchGroupArticleListFragment listFragment = null;

	public int getViewResId() {
		return R.layout.activity_article_search;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(getViewResId());

		searchEdit = (EditText) findViewById(R.id.search_box);
		if(searchEdit != null){
			searchEdit.addTextChangedListener(this);
		}
		
		// The list fragment is created and its first load started only on first creation. On
		// recreation the restored fragment is looked up instead.
		if (savedInstanceState == null) {
			listFragment = new SearchGroupArticleListFragment();
			listFragment.init(this);
			
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, listFragment).commit();
			
			addFilter();
			listFragment.loadItems();
		} else {
			listFragment = (SearchGroupArticleListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.container);
			// init is rerun on the restored instance so that it gets this activity and its
			// item-click listener again.
			listFragment.init(this);
			addFilter();
			listFragment.loadItems();
		}
	}

	/**
	 * Returns the intent extra for id when id is a filter field and the extra was present, else
	 * "". For example, getFilter("q") is "" because q is not a filter field.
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
	 * Builds a fresh map on each call and skips fields whose extra is absent, so a launch without
	 * groupId adds no groupId filter.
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
	
	public void loadSearch(){
		String q = searchEdit.getText().toString();
		loadSearchItems(q);
	}
	
	/**
	 * Order matters here: the filters and q are set before clear and loadItems so that the new
	 * load uses them, and clearing first drops the rows of the previous query.
	 */
	protected void loadSearchItems(String q){
		addFilter();
		listFragment.setQuery("q", q);
		listFragment.clear();
		listFragment.loadItems();		
        
		if(searchEdit != null){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}

	public void onBackClick(View view){	
		finish();
	}
}
