package com.zalvarex.photo.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.group.baike.BaikeDetailActivity;
import com.zalvarex.photo.group.book.BookDetailActivity;
import com.zalvarex.photo.group.comic.ComicChapterActivity;
import com.zalvarex.photo.group.novel.NovelChapterActivity;
import com.zalvarex.photo.group.pic.PicDetailActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Read a group article: its reader by type, the chapter list, chapter and page stepping. */
@RunWith(RobolectricTestRunner.class)
public class GroupArticleReadTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A plain article opens in the article reader: its properties, text and paragraphs. */
	@Test
	public void articleRowOpensItsReader() throws Exception {
		GroupActivity home = GroupHubs.groupHome();
		GroupHubs.clickRow(GroupHubs.rowsAtLeast(home, 4), 0);
		GroupDetailActivity city = GroupHubs.next(home, GroupDetailActivity.class);
		ListView list = GroupHubs.rowsAtLeast(city, 5);
		GroupHubs.clickRow(list, GroupHubs.titles(list).indexOf("湖边公园春季开放"));
		GroupArticleDetailActivity reader = GroupHubs.next(city, GroupArticleDetailActivity.class);
		StandIns.waitFor(() -> text(reader, R.id.book_detail_text).contains("花展本周末开幕"));
		assertTrue(text(reader, R.id.book_detail_text).startsWith("来源：城市生活"));
		LinearLayout pars = (LinearLayout) reader.findViewById(R.id.par_layout);
		// paragraph 1: a picture and its text; paragraph 2: text only
		assertEquals(3, pars.getChildCount());
		assertEquals("新步行道沿湖而建，全长约三公里。", ((TextView) pars.getChildAt(2)).getText().toString());
	}

	/** 目录 lists a novel's chapters (顺序/倒序, jump to a number); the chapter reader steps prev/next/jump. */
	@Test
	public void novelChaptersListAndStep() throws Exception {
		StandIns.loggedIn();
		GroupDetailActivity city = GroupHubs.group("group_city", "城市生活");
		ListView list = GroupHubs.rowsAtLeast(city, 5);
		GroupHubs.clickRow(list, GroupHubs.titles(list).indexOf("老街故事"));
		NovelChapterActivity novel = GroupHubs.next(city, NovelChapterActivity.class);
		GroupHubs.click(novel, "目录");
		GroupArticleListActivity chapters = GroupHubs.next(novel, GroupArticleListActivity.class);
		ListView rows = GroupHubs.rowsAtLeast(chapters, 3);
		assertEquals(Arrays.asList("第一章 清晨的豆浆铺", "第二章 修表的老师傅", "第三章 雨夜"), GroupHubs.titles(rows));
		GroupHubs.click(chapters, "顺序");
		StandIns.waitFor(() -> GroupHubs.rows(rows) == 3);
		GroupHubs.click(chapters, "倒序");
		StandIns.waitFor(() -> GroupHubs.rows(rows) == 3 && GroupHubs.titles(rows).get(0).equals("第三章 雨夜"));
		GroupHubs.click(chapters, "顺序");
		StandIns.waitFor(() -> GroupHubs.rows(rows) == 3 && GroupHubs.titles(rows).get(0).equals("第一章 清晨的豆浆铺"));

		GroupHubs.clickRow(rows, 1);
		NovelChapterActivity chapter = GroupHubs.next(chapters, NovelChapterActivity.class);
		StandIns.waitFor(() -> text(chapter, R.id.novel_title_text).equals("第二章 修表的老师傅"));
		assertTrue(text(chapter, R.id.book_detail_text).contains("修表的老师傅戴上放大镜"));
		GroupHubs.click(chapter, "下一章");
		StandIns.waitFor(() -> text(chapter, R.id.novel_title_text).equals("第三章 雨夜"));
		assertEquals("3", text(chapter, R.id.edit_chapter_index));
		GroupHubs.click(chapter, "上一章");
		StandIns.waitFor(() -> text(chapter, R.id.novel_title_text).equals("第二章 修表的老师傅"));
		((EditText) chapter.findViewById(R.id.edit_chapter_index)).setText("1");
		GroupHubs.click(chapter, "跳转");
		StandIns.waitFor(() -> text(chapter, R.id.novel_title_text).equals("第一章 清晨的豆浆铺"));
	}

	/** Past the last chapter nothing is found: the chapter stays, and 上一章 then steps back from it. */
	@Test
	public void nextAfterTheLastChapterKeepsIt() throws Exception {
		StandIns.loggedIn();
		NovelChapterActivity chapter = GroupHubs.reader(NovelChapterActivity.class, "gnovel_old_3", "第三章 雨夜");
		StandIns.waitFor(() -> text(chapter, R.id.novel_title_text).equals("第三章 雨夜"));
		GroupHubs.click(chapter, "下一章");
		GroupHubs.settle();
		assertEquals("第三章 雨夜", text(chapter, R.id.novel_title_text));
		assertEquals("3", text(chapter, R.id.edit_chapter_index));
		GroupHubs.click(chapter, "上一章");
		StandIns.waitFor(() -> text(chapter, R.id.novel_title_text).equals("第二章 修表的老师傅"));
	}

	/** A comic chapter shows its pages: 第N页 choices, next and prev stop at the ends. */
	@Test
	public void comicChapterStepsThroughItsPages() throws Exception {
		StandIns.loggedIn();
		GroupDetailActivity city = GroupHubs.group("group_city", "城市生活");
		ListView list = GroupHubs.rowsAtLeast(city, 5);
		GroupHubs.clickRow(list, GroupHubs.titles(list).indexOf("橘猫日记"));
		ComicChapterActivity comic = GroupHubs.next(city, ComicChapterActivity.class);
		GroupHubs.click(comic, "目录");
		GroupArticleListActivity chapters = GroupHubs.next(comic, GroupArticleListActivity.class);
		ListView rows = GroupHubs.rowsAtLeast(chapters, 2);
		GroupHubs.clickRow(rows, 0);
		ComicChapterActivity chapter = GroupHubs.next(chapters, ComicChapterActivity.class);
		Spinner pages = (Spinner) chapter.findViewById(R.id.spinner_page_select);
		StandIns.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
		assertEquals("第3页", pages.getAdapter().getItem(2));
		GroupHubs.click(chapter, "下一章");
		assertEquals(1, pages.getSelectedItemPosition());
		GroupHubs.click(chapter, "下一章");
		GroupHubs.click(chapter, "下一章");
		assertEquals(2, pages.getSelectedItemPosition());
		GroupHubs.click(chapter, "上一章");
		assertEquals(1, pages.getSelectedItemPosition());
	}

	/** A baike entry shows its properties, headings larger than text, and picture captions. */
	@Test
	public void baikeShowsHeadingsPicturesAndCaptions() throws Exception {
		StandIns.loggedIn();
		BaikeDetailActivity baike = GroupHubs.reader(BaikeDetailActivity.class, "gbaike_bridge", "古石桥");
		LinearLayout pars = (LinearLayout) baike.findViewById(R.id.par_layout);
		StandIns.waitFor(() -> pars.getChildCount() > 0);
		assertTrue(text(baike, R.id.props_text).contains("年代：清代"));
		// 概况 (h1), the picture, its caption, its text, 历史 (h2), text
		assertEquals(6, pars.getChildCount());
		TextView h1 = (TextView) pars.getChildAt(0);
		TextView caption = (TextView) pars.getChildAt(2);
		assertEquals("概况", h1.getText().toString());
		assertEquals("桥面一角", caption.getText().toString());
		assertTrue(h1.getTextSize() > ((TextView) pars.getChildAt(5)).getTextSize());
	}

	/** The article type picks the reader; unknown types read as plain articles. */
	@Test
	public void articleTypePicksTheReader() throws Exception {
		StandIns.loggedIn();
		GroupActivity any = org.robolectric.Robolectric.buildActivity(GroupActivity.class).setup().get();
		Object[][] cases = { { 101, GroupArticleDetailActivity.class }, { 102, NovelChapterActivity.class },
				{ 202, ComicChapterActivity.class }, { 601, PicDetailActivity.class },
				{ 801, BookDetailActivity.class }, { 1201, BaikeDetailActivity.class },
				{ 501, GroupArticleDetailActivity.class } };
		for (Object[] c : cases) {
			ActivityUtil.startArticleDetailActivity(any, (Integer) c[0], "a1", "g1", "", "标题");
			Intent next = shadowOf(any).getNextStartedActivity();
			assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
			assertEquals("a1", next.getStringExtra("id"));
			assertEquals("g1", next.getStringExtra("groupId"));
		}
	}
}
