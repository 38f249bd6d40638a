package com.zalvarex.photo.discover.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.browser.share.WebShareImageGoodsActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.my.MyMainPagerFragment;
import com.zalvarex.photo.ui.CCPFormInputView;

import org.robolectric.Robolectric;

/** Steps the discover-area job tests share: the main screen's tiles, opening screens, posting goods. */
public final class Steps {

	private Steps() {
	}

	public static String base() {
		return "https://" + ServerConfig.API_HOST + ":" + ServerConfig.API_PORT;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper (its clock in small steps, for delayed posts) until the condition holds;
	 * like StandIns.waitFor, polling more often.
	 */
	public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 45000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(5);
		}
		throw new AssertionError("timed out");
	}

	/** Lets replies in flight arrive for about ms (for checks that something did not appear). */
	public static void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** A new account logged in through the screens, and the main screen that the login opens. */
	public static MainActivity loggedInMain() throws Exception {
		StandIns.loggedIn();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps a tile of the "发现" page of the main screen's "我" tab; returns the intent it starts. */
	public static Intent discoverTile(MainActivity main, int tileId) {
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_bottom_menu);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		idle();
		View me = shownFragment(main, MyMainPagerFragment.class).getView();
		((ViewPager) me.findViewById(R.id.viewpager)).setCurrentItem(1);
		idle();
		View tile = findShown(fragment(main, com.zalvarex.photo.discover.DiscoverFragment.class).getView(), tileId);
		assertNotNull("tile", tile);
		tile.performClick();
		return next(main);
	}

	public static Fragment shownFragment(FragmentActivity a, Class<?> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) {
				return f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The fragment of a type that an activity holds (searched in child managers too). */
	@SuppressWarnings("unchecked")
	public static <T> T fragment(FragmentActivity a, Class<T> type) {
		T f = find(a.getSupportFragmentManager().getFragments(), type);
		if (f == null) {
			throw new AssertionError("no " + type.getSimpleName());
		}
		return f;
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(java.util.List<Fragment> list, Class<T> type) {
		for (Fragment f : list) {
			if (type.isInstance(f)) {
				return (T) f;
			}
			if (f.isAdded()) {
				T c = find(f.getChildFragmentManager().getFragments(), type);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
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

	/** The first view under root of a type (e.g. the list of a screen). */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findType(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = findType(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first TextView under root whose text contains s. */
	public static TextView findText(View root, String s) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(s)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), s);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The next activity that a has started (consumed), or null. */
	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Checks that the intent opens type and opens it. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertNotNull("no screen started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The nearest ancestor of v (v included) that holds a view with id. */
	public static View within(View v, int id) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			View found = p.findViewById(id);
			if (found != null) {
				return found;
			}
		}
		throw new AssertionError("no view " + id + " around");
	}

	/** The entries that the top bar's menu button lists (none when the button is hidden). */
	public static java.util.List<String> menuLabels(Activity a) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		View btn = a.findViewById(R.id.btn_menu);
		if (btn == null || btn.getVisibility() != View.VISIBLE) {
			return out;
		}
		btn.performClick();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ListView items = (android.widget.ListView) d.findViewById(R.id.dialog_list);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			out.add(String.valueOf(items.getAdapter().getItem(i)));
		}
		d.dismiss();
		return out;
	}

	/** Picks the entry labelled label from the top bar's menu. */
	public static void menu(Activity a, String label) {
		View btn = a.findViewById(R.id.btn_menu);
		assertEquals(View.VISIBLE, btn.getVisibility());
		btn.performClick();
		android.widget.ListView items = (android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_list);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (label.equals(String.valueOf(items.getAdapter().getItem(i)))) {
				items.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + label);
	}

	/** Waits until a TextView under root shows s, and returns it. */
	public static TextView waitText(View root, String s) throws InterruptedException {
		TextView[] found = new TextView[1];
		Steps.await(() -> (found[0] = findText(root, s)) != null);
		return found[0];
	}

	/** Taps the channel tab named name of a tabbed screen. */
	public static void channel(Activity a, String name) {
		channel(a.getWindow().getDecorView(), name);
	}

	/** The position of the channel tab named name of a tabbed screen. */
	public static int tabIndex(Activity a, String name) {
		com.zalvarex.photo.ui.view.ChannelTabsView tabs = (com.zalvarex.photo.ui.view.ChannelTabsView) a
				.findViewById(R.id.nav_tabs);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (name.equals(tabs.getTabName(i))) {
				return i;
			}
		}
		throw new AssertionError("no tab " + name);
	}

	/** Taps the channel tab named name of the tab strip under root. */
	public static void channel(View root, String name) {
		com.zalvarex.photo.ui.view.ChannelTabsView tabs = (com.zalvarex.photo.ui.view.ChannelTabsView) root
				.findViewById(R.id.nav_tabs);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (name.equals(tabs.getTabName(i))) {
				((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no tab " + name);
	}

	/** The number of data rows of a list (a ListView's header and footer rows left out). */
	public static int rows(android.widget.AdapterView<?> list) {
		int n = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
		if (list instanceof android.widget.ListView) {
			n -= ((android.widget.ListView) list).getHeaderViewsCount() + ((android.widget.ListView) list).getFooterViewsCount();
		}
		return n;
	}

	/** The position of the first row of list whose view shows text, or -1. */
	public static int rowOf(android.widget.AdapterView<?> list, String text) {
		android.widget.Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, list);
			if (v != null && findText(v, text) != null) {
				return i;
			}
		}
		return -1;
	}

	/** Waits for the row of list that shows text and returns a view of it, as the adapter builds it. */
	public static View awaitRow(android.widget.AdapterView<?> list, String text) throws InterruptedException {
		int[] pos = new int[1];
		await(() -> (pos[0] = rowOf(list, text)) >= 0);
		return list.getAdapter().getView(pos[0], null, list);
	}

	/** Waits for the row of list that shows text and taps it. */
	public static void clickRow(android.widget.AdapterView<?> list, String text) throws InterruptedException {
		int[] pos = new int[1];
		await(() -> (pos[0] = rowOf(list, text)) >= 0);
		list.performItemClick(list.getAdapter().getView(pos[0], null, list), pos[0], list.getAdapter().getItemId(pos[0]));
	}

	/** The stand-in's record of a table (its data file), or null. */
	public static org.json.JSONObject stored(String table, String key) throws Exception {
		java.io.File f = new java.io.File(StandIns.start(), table.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json");
		if (!f.isFile()) {
			return null;
		}
		org.json.JSONObject all = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(f.toPath()),
				java.nio.charset.StandardCharsets.UTF_8));
		return all.optJSONObject(key);
	}

	/** The page that a link of the stand-in serves (its HTML text). */
	public static String fetch(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/**
	 * The shop list's city button: the city chooser, filtered by typing query, and the city picked
	 * there; the shop list keeps it as the user's city. Returns the shop list.
	 */
	public static com.zalvarex.photo.discover.samecity.shops.ShopListActivity chooseCity(MainActivity main, String query,
			String city) throws Exception {
		com.zalvarex.photo.discover.samecity.shops.ShopListActivity shops = open(
				com.zalvarex.photo.discover.samecity.shops.ShopListActivity.class, discoverTile(main, R.id.shop_click));
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) shops.findViewById(R.id.listview);
		await(() -> rows(list) > 0);
		shops.getTopBarView().getLeftTextButton().performClick();
		Intent request = next(shops);
		com.zalvarex.photo.discover.samecity.city.CityChooseActivity choose = open(
				com.zalvarex.photo.discover.samecity.city.CityChooseActivity.class, request);
		android.widget.AdapterView<?> cities = (android.widget.AdapterView<?>) choose.findViewById(R.id.listview);
		if (query != null) {
			((android.widget.EditText) choose.findViewById(R.id.input_search_query)).setText(query);
		}
		clickRow(cities, city);
		assertEquals(true, choose.isFinishing());
		shadowOf(shops).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		return shops;
	}

	/**
	 * Picks the detail menu's entry label, which opens the short-comment screen, types note and
	 * publishes it; returns the screen's intent.
	 */
	public static Intent shortComment(Activity detail, String label, String note) throws Exception {
		menu(detail, label);
		Intent intent = next(detail);
		com.zalvarex.photo.discover.movie.AddCommentShortActivity comment = open(
				com.zalvarex.photo.discover.movie.AddCommentShortActivity.class, intent);
		((android.widget.EditText) comment.getFragments().get(0).getView().findViewById(R.id.text_edit)).setText(note);
		comment.findViewById(R.id.text_right).performClick();
		await(comment::isFinishing);
		return intent;
	}

	/** The 动态 tab (circle feed) of the main screen, and the row of its post that shows text. */
	public static View feedRow(MainActivity main, String text) throws InterruptedException {
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(1).performClick();
		idle();
		android.widget.AdapterView<?> feed = (android.widget.AdapterView<?>) shownFragment(main,
				com.zalvarex.photo.discover.circle.CircleActivitiesAllFragment.class).getView().findViewById(R.id.listview);
		return awaitRow(feed, text);
	}

	/** Taps the tab named name of a GridTabFragment's tab row (R.id.tab_row0 or tab_row1). */
	public static void tabRow(View root, int rowId, String name) {
		com.zalvarex.photo.ui.view.ChannelTabsView tabs = (com.zalvarex.photo.ui.view.ChannelTabsView) root.findViewById(rowId);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (name.equals(tabs.getTabName(i))) {
				((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no tab " + name);
	}

	/** The visitor's main screen, entered by the login screen's visitor button. */
	public static com.zalvarex.photo.main.VisitorMainActivity visitorMain() {
		com.zalvarex.photo.account.LoginActivity login = Robolectric
				.buildActivity(com.zalvarex.photo.account.LoginActivity.class).setup().get();
		login.findViewById(R.id.visit_btn).performClick();
		return open(com.zalvarex.photo.main.VisitorMainActivity.class, next(login));
	}

	/** Taps a tile of the visitor's 发现 tab; returns the intent it starts. */
	public static Intent visitorTile(com.zalvarex.photo.main.VisitorMainActivity main, int tileId) {
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(4).performClick();
		idle();
		findShown(shownFragment(main, com.zalvarex.photo.my.DiscoverPagerFragment.class).getView(), tileId).performClick();
		return next(main);
	}

	/** The share sheet's text of a social share entry (position of the share dialog) picked from the menu. */
	public static String socialShareText(Activity detail, int position) {
		menu(detail, detail.getString(R.string.share_to_social));
		((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list))
				.performItemClick(null, position, position);
		Intent chooser = next(detail);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The browser's share screen for goods, as its image menu opens it for a page of the stand-in. */
	public static WebShareImageGoodsActivity goodsShareScreen(String title) {
		return Robolectric.buildActivity(WebShareImageGoodsActivity.class, goodsShareIntent(title)).setup().get();
	}

	static Intent goodsShareIntent(String title) {
		Intent intent = new Intent();
		intent.setClassName("com.zalvarex.photo", WebShareImageGoodsActivity.class.getName());
		intent.putExtra("url", base() + "/web/food");
		intent.putExtra("title", title);
		intent.putExtra("img", base() + "/static/web_food_1.png");
		return intent;
	}

	/** Creates a goods album as the share screen's 新建专辑 button does. */
	public static void createAlbum(WebShareImageGoodsActivity share, String name) throws Exception {
		share.findViewById(R.id.create_album_btn).performClick();
		GoodsAlbumCreateActivity create = open(GoodsAlbumCreateActivity.class, next(share));
		((android.widget.EditText) create.findViewById(R.id.album_name_edit)).setText(name);
		create.findViewById(R.id.text_right).performClick();
		Steps.await(create::isFinishing);
		idle();
	}

	/**
	 * Collects a web page's image as goods through the browser's share screen (what its image menu
	 * opens), with a price, public or private, into the album at spinner position album (-1: none).
	 */
	public static void postGoods(String title, String price, boolean priv, int album) throws Exception {
		org.robolectric.android.controller.ActivityController<WebShareImageGoodsActivity> screen = Robolectric
				.buildActivity(WebShareImageGoodsActivity.class, goodsShareIntent(title)).setup();
		WebShareImageGoodsActivity share = screen.get();
		android.widget.Spinner spin = (android.widget.Spinner) share.findViewById(R.id.album_spinner);
		if (album >= 0) {
			Steps.await(() -> spin.getAdapter() != null && spin.getAdapter().getCount() > album);
			spin.setSelection(album);
		}
		((CCPFormInputView) share.findViewById(R.id.price_input)).getFormInputEditView().setText(price);
		((android.widget.CheckBox) share.findViewById(R.id.share_private)).setChecked(priv);
		share.findViewById(R.id.text_right).performClick();
		Steps.await(share::isFinishing);
		screen.pause().stop().destroy();
	}
}
