/*
 * Search screen that hosts a BookSearchListFragment in R.id.container and starts it with an empty
 * query, both on creation and after recreation. doSearch passes the typed text to the fragment and
 * hides the keyboard.
 */
package com.zalvarex.photo.discover.book;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvarex.photo.R;

public class BookSearchActivity extends FragmentActivity {

	BookSearchListFragment bookList = null;
	EditText searchInput = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_book_search);

		if (savedInstanceState == null) {
			bookList = new BookSearchListFragment();
			bookList.search("");
			getSupportFragmentManager().beginTransaction().add(R.id.container, bookList).show(bookList).commit();
		} else {
			bookList = (BookSearchListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			bookList.search("");
		}
		
		getWindow().setFlags(16777216, 16777216);
	}

	protected void doSearch() {
		// The text is used exactly as typed, without trimming, so an empty field searches with an
		// empty string, the same as the initial load.
		String text = searchInput.getText().toString();
		bookList.search(text);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void bookSearch() {
	}

	private void bookCategory() {
	}

	/**
	 * Both back handlers only finish the activity.
	 */
	protected void back_click(View v) {
		finish();
	}
	
	public void onBackClick(View view) {
		finish();
	}
}
