package com.zalvarex.photo.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.group.pic.GroupPicActivity;
import com.zalvarex.photo.group.pic.PicDetailActivity;
import com.zalvarex.photo.group.pic.PicFavActivity;
import com.zalvarex.photo.group.pic.PicFilterShowActivity;
import com.zalvarex.photo.group.pic.PicSearchActivity;
import com.zalvarex.photo.group.pic.PicTypesActivity;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The picture group: its waterfall, types, search and favourites; a card opens its picture. */
@RunWith(RobolectricTestRunner.class)
public class GroupPicAppTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** The cards of the group; one opened and favourited shows under 收藏 and opens again from there. */
	@Test
	public void cardOpensItsPictureThatIsThenAFavourite() throws Exception {
		GroupActivity home = GroupHubs.groupHome();
		ListView groups = GroupHubs.rowsAtLeast(home, 4);
		GroupHubs.clickRow(groups, GroupHubs.titles(groups).indexOf("风景图片"));
		GroupPicActivity pics = GroupHubs.next(home, GroupPicActivity.class);
		XListView cards = GroupHubs.cardsAtLeast(pics, 5);
		assertEquals(5, cards.getAdapter().getCount());
		GroupHubs.clickCard(cards, GroupHubs.cardTitles(cards).indexOf("雪后村庄"));
		// a picture screen recreated after a rotation keeps its picture
		PicDetailActivity picture = Robolectric.buildActivity(PicDetailActivity.class,
				GroupHubs.next(pics, PicDetailActivity.class).getIntent()).setup().recreate().get();
		assertEquals("雪后村庄", GroupArticleReadTest.text(picture, R.id.title_txt));
		ShadowToast.reset();
		GroupHubs.click(picture, "收藏");
		StandIns.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		GroupHubs.click(pics, "收藏");
		PicFavActivity favs = GroupHubs.next(pics, PicFavActivity.class);
		XListView favCards = GroupHubs.cardsAtLeast(favs, 1);
		assertEquals(Arrays.asList("雪后村庄"), GroupHubs.cardTitles(favCards));
		GroupHubs.clickCard(favCards, 0);
		PicDetailActivity again = GroupHubs.next(favs, PicDetailActivity.class);
		assertEquals("雪后村庄", again.getIntent().getStringExtra("title"));
		waitForPicture(again);
	}

	/** 分类 lists the t0 values; one shows its pictures. 搜索 finds pictures by a word; a hit opens. */
	@Test
	public void typesAndSearch() throws Exception {
		StandIns.loggedIn();
		GroupPicActivity pics = GroupHubs.openGroup("风景图片", GroupPicActivity.class);
		GroupHubs.click(pics, "分类");
		PicTypesActivity types = GroupHubs.next(pics, PicTypesActivity.class);
		ListView t0 = GroupHubs.rowsAtLeast(types, 3);
		assertTrue(GroupHubs.titles(t0).containsAll(Arrays.asList("山水", "四季", "城市")));
		GroupHubs.clickRow(t0, GroupHubs.titles(t0).indexOf("四季"));
		PicFilterShowActivity seasons = GroupHubs.next(types, PicFilterShowActivity.class);
		XListView cards = GroupHubs.cardsAtLeast(seasons, 2);
		assertTrue(GroupHubs.cardTitles(cards).containsAll(Arrays.asList("雪后村庄", "桃花盛开")));
		assertEquals(2, cards.getAdapter().getCount());

		GroupHubs.click(pics, "搜索");
		PicSearchActivity search = GroupHubs.next(pics, PicSearchActivity.class);
		GroupHubs.cardsAtLeast(search, 1);
		((EditText) search.findViewById(R.id.search_box)).setText("夜景");
		GroupHubs.click(search, "搜索");
		StandIns.waitFor(() -> GroupHubs.waterfall(search).getAdapter().getCount() == 1);
		XListView hits = GroupHubs.waterfall(search);
		assertEquals(Arrays.asList("城市夜景"), GroupHubs.cardTitles(hits));
		GroupHubs.clickCard(hits, 0);
		waitForPicture(GroupHubs.next(search, PicDetailActivity.class));
	}

	/** The detail screen sizes its picture once the picture's reply has arrived. */
	private static void waitForPicture(PicDetailActivity detail) throws InterruptedException {
		ImageView image = detail.findViewById(R.id.img_view);
		StandIns.waitFor(() -> image.getLayoutParams().height > 0);
	}
}
