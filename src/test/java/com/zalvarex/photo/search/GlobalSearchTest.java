package com.zalvarex.photo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.DiscoverMoreActivity;
import com.zalvarex.photo.discover.appstore.AppDetailActivity;
import com.zalvarex.photo.discover.book.BookDetailActivity;
import com.zalvarex.photo.discover.creative.CreativeApi;
import com.zalvarex.photo.discover.creative.CreativeWorksTagActivity;
import com.zalvarex.photo.discover.creative.comic.ComicActivity;
import com.zalvarex.photo.discover.creative.imageset.ImageSetActivity;
import com.zalvarex.photo.discover.creative.news.CreativeNewsActivity;
import com.zalvarex.photo.discover.creative.novel.NovelActivity;
import com.zalvarex.photo.discover.movie.MovieDetailActivity;
import com.zalvarex.photo.discover.news.NewsDetailActivity;
import com.zalvarex.photo.discover.news.NewsListTagActivity;
import com.zalvarex.photo.discover.pic.PicFilterViewActivity;
import com.zalvarex.photo.discover.pic.detail.PicDetailActivity;
import com.zalvarex.photo.discover.site.SiteApi;
import com.zalvarex.photo.discover.site.detail.SiteDetailActivity;
import com.zalvarex.photo.group.GroupHubs;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;
import com.zalvarex.photo.search.result.SearchResultGridItemView;
import com.zalvarex.photo.search.result.SearchResultItem;
import com.zalvarex.photo.video.VideoDetailActivity;
import com.zalvarex.photo.video.VideoTagsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Global search: the 搜索 entry of a top-bar menu, result cards per type, taps, chips and engines. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** The search screen, from the top-bar menu of the 更多 screen of the discover page. */
	static SearchMainActivity searchScreen() throws Exception {
		MainActivity main = GroupHubs.main();
		GroupHubs.discover(main).findViewById(R.id.more_click).performClick();
		DiscoverMoreActivity more = GroupHubs.next(main, DiscoverMoreActivity.class);
		more.findViewById(R.id.btn_menu).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView items = (ListView) menu.findViewById(R.id.dialog_list);
		int last = items.getAdapter().getCount() - 1;
		assertEquals("搜索", items.getAdapter().getItem(last).toString());
		items.performItemClick(null, last, last);
		return GroupHubs.next(more, SearchMainActivity.class);
	}

	static void search(SearchMainActivity s, String q) throws InterruptedException {
		// the first tab lists everything as it opens: the search waits for that reply
		StandIns.waitFor(() -> grid(s) != null && grid(s).getAdapter() != null && grid(s).getAdapter().getCount() > 0);
		AutoCompleteTextView box = (AutoCompleteTextView) s.findViewById(R.id.topbar_search_box);
		box.setText(q);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		GroupHubs.idle();
	}

	static GridView grid(Activity a) {
		return (GridView) GroupHubs.find(a.getWindow().getDecorView(), R.id.listview);
	}

	static List<String> cardTitles(GridView g) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			View cell = g.getAdapter().getView(i, null, g);
			out.add(((TextView) cell.findViewById(R.id.topic_init_title)).getText().toString());
		}
		return out;
	}

	static View card(GridView g, String title) {
		int i = cardTitles(g).indexOf(title);
		assertTrue(title, i >= 0);
		return g.getAdapter().getView(i, null, g);
	}

	/** A word finds a movie, reading works and what users published; the 电影 tab keeps the movie, which opens its page. */
	@Test
	public void searchShowsCardsPerTypeAndOpensAHit() throws Exception {
		SearchMainActivity s = searchScreen();
		// what users made is found too: a work published and a site created
		String[] made = new String[2];
		CreativeApi.getInstance().addWorks("江湖新作", "", "", "小说", new ArrayList<String>(), r -> made[0] = r);
		SiteApi.getInstance().addSite("江湖茶馆", "", "", r -> made[1] = r);
		StandIns.waitFor(() -> made[0] != null && made[1] != null);
		search(s, "江湖");
		StandIns.waitFor(() -> grid(s) != null && cardTitles(grid(s)).containsAll(
				java.util.Arrays.asList("江湖往事", "江湖夜雨", "江湖夜雨创作手记", "江湖新作", "江湖茶馆")));

		GroupHubs.text(GroupHubs.find(s.getWindow().getDecorView(), R.id.tab_row0), "电影").performClick();
		StandIns.waitFor(() -> grid(s).getAdapter().getCount() == 1);
		card(grid(s), "江湖往事").findViewById(R.id.search_item_layout).performClick();
		Intent movie = shadowOf(s).getNextStartedActivity();
		assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
		assertEquals("movie_jianghu", movie.getStringExtra("id"));

		GroupHubs.text(GroupHubs.find(s.getWindow().getDecorView(), R.id.tab_row0), "阅读").performClick();
		StandIns.waitFor(() -> new java.util.HashSet<String>(cardTitles(grid(s)))
				.equals(new java.util.HashSet<String>(java.util.Arrays.asList("江湖夜雨", "江湖夜雨创作手记", "江湖新作"))));
		View chip = card(grid(s), "江湖夜雨").findViewById(R.id.tag0);
		assertEquals("武侠", ((TextView) chip).getText().toString());
		chip.performClick();
		Intent tag = shadowOf(s).getNextStartedActivity();
		assertEquals(CreativeWorksTagActivity.class.getName(), tag.getComponent().getClassName());
		assertEquals("武侠", tag.getStringExtra("tag"));

		s.findViewById(R.id.bing_action).performClick();
		Intent web = shadowOf(s).getNextStartedActivity();
		assertEquals(BrowserMainActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(ServerConfig.getBingSearchUrl("江湖"), web.getStringExtra("url"));
	}

	static SearchResultGridItemView cell(Activity a, String t0, String t1, String tag) throws Exception {
		JSONObject doc = new JSONObject().put("id", "h1").put("targetId", "x1").put("t0", t0).put("t1", t1)
				.put("title", "标题").put("text", "正文").put("imgs", new JSONArray())
				.put("tags", new JSONArray().put(tag));
		SearchResultGridItemView v = new SearchResultGridItemView(a, 0, t0);
		v.setDoc(new SearchResultItem(doc));
		return v;
	}

	/** A hit opens by its t0 (a reading work by its t1); unknown kinds open nothing. */
	@Test
	public void hitOpensTheScreenOfItsKind() throws Exception {
		StandIns.loggedIn();
		Activity a = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
		Object[][] cases = { { "视频", "", VideoDetailActivity.class }, { "新闻", "", NewsDetailActivity.class },
				{ "文章", "", RichTextViewActivity.class }, { "电影", "", MovieDetailActivity.class },
				{ "图书", "", BookDetailActivity.class }, { "订阅", "", SiteDetailActivity.class },
				{ "应用", "", AppDetailActivity.class }, { "图片", "", PicDetailActivity.class },
				{ "阅读", "画集", ImageSetActivity.class }, { "阅读", "新闻", CreativeNewsActivity.class },
				{ "阅读", "史书", NovelActivity.class }, { "阅读", "漫画", ComicActivity.class },
				{ "阅读", "散文", null }, { "音乐", "", null } };
		for (Object[] c : cases) {
			cell(a, (String) c[0], (String) c[1], "t").findViewById(R.id.search_item_layout).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (c[2] == null) {
				assertEquals(c[0] + "/" + c[1], null, next);
			} else {
				assertEquals(((Class<?>) c[2]).getName(), next.getComponent().getClassName());
				assertEquals("x1", next.getStringExtra("id"));
			}
		}
	}

	/** A chip opens the tag screen of its kind; kinds without one ignore it. */
	@Test
	public void chipOpensTheTagScreenOfItsKind() throws Exception {
		StandIns.loggedIn();
		Activity a = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
		Object[][] cases = { { "视频", VideoTagsActivity.class }, { "新闻", NewsListTagActivity.class },
				{ "图片", PicFilterViewActivity.class }, { "阅读", CreativeWorksTagActivity.class },
				{ "电影", null } };
		for (Object[] c : cases) {
			cell(a, (String) c[0], "", "风景").findViewById(R.id.tag0).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (c[1] == null) {
				assertEquals(null, next);
			} else {
				assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
				assertEquals("风景", next.getStringExtra("tag"));
			}
		}
	}

	/** Each engine button searches the typed words on its engine in the browser. */
	@Test
	public void engineButtonsOpenTheBrowserOnTheirEngine() throws Exception {
		StandIns.loggedIn();
		SearchMainActivity s = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
		((AutoCompleteTextView) s.findViewById(R.id.topbar_search_box)).setText("天气");
		int[] ids = { R.id.baidu_action, R.id.bing_action, R.id.sougou_action, R.id.s360_action, R.id.sm_action,
				R.id.search_guide };
		String[] urls = { ServerConfig.getBaiduSearchUrl("天气"), ServerConfig.getBingSearchUrl("天气"),
				ServerConfig.getSougouSearchUrl("天气"), ServerConfig.get360SearchUrl("天气"),
				ServerConfig.getShenmaSearchUrl("天气"), ServerConfig.getBaiduSearchUrl("天气") };
		for (int i = 0; i < ids.length; i++) {
			s.findViewById(ids[i]).performClick();
			Intent web = shadowOf(s).getNextStartedActivity();
			assertEquals(BrowserMainActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(urls[i], web.getStringExtra("url"));
		}
	}
}
