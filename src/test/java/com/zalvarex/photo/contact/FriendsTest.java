package com.zalvarex.photo.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.api.UserFriendApi;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.module.users.ContactDetailActivity;
import com.zalvarex.photo.module.users.UserListAdapter;
import com.zalvarex.photo.module.users.UserListJson;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The friends tab and adding / removing friends, from a real login against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/** The adapter of the 我的 page's list. */
	static final Class<?> FRIENDS = FriendContactListFragment.FriendListAdapter.class;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** The profile a user row opens (UserListFragment.onItemClick: the four extras). */
	static ContactDetailActivity profile(String userId, String chatId) {
		Intent intent = new Intent().putExtra("UserId", userId).putExtra("UserName", userId)
				.putExtra("UserPhoto", "").putExtra("ChatId", chatId);
		return Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
	}

	static String toast() throws Exception {
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** The friends of the logged-in account as the stand-in lists them. */
	static ArrayList<String> serverFriends() throws Exception {
		ArrayList<String> ids = new ArrayList<String>();
		boolean[] done = { false };
		UserFriendApi.getInstance().getFriends(result -> {
			for (ListItemUser u : UserListJson.parse(result)) {
				ids.add(u.getUserId());
			}
			done[0] = true;
		});
		StandIns.waitFor(() -> done[0]);
		return ids;
	}

	@Test
	public void friendsTabListsTheFriendsOfTheLoginAndOpensTheProfile() throws Exception {
		String friend = StandIns.loggedIn();
		String friendChat = PreferenceUtils.getChatId();
		String me = StandIns.loggedIn();
		ContactDetailActivity p = profile(friend, friendChat);
		Screens.chooseMenu(p, 0);
		assertEquals("添加好友成功", toast());

		Screens.loginAs(me);
		MainActivity main = Screens.main();
		View friends = Screens.tab(main, Screens.TAB_FRIENDS);
		Screens.waitForRow(friends, FRIENDS, friend).click();
		Intent open = Screens.next(main);
		assertEquals(ContactDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(friend, open.getStringExtra("UserId"));
		assertEquals(friendChat, open.getStringExtra("ChatId"));
	}

	@Test
	public void addThenRemoveFromTheProfileMenu() throws Exception {
		String friend = StandIns.loggedIn();
		String friendChat = PreferenceUtils.getChatId();
		StandIns.loggedIn();
		MainActivity main = Screens.main();
		View friends = Screens.tab(main, Screens.TAB_FRIENDS);
		TextView empty = (TextView) friends.findViewById(R.id.empty_tv);
		StandIns.waitFor(() -> "还没有好友，去添加好友吧".equals(empty.getText().toString()));

		ContactDetailActivity p = profile(friend, friendChat);
		assertTrue(Screens.menu(p).startsWith("加为好友|"));
		ShadowToast.reset();
		Screens.chooseMenu(p, 0);
		assertEquals("添加好友成功", toast());
		assertEquals(friendChat, ContactsCache.getInstance().getByUserId(friend).getChatId());
		assertTrue(Screens.menu(p).startsWith("删除好友|"));
		Screens.waitForRow(friends, FRIENDS, friend);
		assertEquals(View.GONE, empty.getVisibility());
		assertTrue(serverFriends().contains(friend));

		Screens.chooseMenu(p, 0);
		assertEquals("已删除好友", toast());
		assertNull(ContactsCache.getInstance().getByUserId(friend));
		assertTrue(Screens.menu(p).startsWith("加为好友|"));
		StandIns.waitFor(() -> Screens.findRow(friends, FRIENDS, friend) == null);
		assertTrue(serverFriends().isEmpty());
	}

	@Test
	public void addFromAUserRowOfTheMainScreen() throws Exception {
		// the photo flavour's friends tab has the 我的 page alone
		Assume.assumeTrue(ServerConfig.APP_Name != ServerConfig.APP_Photo);
		String other = StandIns.loggedIn();
		StandIns.loggedIn();
		MainActivity main = Screens.main();
		View friends = Screens.tab(main, Screens.TAB_FRIENDS);
		Screens.page(friends, 1);
		Screens.Row row = Screens.waitForRow(friends, UserListAdapter.class, other);
		ShadowToast.reset();
		row.view().findViewById(R.id.button).performClick();
		assertEquals("添加好友成功", toast());
		assertNotNull(ContactsCache.getInstance().getByUserId(other));

		Screens.page(friends, 0);
		Screens.waitForRow(friends, FRIENDS, other);
		assertTrue(serverFriends().contains(other));
	}

	@Test
	public void networkErrorShowsTheErrorText() throws Exception {
		StandIns.loggedIn();
		MainActivity main = Screens.main();
		View friends = Screens.tab(main, Screens.TAB_FRIENDS);
		TextView empty = (TextView) friends.findViewById(R.id.empty_tv);
		StandIns.waitFor(() -> empty.getVisibility() == View.VISIBLE);

		FriendContactListFragment list = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FriendsAllFragment) {
				for (Fragment page : f.getChildFragmentManager().getFragments()) {
					if (page instanceof FriendContactListFragment) {
						list = (FriendContactListFragment) page;
					}
				}
			}
		}
		Field url = UserFriendApi.class.getDeclaredField("URL_Friend_List");
		url.setAccessible(true);
		Object saved = url.get(null);
		// nothing listens on port 1: the request fails as with no network
		url.set(null, "http://127.0.0.1:1/api/friend/list");
		try {
			list.onRefresh();
			StandIns.waitFor(() -> "加载失败，请下拉刷新重试".equals(empty.getText().toString()));
			assertEquals(View.VISIBLE, empty.getVisibility());
		} finally {
			url.set(null, saved);
		}
	}

	static ECContacts contact(String userId, String name) {
		ECContacts c = new ECContacts();
		c.setUserId(userId);
		c.setNickname(name);
		return c;
	}

	static String names(ArrayList<ECContacts> list) {
		StringBuilder sb = new StringBuilder();
		for (ECContacts c : list) {
			sb.append(c.getUserName()).append('|');
		}
		return sb.toString();
	}

	@Test
	public void pinyinOrderPutsLatinFirstAtOneInitialAndEmptyNamesLast() {
		ArrayLists<ECContacts> list = new ArrayLists<ECContacts>();
		list.add(contact("a", "张三"));
		list.add(contact("b", ""));
		list.add(contact("c", "zoe"));
		list.add(contact("d", "李四"));
		list.add(contact("e", "Amy"));
		ContactLogic.pyFormatList(list);
		assertEquals("Amy|李四|zoe|张三||", names(list));
	}

	static ListItemUser user(String userId, String name) {
		ListItemUser u = new ListItemUser();
		u.setUserId(userId);
		u.setName(name);
		u.setChatId("c" + userId);
		return u;
	}

	@Test
	public void cacheKeepsItsContactsOnNullAndSkipsADuplicate() {
		ContactsCache cache = ContactsCache.getInstance();
		ArrayList<ListItemUser> users = new ArrayList<ListItemUser>();
		users.add(user("u1", "王五"));
		users.add(user("u2", ""));
		cache.load(users);
		// a failed friend list (null) leaves the cache as it was
		assertEquals(0, cache.load(null).size());
		assertEquals("u2|王五|", names(cache.getContacts()));

		cache.addContact(user("u1", "王五"));
		assertEquals(2, cache.getContacts().size());
		cache.addContact(user("u3", "白六"));
		assertEquals("白六|u2|王五|", names(cache.getContacts()));
	}
}
