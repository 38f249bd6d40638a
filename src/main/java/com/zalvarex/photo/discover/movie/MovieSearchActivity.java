/*
 * Search screen that hosts a BookSearchListFragment in R.id.container. The fragment starts with an
 * empty query, and doSearch runs a new search with the input text and then hides the keyboard.
 */
package com.zalvarex.photo.discover.movie;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.book.BookSearchListFragment;

public class MovieSearchActivity extends FragmentActivity {
	
	BookSearchListFragment bookList = null;
	EditText searchInput = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_discover_book_search);

		// The fragment is added only on first creation. After a recreation the fragment manager
		// restores it, and bookList is looked up and searched again.
		if (savedInstanceState == null) {

			bookList = new BookSearchListFragment();
			// search is called before the transaction that adds the fragment is committed.
			bookList.search("");

			getSupportFragmentManager().beginTransaction().add(R.id.container, bookList).show(bookList).commit();
		} else {
			bookList = (BookSearchListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			bookList.search("");
		}

		// Hardware acceleration is requested for this window after the content is set.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

	}


	protected void doSearch(){
		
		String text = searchInput.getText().toString();
		
		bookList.search(text);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the input field's window token.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}


	private void bookSearch(){
		
	}
	private void bookCategory(){
		
	}

	protected void back_click(View v) {
		finish();
	}

	/**
	 * It is public and takes a View, so a layout's android:onClick can call it.
	 */
	public void onBackClick(View view)
	{
		finish();
	}

}
