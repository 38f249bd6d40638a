package com.zalvarex.photo.discover.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.my.MyMainPagerFragment;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.editor.RichTextEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My news (the 我 tab's row): own cards offer edit and delete; a confirmed delete removes the card. */
@RunWith(RobolectricTestRunner.class)
public class NewsDeleteTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static NewsListUserActivity myNews(MainActivity main) {
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_bottom_menu);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		Steps.idle();
		View me = Steps.shownFragment(main, MyMainPagerFragment.class).getView();
		((ViewPager) me.findViewById(R.id.viewpager)).setCurrentItem(0);
		Steps.idle();
		Steps.findShown(me, R.id.news_click).performClick();
		Intent intent = Steps.next(main);
		assertEquals(PreferenceUtils.getUserId(), intent.getStringExtra("userId"));
		return Steps.open(NewsListUserActivity.class, intent);
	}

	@Test
	public void ownCardsAreEditedAndDeleted() throws Exception {
		MainActivity main = Steps.loggedInMain();
		String page = "旧闻" + StandIns.newId();
		NewsSteps.post(NewsSteps.pageShareScreen(page));
		NewsSteps.post(NewsSteps.articleShareScreen("article_hotpot", "王府井老字号火锅", "人均八十元"));

		NewsListUserActivity mine = myNews(main);
		AdapterView<?> feed = NewsSteps.list(mine);
		View articleCard = NewsSteps.card(feed, "王府井老字号火锅");
		articleCard.findViewById(R.id.btn_edit).performClick();
		Intent edit = Steps.next(mine);
		assertEquals(RichTextEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("article_hotpot", edit.getStringExtra("id"));

		View pageCard = NewsSteps.card(feed, page);
		pageCard.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_click).performClick();
		assertEquals(2, feed.getAdapter().getCount());
		pageCard.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_click).performClick();
		Steps.await(() -> feed.getAdapter().getCount() == 1);
		assertEquals(-1, Steps.rowOf(feed, page));

		AdapterView<?> again = NewsSteps.list(myNews(main));
		NewsSteps.card(again, "王府井老字号火锅");
		assertEquals(-1, Steps.rowOf(again, page));
	}
}
