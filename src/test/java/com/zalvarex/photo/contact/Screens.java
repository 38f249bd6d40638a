package com.zalvarex.photo.contact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.account.LoginActivity;
import com.zalvarex.photo.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Steps through the real screens shared by the contacts and wallet tests. */
public final class Screens {

	public static final int TAB_FRIENDS = 5;
	public static final int TAB_ME = 6;

	private Screens() {
	}

	/** Logs an account registered earlier in again through the login screen (password secret1). */
	public static void loginAs(String userId) throws Exception {
		LoginActivity login = StandIns.login(new Intent().putExtra("userId", userId), "secret1");
		StandIns.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		shadowOf(login).getNextStartedActivity();
	}

	public static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the bottom-bar tab and returns the view of the top-level fragment it shows. */
	public static View tab(FragmentActivity main, int index) {
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(index).performClick();
		idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f.getView();
			}
		}
		throw new AssertionError("no tab shown");
	}

	/** Swipes the pager under root to a page. */
	public static void page(View root, int index) {
		((ViewPager) root.findViewById(R.id.viewpager)).setCurrentItem(index);
		idle();
	}

	/** The list (id listview) shown under root, or null. */
	public static AdapterView<?> shownList(View root) {
		return (AdapterView<?>) findShown(root, R.id.listview);
	}

	public static View findShown(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findShown(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A row of a list: the list and the row's position in it. */
	public static final class Row {
		public final AdapterView<?> list;
		public final int pos;

		Row(AdapterView<?> list, int pos) {
			this.list = list;
			this.pos = pos;
		}

		/** A fresh view of the row, as the list's adapter builds it. */
		public View view() {
			return list.getAdapter().getView(pos, null, list);
		}

		public void click() {
			list.performItemClick(null, pos, 0);
		}
	}

	/**
	 * Waits until a list under root, on any page of a pager, whose adapter is of the type shows a
	 * row whose text holds part.
	 */
	public static Row waitForRow(View root, Class<?> type, String part) throws Exception {
		Row[] found = { null };
		StandIns.waitFor(() -> (found[0] = findRow(root, type, part)) != null);
		return found[0];
	}

	public static Row findRow(View root, Class<?> type, String part) {
		if (root instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) root;
			int pos = rowWith(list, part);
			Object adapter = list.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			return pos < 0 || !type.isInstance(adapter) ? null : new Row(list, pos);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Row row = findRow(((ViewGroup) root).getChildAt(i), type, part);
				if (row != null) {
					return row;
				}
			}
		}
		return null;
	}

	/** The position of the first adapter row whose views hold part, or -1. */
	public static int rowWith(AdapterView<?> list, String part) {
		if (list == null || list.getAdapter() == null) {
			return -1;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && text(row).contains(part)) {
				return i;
			}
		}
		return -1;
	}

	/** Every text under a view, one after another. */
	public static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Opens the top bar's menu and returns its entries' texts. */
	public static String menu(Activity a) {
		a.findViewById(R.id.btn_menu).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView items = (ListView) dialog.findViewById(R.id.dialog_list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			sb.append(items.getAdapter().getItem(i)).append('|');
		}
		dialog.dismiss();
		return sb.toString();
	}

	/** Chooses entry pos of the top bar's menu. */
	public static void chooseMenu(Activity a, int pos) {
		a.findViewById(R.id.btn_menu).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		items.performItemClick(null, pos, pos);
	}

	/** The intent of the next started activity, consumed. */
	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
