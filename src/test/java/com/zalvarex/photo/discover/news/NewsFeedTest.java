package com.zalvarex.photo.discover.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.browser.share.WebShareImageNewsActivity;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news tile's feed: cards open the article or the page; a tag and an author open their feeds. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void cardsOpenArticleOrPageAndLeadToTagAndAuthorFeeds() throws Exception {
		String poster = StandIns.loggedIn();
		String page = "城市新闻" + StandIns.newId();
		NewsSteps.post(NewsSteps.pageShareScreen(page));
		WebShareImageNewsActivity share = NewsSteps.articleShareScreen("article_newfilm", "本周新片速递", "一部科幻片");
		NewsSteps.pickTag(share, "电影");
		NewsSteps.post(share);

		MainActivity main = Steps.loggedInMain();
		NewsListActivity news = Steps.open(NewsListActivity.class, Steps.discoverTile(main, R.id.news_click));
		AdapterView<?> feed = NewsSteps.list(news);
		View pageCard = NewsSteps.card(feed, page);
		assertEquals(View.GONE, pageCard.findViewById(R.id.btn_delete).getVisibility());
		assertEquals(View.GONE, pageCard.findViewById(R.id.btn_edit).getVisibility());
		pageCard.findViewById(R.id.topic_init_title).performClick();
		Intent browse = Steps.next(news);
		assertEquals(BrowserMainActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals(Steps.base() + "/web/news", browse.getStringExtra("url"));

		View articleCard = NewsSteps.card(feed, "本周新片速递");
		articleCard.findViewById(R.id.topic_init_title).performClick();
		Intent read = Steps.next(news);
		assertEquals(RichTextViewActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("article_newfilm", read.getStringExtra("id"));

		TextView tag = (TextView) articleCard.findViewById(R.id.tag0);
		assertEquals("电影", tag.getText().toString());
		tag.performClick();
		NewsListTagActivity tagged = Steps.open(NewsListTagActivity.class, Steps.next(news));
		AdapterView<?> tagFeed = NewsSteps.list(tagged);
		NewsSteps.card(tagFeed, "本周新片速递");
		assertEquals(-1, Steps.rowOf(tagFeed, page));

		pageCard.findViewById(R.id.user_name).performClick();
		Intent toAuthor = Steps.next(news);
		assertEquals(poster, toAuthor.getStringExtra("userId"));
		NewsListUserActivity author = Steps.open(NewsListUserActivity.class, toAuthor);
		AdapterView<?> authorFeed = NewsSteps.list(author);
		NewsSteps.card(authorFeed, page);
		NewsSteps.card(authorFeed, "本周新片速递");
		assertEquals(2, authorFeed.getAdapter().getCount());
	}
}
