package com.zalvarex.photo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zalvarex.photo.chat.msg.MsgAllFragment;
import com.zalvarex.photo.chat.ui.ConversationListFragment;
import com.zalvarex.photo.chatting.ChattingActivity;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.DiscoverMoreActivity;
import com.zalvarex.photo.discover.circle.CircleItemTextActivity;
import com.zalvarex.photo.group.GroupActivity;
import com.zalvarex.photo.module.users.ContactDetailActivity;
import com.zalvarex.photo.module.users.UsersActivity;
import com.zalvarex.photo.my.favorite.FavoriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each hub of the main screens, reached from a real login, opens its screens. */
@RunWith(RobolectricTestRunner.class)
public class MainHubsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static void tab(Activity main, int index) {
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(index).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The view of the shown top-level fragment of a class. */
	static View page(FragmentActivity main, Class<?> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	MainActivity loggedInMain() throws Exception {
		StandIns.loggedIn();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void circleAndCityTabsPost() throws Exception {
		MainActivity main = loggedInMain();
		tab(main, 1);
		page(main, com.zalvarex.photo.discover.circle.CircleActivitiesAllFragment.class)
				.findViewById(R.id.post_text_action).performClick();
		assertEquals(CircleItemTextActivity.class.getName(), started(main));
		tab(main, 2);
		page(main, com.zalvarex.photo.samecity.CityFragment.class).findViewById(R.id.post_text_action).performClick();
		assertEquals(CircleItemTextActivity.class.getName(), started(main));
	}

	@Test
	public void friendsTabOpensAProfile() throws Exception {
		String other = StandIns.loggedIn();
		MainActivity main = loggedInMain();
		tab(main, 5);
		View friends = page(main, com.zalvarex.photo.contact.FriendsAllFragment.class);
		((android.support.v4.view.ViewPager) friends.findViewById(R.id.viewpager)).setCurrentItem(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AdapterView<?>[] list = new AdapterView<?>[1];
		StandIns.waitFor(() -> (list[0] = listWithRows(friends)) != null);
		list[0].performItemClick(null, 0, 0);
		assertEquals(ContactDetailActivity.class.getName(), started(main));
	}

	/** A list of the page that shows rows (beyond its "more" footer). */
	static AdapterView<?> listWithRows(View root) {
		if (root instanceof android.widget.ListView && root.getId() == R.id.listview) {
			android.widget.ListView list = (android.widget.ListView) root;
			return list.getCount() > list.getFooterViewsCount() ? list : null;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				AdapterView<?> found = listWithRows(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void meTabRowsAndDiscoverTiles() throws Exception {
		MainActivity main = loggedInMain();
		tab(main, 6);
		View me = page(main, com.zalvarex.photo.my.MyMainPagerFragment.class);
		me.findViewById(R.id.favorite_click).performClick();
		Intent fav = shadowOf(main).getNextStartedActivity();
		assertEquals(FavoriteActivity.class.getName(), fav.getComponent().getClassName());
		assertTrue(fav.getBooleanExtra("hasMenu", false));

		((android.support.v4.view.ViewPager) me.findViewById(R.id.viewpager)).setCurrentItem(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View more = findShown(me, R.id.more_click);
		more.performClick();
		Intent toMore = shadowOf(main).getNextStartedActivity();
		assertEquals(DiscoverMoreActivity.class.getName(), toMore.getComponent().getClassName());
		DiscoverMoreActivity moreScreen = Robolectric.buildActivity(DiscoverMoreActivity.class, toMore).setup().get();
		moreScreen.findViewById(R.id.site_click).performClick();
		assertEquals(GroupActivity.class.getName(), started(moreScreen));
	}

	static View findShown(View root, int id) {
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

	@Test
	public void visitorUsersAndDiscoverTabs() throws Exception {
		StandIns.loggedIn();
		com.zalvarex.photo.pref.PreferenceUtils.setAnonymous();
		VisitorMainActivity main = Robolectric.buildActivity(VisitorMainActivity.class).setup().get();
		tab(main, 3);
		View users = page(main, com.zalvarex.photo.contact.VisitorUsersFragment.class);
		AdapterView<?>[] list = new AdapterView<?>[1];
		StandIns.waitFor(() -> (list[0] = listWithRows(users)) != null);
		list[0].performItemClick(null, 0, 0);
		assertEquals(ContactDetailActivity.class.getName(), started(main));
		tab(main, 4);
		findShown(page(main, com.zalvarex.photo.my.DiscoverPagerFragment.class), R.id.users_click).performClick();
		assertEquals(UsersActivity.class.getName(), started(main));
	}

	/** A list (any adapter view) under root with the given id that shows rows beyond its footers. */
	static AdapterView<?> rows(View root, int id) {
		if (root instanceof AdapterView && root.getId() == id) {
			AdapterView<?> list = (AdapterView<?>) root;
			int extra = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getFooterViewsCount()
					+ ((android.widget.ListView) list).getHeaderViewsCount() : 0;
			return list.getCount() > extra ? list : null;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				AdapterView<?> found = rows(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void messageTabsOpenTheChat() throws Exception {
		String partner = StandIns.loggedIn();
		String partnerChat = com.zalvarex.photo.pref.PreferenceUtils.getChatId();
		StandIns.loggedIn();
		Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
		chat.putExtra(ChattingActivity.UserId, partner);
		chat.putExtra(ChattingActivity.UserName, partner);
		chat.putExtra(ChattingActivity.ChatId, partnerChat);
		ChattingActivity chatting = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
		((EditText) chatting.findViewById(R.id.chatting_content_et)).setText("你好");
		chatting.findViewById(R.id.chatting_send_btn).performClick();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, 3);
		AdapterView<?>[] list = new AdapterView<?>[1];
		View conversations = page(main, ConversationListFragment.class);
		StandIns.waitFor(() -> (list[0] = rows(conversations, R.id.main_chatting_lv)) != null);
		int headers = ((android.widget.ListView) list[0]).getHeaderViewsCount();
		list[0].performItemClick(null, headers, headers);
		assertEquals(ChattingActivity.class.getName(), started(main));

		tab(main, 4);
		View messages = page(main, MsgAllFragment.class);
		StandIns.waitFor(() -> (list[0] = rows(messages, R.id.listview)) != null);
		list[0].getAdapter().getView(0, null, list[0]).findViewById(R.id.msg_item_layout).performClick();
		assertEquals(ChattingActivity.class.getName(), started(main));
	}

	@Test
	public void recommendTabOpensAnEntry() throws Exception {
		MainActivity main = loggedInMain();
		View recommend = page(main, com.zalvarex.photo.recommend.RecommendFragment.class);
		AdapterView<?>[] list = new AdapterView<?>[1];
		StandIns.waitFor(() -> (list[0] = listWithRows(recommend)) != null);
		View row = list[0].getAdapter().getView(0, null, list[0]);
		for (int id : new int[] { R.id.doc1_title_1, R.id.doc2_title_1, R.id.grid3_title_1, R.id.grid4_img_1 }) {
			View title = row.findViewById(id);
			if (title != null && shownIn(title, row)) {
				title.performClick();
				break;
			}
		}
		assertTrue(started(main) != null);
	}

	static boolean shownIn(View v, View root) {
		for (View p = v; p != root; p = (View) p.getParent()) {
			if (p.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}
}
