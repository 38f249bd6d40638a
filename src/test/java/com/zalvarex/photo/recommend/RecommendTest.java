package com.zalvarex.photo.recommend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.discover.movie.MovieDetailActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's 推荐 tab: 精选 shows the curated blocks, whose entries open a movie or an article. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void curatedBlocksOpenMoviesAndArticles() throws Exception {
		MainActivity main = Steps.loggedInMain();
		View tab = Steps.shownFragment(main, RecommendFragment.class).getView();
		RecommendListFragment picks = Steps.fragment(main, RecommendListFragment.class);
		AdapterView<?> list = (AdapterView<?>) picks.getView().findViewById(R.id.listview);
		Steps.findText(Steps.awaitRow(list, "本周热映"), "迷雾小镇").performClick();
		Intent movie = Steps.next(main);
		assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
		assertEquals("movie_fog", movie.getStringExtra("id"));

		Steps.findText(Steps.awaitRow(list, "新片速递"), "本周新片速递").performClick();
		Intent article = Steps.next(main);
		assertEquals(RichTextViewActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("article_newfilm", article.getStringExtra("id"));
		assertEquals(4, Steps.rows(list));

		// another tab: the movies grid
		Steps.channel(tab, "电影");
		com.zalvarex.photo.discover.movie.grid.MovieGridTabFragment movies = Steps.fragment(main,
				com.zalvarex.photo.discover.movie.grid.MovieGridTabFragment.class);
		Steps.awaitRow((AdapterView<?>) movies.getView().findViewById(R.id.listview), "城市英雄");
	}
}
