package com.zalvarex.photo.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.group.book.BookDetailActivity;
import com.zalvarex.photo.group.book.BookFilterT1Activity;
import com.zalvarex.photo.group.book.GroupBookActivity;
import com.zalvarex.photo.group.book.GroupBookFavActivity;
import com.zalvarex.photo.group.book.GroupBookSearchActivity;
import com.zalvarex.photo.group.book.GroupBookShowActivity;
import com.zalvarex.photo.group.book.GroupBookTypesActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The book group: its books, the two type levels, search, favourites, leaving the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupBookAppTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** 分类: t0 → t1 → the books of both; a book read and favourited shows under 收藏. */
	@Test
	public void typesLeadToABookThatIsThenAFavourite() throws Exception {
		GroupActivity home = GroupHubs.groupHome();
		ListView groups = GroupHubs.rowsAtLeast(home, 4);
		GroupHubs.clickRow(groups, GroupHubs.titles(groups).indexOf("书城"));
		GroupBookActivity books = GroupHubs.next(home, GroupBookActivity.class);
		assertEquals(4, GroupHubs.rows(GroupHubs.rowsAtLeast(books, 4)));

		GroupHubs.click(books, "分类");
		GroupBookTypesActivity types = GroupHubs.next(books, GroupBookTypesActivity.class);
		ListView t0 = GroupHubs.rowsAtLeast(types, 4);
		assertTrue(GroupHubs.titles(t0).containsAll(Arrays.asList("散文", "小说", "历史", "生活")));
		GroupHubs.clickRow(t0, GroupHubs.titles(t0).indexOf("小说"));
		BookFilterT1Activity t1Screen = GroupHubs.next(types, BookFilterT1Activity.class);
		ListView t1 = GroupHubs.rowsAtLeast(t1Screen, 1);
		assertEquals(Arrays.asList("冒险"), GroupHubs.titles(t1));
		GroupHubs.clickRow(t1, 0);
		GroupBookShowActivity show = GroupHubs.next(t1Screen, GroupBookShowActivity.class);
		ListView found = GroupHubs.rowsAtLeast(show, 1);
		assertEquals(Arrays.asList("远洋航线"), GroupHubs.titles(found));
		GroupHubs.clickRow(found, 0);
		BookDetailActivity opened = GroupHubs.next(show, BookDetailActivity.class);
		StandIns.waitFor(() -> GroupArticleReadTest.text(opened, R.id.book_detail_text).contains("货轮"));
		// recreated, the screen shows the book again, and 目录 and 收藏 still use its id
		BookDetailActivity book = Robolectric.buildActivity(BookDetailActivity.class, opened.getIntent()).setup().recreate().get();
		StandIns.waitFor(() -> GroupArticleReadTest.text(book, R.id.book_detail_text).contains("货轮"));
		GroupHubs.click(book, "目录");
		GroupArticleListActivity chapters = GroupHubs.next(book, GroupArticleListActivity.class);
		assertEquals(Arrays.asList("第一章 出港", "第二章 风暴"), GroupHubs.titles(GroupHubs.rowsAtLeast(chapters, 2)));
		ShadowToast.reset();
		GroupHubs.click(book, "收藏");
		StandIns.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		GroupHubs.click(types, "收藏");
		GroupBookFavActivity favs = GroupHubs.next(types, GroupBookFavActivity.class);
		ListView favList = GroupHubs.rowsAtLeast(favs, 1);
		assertEquals(Arrays.asList("远洋航线"), GroupHubs.titles(favList));
		GroupHubs.clickRow(favList, 0);
		BookDetailActivity fromFavs = GroupHubs.next(favs, BookDetailActivity.class);
		StandIns.waitFor(() -> GroupArticleReadTest.text(fromFavs, R.id.book_detail_text).contains("货轮"));
	}

	/** 搜索 finds the group's books by a word of their text; 退出 closes every screen of the group. */
	@Test
	public void searchThenLeaveTheGroup() throws Exception {
		StandIns.loggedIn();
		GroupBookActivity books = GroupHubs.openGroup("书城", GroupBookActivity.class);
		GroupHubs.click(books, "搜索");
		GroupBookSearchActivity search = GroupHubs.next(books, GroupBookSearchActivity.class);
		GroupHubs.rowsAtLeast(search, 1);
		((EditText) search.findViewById(R.id.search_box)).setText("菜");
		GroupHubs.click(search, "搜索");
		ListView list = GroupHubs.list(search.getWindow().getDecorView());
		StandIns.waitFor(() -> GroupHubs.rows(list) == 1);
		assertEquals(Arrays.asList("家常菜谱"), GroupHubs.titles(list));
		GroupHubs.click(search, "分类");
		GroupBookTypesActivity types = GroupHubs.next(search, GroupBookTypesActivity.class);

		GroupHubs.click(books, "退出");
		assertTrue(books.isFinishing());
		assertTrue(types.isFinishing());
	}
}
