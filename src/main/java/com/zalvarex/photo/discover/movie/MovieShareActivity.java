/*
 * Share screen built on AppMenuActivity. It hosts MovieShareListFragment in R.id.container and
 * loads its first page on every creation. Its only menu entry swaps back to MovieHomeActivity.
 */
package com.zalvarex.photo.discover.movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.book.BookSearchActivity;
import com.zalvarex.photo.discover.book.BookType1Activity;

import java.util.ArrayList;

public class MovieShareActivity extends AppMenuActivity {
	
	MovieShareListFragment bookList = null;
	
	@Override
	public String getTitleString() {
		
		return getString(R.string.movie_share);
	}
	
	@Override
	public ArrayList<String> getMenuList(){
		
		ArrayList<String> menus = new ArrayList<String>();
		
		// Position 0 in onMenuClick is this single entry.
		menus.add(getString(R.string.movie));
		
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {

		switch (pos) {
		case 0:

			bookMain();

			break;
		}
	}
	
	
	private void bookMain() {

		Intent i = new Intent(this, MovieHomeActivity.class);
		startActivity(i);
		// Finishing makes this screen and MovieHomeActivity replace each other instead of
		// stacking.
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On first creation the fragment is created, loaded and added, and loadFirstPage runs
		// before its view exists. After recreation the fragment manager restores it, and the
		// lookup may find nothing, hence the null check.
		if (savedInstanceState == null) {

			bookList = new MovieShareListFragment();
			bookList.loadFirstPage();

			getSupportFragmentManager().beginTransaction().add(R.id.container, bookList).show(bookList).commit();

		} else {

			bookList = (MovieShareListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			if (bookList != null) {
				bookList.loadFirstPage();
			}
		}

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

	}


	private void bookSearch(){
		
		Intent intent = new Intent(this,BookSearchActivity.class);

		// REORDER_TO_FRONT brings an existing instance of the activity in the task to the front
		// instead of starting a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		startActivity(intent);
	}
	private void bookCategory(){
		
		Intent intent = new Intent(this, BookType1Activity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		startActivity(intent);
		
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
