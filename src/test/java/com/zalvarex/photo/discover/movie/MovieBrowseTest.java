package com.zalvarex.photo.discover.movie;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.main.VisitorMainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Movies: the movie tile's genre tabs, a movie's intro and its picture in the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class MovieBrowseTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static MovieDetailActivity openFromGenre(MovieHomeActivity home, String genre, String title) throws Exception {
		Steps.channel(home, genre);
		AdapterView<?> grid = (AdapterView<?>) home.getFragments().get(Steps.tabIndex(home, genre)).getView()
				.findViewById(R.id.listview);
		Steps.awaitRow(grid, title);
		Steps.clickRow(grid, title);
		MovieDetailActivity detail = Steps.open(MovieDetailActivity.class, Steps.next(home));
		Steps.waitText(detail.getFragments().get(0).getView(), title);
		return detail;
	}

	@Test
	public void genreTabListsItsMoviesAndTheDetailShowsThePicture() throws Exception {
		MainActivity main = Steps.loggedInMain();
		MovieHomeActivity home = Steps.open(MovieHomeActivity.class, Steps.discoverTile(main, R.id.movie_click));
		Steps.channel(home, "悬疑");
		AdapterView<?> grid = (AdapterView<?>) home.getFragments().get(Steps.tabIndex(home, "悬疑")).getView()
				.findViewById(R.id.listview);
		Steps.awaitRow(grid, "迷雾小镇");
		Steps.awaitRow(grid, "深夜来电");
		assertEquals(2, grid.getAdapter().getCount());
		Steps.clickRow(grid, "迷雾小镇");
		Intent toDetail = Steps.next(home);
		assertEquals("movie_fog", toDetail.getStringExtra("id"));

		MovieDetailActivity detail = Steps.open(MovieDetailActivity.class, toDetail);
		android.view.View intro = detail.getFragments().get(0).getView();
		Steps.waitText(intro, "迷雾小镇");
		intro.findViewById(R.id.book_detail_img_view).performClick();
		Intent viewer = Steps.next(detail);
		assertEquals(com.zalvarex.photo.img.view.ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(Arrays.asList(Steps.base() + "/static/movie_fog.png"), viewer.getStringArrayListExtra("imgs"));
	}

	@Test
	public void visitorsGetNoShareOrCommentMenus() throws Exception {
		VisitorMainActivity main = Steps.visitorMain();
		MovieHomeActivity home = Steps.open(MovieHomeActivity.class, Steps.visitorTile(main, R.id.movie_click));
		assertEquals(Arrays.asList("搜索"), Steps.menuLabels(home));
		MovieDetailActivity detail = openFromGenre(home, "全部", "星际归航");
		assertEquals(Arrays.asList("搜索"), Steps.menuLabels(detail));
	}
}
