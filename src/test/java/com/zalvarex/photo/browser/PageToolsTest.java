package com.zalvarex.photo.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.api.NewsApi;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.browser.edit.BrowseHtmlEditActivity;
import com.zalvarex.photo.browser.edit.BrowserVideoDownActivity;
import com.zalvarex.photo.browser.edit.BrowserVideosActivity;
import com.zalvarex.photo.browser.share.ScreenShotShareDlg;
import com.zalvarex.photo.browser.share.WebShareImageNewsActivity;
import com.zalvarex.photo.browser.share.WebShareScreenShotCollectActivity;
import com.zalvarex.photo.discover.news.NewsItem;
import com.zalvarex.photo.discover.news.NewsListJson;
import com.zalvarex.photo.file.down.FileDownListActivity;
import com.zalvarex.photo.file.down.FileDownMgr;
import com.zalvarex.photo.file.down.FileDownItem;
import com.zalvarex.photo.my.MeTab;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.editor.RichTextEditFragment;
import com.zalvarex.photo.richtext.editor.RichVideoEditView;
import com.zalvarex.photo.richtext.editor.RichVideosFragment;
import com.zalvarex.photo.richtext.viewer.ArticleShareCircleActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The browser menu's page tools: the page as an article, its videos, a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class PageToolsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static BrowserMainActivity openPage(String name) throws Exception {
		BrowserMainActivity b = WebPages.openBrowser();
		WebPages.go(b, WebPages.WEB + name + ".html");
		return b;
	}

	static RichTextEditFragment editor(BrowseHtmlEditActivity edit) {
		return (RichTextEditFragment) edit.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	static BrowseHtmlEditActivity editPage(BrowserMainActivity b) throws Exception {
		MeTab.menu(b, 4);
		Intent i = shadowOf(b).getNextStartedActivity();
		assertEquals(BrowseHtmlEditActivity.class.getName(), i.getComponent().getClassName());
		BrowseHtmlEditActivity edit = Robolectric.buildActivity(BrowseHtmlEditActivity.class, i).setup().get();
		StandIns.waitFor(() -> editor(edit).getRichTextNodeList().size() > 0);
		return edit;
	}

	static ArrayList<String> texts(RichTextEditFragment f) {
		ArrayList<String> out = new ArrayList<String>();
		for (RichTextNode n : f.getRichTextNodeList()) {
			out.add(n.getType() + ":" + (n.getType().equals("img") ? n.getUrl() : n.getText()));
		}
		return out;
	}

	@Test
	public void pageEditedAsArticleIsSharedAndReopensAsStored() throws Exception {
		BrowserMainActivity b = openPage("news");
		BrowseHtmlEditActivity edit = editPage(b);
		String base = WebPages.WEB.replace("/web/", "");
		assertEquals("[p:今天本市天气晴朗，最高气温二十六度，适合外出散步。, p:新开通的地铁线路连接了城东和城西，早高峰的通勤时间缩短了二十分钟。, img:"
				+ base + "/static/web_news_1.png, img:" + base + "/static/web_news_2.png, p:旅行见闻, p:美食推荐]",
				texts(editor(edit)).toString());

		((EditText) edit.findViewById(R.id.rich_text_edit)).setText("本市今日天气晴朗");
		MeTab.menu(edit, 0);
		StandIns.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
		Intent circle = shadowOf(edit).getNextStartedActivity();
		assertEquals(ArticleShareCircleActivity.class.getName(), circle.getComponent().getClassName());
		assertEquals("本市今日天气晴朗", circle.getStringExtra("title"));
		assertEquals(base + "/static/web_news_1.png", circle.getStringExtra("img"));
		String id = circle.getStringExtra("id");
		assertTrue(id.length() > 0);

		// the same page again: the stored article, not the page, fills the editor
		BrowseHtmlEditActivity again = editPage(b);
		StandIns.waitFor(() -> id.equals(editor(again).getDocId()));
		assertEquals("p:本市今日天气晴朗", texts(editor(again)).get(0));

		// as news: the page address, the article and its images
		MeTab.menu(again, 1);
		StandIns.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		Intent newsIntent = shadowOf(again).getNextStartedActivity();
		assertEquals(WebShareImageNewsActivity.class.getName(), newsIntent.getComponent().getClassName());
		WebShareImageNewsActivity news = Robolectric.buildActivity(WebShareImageNewsActivity.class, newsIntent)
				.setup().get();
		MeTab.finishButton(news);
		StandIns.waitFor(news::isFinishing);
		NewsItem item = NewsListJson.readItems(MeTab.reply(cb -> NewsApi.getInstance()
				.newsQuery(PreferenceUtils.getUserId(), "", "", "", 0, cb))).get(0);
		assertEquals(id, item.getDocId());
		assertEquals(WebPages.WEB + "news.html", item.getUrl());
		assertEquals(2, item.getImgs().size());
	}

	@Test
	public void pageVideoIsListedAloneAndDownloaded() throws Exception {
		BrowserMainActivity b = openPage("travel");
		MeTab.menu(b, 5);
		Intent i = shadowOf(b).getNextStartedActivity();
		assertEquals(BrowserVideosActivity.class.getName(), i.getComponent().getClassName());
		BrowserVideosActivity videos = Robolectric.buildActivity(BrowserVideosActivity.class, i).setup().get();
		RichVideosFragment list = (RichVideosFragment) videos.getSupportFragmentManager()
				.findFragmentById(R.id.container);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.getRichTextNodeList().size());
		String video = WebPages.WEB + "video/travel.mp4";
		assertEquals(video, list.getRichTextNodeList().get(0).getVideoUrl());

		RichVideoEditView node = find(list.getView(), RichVideoEditView.class);
		node.findViewById(R.id.video_img).performLongClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
		Intent down = shadowOf(videos).getNextStartedActivity();
		assertEquals(BrowserVideoDownActivity.class.getName(), down.getComponent().getClassName());
		BrowserVideoDownActivity form = Robolectric.buildActivity(BrowserVideoDownActivity.class, down).setup().get();
		assertEquals("旅行见闻", ((EditText) form.findViewById(R.id.name_edit)).getText().toString());
		MeTab.finishButton(form);
		assertEquals(FileDownListActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		FileDownItem item = FileDownMgr.getInst().getItems().get(0);
		assertEquals(video, item.getUrl());
		StandIns.waitFor(() -> item.getStatus() == 1);
		byte[] served;
		try (InputStream in = new URL(video).openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(new File(item.getDownloadPath()).toPath()));
	}

	@Test
	public void screenshotIsUploadedAndCollected() throws Exception {
		BrowserMainActivity b = openPage("food");
		MeTab.menu(b, 6);
		Intent i = shadowOf(b).getNextStartedActivity();
		assertEquals(ScreenShotShareDlg.class.getName(), i.getComponent().getClassName());
		ScreenShotShareDlg dlg = Robolectric.buildActivity(ScreenShotShareDlg.class, i).setup().get();
		dlg.findViewById(R.id.share_pic_click).performClick();
		Intent collectIntent = shadowOf(dlg).getNextStartedActivity();
		assertEquals(WebShareScreenShotCollectActivity.class.getName(), collectIntent.getComponent().getClassName());
		WebShareScreenShotCollectActivity collect = Robolectric
				.buildActivity(WebShareScreenShotCollectActivity.class, collectIntent).setup().get();
		MeTab.finishButton(collect);
		StandIns.waitFor(collect::isFinishing);

		JSONArray pics = new JSONObject(MeTab.reply(cb -> PicApi.getInstance().my("", 0, cb))).getJSONArray("content");
		assertEquals(1, pics.length());
		JSONObject pic = pics.getJSONObject(0);
		assertEquals("美食推荐", pic.getString("title"));
		assertEquals(WebPages.WEB + "food.html", pic.getString("url"));
		try (InputStream in = new URL(pic.getString("img")).openStream()) {
			assertTrue(in.readAllBytes().length > 100);
		}
	}

	static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				T t = find(g.getChildAt(k), cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
