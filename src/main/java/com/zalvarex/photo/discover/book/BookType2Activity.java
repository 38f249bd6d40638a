/*
 * Same as BookType1Activity: hosts a BookType1ListFragment for the same fixed group in the search
 * layout, and starts its first page request only on a fresh start, while a restored fragment
 * reloads from its own onCreateView.
 */
package com.zalvarex.photo.discover.book;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalvarex.photo.R;

public class BookType2Activity extends FragmentActivity {

	BookType1ListFragment bookList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_book_search);

		if (savedInstanceState == null) {
			bookList = new BookType1ListFragment();
			bookList.loadItems();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.container, bookList)
					.show(bookList)
					.commit();
		}



	}

	public void onBackClick(View view) {
		finish();
	}

}
