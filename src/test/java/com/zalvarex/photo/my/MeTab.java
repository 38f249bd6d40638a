package com.zalvarex.photo.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.support.v4.view.ViewPager;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way a logged-in user reaches this area: the main screen's 我 tab and its rows, and the top
 * bar menus of the screens.
 */
public final class MeTab {

	private MeTab() {
	}

	/** The main screen with its 我 tab shown (an account must be logged in). */
	public static MainActivity openMain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_bottom_menu);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		StandIns.waitFor(() -> me(main) != null && me(main).getView() != null);
		return main;
	}

	/** The 我 page of the tab. */
	public static MyMainFragment me(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyMainPagerFragment) {
				return ((MyMainPagerFragment) f).myFragment;
			}
		}
		return null;
	}

	/** Taps a row of the 我 page; the screen it starts. */
	public static Intent tapRow(MainActivity main, int rowId) {
		me(main).getView().findViewById(rowId).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Logs in a new account, opens the 我 tab and taps the row; the screen it starts. */
	public static Intent row(int rowId) throws Exception {
		StandIns.loggedIn();
		return tapRow(openMain(), rowId);
	}

	/** The reply of an app API call (run on the main looper until it arrives). */
	public static String reply(java.util.function.Consumer<com.zalvarex.photo.http.OnTaskCompleted> call)
			throws InterruptedException {
		String[] r = new String[1];
		call.accept(result -> r[0] = result);
		StandIns.waitFor(() -> r[0] != null);
		return r[0];
	}

	/** The text of the latest toast, once the posted toasts have shown. */
	public static String toast() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** Taps the top bar's right button (完成, 发布 ...). */
	public static void finishButton(Activity a) {
		a.findViewById(R.id.text_right).performClick();
	}

	/** Waits until a list of the screen shows an item that matches, and taps that row. */
	public static void tapItem(Activity a, java.util.function.Predicate<Object> match) throws InterruptedException {
		android.widget.AdapterView<?>[] list = new android.widget.AdapterView<?>[1];
		int[] pos = new int[1];
		StandIns.waitFor(() -> find(a.getWindow().getDecorView(), match, list, pos));
		list[0].performItemClick(null, pos[0], pos[0]);
	}

	private static boolean find(android.view.View v, java.util.function.Predicate<Object> match,
			android.widget.AdapterView<?>[] list, int[] pos) {
		if (v instanceof android.widget.AdapterView && v.isShown()) {
			android.widget.AdapterView<?> l = (android.widget.AdapterView<?>) v;
			for (int i = 0; i < l.getCount(); i++) {
				Object item = l.getItemAtPosition(i);
				if (item != null && match.test(item)) {
					list[0] = l;
					pos[0] = i;
					return true;
				}
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				if (find(g.getChildAt(k), match, list, pos)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first shown TextView under root whose text is text; null when none. */
	public static android.widget.TextView textView(android.view.View root, String text) {
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			return (android.widget.TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int k = 0; k < g.getChildCount(); k++) {
				android.widget.TextView t = textView(g.getChildAt(k), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The list of tab's page on a pager screen. */
	public static ListView tabList(Activity a, int tab) throws InterruptedException {
		return (ListView) tabPage(a, tab).getView().findViewById(R.id.listview);
	}

	/** Tab's page on a pager screen (the page the pager shows once at tab). */
	public static Fragment tabPage(Activity a, int tab) throws InterruptedException {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		pager.setCurrentItem(tab);
		android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) a)
				.getSupportFragmentManager();
		Fragment[] page = new Fragment[1];
		StandIns.waitFor(() -> {
			for (Fragment f : fm.getFragments()) {
				// the pager's adapter marks its shown page as the one the user sees
				if (f.getView() != null && f.getView().getParent() == pager && f.getUserVisibleHint()) {
					page[0] = f;
					return true;
				}
			}
			return false;
		});
		return page[0];
	}

	public static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Picks entry pos of the screen's top bar menu. */
	public static void menu(Activity a, int pos) {
		drawn();
		menuNow(a, pos);
	}

	/** Lets the screens lay out and draw, as they have before a user taps. */
	public static void drawn() {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	/** Picks entry pos of the screen's top bar menu without waiting. */
	public static void menuNow(Activity a, int pos) {
		a.findViewById(R.id.btn_menu).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		items.performItemClick(null, pos, pos);
	}
}
