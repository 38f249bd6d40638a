package com.zalvarex.photo.group;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.DiscoverFragment;
import com.zalvarex.photo.discover.DiscoverMoreActivity;
import com.zalvarex.photo.main.MainActivity;

import org.robolectric.Robolectric;

/** Ways from the program's start (a real login, the main screen) to the screens of the group and video areas. */
public final class GroupHubs {

	private GroupHubs() {
	}

	/** Logs a new account in and opens the main screen the login starts. */
	public static MainActivity main() throws Exception {
		StandIns.loggedIn();
		return mainScreen();
	}

	/** The main screen of the account logged in now, as the login opens it. */
	public static MainActivity mainScreen() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	public static void tab(Activity main, int index) {
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(index).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view of the shown top-level fragment of a class. */
	public static View page(FragmentActivity main, Class<? extends Fragment> type) {
		Fragment f = shown(main.getSupportFragmentManager().getFragments(), type);
		if (f == null) {
			throw new AssertionError("no " + type.getSimpleName());
		}
		return f.getView();
	}

	/** A shown fragment of a class among these fragments and their children. */
	@SuppressWarnings("unchecked")
	public static <T> T shown(java.util.List<Fragment> fragments, Class<T> type) {
		for (Fragment f : fragments) {
			if (f == null || !f.isVisible()) {
				continue;
			}
			if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) {
				return (T) f;
			}
			T child = shown(f.getChildFragmentManager().getFragments(), type);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	/** The 发现 page of the 我 tab. */
	public static View discover(MainActivity main) {
		tab(main, 6);
		View me = page(main, com.zalvarex.photo.my.MyMainPagerFragment.class);
		((ViewPager) me.findViewById(R.id.viewpager)).setCurrentItem(1);
		idle();
		return page(main, DiscoverFragment.class);
	}

	/** The next started activity, which must be of the class, built and set up from its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("nothing started, expected " + type.getSimpleName());
		}
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + type.getName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The group list, as the 站点 tile of the discover page's 更多 screen opens it. */
	public static GroupActivity groupHome() throws Exception {
		MainActivity main = main();
		discover(main).findViewById(R.id.more_click).performClick();
		DiscoverMoreActivity more = next(main, DiscoverMoreActivity.class);
		more.findViewById(R.id.site_click).performClick();
		return next(more, GroupActivity.class);
	}

	/** The first shown list view with id item_list under root. */
	public static ListView list(View root) {
		View v = find(root, R.id.item_list);
		if (v == null) {
			throw new AssertionError("no list");
		}
		return (ListView) v;
	}

	public static View find(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The rows of a list (no headers, footers). */
	public static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Waits until the list shows at least n rows. */
	public static ListView rowsAtLeast(Activity a, int n) throws InterruptedException {
		ListView[] l = new ListView[1];
		StandIns.waitFor(() -> (l[0] = (ListView) find(a.getWindow().getDecorView(), R.id.item_list)) != null && rows(l[0]) >= n);
		return l[0];
	}

	/** Clicks row i (not counting headers) of a list. */
	public static void clickRow(ListView list, int i) {
		int pos = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
	}

	/** The shown view under root whose text is exactly text. */
	public static View text(View root, String text) {
		if (root instanceof android.widget.TextView && root.isShown()
				&& text.equals(((android.widget.TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the shown view of an activity that reads text. */
	public static void click(Activity a, String label) {
		View v = text(a.getWindow().getDecorView(), label);
		if (v == null) {
			throw new AssertionError("no " + label);
		}
		v.performClick();
		idle();
	}

	/** The titles (R.id.title) of the rows of a list, in order. */
	public static java.util.List<String> titles(ListView list) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((android.widget.TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return out;
	}

	/** A group's article screen after a login, as the group list opens it. */
	public static GroupDetailActivity group(String id, String title) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		return Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
	}

	/** The 不限 button of the tag row named key in the 筛选 panel. */
	public static View noLimitOfRow(Activity a, String key) {
		View label = text(a.getWindow().getDecorView(), key);
		ViewGroup panel = (ViewGroup) label.getParent();
		ViewGroup scroll = (ViewGroup) panel.getChildAt(panel.indexOfChild(label) + 1);
		return ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
	}

	/** Clicks the load-more footer of a pull-refresh list. */
	public static void loadMore(ListView list) {
		footer(list).performClick();
		idle();
	}

	public static android.widget.TextView footer(ListView list) {
		return (android.widget.TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	/** A reader of a group article, opened the way the lists open it (ActivityUtil's extras). */
	public static <T extends Activity> T reader(Class<T> type, String id, String title) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("groupId", "");
		intent.putExtra("articleId", "");
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Visitor mode, chosen on the launcher screen: the visitor main screen it opens. */
	public static com.zalvarex.photo.main.VisitorMainActivity visitorMain() {
		com.zalvarex.photo.account.LoginActivity login = Robolectric
				.buildActivity(com.zalvarex.photo.account.LoginActivity.class).setup().get();
		login.findViewById(R.id.visit_btn).performClick();
		return next(login, com.zalvarex.photo.main.VisitorMainActivity.class);
	}

	/** The group list of a visitor: 发现 tab, 更多, 站点. */
	public static GroupActivity visitorGroupHome() {
		com.zalvarex.photo.main.VisitorMainActivity main = visitorMain();
		tab(main, 4);
		find(main.getWindow().getDecorView(), R.id.more_click).performClick();
		DiscoverMoreActivity more = next(main, DiscoverMoreActivity.class);
		more.findViewById(R.id.site_click).performClick();
		return next(more, GroupActivity.class);
	}

	/** A group's screen from the group list (after a login), by the group's title. */
	public static <T extends Activity> T openGroup(String title, Class<T> type) throws Exception {
		GroupActivity home = Robolectric.buildActivity(GroupActivity.class).setup().get();
		ListView groups = rowsAtLeast(home, 4);
		clickRow(groups, titles(groups).indexOf(title));
		return next(home, type);
	}

	/** The waterfall list of a picture screen. */
	public static com.zalvarex.photo.widget.waterfall.view.XListView waterfall(Activity a) {
		return (com.zalvarex.photo.widget.waterfall.view.XListView) find(a.getWindow().getDecorView(), R.id.item_list);
	}

	/** Waits for at least n cards in the waterfall of a picture screen. */
	public static com.zalvarex.photo.widget.waterfall.view.XListView cardsAtLeast(Activity a, int n)
			throws InterruptedException {
		com.zalvarex.photo.widget.waterfall.view.XListView[] w = new com.zalvarex.photo.widget.waterfall.view.XListView[1];
		StandIns.waitFor(() -> (w[0] = waterfall(a)) != null && w[0].getAdapter() != null && w[0].getAdapter().getCount() >= n);
		return w[0];
	}

	/** The titles of the cards of a waterfall. */
	public static java.util.List<String> cardTitles(com.zalvarex.photo.widget.waterfall.view.XListView w) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < w.getAdapter().getCount(); i++) {
			View card = w.getAdapter().getView(i, null, w);
			out.add(((android.widget.TextView) card.findViewById(R.id.news_content)).getText().toString());
		}
		return out;
	}

	/** Taps card i of a waterfall. */
	public static void clickCard(com.zalvarex.photo.widget.waterfall.view.XListView w, int i) {
		w.getAdapter().getView(i, null, w).performClick();
		idle();
	}

	/** Lets replies already under way arrive (about a second of the main looper). */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}
}
