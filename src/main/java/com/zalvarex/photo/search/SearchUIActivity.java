/*
 * Hosts a search screen made of an edit box and a SearchGroupArticleListFragment in the container
 * view. On a fresh start the fragment is created, initialised, loaded and added. After a restore,
 * the fragment that the manager kept is looked up again, re-initialised and reloaded. A search
 * click passes the box text to the fragment as the "q" query, clears and reloads the list, then
 * hides the soft keyboard.
 */
package com.zalvarex.photo.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.base.StatFragmentActivity;

public class SearchUIActivity extends StatFragmentActivity implements TextWatcher {

	EditText searchEdit = null;

	SearchGroupArticleListFragment listFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_search);

		searchEdit = (EditText) findViewById(R.id.search_box);
		searchEdit.addTextChangedListener(this);

		// savedInstanceState is null only on a first start; adding a new fragment after a restore
		// as well would put a second one in the container beside the one the manager recreated.
		if (savedInstanceState == null) {
			listFragment = new SearchGroupArticleListFragment();
			listFragment.init(this);
			listFragment.loadItems();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, listFragment).commit();
		} else {
			listFragment = (SearchGroupArticleListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.container);
			listFragment.init(this);
			listFragment.loadItems();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void onSearchClick(View view) {
		String q = searchEdit.getText().toString();
		loadSearchItems(q);
	}

	protected void loadSearchItems(String q) {
		listFragment.setQuery("q", q);
		listFragment.clear();
		listFragment.loadItems();

		if (searchEdit != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}

	@Override
	public void onBackClick(View v) {
		this.finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
