package com.zalvarex.photo.discover.movie;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.discover.samecity.ShopBrowseTest;
import com.zalvarex.photo.discover.samecity.shops.detail.ShopDetailActivity;
import com.zalvarex.photo.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Comments from a movie's or a shop's detail menu: short comments land in the item's posts and the
 * circle feed, whose link leads back to the item (a shop's comment to the shop); a long comment
 * written in the editor lands in the item's posts too.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieCommentTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void movieCommentsReachItsPostsAndTheFeed() throws Exception {
		MainActivity main = Steps.loggedInMain();
		MovieHomeActivity home = Steps.open(MovieHomeActivity.class, Steps.discoverTile(main, R.id.movie_click));
		MovieDetailActivity detail = MovieBrowseTest.openFromGenre(home, "古装", "长安旧梦");
		String note = "画面很美" + StandIns.newId();
		Intent comment = Steps.shortComment(detail, detail.getString(R.string.comment_short), note);
		assertEquals("电影", comment.getStringExtra("type"));
		assertEquals("movie_changan", comment.getStringExtra("id"));

		Steps.menu(detail, detail.getString(R.string.comment_long));
		Intent longComment = Steps.next(detail);
		assertEquals("电影", longComment.getStringExtra("type"));
		assertEquals("movie_changan", longComment.getStringExtra("id"));
		AddCommentLongActivity editor = Steps.open(AddCommentLongActivity.class, longComment);
		editor.findViewById(R.id.add_action).performClick();
		((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list))
				.performItemClick(null, 0, 0);
		Steps.idle();
		String review = "长评" + StandIns.newId();
		Steps.findType(editor.findViewById(R.id.scrollView), android.widget.EditText.class).setText(review);
		editor.findViewById(R.id.text_right).performClick();
		Steps.await(editor::isFinishing);

		Steps.feedRow(main, note).findViewById(R.id.link_layout).performClick();
		MovieDetailActivity again = Steps.open(MovieDetailActivity.class, Steps.next(main));
		Steps.channel(again, "动态");
		ListView posts = (ListView) again.getFragments().get(1).getView().findViewById(R.id.listview);
		Steps.awaitRow(posts, note);
		Steps.awaitRow(posts, review);
	}

	/** A shop's comment is stored as a shop comment: its feed link opens the shop, not a scenic spot. */
	@Test
	public void shopCommentLinksToTheShop() throws Exception {
		MainActivity main = Steps.loggedInMain();
		ShopDetailActivity shop = ShopBrowseTest.shopFromList(main, "老街火锅");
		String note = "辣得过瘾" + StandIns.newId();
		Intent comment = Steps.shortComment(shop, shop.getString(R.string.comment_short), note);
		assertEquals("商店", comment.getStringExtra("type"));

		Steps.feedRow(main, note).findViewById(R.id.link_layout).performClick();
		Intent back = Steps.next(main);
		assertEquals(ShopDetailActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("shop_hotpot", back.getStringExtra("id"));
		ShopDetailActivity again = Steps.open(ShopDetailActivity.class, back);
		Steps.waitText(again.getFragments().get(0).getView(), "老街火锅");
		Steps.channel(again, "动态");
		Steps.awaitRow((ListView) again.getFragments().get(1).getView().findViewById(R.id.listview), note);
	}
}
