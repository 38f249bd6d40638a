package com.zalvarex.photo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.browser.database.HistoryDatabase;
import com.zalvarex.photo.browser.database.HistoryItem;
import com.zalvarex.photo.browser.history.HistoryViewActivity;
import com.zalvarex.photo.browser.hot.SiteHotApi;
import com.zalvarex.photo.browser.hot.SiteHotListActivity;
import com.zalvarex.photo.browser.hot.SiteHotListItem;
import com.zalvarex.photo.browser.hot.SiteHotListParser;
import com.zalvarex.photo.browser.view.LightningView;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.my.MeTab;
import com.zalvarex.photo.my.record.VisitRecordApi;
import com.zalvarex.photo.my.record.VisitRecordItem;
import com.zalvarex.photo.my.record.VisitRecordListJson;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The browser from the 我 tab: pages in tabs, picking from the history and from the hot sites. */
@RunWith(RobolectricTestRunner.class)
public class BrowseWebTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static List<VisitRecordItem> links() throws Exception {
		String[] reply = new String[1];
		VisitRecordApi.getVisitList(0, "链接", "", 1, 0, r -> reply[0] = r);
		StandIns.waitFor(() -> reply[0] != null);
		return VisitRecordListJson.instance().readItems(reply[0]);
	}

	@Test
	public void browseInTabs() throws Exception {
		BrowserMainActivity b = WebPages.openBrowser();
		WebPages.go(b, WebPages.WEB + "news.html");
		assertEquals("城市新闻", b.getCurrentTab().getTitle());

		List<HistoryItem> rows = HistoryDatabase.getInstance(MainApp.getContext())
				.getLastItems(com.zalvarex.photo.pref.PreferenceUtils.getUserId(), 0, 24);
		assertEquals(WebPages.WEB + "news.html", rows.get(0).getUrl());
		assertEquals(ServerConfig.Navigation_Home, rows.get(1).getUrl());
		StandIns.waitFor(() -> {
			try {
				return links().size() == 2;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertEquals("城市新闻", links().get(0).getTitle());

		for (int i = 0; i < 4; i++) {
			MeTab.menu(b, 0);
		}
		assertEquals(5, b.getTabs().size());
		MeTab.menu(b, 1);
		GridView grid = (GridView) b.findViewById(R.id.tabs_view);
		StandIns.waitFor(() -> grid.getChildCount() > 1);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals(3, grid.getNumColumns());

		LightningView second = (LightningView) grid.getAdapter().getItem(1);
		grid.getChildAt(0).findViewById(R.id.tab_close).performClick();
		StandIns.waitFor(() -> grid.getAdapter().getCount() == 4);
		assertEquals(4, b.getTabs().size());
		assertEquals(2, grid.getNumColumns());

		grid.getChildAt(0).findViewById(R.id.tab_img).performClick();
		assertEquals(second, b.getCurrentTab());
		assertEquals(android.view.View.GONE, b.findViewById(R.id.tabs_container).getVisibility());
	}

	@Test
	public void historyRowLoadsInTheTab() throws Exception {
		BrowserMainActivity b = WebPages.openBrowser();
		WebPages.go(b, WebPages.WEB + "travel.html");
		WebPages.go(b, WebPages.WEB + "food.html");
		MeTab.menu(b, 2);
		ShadowActivity.IntentForResult req = shadowOf(b).getNextStartedActivityForResult();
		assertEquals(HistoryViewActivity.class.getName(), req.intent.getComponent().getClassName());

		HistoryViewActivity history = Robolectric.buildActivity(HistoryViewActivity.class, req.intent).setup().get();
		ListView list = (ListView) history.findViewById(R.id.item_list);
		StandIns.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
		int travel = list.getHeaderViewsCount() + 1;
		list.performItemClick(null, travel, travel);
		assertTrue(history.isFinishing());
		Intent picked = shadowOf(history).getResultIntent();
		assertEquals(WebPages.WEB + "travel.html", picked.getStringExtra("EXTRA_ID_URL"));

		shadowOf(b).receiveResult(req.intent, Activity.RESULT_OK, picked);
		assertEquals(1, b.getTabs().size());
		assertEquals(WebPages.WEB + "travel.html", shadowOf(b.getCurrentTab().getWebView()).getLastLoadedUrl());
	}

	@Test
	public void hotSitesRankByVisitsAndLoadInTheTab() throws Exception {
		BrowserMainActivity b = WebPages.openBrowser();
		String id = StandIns.newId();
		String once = WebPages.WEB + "news.html?once=" + id;
		String hot = WebPages.WEB + "food.html?hot=" + id;
		WebPages.go(b, once);
		for (int i = 0; i < 3; i++) {
			WebPages.go(b, hot);
		}
		// the visits reach the server on their own threads: wait until all four are counted
		StandIns.waitFor(() -> visits(id) == 4);

		MeTab.menu(b, 3);
		ShadowActivity.IntentForResult req = shadowOf(b).getNextStartedActivityForResult();
		assertEquals(SiteHotListActivity.class.getName(), req.intent.getComponent().getClassName());
		SiteHotListActivity sites = Robolectric.buildActivity(SiteHotListActivity.class, req.intent).setup().get();
		ListView list = (ListView) sites.findViewById(R.id.item_list);
		StandIns.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
		int hotRow = -1;
		int onceRow = -1;
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof SiteHotListItem && ((SiteHotListItem) item).getSite().equals(hot)) {
				hotRow = i;
			} else if (item instanceof SiteHotListItem && ((SiteHotListItem) item).getSite().equals(once)) {
				onceRow = i;
			}
		}
		assertTrue(hotRow >= 0 && hotRow < onceRow);
		assertEquals("美食推荐", ((SiteHotListItem) list.getItemAtPosition(hotRow)).getTitle());
		list.performItemClick(null, hotRow, hotRow);
		assertTrue(sites.isFinishing());
		Intent picked = shadowOf(sites).getResultIntent();
		assertEquals(hot, picked.getStringExtra("EXTRA_ID_URL"));

		shadowOf(b).receiveResult(req.intent, Activity.RESULT_OK, picked);
		assertEquals(hot, shadowOf(b.getCurrentTab().getWebView()).getLastLoadedUrl());
	}

	/** Visits the server counted for the hot sites whose address holds text. */
	static int visits(String text) {
		String[] reply = new String[1];
		SiteHotApi.getInstance().query(text, 0, r -> reply[0] = r);
		try {
			StandIns.waitFor(() -> reply[0] != null);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		int n = 0;
		for (SiteHotListItem s : SiteHotListParser.parse(reply[0])) {
			n += s.getVisit();
		}
		return n;
	}
}
