package com.zalvarex.photo.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.group.novel.NovelChapterActivity;
import com.zalvarex.photo.group.shop.GroupShopActivity;
import com.zalvarex.photo.group.shop.GroupShopSearchActivity;
import com.zalvarex.photo.search.SearchGroupArticleActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In-group search: the group list's and a shop group's 搜索; a hit opens its reader. */
@RunWith(RobolectricTestRunner.class)
public class GroupSearchTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** The group list's search covers every group; a hit opens the reader of its type. */
	@Test
	public void searchFindsArticlesAndOpensAHit() throws Exception {
		GroupActivity home = GroupHubs.groupHome();
		GroupHubs.click(home, "搜索");
		SearchGroupArticleActivity search = GroupHubs.next(home, SearchGroupArticleActivity.class);
		// the screen first lists everything: the search waits for that reply
		GroupHubs.rowsAtLeast(search, 3);
		((EditText) search.findViewById(R.id.search_box)).setText("故事");
		GroupHubs.click(search, "搜索");
		ListView list = GroupHubs.list(search.getWindow().getDecorView());
		StandIns.waitFor(() -> GroupHubs.rows(list) == 2);
		assertTrue(GroupHubs.titles(list).containsAll(Arrays.asList("老街故事", "远洋航线")));
		GroupHubs.clickRow(list, GroupHubs.titles(list).indexOf("老街故事"));
		NovelChapterActivity reader = GroupHubs.next(search, NovelChapterActivity.class);
		assertEquals("gnovel_old", reader.getIntent().getStringExtra("id"));
	}

	/** A shop group's search keeps to its own group. */
	@Test
	public void shopSearchStaysInItsGroup() throws Exception {
		StandIns.loggedIn();
		GroupShopActivity shops = GroupHubs.openGroup("美食商户", GroupShopActivity.class);
		GroupHubs.click(shops, "搜索");
		GroupShopSearchActivity search = GroupHubs.next(shops, GroupShopSearchActivity.class);
		ListView list = GroupHubs.rowsAtLeast(search, 2);
		assertEquals(Arrays.asList("老王牛肉面", "巷口饺子馆"), GroupHubs.titles(list));
		((EditText) search.findViewById(R.id.search_box)).setText("老城");
		GroupHubs.click(search, "搜索");
		StandIns.waitFor(() -> GroupHubs.rows(list) == 1);
		assertEquals(Arrays.asList("老王牛肉面"), GroupHubs.titles(list));
	}
}
