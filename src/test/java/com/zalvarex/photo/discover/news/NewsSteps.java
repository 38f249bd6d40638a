package com.zalvarex.photo.discover.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.share.WebShareImageNewsActivity;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.discover.news.tags.NewsTagsActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Robolectric;

/** Shares as news through the app's screens, as the news job tests need it. */
final class NewsSteps {

	private NewsSteps() {
	}

	/**
	 * A catalogue article (id, title, a phrase of its body, not of its title: the title shows at
	 * once) opened as a search result opens it, once its body has arrived.
	 */
	static RichTextViewActivity article(String id, String title, String phrase) throws Exception {
		Intent intent = new Intent();
		intent.setClassName("com.zalvarex.photo", RichTextViewActivity.class.getName());
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		RichTextViewActivity view = Robolectric.buildActivity(RichTextViewActivity.class, intent).setup().get();
		Steps.waitText(view.getWindow().getDecorView(), phrase);
		return view;
	}

	/** The article's 分享到资讯 menu entry: the news share screen it opens. */
	static WebShareImageNewsActivity articleShareScreen(String id, String title, String phrase) throws Exception {
		RichTextViewActivity view = article(id, title, phrase);
		Steps.menu(view, view.getString(R.string.share_to_news));
		return Steps.open(WebShareImageNewsActivity.class, Steps.next(view));
	}

	/** The news share screen for a web page of the stand-in (no article behind it). */
	static WebShareImageNewsActivity pageShareScreen(String title) {
		Intent intent = new Intent();
		intent.setClassName("com.zalvarex.photo", WebShareImageNewsActivity.class.getName());
		intent.putExtra("url", Steps.base() + "/web/news");
		intent.putExtra("title", title);
		intent.putExtra("imgs", new ArrayList<String>(Arrays.asList(Steps.base() + "/static/web_news_1.png",
				Steps.base() + "/static/web_news_2.png")));
		return Robolectric.buildActivity(WebShareImageNewsActivity.class, intent).setup().get();
	}

	/** 选择频道: picks tag in the news tag picker and hands its result back to the share screen. */
	static NewsTagsActivity pickTag(WebShareImageNewsActivity share, String tag) throws Exception {
		share.findViewById(R.id.create_album_btn).performClick();
		Intent request = Steps.next(share);
		NewsTagsActivity tags = Steps.open(NewsTagsActivity.class, request);
		AdapterView<?> list = Steps.findType(tags.findViewById(R.id.container), AdapterView.class);
		Steps.awaitRow(list, tag).findViewById(R.id.item_layout).performClick();
		assertTrue(tags.isFinishing());
		shadowOf(share).receiveResult(request, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		return tags;
	}

	static void post(WebShareImageNewsActivity share) throws Exception {
		share.findViewById(R.id.text_right).performClick();
		Steps.await(share::isFinishing);
	}

	/** The ids of the logged-in user's news, newest first, as the news API lists them. */
	static java.util.List<String> myNewsIds() throws Exception {
		String[] reply = new String[1];
		com.zalvarex.photo.api.NewsApi.getInstance().newsQuery(com.zalvarex.photo.pref.PreferenceUtils.getUserId(), "",
				"", "", 0, result -> reply[0] = result);
		Steps.await(() -> reply[0] != null);
		java.util.List<String> ids = new ArrayList<String>();
		for (NewsItem item : NewsListJson.readItems(reply[0])) {
			ids.add(item.getId());
		}
		return ids;
	}

	/** The news list of a screen (its grid). */
	static AdapterView<?> list(android.app.Activity a) {
		return (AdapterView<?>) a.findViewById(R.id.listview);
	}

	/** The card of list that shows text (a view as the list builds it). */
	static View card(AdapterView<?> list, String text) throws Exception {
		return Steps.awaitRow(list, text);
	}
}
