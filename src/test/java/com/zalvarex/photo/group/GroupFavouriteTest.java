package com.zalvarex.photo.group;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.account.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Favourite: 收藏 on a reader sends the article to the favourites and shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class GroupFavouriteTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static GroupArticleDetailActivity parkArticle(GroupActivity home) throws Exception {
		GroupHubs.clickRow(GroupHubs.rowsAtLeast(home, 4), 0);
		GroupDetailActivity city = GroupHubs.next(home, GroupDetailActivity.class);
		ListView list = GroupHubs.rowsAtLeast(city, 5);
		GroupHubs.clickRow(list, GroupHubs.titles(list).indexOf("湖边公园春季开放"));
		return GroupHubs.next(city, GroupArticleDetailActivity.class);
	}

	@Test
	public void favouriteShowsTheServersMessage() throws Exception {
		GroupArticleDetailActivity reader = parkArticle(GroupHubs.groupHome());
		ShadowToast.reset();
		GroupHubs.click(reader, "收藏");
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	/** A visitor is told to log in and the login screen opens. */
	@Test
	public void visitorIsSentToLogin() throws Exception {
		GroupArticleDetailActivity reader = parkArticle(GroupHubs.visitorGroupHome());
		ShadowToast.reset();
		GroupHubs.click(reader, "收藏");
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		GroupHubs.next(reader, LoginActivity.class);
	}
}
