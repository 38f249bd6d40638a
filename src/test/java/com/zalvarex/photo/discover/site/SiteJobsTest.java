package com.zalvarex.photo.discover.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.creative.Ui;
import com.zalvarex.photo.discover.site.detail.SiteAddArticleActivity;
import com.zalvarex.photo.discover.site.detail.SiteDetailActivity;
import com.zalvarex.photo.discover.site.detail.SiteDocListActivity;
import com.zalvarex.photo.discover.site.down.SiteFileDownListActivity;
import com.zalvarex.photo.discover.site.main.SiteMainActivity;
import com.zalvarex.photo.discover.site.main.SiteUserActivity;
import com.zalvarex.photo.discover.site.search.SiteDocSearchResultActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;
import com.zalvarex.photo.ui.CCPFormInputView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The subscription site (订阅号) jobs, each from a real login through the screens the app opens. */
@RunWith(RobolectricTestRunner.class)
public class SiteJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** Discover's 订阅号 tile of the main screen. */
	static SiteMainActivity sitesScreen(MainActivity main) {
		Ui.shown(Ui.discover(main), R.id.pub_click).performClick();
		return Ui.open(main, SiteMainActivity.class);
	}

	/** Taps the site named name in the list; the site screen it opened. */
	static SiteDetailActivity openSite(Activity a, AdapterView<?> list, String name) {
		int i = Ui.indexOf(list, R.id.topic_init_title, name);
		assertTrue(name + " not listed", i >= 0);
		Ui.tapRow(list, i, R.id.item_layout);
		Intent intent = Ui.next(a, SiteDetailActivity.class);
		assertEquals(name, intent.getStringExtra("title"));
		return Robolectric.buildActivity(SiteDetailActivity.class, intent).setup().get();
	}

	/** The site screen of 城市生活周刊 for a fresh account. */
	static SiteDetailActivity citySite() throws Exception {
		SiteMainActivity sites = sitesScreen(Ui.loggedInMain());
		SiteDetailActivity site = openSite(sites, Ui.rows(Ui.list(Ui.tab(sites, "全部"), 0), 4), "城市生活周刊");
		StandIns.waitFor(() -> tabs(site).contains("出行"));
		return site;
	}

	static List<String> titles(AdapterView<?> list) {
		return Ui.texts(list, R.id.topic_init_title);
	}

	@Test
	public void browseSites() throws Exception {
		MainActivity main = Ui.loggedInMain();
		SiteMainActivity sites = sitesScreen(main);
		AdapterView<?> movies = Ui.rows(Ui.list(Ui.tab(sites, "影视"), 0), 1);
		assertEquals(List.of("电影放映厅"), titles(movies));
		SiteDetailActivity site = openSite(sites, movies, "电影放映厅");
		assertEquals("site_movie", site.getIntent().getStringExtra("id"));
		assertEquals("site_editor", site.getIntent().getStringExtra("ownerId"));

		// Recommend's 订阅 tab: the same sites in a grid
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(0).performClick();
		AdapterView<?> grid = Ui.rows(Ui.list(Ui.tab(main, "订阅"), 0), 4);
		assertEquals("site_game", openSite(main, grid, "游戏攻略站").getIntent().getStringExtra("id"));

		// one user's sites (SiteUserActivity has no opener: by its intent)
		Intent user = new Intent(main, SiteUserActivity.class).putExtra("userId", "site_editor").putExtra("userName",
				"编辑部");
		SiteUserActivity theirs = Robolectric.buildActivity(SiteUserActivity.class, user).setup().get();
		assertEquals("编辑部的站点", ((TextView) theirs.findViewById(R.id.title)).getText().toString());
		AdapterView<?> list = Ui.rows(Ui.list(theirs, 0), 4);
		assertTrue(titles(list).containsAll(List.of("城市生活周刊", "电影放映厅", "开心一刻", "游戏攻略站")));
		assertEquals(View.GONE, Ui.row(list, 0).findViewById(R.id.user_name).getVisibility());
	}

	@Test
	public void viewSite() throws Exception {
		SiteDetailActivity site = citySite();
		assertEquals(List.of("筛选", "搜索"), Ui.menuLabels(site));
		AdapterView<?> all = Ui.rows(Ui.list(Ui.tab(site, "全部"), 0), 4);
		assertEquals(4, Ui.count(all));
		AdapterView<?> trip = Ui.rows(Ui.list(Ui.tab(site, "出行"), 0), 1);
		assertEquals(List.of("地铁出行小贴士"), titles(trip));
		AdapterView<?> food = Ui.rows(Ui.list(Ui.tab(site, "美食"), 0), 3);
		assertEquals(3, Ui.count(food));

		Ui.tapRow(trip, 0, R.id.topic_init_title);
		Intent read = Ui.next(site, RichTextViewActivity.class);
		assertEquals("article_metro", read.getStringExtra("id"));

		// the tab's own title is not repeated among a row's tags
		int hotpot = titles(food).indexOf("王府井老字号火锅");
		assertEquals("火锅", Ui.text(food, hotpot, R.id.tag0));
		all = Ui.list(Ui.tab(site, "全部"), 0);
		hotpot = titles(all).indexOf("王府井老字号火锅");
		assertEquals("美食", Ui.text(all, hotpot, R.id.tag0));
		Ui.tapRow(all, hotpot, R.id.tag0);
		SiteDocListActivity tagged = Ui.open(site, SiteDocListActivity.class);
		AdapterView<?> byTag = Ui.rows(Ui.list(tagged, 0), 3);
		assertTrue(titles(byTag).containsAll(List.of("王府井老字号火锅", "西单小吃一条街", "东城区的一碗炸酱面")));
		assertFalse(titles(byTag).contains("地铁出行小贴士"));
	}

	/** A site screen recreated after a rotation keeps its site: its title and its search. */
	@Test
	public void recreatedSiteKeepsItsSite() throws Exception {
		SiteDetailActivity first = citySite();
		SiteDetailActivity site = Robolectric.buildActivity(SiteDetailActivity.class, first.getIntent()).setup()
				.recreate().get();
		assertEquals("城市生活周刊", ((TextView) site.findViewById(R.id.title)).getText().toString());
		Ui.menu(site, "筛选");
		SiteDocSearchResultActivity s = Ui.open(site, SiteDocSearchResultActivity.class);
		assertEquals("site_city", s.getIntent().getStringExtra("siteId"));
	}

	/** The site search of 城市生活周刊 (menu 筛选) for a fresh account. */
	static SiteDocSearchResultActivity search() throws Exception {
		SiteDetailActivity site = citySite();
		Ui.menu(site, "筛选");
		SiteDocSearchResultActivity s = Ui.open(site, SiteDocSearchResultActivity.class);
		assertEquals("城市生活周刊", ((TextView) s.findViewById(R.id.title)).getText().toString());
		return s;
	}

	/** Opens drop-down i of the search screen (0 区域, 1 类别, 2 sort); the panel it shows. */
	static View panel(Activity s, int i) {
		android.widget.PopupWindow open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (open != null && open.isShowing()) {
			open.dismiss();
		}
		ViewGroup tabs = (ViewGroup) s.findViewById(R.id.expandtab_view);
		tabs.getChildAt(i).performClick();
		Ui.idle();
		android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return ((ViewGroup) popup.getContentView()).getChildAt(0);
	}

	/** The title of drop-down i. */
	static String dropDownTitle(Activity s, int i) {
		return ((TextView) ((ViewGroup) s.findViewById(R.id.expandtab_view)).getChildAt(i)).getText().toString();
	}

	/** The rows of a drop-down list as texts. */
	static List<String> entries(ListView l) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			out.add(String.valueOf(l.getAdapter().getItem(i)));
		}
		return out;
	}

	static void tapEntry(ListView l, String text) {
		int i = entries(l).indexOf(text);
		assertTrue(text + " not in " + entries(l), i >= 0);
		l.getAdapter().getView(i, null, l).performClick();
		Ui.idle();
	}

	/** Drop-down 0 or 1: the parent entry, then the child entry. */
	static void choose(Activity s, int menu, String parent, String child) {
		View panel = panel(s, menu);
		tapEntry((ListView) panel.findViewById(R.id.listView), parent);
		tapEntry((ListView) panel.findViewById(R.id.listView2), child);
	}

	/** The sort drop-down's entry. */
	static void sort(Activity s, String name) {
		View panel = panel(s, 2);
		tapEntry((ListView) ((ViewGroup) panel).getChildAt(0), name);
	}

	/** Waits for the list to show exactly these titles. */
	static void shows(Activity s, List<String> expected) throws InterruptedException {
		AdapterView<?> list = Ui.list(s, 0);
		StandIns.waitFor(() -> titles(list).equals(expected));
	}

	@Test
	public void searchSite() throws Exception {
		SiteDocSearchResultActivity s = search();
		shows(s, List.of("王府井老字号火锅", "西单小吃一条街", "东城区的一碗炸酱面", "地铁出行小贴士"));
		assertEquals("所有区域", dropDownTitle(s, 0));

		choose(s, 0, "东城区", "所有东城区");
		shows(s, List.of("王府井老字号火锅", "东城区的一碗炸酱面"));
		assertEquals("所有东城区", dropDownTitle(s, 0));
		choose(s, 1, "餐饮", "面食");
		shows(s, List.of("东城区的一碗炸酱面"));

		SiteDocSearchResultActivity s2 = search();
		shows(s2, List.of("王府井老字号火锅", "西单小吃一条街", "东城区的一碗炸酱面", "地铁出行小贴士"));
		sort(s2, "价格");
		shows(s2, List.of("地铁出行小贴士", "东城区的一碗炸酱面", "西单小吃一条街", "王府井老字号火锅"));
		sort(s2, "最热");
		shows(s2, List.of("西单小吃一条街", "王府井老字号火锅", "地铁出行小贴士", "东城区的一碗炸酱面"));

		// 距离: from where the device is (at 西单)
		LocationManager lm = (LocationManager) MainApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9071);
		here.setLongitude(116.3745);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		sort(s2, "距离");
		shows(s2, List.of("西单小吃一条街", "地铁出行小贴士", "王府井老字号火锅", "东城区的一碗炸酱面"));
		AdapterView<?> list = Ui.list(s2, 0);
		assertEquals(View.VISIBLE, Ui.row(list, 0).findViewById(R.id.dist_text).getVisibility());
	}

	/** A parent and child area (A_B) narrow the list, and the choice holds when the sort changes. */
	@Test
	public void areaAndSubAreaFilterTogether() throws Exception {
		SiteDocSearchResultActivity s = search();
		shows(s, List.of("王府井老字号火锅", "西单小吃一条街", "东城区的一碗炸酱面", "地铁出行小贴士"));
		choose(s, 0, "西城区", "西单");
		shows(s, List.of("西单小吃一条街", "地铁出行小贴士"));
		sort(s, "价格");
		shows(s, List.of("地铁出行小贴士", "西单小吃一条街"));
		choose(s, 1, "交通", "所有交通");
		shows(s, List.of("地铁出行小贴士"));
	}

	/** The drop-downs list each facet value once, whatever was chosen before. */
	@Test
	public void facetMenusListEachValueOnce() throws Exception {
		SiteDocSearchResultActivity s = search();
		shows(s, List.of("王府井老字号火锅", "西单小吃一条街", "东城区的一碗炸酱面", "地铁出行小贴士"));
		View areas = panel(s, 0);
		List<String> parents = entries((ListView) areas.findViewById(R.id.listView));
		assertEquals("区域", parents.get(0));
		assertEquals(List.of("东城区", "区域", "西城区"), sorted(parents));
		choose(s, 0, "东城区", "所有东城区");
		shows(s, List.of("王府井老字号火锅", "东城区的一碗炸酱面"));
		// opened again, it shows the chosen area's entries, each once
		View again = panel(s, 0);
		List<String> east = sorted(List.of("所有东城区", "东四", "王府井"));
		assertEquals(east, sorted(entries((ListView) again.findViewById(R.id.listView2))));
		tapEntry((ListView) again.findViewById(R.id.listView), "东城区");
		assertEquals(east, sorted(entries((ListView) again.findViewById(R.id.listView2))));
		View kinds = panel(s, 1);
		tapEntry((ListView) kinds.findViewById(R.id.listView), "餐饮");
		assertEquals(sorted(List.of("所有餐饮", "小吃", "火锅", "面食")), sorted(entries((ListView) kinds.findViewById(R.id.listView2))));
	}

	static List<String> sorted(List<String> l) {
		List<String> out = new ArrayList<String>(l);
		java.util.Collections.sort(out);
		return out;
	}

	/** 订阅号 → menu 创建站点 → a gallery photo → the form; the new site's name. */
	static String createSite(SiteMainActivity sites) throws Exception {
		String cover = Ui.photo(0x884422);
		Ui.menu(sites, "创建站点");
		Activity picker = Ui.picker(sites);
		Ui.tapPhoto(picker, cover);
		SiteCreateActivity create = Ui.open(picker, SiteCreateActivity.class);
		assertEquals(cover, create.getIntent().getStringExtra("img"));
		String name = "站点" + StandIns.newId();
		((EditText) create.findViewById(R.id.name_edit)).setText(name);
		((EditText) create.findViewById(R.id.desc_edit)).setText("我的读书笔记");
		create.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(create::isFinishing);
		return name;
	}

	@Test
	public void createSite() throws Exception {
		MainActivity main = Ui.loggedInMain();
		String name = createSite(sitesScreen(main));
		SiteMainActivity sites = sitesScreen(main);
		AdapterView<?> all = Ui.rows(Ui.list(Ui.tab(sites, "全部"), 0), 5);
		assertEquals(name, Ui.text(all, 0, R.id.topic_init_title));
		assertEquals("我的读书笔记", Ui.text(all, 0, R.id.topic_init_text));

		Intent mine = new Intent(main, SiteUserActivity.class).putExtra("userId", PreferenceUtils.getUserId());
		SiteUserActivity own = Robolectric.buildActivity(SiteUserActivity.class, mine).setup().get();
		assertEquals("我的站点", ((TextView) own.findViewById(R.id.title)).getText().toString());
		AdapterView<?> list = Ui.rows(Ui.list(own, 0), 1);
		assertEquals(List.of(name), titles(list));
	}

	/** Types a tab name into the "+" dialog of an editable site and confirms. */
	static void addTab(SiteDetailActivity edit, String name) {
		Ui.shown(edit.getWindow().getDecorView(), R.id.channel_more).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((CCPFormInputView) d.findViewById(R.id.nav_name)).getFormInputEditView().setText(name);
		d.findViewById(R.id.alert_btn2).performClick();
		Ui.idle();
	}

	static List<String> tabs(Activity a) {
		ViewGroup row = (ViewGroup) ((ViewGroup) Ui.shown(a.getWindow().getDecorView(), R.id.nav_tabs)).getChildAt(0);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			out.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		return out;
	}

	@Test
	public void editOwnSite() throws Exception {
		MainActivity main = Ui.loggedInMain();
		String note = "笔记" + StandIns.newId();
		Ui.writeNote(main, note, "站点里的第一篇文章");
		String name = createSite(sitesScreen(main));
		SiteMainActivity sites = sitesScreen(main);
		SiteDetailActivity site = openSite(sites, Ui.rows(Ui.list(Ui.tab(sites, "全部"), 0), 1), name);
		assertEquals(List.of("筛选", "添加到桌面", "编辑站点", "搜索"), Ui.menuLabels(site));

		Ui.menu(site, "添加到桌面");
		List<Intent> sent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(name, shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(site.getIntent().getStringExtra("id"),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getStringExtra("id"));

		Ui.menu(site, "编辑站点");
		SiteDetailActivity edit = Ui.open(site, SiteDetailActivity.class);
		StandIns.waitFor(() -> tabs(edit).contains("全部"));
		addTab(edit, "连载");
		StandIns.waitFor(() -> tabs(edit).contains("连载"));
		View tab = Ui.tab(edit, "连载");
		assertEquals(View.VISIBLE, tab.findViewById(R.id.toolbar).getVisibility());
		tab.findViewById(R.id.add_article_btn).performClick();
		SiteAddArticleActivity add = Ui.open(edit, SiteAddArticleActivity.class);
		AdapterView<?> mine = Ui.rows(Ui.list(add, 0), 1);
		Ui.tapRow(mine, Ui.indexOf(mine, R.id.topic_init_title, note), R.id.item_check);
		add.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(add::isFinishing);
		assertEquals("文章已添加", ShadowToast.getTextOfLatestToast());

		// the site as readers see it: the tab lists the article; its owner may take it off
		SiteDetailActivity view = Robolectric.buildActivity(SiteDetailActivity.class, site.getIntent()).setup().get();
		StandIns.waitFor(() -> tabs(view).contains("连载"));
		AdapterView<?> filed = Ui.rows(Ui.list(Ui.tab(view, "连载"), 0), 1);
		assertEquals(List.of(note), titles(filed));
		Ui.tapRow(filed, 0, R.id.btn_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_click).performClick();
		StandIns.waitFor(() -> Ui.count(filed) == 0);
		SiteDetailActivity reread = Robolectric.buildActivity(SiteDetailActivity.class, site.getIntent()).setup().get();
		StandIns.waitFor(() -> tabs(reread).contains("连载"));
		AdapterView<?> empty = Ui.list(Ui.tab(reread, "连载"), 0);
		Thread.sleep(300);
		Ui.idle();
		assertEquals(0, Ui.count(empty));

		// the tab is deleted in edit mode
		View t = Ui.tab(edit, "连载");
		t.findViewById(R.id.del_nav_btn).performClick();
		Ui.confirm();
		StandIns.waitFor(() -> !tabs(edit).contains("连载"));

		// a tab added after the last one was deleted has a page of its own, which deletes it
		addTab(edit, "番外");
		StandIns.waitFor(() -> tabs(edit).contains("番外"));
		Ui.tab(edit, "番外").findViewById(R.id.del_nav_btn).performClick();
		Ui.confirm();
		StandIns.waitFor(() -> !tabs(edit).contains("番外"));
	}

	/** A tab name under two characters is refused before anything is sent. */
	@Test
	public void shortTabNameRefused() throws Exception {
		MainActivity main = Ui.loggedInMain();
		String name = createSite(sitesScreen(main));
		SiteMainActivity sites = sitesScreen(main);
		SiteDetailActivity site = openSite(sites, Ui.rows(Ui.list(Ui.tab(sites, "全部"), 0), 1), name);
		Ui.menu(site, "编辑站点");
		SiteDetailActivity edit = Ui.open(site, SiteDetailActivity.class);
		StandIns.waitFor(() -> tabs(edit).contains("全部"));
		ShadowToast.reset();
		addTab(edit, "连");
		assertEquals("名称太短", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		Ui.idle();
		assertEquals(List.of("全部"), tabs(edit));
	}

	@Test
	public void downloadFromArticle() throws Exception {
		SiteDetailActivity site = citySite();
		AdapterView<?> trip = Ui.rows(Ui.list(Ui.tab(site, "出行"), 0), 1);
		Ui.tapRow(trip, 0, R.id.topic_init_title);
		RichTextViewActivity article = Ui.open(site, RichTextViewActivity.class);
		StandIns.waitFor(() -> Ui.shown(article.getWindow().getDecorView(), R.id.download_btn) != null);
		Ui.shown(article.getWindow().getDecorView(), R.id.download_btn).performClick();
		SiteFileDownListActivity downs = Ui.open(article, SiteFileDownListActivity.class);
		AdapterView<?> list = Ui.list(downs, R.id.item_list);
		StandIns.waitFor(() -> Ui.count(list) == 1 && Ui.text(list, 0, R.id.progress_text).matches("[1-9].*/[1-9].*")
				&& Ui.text(list, 0, R.id.progress_text).split("/")[0].equals(Ui.text(list, 0, R.id.progress_text).split("/")[1]));
		assertEquals("地铁线路说明.txt", Ui.text(list, 0, R.id.title));

		// a finished download opens as the type of its file
		shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
		list.performItemClick(Ui.row(list, 0), ((ListView) list).getHeaderViewsCount(), 0);
		Intent open = shadowOf(downs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		File f = new File(open.getData().getPath());
		assertEquals(new String(Files.readAllBytes(new File("stubs/data/creative/files/metro_guide.txt").toPath()), "UTF-8"),
				new String(Files.readAllBytes(f.toPath()), "UTF-8"));

		// the same link again is the same download
		Ui.shown(article.getWindow().getDecorView(), R.id.download_btn).performClick();
		SiteFileDownListActivity again = Ui.open(article, SiteFileDownListActivity.class);
		AdapterView<?> list2 = Ui.list(again, R.id.item_list);
		Ui.idle();
		assertEquals(1, Ui.count(list2));
	}
}
