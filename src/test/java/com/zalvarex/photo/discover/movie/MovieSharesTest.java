package com.zalvarex.photo.discover.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The movie home's 电影分享 menu lists the movies shared to the circle; the social share sends the movie's page. */
@RunWith(RobolectricTestRunner.class)
public class MovieSharesTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void sharedMovieIsListedAndOpens() throws Exception {
		MainActivity main = Steps.loggedInMain();
		MovieHomeActivity home = Steps.open(MovieHomeActivity.class, Steps.discoverTile(main, R.id.movie_click));
		MovieDetailActivity detail = MovieBrowseTest.openFromGenre(home, "喜剧", "笑傲人生");
		String note = "笑出眼泪" + StandIns.newId();
		Steps.menu(detail, detail.getString(R.string.share_circle));
		MovieShareCircleActivity share = Steps.open(MovieShareCircleActivity.class, Steps.next(detail));
		((EditText) share.findViewById(R.id.text_edit)).setText(note);
		share.findViewById(R.id.text_right).performClick();
		Steps.await(share::isFinishing);

		home = Steps.open(MovieHomeActivity.class, Steps.discoverTile(main, R.id.movie_click));
		Steps.menu(home, home.getString(R.string.movie_share));
		MovieShareActivity shares = Steps.open(MovieShareActivity.class, Steps.next(home));
		ListView list = (ListView) shares.findViewById(R.id.item_list);
		Steps.clickRow(list, note);
		Intent toMovie = Steps.next(shares);
		assertEquals(MovieDetailActivity.class.getName(), toMovie.getComponent().getClassName());
		assertEquals("movie_laugh", toMovie.getStringExtra("id"));
	}

	@Test
	public void socialShareSendsTheMoviesPage() throws Exception {
		MainActivity main = Steps.loggedInMain();
		MovieHomeActivity home = Steps.open(MovieHomeActivity.class, Steps.discoverTile(main, R.id.movie_click));
		MovieDetailActivity detail = MovieBrowseTest.openFromGenre(home, "爱情", "夏日恋曲");
		String text = Steps.socialShareText(detail, 1);
		String url = ServerConfig.getMovieUrl("movie_summer");
		assertTrue(text, text.endsWith(url));
		assertTrue(Steps.fetch(url).contains("夏日恋曲"));
	}
}
