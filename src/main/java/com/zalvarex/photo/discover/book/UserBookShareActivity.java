/*
 * Shows one user's shared books: the "userId" extra from the launching intent goes to a
 * UserBookShareListFragment, which then loads its first page. This happens both on a fresh start
 * and on the fragment restored after recreation, and the window runs with hardware acceleration.
 */
package com.zalvarex.photo.discover.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.R;

public class UserBookShareActivity extends FragmentActivity {

	UserBookShareListFragment bookList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_book_main);

		// Created only on first start. After recreation the fragment manager restores the
		// fragment, which gets the user id again and reloads.
		if (savedInstanceState == null) {
			bookList = new UserBookShareListFragment();
			// getStringExtra yields null when the intent has no "userId" extra, and that null is
			// passed on as is.
			String userId = getIntent().getStringExtra("userId");
			bookList.setUserId(userId);
			bookList.loadFirstPage();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.container, bookList)
					.show(bookList)
					.commit();
		} else {
			// The cast assumes that the container holds this fragment type, and no null check
			// follows.
			bookList = (UserBookShareListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			bookList.setUserId(getIntent().getStringExtra("userId"));
			bookList.loadFirstPage();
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
