package com.zalvarex.photo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.ui.view.TopBarView;

import java.util.ArrayList;

/**
 * An activity with a top bar: back button, title (getTitleString()) and a menu button. The menu
 * button shows while hasMenu() is true and getMenuList() is not empty or hasSearch() is true;
 * choosing an entry calls onMenuClick with its position in that list, and the 搜索 entry that
 * hasSearch() adds after them opens the global search (SearchMainActivity). The default layout is
 * activity_container: fragments go into R.id.container.
 */
public abstract class AppMenuActivity extends AppBaseActivity implements View.OnClickListener {

	private UListDialog menuDialog = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_container;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TopBarView topBar = getTopBarView();
		if (topBar != null) {
			topBar.setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, getTitleString(), this);
			topBar.showLeftTextBtn(hasLeftTextBtn());
		}
		reloadMenu();
	}

	/**
	 * The menu is checked again once the subclass's onCreate has run, since many menus depend on
	 * values read there.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		reloadMenu();
	}

	public String getTitleString() {
		return "";
	}

	public ArrayList<String> getMenuList() {
		return new ArrayList<String>();
	}

	protected void onMenuClick(int pos) {
	}

	public boolean hasMenu() {
		return true;
	}

	/**
	 * Whether the menu ends with 搜索, the way into the global search (not on the search screen
	 * itself).
	 */
	public boolean hasSearch() {
		return !SEARCH_ACTIVITY.equals(getClass().getName());
	}

	/** The global search screen, named rather than imported: it imports most screens of the app. */
	private static final String SEARCH_ACTIVITY = "com.zalvarex.photo.search.SearchMainActivity";

	/**
	 * getMenuList() and, when hasSearch(), 搜索 after it.
	 */
	private ArrayList<String> getMenuListWithSearch() {
		ArrayList<String> list = getMenuList();
		ArrayList<String> menus = list == null ? new ArrayList<String>() : new ArrayList<String>(list);
		if (hasSearch()) {
			menus.add(getString(R.string.search));
		}
		return menus;
	}

	public void setActionBarTitle(String title) {
		TopBarView topBar = getTopBarView();
		if (topBar != null) {
			topBar.setTitle(title);
		}
	}

	/**
	 * Shows or hides the menu button for the current getMenuList().
	 */
	public void reloadMenu() {
		TopBarView topBar = getTopBarView();
		if (topBar == null) {
			return;
		}
		ArrayList<String> menus = hasMenu() ? getMenuListWithSearch() : null;
		boolean show = menus != null && !menus.isEmpty();
		topBar.showMenuBtn(show, show ? menuClickListener : null);
	}

	private final View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showMenu();
		}
	};

	/**
	 * Lists the entries of getMenuList() as they are now.
	 */
	protected void showMenu() {
		ArrayList<String> list = getMenuList();
		final int count = list == null ? 0 : list.size();
		ArrayList<String> menus = getMenuListWithSearch();
		if (menus.isEmpty()) {
			return;
		}
		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
		}
		menuDialog = new UListDialog(this, menus.toArray(new String[menus.size()]));
		menuDialog.setTitle(getTitleString());
		menuDialog.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
			@Override
			public void onDialogItemClick(Dialog d, int position) {
				if (position < count) {
					onMenuClick(position);
				} else {
					startActivity(new Intent().setClassName(AppMenuActivity.this, SEARCH_ACTIVITY));
				}
			}
		});
		menuDialog.show();
	}

	/**
	 * Top-bar clicks: btn_left leaves the screen. Subclasses that handle text_right or other ids
	 * override this and pass the rest here.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			hideSoftKeyboard();
			onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
		}
		super.onDestroy();
	}
}
