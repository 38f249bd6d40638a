package com.zalvarex.photo.discover.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.main.VisitorMainActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Books: the book tile's type tabs, a book's detail with its shop links and the saved read state. */
@RunWith(RobolectricTestRunner.class)
public class BookBrowseTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void typeTabListsItsBooksAndTheDetailLinksToShops() throws Exception {
		MainActivity main = Steps.loggedInMain();
		String me = com.zalvarex.photo.pref.PreferenceUtils.getUserId();
		BookHomeActivity home = Steps.open(BookHomeActivity.class, Steps.discoverTile(main, R.id.book_click));
		Steps.channel(home, "小说");
		ListView novels = (ListView) home.getFragments().get(1).getView().findViewById(R.id.item_list);
		Steps.awaitRow(novels, "三国演义");
		assertEquals(-1, Steps.rowOf(novels, "史记"));
		Steps.clickRow(novels, "西游记");

		Intent toDetail = Steps.next(home);
		assertEquals("book_xiyou", toDetail.getStringExtra("id"));
		BookDetailActivity detail = Steps.open(BookDetailActivity.class, toDetail);
		Steps.waitText(detail.findViewById(R.id.title_text), "西游记");
		assertTrue(((TextView) detail.findViewById(R.id.props_text)).getText().toString().contains("吴承恩"));
		TextView shop0 = (TextView) detail.findViewById(R.id.item_link_0);
		assertEquals("书城甲(¥39)", shop0.getText().toString());
		assertEquals("书城乙(¥42)", ((TextView) detail.findViewById(R.id.item_link_1)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.item_link_2).getVisibility());
		shop0.performClick();
		Intent shop = Steps.next(detail);
		assertEquals(BrowserMainActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(Steps.base() + "/page/book/book_xiyou?shop=1", shop.getStringExtra("url"));

		((Spinner) detail.findViewById(R.id.spinner_book_read_state)).setSelection(2);
		Steps.await(() -> readState(me) == 2);
		// Going back to the first state is sent too.
		((Spinner) detail.findViewById(R.id.spinner_book_read_state)).setSelection(0);
		Steps.await(() -> readState(me) == 0);
	}

	/** The stored read state of 西游记 for the user, or -1 while none is stored. */
	private static int readState(String me) {
		try {
			JSONObject read = Steps.stored("book/read", me + "_book_xiyou");
			return read == null ? -1 : read.getInt("state");
		} catch (Exception e) {
			return -1;
		}
	}

	@Test
	public void allTabListsEveryBookAndVisitorsGetNoShareMenu() throws Exception {
		VisitorMainActivity main = Steps.visitorMain();
		BookHomeActivity home = Steps.open(BookHomeActivity.class, Steps.visitorTile(main, R.id.book_click));
		assertEquals(Arrays.asList("搜索"), Steps.menuLabels(home));
		ListView all = (ListView) home.getFragments().get(0).getView().findViewById(R.id.item_list);
		Steps.awaitRow(all, "史记");
		Steps.awaitRow(all, "西游记");
		Steps.clickRow(all, "史记");
		BookDetailActivity detail = Steps.open(BookDetailActivity.class, Steps.next(home));
		Steps.waitText(detail.findViewById(R.id.title_text), "史记");
		assertEquals(Arrays.asList("搜索"), Steps.menuLabels(detail));
	}
}
