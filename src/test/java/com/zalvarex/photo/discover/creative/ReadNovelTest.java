package com.zalvarex.photo.discover.creative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.creative.novel.NovelActivity;
import com.zalvarex.photo.discover.creative.novel.NovelChapterDetailActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Reading a novel: chapter pages measured on real text layout (native graphics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadNovelTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void readNovelKeepsScroll() throws Exception {
		CreativeMainActivity works = CreativeJobsTest.worksScreen();
		Intent toNovel = CreativeJobsTest.openWork(works, Ui.rows(Ui.list(Ui.tab(works, "小说"), 0), 3), "江湖夜雨", NovelActivity.class);
		NovelActivity novel = Robolectric.buildActivity(NovelActivity.class, toNovel).setup().get();
		assertEquals("江湖夜雨", ((TextView) novel.findViewById(R.id.title)).getText().toString());
		AdapterView<?> desc = Ui.rows(Ui.list(novel, 0), 3);
		assertEquals(List.of("第三章 旧友", "第二章 渡口", "第一章 雨夜来信"), Ui.texts(desc, R.id.topic_init_title));
		AdapterView<?> asc = Ui.rows(Ui.list(Ui.tab(novel, "顺序"), 0), 3);
		assertEquals(List.of("第一章 雨夜来信", "第二章 渡口", "第三章 旧友"), Ui.texts(asc, R.id.topic_init_title));

		Ui.tapRow(asc, 0, R.id.item_layout);
		Intent toChapter = Ui.next(novel, NovelChapterDetailActivity.class);
		ActivityController<NovelChapterDetailActivity> c = Robolectric.buildActivity(NovelChapterDetailActivity.class, toChapter).setup();
		NovelChapterDetailActivity chapter = c.get();
		TextView text = (TextView) chapter.findViewById(R.id.detail_text);
		TextView page = (TextView) chapter.findViewById(R.id.page_text);
		StandIns.waitFor(() -> text.getText().toString().contains("信纸") && page.getText().length() > 0);
		assertEquals("第一章 雨夜来信", ((TextView) chapter.findViewById(R.id.title)).getText().toString());
		int pages = Integer.parseInt(page.getText().toString().split("/")[1]);
		assertTrue(pages > 1);
		assertEquals("1/" + pages, page.getText().toString());

		ScrollView scroll = (ScrollView) chapter.findViewById(R.id.scrollView);
		scroll.scrollTo(0, scroll.getHeight() + 5);
		Ui.frame(scroll);
		assertEquals("2/" + pages, page.getText().toString());
		chapter.onBackPressed();
		assertTrue(chapter.isFinishing());

		NovelChapterDetailActivity again = Robolectric.buildActivity(NovelChapterDetailActivity.class, toChapter).setup().get();
		ScrollView scroll2 = (ScrollView) again.findViewById(R.id.scrollView);
		TextView page2 = (TextView) again.findViewById(R.id.page_text);
		StandIns.waitFor(() -> scroll2.getScrollY() == scroll.getHeight() + 5);
		Ui.frame(scroll2);
		assertEquals("2/" + pages, page2.getText().toString());
	}


	/**
	 * Pages are screens of the chapter's text, the last screen not counted apart: the top reads
	 * 1/n, the end of the text n/n.
	 */
	@Test
	public void pageCountEndsAtTheLastScreen() throws Exception {
		CreativeMainActivity works = CreativeJobsTest.worksScreen();
		Intent toNovel = CreativeJobsTest.openWork(works, Ui.rows(Ui.list(Ui.tab(works, "史书"), 0), 1), "三国人物小传", NovelActivity.class);
		NovelActivity novel = Robolectric.buildActivity(NovelActivity.class, toNovel).setup().get();
		AdapterView<?> chapters = Ui.rows(Ui.list(Ui.tab(novel, "顺序"), 0), 2);
		Ui.tapRow(chapters, 1, R.id.item_layout);
		NovelChapterDetailActivity chapter = Ui.open(novel, NovelChapterDetailActivity.class);
		TextView text = (TextView) chapter.findViewById(R.id.detail_text);
		TextView page = (TextView) chapter.findViewById(R.id.page_text);
		ScrollView scroll = (ScrollView) chapter.findViewById(R.id.scrollView);
		StandIns.waitFor(() -> text.getText().length() > 0 && page.getText().length() > 0);
		int screens = (text.getHeight() + scroll.getHeight() - 1) / scroll.getHeight();
		int n = screens > 1 ? screens - 1 : screens;
		assertEquals("1/" + n, page.getText().toString());
		scroll.scrollTo(0, Integer.MAX_VALUE);
		Ui.frame(scroll);
		assertEquals(n + "/" + n, page.getText().toString());
	}
}
