/*
 * Hosts the shared-books list fragment inside the app's menu activity, with a book-share title and
 * one menu entry that swaps this screen for the book home screen. The fragment is asked for its
 * first page on a fresh start and again after restore, and the window runs with hardware
 * acceleration.
 */
package com.zalvarex.photo.discover.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

import java.util.ArrayList;

public class BookShareActivity extends AppMenuActivity {

	BookShareListFragment bookList = null;

	@Override
	public String getTitleString() {
		return getString(R.string.book_share);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.book));
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		// Position 0 matches the single entry built in getMenuList; any other position is ignored.
		switch (pos) {
		case 0:
			bookMain();
			break;
		default:
			break;
		}
	}

	private void bookMain() {
		Intent i = new Intent(this, BookHomeActivity.class);
		startActivity(i);
		// Finishing after the start makes the book home screen replace this one instead of
		// stacking on top of it.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On recreation the fragment manager restores the fragment, so it is created and added
		// only on first start; a restored fragment is loaded again.
		if (savedInstanceState == null) {
			bookList = new BookShareListFragment();
			bookList.loadFirstPage();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.container, bookList)
					.show(bookList)
					.commit();
		} else {
			bookList = (BookShareListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.container);
			// findFragmentById returns null when the container holds no fragment, and then nothing
			// is reloaded.
			if (bookList != null) {
				bookList.loadFirstPage();
			}
		}

		// Passing the same flag as both value and mask switches on hardware acceleration for this
		// window alone.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}

	private void bookSearch() {
		Intent intent = new Intent(this, BookSearchActivity.class);
		startActivity(intent);
	}

	private void bookCategory() {
		Intent intent = new Intent(this, BookType1Activity.class);
		startActivity(intent);
	}

	protected void back_click(View v) {
		finish();
	}

	public void onBackClick(View view) {
		finish();
	}

}
