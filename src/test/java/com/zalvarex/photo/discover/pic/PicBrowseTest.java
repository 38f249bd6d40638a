package com.zalvarex.photo.discover.pic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.account.LoginActivity;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.browser.share.WebShareImageCollectPicActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.contact.FriendsAllFragment;
import com.zalvarex.photo.discover.pic.grid.PicGridFragment;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.user.PicUserActivity;
import com.zalvarex.photo.discover.pic.viewer.PicViewActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.main.VisitorMainActivity;
import com.zalvarex.photo.module.users.ContactDetailActivity;
import com.zalvarex.photo.module.users.UserListAdapter;
import com.zalvarex.photo.module.users.UserListFragment;
import com.zalvarex.photo.my.DiscoverPagerFragment;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.recommend.RecommendChannels;
import com.zalvarex.photo.recommend.RecommendFragment;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.awt.Color;
import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Browsing pictures: the 图片 screen's waterfall and viewer, tags, a user's pictures, the recommend tab. */
@RunWith(RobolectricTestRunner.class)
public class PicBrowseTest {

	static final String WEB = "https://" + ServerConfig.API_HOST + ":" + ServerConfig.API_PORT;

	String owner;
	String title;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		PicWorld.mediaStore();
	}

	/**
	 * An owner posts two public pictures (tag 宠物, album 猫) and a private one with the same title;
	 * webTitle not null: first a picture of the web page news, collected under that title.
	 */
	void ownerPosts(String webTitle) throws Exception {
		owner = StandIns.loggedIn();
		if (webTitle != null) {
			// as the browser's image menu opens the collect screen
			Intent collect = new Intent(PicWorld.context(), WebShareImageCollectPicActivity.class)
					.putExtra("url", WEB + "/web/news").putExtra("title", webTitle)
					.putExtra("img", WEB + "/static/web_news_1.png");
			WebShareImageCollectPicActivity share = Robolectric.buildActivity(WebShareImageCollectPicActivity.class, collect)
					.setup().get();
			share.findViewById(R.id.text_right).performClick();
			StandIns.waitFor(share::isFinishing);
		}
		title = "猫" + StandIns.newId();
		PicWorld.upload(title, "宠物", "猫", false, PicWorld.photo("a", 40, 30, Color.RED),
				PicWorld.photo("b", 30, 40, Color.GREEN));
		PicWorld.upload(title, "宠物", "猫", true, PicWorld.photo("c", 20, 20, Color.BLUE));
	}

	/** The owner's posts, then another user logs in. */
	void ownerPostsThenViewerLogsIn() throws Exception {
		ownerPosts(null);
		StandIns.loggedIn();
	}

	static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void waterfallOpensTheViewerThatSavesAndNamesTheAuthor() throws Exception {
		String webTitle = "网" + StandIns.newId();
		ownerPosts(webTitle);
		StandIns.loggedIn();
		PicMainActivity pic = PicWorld.picScreen();
		View all = PicWorld.page(pic, "全部");
		PicWorld.tapRow(all, webTitle);
		assertEquals(2, PicWorld.countText(all, title));
		Intent toView = shadowOf(pic).getNextStartedActivity();
		assertEquals(PicViewActivity.class.getName(), toView.getComponent().getClassName());

		PicViewActivity view = Robolectric.buildActivity(PicViewActivity.class, toView).setup().get();
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		GridView thumbs = (GridView) view.findViewById(R.id.images);
		StandIns.waitFor(() -> thumbs.getAdapter() != null);
		assertTrue(pager.getAdapter().getCount() >= 2);
		assertTrue(thumbs.getAdapter().getCount() >= 2 && thumbs.getAdapter().getCount() <= 5);
		assertEquals(toView.getStringExtra("id"), PicWorld.shownItem(view).getId());
		assertEquals(owner, ((TextView) view.findViewById(R.id.txt_userName)).getText().toString());
		// the collected picture links to its page
		assertEquals(webTitle, ((TextView) view.findViewById(R.id.link_title)).getText().toString());
		view.findViewById(R.id.link_layout).performClick();
		Intent toPage = shadowOf(view).getNextStartedActivity();
		assertEquals(BrowserMainActivity.class.getName(), toPage.getComponent().getClassName());
		assertEquals(WEB + "/web/news", toPage.getStringExtra("url"));

		// a thumbnail moves the pager to that picture
		int other = 0;
		while (((PicListItem) thumbs.getAdapter().getItem(other)).getId().equals(PicWorld.shownItem(view).getId())) {
			other++;
		}
		PicListItem next = (PicListItem) thumbs.getAdapter().getItem(other);
		thumbs.getAdapter().getView(other, null, thumbs).findViewById(R.id.id_item_image).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(next.getId(), PicWorld.shownItem(view).getId());
		assertEquals(View.VISIBLE, view.findViewById(R.id.photo).getVisibility());

		ShadowToast.reset();
		view.findViewById(R.id.btn_save).performClick();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(fetch(next.getImg()), PicWorld.savedBytes(0));

		view.findViewById(R.id.txt_userName).performClick();
		Intent toUser = shadowOf(view).getNextStartedActivity();
		assertEquals(PicUserActivity.class.getName(), toUser.getComponent().getClassName());
		assertEquals(next.getUserId(), toUser.getStringExtra("userId"));
	}

	@Test
	public void aTagChipAndTheTagsTabOpenThatTagsPictures() throws Exception {
		ownerPostsThenViewerLogsIn();
		PicMainActivity pic = PicWorld.picScreen();
		View[] row = new View[1];
		View all = PicWorld.page(pic, "全部");
		StandIns.waitFor(() -> (row[0] = PicWorld.row(all, title)) != null);
		row[0].findViewById(R.id.tag0).performClick();
		Intent toTag = shadowOf(pic).getNextStartedActivity();
		assertEquals(PicFilterViewActivity.class.getName(), toTag.getComponent().getClassName());
		assertEquals("宠物", toTag.getStringExtra("tag"));

		PicFilterViewActivity filter = Robolectric.buildActivity(PicFilterViewActivity.class, toTag).setup().get();
		assertEquals("宠物 ", ((TextView) filter.findViewById(R.id.title)).getText().toString());
		View list = filter.getFragments().get(0).getView();
		StandIns.waitFor(() -> PicWorld.countText(list, title) == 2);
		XListView waterfall = (XListView) list.findViewById(R.id.item_list);
		for (int i = 0; i < waterfall.getAdapter().getCount(); i++) {
			assertTrue(((PicListItem) waterfall.getAdapter().getItem(i)).getTags().contains("宠物"));
		}

		PicWorld.tapRow(PicWorld.page(pic, "标签"), "宠物");
		Intent fromTags = shadowOf(pic).getNextStartedActivity();
		assertEquals(PicFilterViewActivity.class.getName(), fromTags.getComponent().getClassName());
		assertEquals("宠物", fromTags.getStringExtra("tag"));
	}

	@Test
	public void aUsersNameOpensTheirPublicPictures() throws Exception {
		ownerPostsThenViewerLogsIn();
		PicMainActivity pic = PicWorld.picScreen();
		View[] row = new View[1];
		View all = PicWorld.page(pic, "全部");
		StandIns.waitFor(() -> (row[0] = PicWorld.row(all, title)) != null);
		row[0].findViewById(R.id.userName).performClick();
		Intent toUser = shadowOf(pic).getNextStartedActivity();
		assertEquals(PicUserActivity.class.getName(), toUser.getComponent().getClassName());
		assertEquals(owner, toUser.getStringExtra("userId"));

		PicUserActivity user = Robolectric.buildActivity(PicUserActivity.class, toUser).setup().get();
		assertEquals(owner, ((TextView) user.findViewById(R.id.title)).getText().toString());
		View list = user.getFragments().get(0).getView();
		StandIns.waitFor(() -> PicWorld.countText(list, title) == 2);
		XListView waterfall = (XListView) list.findViewById(R.id.item_list);
		assertEquals(2, waterfall.getAdapter().getCount());

		// the 图片 row of the user's profile, reached from the 好友 tab's list of all users
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FriendsAllFragment friends = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FriendsAllFragment && f.isVisible()) {
				friends = (FriendsAllFragment) f;
			}
		}
		((ViewPager) friends.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// the 所有 page: the first list of all users
		ListView users = null;
		for (Fragment f : friends.getChildFragmentManager().getFragments()) {
			if (users == null && f instanceof UserListFragment) {
				users = (ListView) f.getView().findViewById(R.id.listview);
			}
		}
		ListView allUsers = users;
		int[] at = new int[] { -1 };
		StandIns.waitFor(() -> (at[0] = positionOf(allUsers, owner)) >= 0);
		allUsers.performItemClick(null, at[0] + allUsers.getHeaderViewsCount(), 0);
		Intent toProfile = shadowOf(main).getNextStartedActivity();
		ContactDetailActivity profile = Robolectric.buildActivity(ContactDetailActivity.class, toProfile).setup().get();
		profile.findViewById(R.id.pic_click).performClick();
		Intent fromProfile = shadowOf(profile).getNextStartedActivity();
		assertEquals(PicUserActivity.class.getName(), fromProfile.getComponent().getClassName());
		assertEquals(owner, fromProfile.getStringExtra("userId"));
	}

	/** The adapter position of the user in the users list; -1 when not there. */
	static int positionOf(ListView users, String userId) {
		ListAdapter a = users.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		for (int i = 0; a != null && i < a.getCount(); i++) {
			ListItemUser item = ((UserListAdapter) a).getSearchItem(i);
			if (item != null && userId.equals(item.getUserId())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void theRecommendPicturesTabShowsThePublicWaterfall() throws Exception {
		ownerPostsThenViewerLogsIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecommendFragment recommend = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof RecommendFragment) {
				recommend = (RecommendFragment) f;
			}
		}
		int tab = 0;
		while (!RecommendChannels.mainChannels.get(tab).getName().equals("图片")) {
			tab++;
		}
		((ViewPager) recommend.getView().findViewById(R.id.viewpager)).setCurrentItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
		View grid = null;
		for (Fragment f : recommend.getChildFragmentManager().getFragments()) {
			if (f instanceof PicGridFragment) {
				grid = f.getView();
			}
		}
		PicWorld.tapRow(grid, title);
		assertEquals(2, PicWorld.countText(grid, title));
		assertEquals(PicViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aVisitorBrowsesButHasNoUploadMenu() throws Exception {
		ownerPosts(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.visit_btn).performClick();
		VisitorMainActivity main = Robolectric.buildActivity(VisitorMainActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View discover = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof DiscoverPagerFragment && f.isVisible()) {
				discover = f.getView();
			}
		}
		PicWorld.shown(discover, R.id.pic_click).performClick();
		PicMainActivity pic = Robolectric.buildActivity(PicMainActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		// the menu holds only 搜索
		assertEquals("com.zalvarex.photo.search.SearchMainActivity",
				PicWorld.menu(pic, 0).getComponent().getClassName());
		View all = PicWorld.page(pic, "全部");
		View row = PicWorld.tapRow(all, title);
		assertEquals(View.GONE, row.findViewById(R.id.delete).getVisibility());
		assertEquals(PicViewActivity.class.getName(), shadowOf(pic).getNextStartedActivity().getComponent().getClassName());
	}

	/** A failed request (PicItemList gives null) and an empty result (an empty list) say different things. */
	@Test
	public void aFailedListSaysSoAndAnEmptyOneSaysEmpty() throws Exception {
		ownerPostsThenViewerLogsIn();
		String me = PreferenceUtils.getUserId();
		// the intent of a tag row on a user's 标签 tab; this user has no pictures
		Intent toTag = new Intent(PicWorld.context(), PicFilterViewActivity.class).putExtra("tag", "宠物").putExtra("userId", me);
		PicFilterViewActivity filter = Robolectric.buildActivity(PicFilterViewActivity.class, toTag).setup().get();
		TextView empty = (TextView) filter.findViewById(R.id.empty_tv);
		StandIns.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(filter.getString(R.string.main_empty_result), empty.getText().toString());

		String[] reply = new String[1];
		PicApi.getInstance().userList("", "", 0, r -> reply[0] = r);
		StandIns.waitFor(() -> reply[0] != null);
		assertNull(PicItemList.parse(reply[0]));
		assertEquals(0, PicItemList.parse(emptyReply()).size());

		// a failed page after a loaded one keeps the rows and only changes the text
		PicMainActivity pic = PicWorld.picScreen();
		View all = PicWorld.page(pic, "全部");
		StandIns.waitFor(() -> PicWorld.countText(all, title) == 2);
		PicListFragment list = (PicListFragment) pic.getFragments().get(0);
		list.loadList(PicItemList.parse(reply[0]));
		TextView allEmpty = (TextView) all.findViewById(R.id.empty_tv);
		assertEquals(pic.getString(R.string.error_request_pull_refresh), allEmpty.getText().toString());
		assertEquals(View.GONE, allEmpty.getVisibility());
		assertEquals(2, PicWorld.countText(all, title));
	}

	/** The reply of a query that found nothing. */
	static String emptyReply() throws Exception {
		String[] reply = new String[1];
		PicApi.getInstance().query("nobody" + StandIns.newId(), "", "", 0, r -> reply[0] = r);
		StandIns.waitFor(() -> reply[0] != null);
		return reply[0];
	}
}
