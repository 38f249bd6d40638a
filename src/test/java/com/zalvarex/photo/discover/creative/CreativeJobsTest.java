package com.zalvarex.photo.discover.creative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.creative.comic.ComicActivity;
import com.zalvarex.photo.discover.creative.comic.ComicChapterDetailActivity;
import com.zalvarex.photo.discover.creative.imageset.ImageSetActivity;
import com.zalvarex.photo.discover.creative.imageset.ImageSetUploadActivity;
import com.zalvarex.photo.discover.creative.news.CreativeNewsActivity;
import com.zalvarex.photo.discover.creative.news.CreativeNewsAddActivity;
import com.zalvarex.photo.discover.creative.novel.NovelActivity;
import com.zalvarex.photo.discover.creative.tags.NovelTagsViewActivity;
import com.zalvarex.photo.discover.pic.viewer.PicViewActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The creative works (阅读) jobs, each from a real login through the screens the app opens. */
@RunWith(RobolectricTestRunner.class)
public class CreativeJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** Discover's 阅读 tile: the works screen of a fresh account. */
	static CreativeMainActivity worksScreen() throws Exception {
		MainActivity main = Ui.loggedInMain();
		Ui.shown(Ui.discover(main), R.id.creative_click).performClick();
		return Ui.open(main, CreativeMainActivity.class);
	}

	/** Taps the work named name in the list; the intent it started. */
	static Intent openWork(Activity a, AdapterView<?> list, String name, Class<?> screen) {
		int i = Ui.indexOf(list, R.id.topic_init_title, name);
		assertTrue(name + " not listed", i >= 0);
		Ui.tapRow(list, i, R.id.item_layout);
		Intent intent = Ui.next(a, screen);
		assertEquals(name, intent.getStringExtra("title"));
		return intent;
	}

	@Test
	public void browseWorksByType() throws Exception {
		CreativeMainActivity works = worksScreen();
		AdapterView<?> comics = Ui.rows(Ui.list(Ui.tab(works, "漫画"), 0), 2);
		for (String type : Ui.texts(comics, R.id.type_text)) {
			assertEquals("漫画", type);
		}
		assertEquals("work_comic_2", openWork(works, comics, "猫咪侦探", ComicActivity.class).getStringExtra("id"));

		AdapterView<?> all = Ui.rows(Ui.list(Ui.tab(works, "全部"), 0), 9);
		openWork(works, all, "四季风景画集", ImageSetActivity.class);
		openWork(works, all, "江湖夜雨创作手记", CreativeNewsActivity.class);
		openWork(works, all, "三国人物小传", NovelActivity.class);

		// a row's tag lists the works with that tag
		int i = Ui.indexOf(all, R.id.topic_init_title, "星海归途");
		Ui.row(all, i).findViewById(R.id.tag0).performClick();
		CreativeWorksTagActivity tagged = Ui.open(works, CreativeWorksTagActivity.class);
		assertEquals("科幻", tagged.getIntent().getStringExtra("tag"));
		AdapterView<?> sf = Ui.rows(Ui.list(tagged, 0), 1);
		assertEquals(1, Ui.count(sf));
		assertEquals("星海归途", Ui.text(sf, 0, R.id.topic_init_title));

		// menu 小说分类: novels by tag
		Ui.menu(works, "小说分类");
		NovelBookActivity novels = Ui.open(works, NovelBookActivity.class);
		AdapterView<?> wuxia = Ui.rows(Ui.list(Ui.tab(novels, "武侠"), 0), 1);
		assertEquals(1, Ui.count(wuxia));
		openWork(novels, wuxia, "江湖夜雨", NovelActivity.class);
		Ui.menu(works, "漫画分类");
		ComicBookActivity comicBook = Ui.open(works, ComicBookActivity.class);
		AdapterView<?> done = Ui.rows(Ui.list(Ui.tab(comicBook, "已完结"), 0), 1);
		assertEquals(1, Ui.count(done));
		assertEquals("猫咪侦探", Ui.text(done, 0, R.id.topic_init_title));
	}

	@Test
	public void recommendReadingGridOpensWorks() throws Exception {
		MainActivity main = Ui.loggedInMain();
		AdapterView<?> grid = Ui.rows(Ui.list(Ui.tab(main, "阅读"), 0), 9);
		openWork(main, grid, "少年棒球队", ComicActivity.class);
	}

	@Test
	public void readComicFullscreen() throws Exception {
		CreativeMainActivity works = worksScreen();
		Intent toComic = openWork(works, Ui.rows(Ui.list(Ui.tab(works, "漫画"), 0), 2), "少年棒球队", ComicActivity.class);
		ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, toComic).setup().get();
		AdapterView<?> desc = Ui.rows(Ui.list(comic, 0), 2);
		assertEquals(List.of("第2话 第一次练习", "第1话 九个人的球队"), Ui.texts(desc, R.id.topic_init_title));
		Ui.tapRow(desc, 0, R.id.item_layout);
		Intent toChapter = Ui.next(comic, ComicChapterDetailActivity.class);

		ActivityController<ComicChapterDetailActivity> c = Robolectric.buildActivity(ComicChapterDetailActivity.class, toChapter).setup();
		ComicChapterDetailActivity chapter = c.get();
		TextView page = (TextView) chapter.findViewById(R.id.page_text);
		StandIns.waitFor(() -> "1/4".equals(page.getText().toString()));
		assertEquals("第2话 第一次练习", ((TextView) chapter.findViewById(R.id.title)).getText().toString());
		ViewPager pager = (ViewPager) chapter.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		Ui.idle();
		assertEquals("3/4", page.getText().toString());

		chapter.findViewById(R.id.fullscreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, chapter.getRequestedOrientation());
		assertEquals(View.GONE, chapter.findViewById(R.id.toolbar_container).getVisibility());
		assertTrue((chapter.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Back leaves fullscreen: portrait again, which recreates the screen (no configChanges)
		chapter.onBackPressed();
		assertFalse(chapter.isFinishing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, chapter.getRequestedOrientation());
		chapter = c.recreate().get();
		assertEquals(View.VISIBLE, chapter.findViewById(R.id.toolbar_container).getVisibility());
		assertEquals(0, chapter.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		chapter.onBackPressed();
		assertTrue(chapter.isFinishing());

		// the chapter opens again on the page last seen
		ComicChapterDetailActivity again = Robolectric.buildActivity(ComicChapterDetailActivity.class, toChapter).setup().get();
		ViewPager pager2 = (ViewPager) again.findViewById(R.id.pager);
		StandIns.waitFor(() -> pager2.getAdapter() != null && pager2.getAdapter().getCount() == 4);
		assertEquals(2, pager2.getCurrentItem());
	}

	@Test
	public void viewImageSet() throws Exception {
		CreativeMainActivity works = worksScreen();
		Intent toSet = openWork(works, Ui.rows(Ui.list(Ui.tab(works, "全部"), 0), 9), "四季风景画集", ImageSetActivity.class);
		ImageSetActivity set = Robolectric.buildActivity(ImageSetActivity.class, toSet).setup().get();
		XListView pics = (XListView) Ui.shown(set.getWindow().getDecorView(), R.id.item_list);
		StandIns.waitFor(() -> pics.getCount() >= 4);
		List<String> titles = picTitles(pics);
		assertTrue(titles.toString(), titles.containsAll(List.of("春日桃林", "夏夜荷塘", "秋山红叶", "冬日雪原")));
		int i = titles.indexOf("秋山红叶");
		pics.getAdapter().getView(i, null, pics).findViewById(R.id.pic).performClick();
		Intent view = Ui.next(set, PicViewActivity.class);
		assertEquals("imageset_pic_3", view.getStringExtra("id"));
	}

	static List<String> picTitles(XListView pics) {
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < pics.getCount(); i++) {
			out.add(((TextView) pics.getAdapter().getView(i, null, pics).findViewById(R.id.title)).getText().toString());
		}
		return out;
	}

	@Test
	public void uploadToImageSet() throws Exception {
		String a = Ui.photo(0x3366cc);
		String b = Ui.photo(0xcc6633);
		CreativeMainActivity works = worksScreen();
		Intent toSet = openWork(works, Ui.rows(Ui.list(Ui.tab(works, "全部"), 0), 9), "四季风景画集", ImageSetActivity.class);
		ImageSetActivity set = Robolectric.buildActivity(ImageSetActivity.class, toSet).setup().get();
		Ui.menu(set, "上传图片");
		Activity picker = Ui.picker(set);
		Ui.pick(picker, a, b);
		ImageSetUploadActivity upload = Ui.open(picker, ImageSetUploadActivity.class);
		assertEquals(2, ((AdapterView<?>) upload.findViewById(R.id.id_gridView)).getAdapter().getCount());
		((EditText) upload.findViewById(R.id.text_edit)).setText("两张新画");
		upload.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(upload::isFinishing);

		ImageSetActivity again = Robolectric.buildActivity(ImageSetActivity.class, toSet).setup().get();
		XListView pics = (XListView) Ui.shown(again.getWindow().getDecorView(), R.id.item_list);
		StandIns.waitFor(() -> pics.getCount() >= 6);
		List<String> titles = picTitles(pics);
		assertEquals("两张新画", titles.get(0));
		assertEquals("两张新画", titles.get(1));
	}

	@Test
	public void attachWorksNews() throws Exception {
		MainActivity main = Ui.loggedInMain();
		String title = "手记" + StandIns.newId();
		String articleId = Ui.writeNote(main, title, "写作过程的一些记录");

		Ui.shown(Ui.discover(main), R.id.creative_click).performClick();
		CreativeMainActivity works = Ui.open(main, CreativeMainActivity.class);
		Intent toNews = openWork(works, Ui.rows(Ui.list(Ui.tab(works, "全部"), 0), 9), "江湖夜雨创作手记", CreativeNewsActivity.class);
		CreativeNewsActivity news = Robolectric.buildActivity(CreativeNewsActivity.class, toNews).setup().get();
		Ui.menu(news, "添加资讯");
		CreativeNewsAddActivity add = Ui.open(news, CreativeNewsAddActivity.class);
		assertEquals("work_news_1", add.getIntent().getStringExtra("worksId"));
		AdapterView<?> mine = Ui.rows(Ui.list(add, 0), 1);
		int i = Ui.indexOf(mine, R.id.topic_init_title, title);
		Ui.tapRow(mine, i, R.id.item_check);
		assertEquals("1/99", ((TextView) add.findViewById(R.id.text_right)).getText().toString());
		add.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(add::isFinishing);

		CreativeNewsActivity again = Robolectric.buildActivity(CreativeNewsActivity.class, toNews).setup().get();
		AdapterView<?> listed = Ui.rows(Ui.list(again, 0), 1);
		assertTrue(Ui.texts(listed, R.id.topic_init_title).contains(title));
		assertTrue(articleId.length() > 0);
	}

	@Test
	public void publishWork() throws Exception {
		String cover = Ui.photo(0x22aa44);
		CreativeMainActivity works = worksScreen();
		Ui.menu(works, "添加作品");
		CreativeWorksCreateActivity create = Ui.open(works, CreativeWorksCreateActivity.class);
		String name = "新作" + StandIns.newId();
		((EditText) create.findViewById(R.id.name_edit)).setText(name);
		((EditText) create.findViewById(R.id.desc_edit)).setText("一个关于远方的故事");
		Spinner types = (Spinner) create.findViewById(R.id.spinner_types);
		types.setSelection(1);
		create.findViewById(R.id.add_img_btn).performClick();
		Activity picker = Ui.picker(create);
		Ui.tapPhoto(picker, cover);
		assertTrue(picker.isFinishing());
		Ui.result(create, picker);
		assertEquals(View.VISIBLE, create.findViewById(R.id.img_view).getVisibility());
		create.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(create::isFinishing);

		// the works screen opened again lists it first among the comics
		CreativeMainActivity again = Robolectric.buildActivity(CreativeMainActivity.class).setup().get();
		AdapterView<?> listed = Ui.rows(Ui.list(Ui.tab(again, "漫画"), 0), 3);
		assertEquals(name, Ui.text(listed, 0, R.id.topic_init_title));
		assertEquals("一个关于远方的故事", Ui.text(listed, 0, R.id.topic_init_text));
	}

	@Test
	public void novelTags() throws Exception {
		StandIns.loggedIn();
		NovelTagsViewActivity tags = Robolectric.buildActivity(NovelTagsViewActivity.class,
				new Intent().setClassName("com.zalvarex.photo", NovelTagsViewActivity.class.getName())).setup().get();
		AdapterView<?> list = Ui.rows(Ui.list(tags, 0), 4);
		List<String> names = Ui.texts(list, R.id.tag_name);
		assertTrue(names.toString(), names.containsAll(List.of("武侠", "热门", "科幻", "青春")));
		assertFalse(names.contains("体育竞技"));
		ShadowToast.reset();
		Ui.tapRow(list, names.indexOf("科幻"), R.id.item_layout);
		assertEquals("doc:科幻", ShadowToast.getTextOfLatestToast());
	}
}
