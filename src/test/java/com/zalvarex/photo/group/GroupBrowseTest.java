package com.zalvarex.photo.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.group.book.GroupBookActivity;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.QueryItemList;
import com.zalvarex.photo.group.pic.GroupPicActivity;
import com.zalvarex.photo.group.shop.GroupShopActivity;
import com.zalvarex.photo.search.SearchGroupArticleActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browse groups: the group list, a group's articles and the 筛选 tag panel. */
@RunWith(RobolectricTestRunner.class)
public class GroupBrowseTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** The city group lists its top-level articles; a tag chosen in 筛选 narrows them on OK. */
	@Test
	public void groupListsItsArticlesAndFiltersByTag() throws Exception {
		GroupActivity home = GroupHubs.groupHome();
		ListView groups = GroupHubs.rowsAtLeast(home, 4);
		assertEquals(Arrays.asList("城市生活", "美食商户", "书城", "风景图片"), GroupHubs.titles(groups));
		GroupHubs.clickRow(groups, 0);
		GroupDetailActivity city = GroupHubs.next(home, GroupDetailActivity.class);
		assertEquals(5, GroupHubs.rows(GroupHubs.rowsAtLeast(city, 5)));

		GroupHubs.click(city, "筛选");
		assertEquals("取消", ((Button) city.findViewById(R.id.filter_btn)).getText().toString());
		StandIns.waitFor(() -> GroupHubs.text(city.getWindow().getDecorView(), "城东") != null);
		GroupHubs.click(city, "城东");
		GroupHubs.click(city, "确定");
		assertEquals("筛选", ((Button) city.findViewById(R.id.filter_btn)).getText().toString());
		ListView list = GroupHubs.list(city.getWindow().getDecorView());
		StandIns.waitFor(() -> GroupHubs.rows(list) == 2);
		assertEquals(Arrays.asList("湖边公园春季开放", "橘猫日记"), GroupHubs.titles(list));
	}

	/** 不限 in one tag row leaves that key out; the value chosen in the other row still applies. */
	@Test
	public void noLimitLeavesTheKeyOut() throws Exception {
		StandIns.loggedIn();
		GroupDetailActivity city = GroupHubs.group("group_city", "城市生活");
		GroupHubs.rowsAtLeast(city, 5);
		GroupHubs.click(city, "筛选");
		StandIns.waitFor(() -> GroupHubs.text(city.getWindow().getDecorView(), "老城") != null);
		GroupHubs.click(city, "资讯");
		GroupHubs.click(city, "老城");
		// the row of 类型 back to 不限: only 地区:老城 stays
		View typeAll = GroupHubs.noLimitOfRow(city, "类型");
		typeAll.performClick();
		GroupHubs.idle();
		assertEquals("地区:老城|", city.filterFragment.getTagStr());
		GroupHubs.click(city, "确定");
		ListView list = GroupHubs.list(city.getWindow().getDecorView());
		StandIns.waitFor(() -> GroupHubs.rows(list) == 2 && GroupHubs.titles(list).contains("老街故事"));
		assertEquals(Arrays.asList("古石桥", "老街故事"), GroupHubs.titles(list));
	}

	/** Each group opens the screen of its article type: shop, book, picture, else the plain group. */
	@Test
	public void groupOpensTheScreenOfItsType() throws Exception {
		StandIns.loggedIn();
		GroupActivity home = Robolectric.buildActivity(GroupActivity.class).setup().get();
		ListView groups = GroupHubs.rowsAtLeast(home, 4);
		Class<?>[] screens = { GroupDetailActivity.class, GroupShopActivity.class, GroupBookActivity.class,
				GroupPicActivity.class };
		for (int i = 0; i < 4; i++) {
			GroupHubs.clickRow(groups, i);
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}

	/** The in-group search lists 20 a page: load-more appends the rest, a refresh starts again. */
	@Test
	public void listsPageByTwenty() throws Exception {
		StandIns.loggedIn();
		GroupActivity home = Robolectric.buildActivity(GroupActivity.class).setup().get();
		GroupHubs.click(home, "搜索");
		SearchGroupArticleActivity search = GroupHubs.next(home, SearchGroupArticleActivity.class);
		ListView list = GroupHubs.rowsAtLeast(search, 20);
		GroupHubs.idle();
		assertEquals(20, GroupHubs.rows(list));
		GroupHubs.loadMore(list);
		StandIns.waitFor(() -> GroupHubs.rows(list) > 20);
		assertEquals(23, GroupHubs.rows(list));
		// the page after the last is empty: nothing is added
		GroupHubs.loadMore(list);
		StandIns.waitFor(() -> "加载更多".equals(GroupHubs.footer(list).getText().toString()));
		assertEquals(23, GroupHubs.rows(list));
		// pulled down: page 0 again, in place of the pages loaded
		((com.zalvarex.photo.search.SearchGroupArticleListFragment) search.getSupportFragmentManager().getFragments().get(0))
				.onRefresh();
		StandIns.waitFor(() -> GroupHubs.rows(list) == 20);
		GroupHubs.settle();
		assertEquals(20, GroupHubs.rows(list));
	}

	/** The reply shapes of the group API: a list, a page of docs, facets, one doc; errors give none. */
	@Test
	public void queryItemListReadsEveryReplyShape() {
		String doc = "{\"_id\":\"a1\",\"title\":\"标题\",\"type\":101}";
		assertEquals(2, QueryItemList.parse(15, "{\"status\":0,\"content\":[" + doc + "," + doc + "]}").size());
		List<ListItem> page = QueryItemList.parse(15, "{\"status\":0,\"content\":{\"docs\":[" + doc + "]}}");
		assertEquals("标题", page.get(0).getTitle());
		List<ListItem> one = QueryItemList.parse(15, "{\"status\":0,\"content\":" + doc + "}");
		assertEquals("a1", one.get(0).getId());
		List<ListItem> facets = QueryItemList.parse(23,
				"{\"status\":0,\"content\":{\"facets\":{\"t0\":[{\"name\":\"小说\",\"count\":2},{\"name\":\"历史\",\"count\":1}]}}}");
		assertEquals("小说", facets.get(0).articleFilter.getName());
		assertEquals(2, facets.size());
		assertEquals(0, QueryItemList.parse(15, "{\"api\":\"/error/network\",\"status\":-1}").size());
		assertEquals(0, QueryItemList.parse(15, "<html>").size());
		assertEquals(0, QueryItemList.parse(15, null).size());
		assertEquals(0, QueryItemList.parse(15, "{\"status\":0,\"content\":\"\"}").size());
	}
}
