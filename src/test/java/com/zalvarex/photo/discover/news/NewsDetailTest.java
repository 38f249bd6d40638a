package com.zalvarex.photo.discover.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.browser.share.WebShareImageNewsActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A news article opened from a search result: its text, and its menu's news and social shares (the
 * social link is the article's page).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** The news detail as a search result row (t0 新闻) opens it. */
	static NewsDetailActivity detail(String id, String title) {
		Intent intent = new Intent();
		intent.setClassName("com.zalvarex.photo", NewsDetailActivity.class.getName());
		intent.putExtra("title", title);
		intent.putExtra("id", id);
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	@Test
	public void articleIsSharedAsNewsAndToSocial() throws Exception {
		Steps.loggedInMain();
		NewsSteps.post(NewsSteps.articleShareScreen("article_snack", "西单小吃一条街", "驴打滚"));
		String newsId = NewsSteps.myNewsIds().get(0);

		NewsDetailActivity detail = detail(newsId, "西单小吃一条街");
		Steps.waitText(detail.findViewById(R.id.container), "驴打滚");
		assertEquals(Arrays.asList(detail.getString(R.string.share_circle), detail.getString(R.string.share_news),
				detail.getString(R.string.share_to_social), "搜索"), Steps.menuLabels(detail));

		Steps.menu(detail, detail.getString(R.string.share_news));
		Intent toNews = Steps.next(detail);
		assertEquals(WebShareImageNewsActivity.class.getName(), toNews.getComponent().getClassName());
		assertEquals(newsId, toNews.getStringExtra("id"));
		assertEquals("西单小吃一条街", toNews.getStringExtra("title"));

		Steps.menu(detail, detail.getString(R.string.share_to_social));
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
		Intent chooser = Steps.next(detail);
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		String url = ServerConfig.getArticleUrl("article_snack");
		assertTrue(text, text.endsWith(url));
		assertTrue(Steps.fetch(url).contains("西单小吃一条街"));
	}

	@Test
	public void visitorsGetNoShareMenu() throws Exception {
		Steps.visitorMain();
		assertTrue(PreferenceUtils.isUserVisitor());
		NewsDetailActivity detail = detail("article_metro", "地铁出行小贴士");
		Steps.waitText(detail.findViewById(R.id.container), "早高峰");
		assertEquals(Arrays.asList("搜索"), Steps.menuLabels(detail));
	}
}
