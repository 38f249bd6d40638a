package com.zalvarex.photo.discover.book;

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
import com.zalvarex.photo.pref.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A book shared to the circle shows in the book shares and the sharer's shares; the social share sends its page. */
@RunWith(RobolectricTestRunner.class)
public class BookShareTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static BookDetailActivity bookDetail(MainActivity main, String title) throws Exception {
		BookHomeActivity home = Steps.open(BookHomeActivity.class, Steps.discoverTile(main, R.id.book_click));
		Steps.clickRow((ListView) home.getFragments().get(0).getView().findViewById(R.id.item_list), title);
		BookDetailActivity detail = Steps.open(BookDetailActivity.class, Steps.next(home));
		Steps.waitText(detail.findViewById(R.id.title_text), title);
		return detail;
	}

	@Test
	public void sharedBookIsListedWithItsNoteAndSharer() throws Exception {
		MainActivity main = Steps.loggedInMain();
		String me = PreferenceUtils.getUserId();
		String note = "好看" + StandIns.newId();
		BookDetailActivity detail = bookDetail(main, "论语");
		Steps.menu(detail, detail.getString(R.string.share_circle));
		BookShareCircleActivity share = Steps.open(BookShareCircleActivity.class, Steps.next(detail));
		((EditText) share.findViewById(R.id.text_edit)).setText(note);
		com.zalvarex.photo.browser.share.WebImageShareTest.pickTag(share, "国学");
		assertEquals(java.util.List.of("国学"),
				((com.zalvarex.photo.ui.view.TagsView) share.findViewById(R.id.tags_list)).getTags());
		share.findViewById(R.id.text_right).performClick();
		Steps.await(share::isFinishing);

		BookHomeActivity home = Steps.open(BookHomeActivity.class, Steps.discoverTile(main, R.id.book_click));
		Steps.menu(home, home.getString(R.string.book_share));
		BookShareActivity shares = Steps.open(BookShareActivity.class, Steps.next(home));
		ListView list = (ListView) shares.findViewById(R.id.item_list);
		Steps.awaitRow(list, note).findViewById(R.id.userId).performClick();
		Intent toSharer = Steps.next(shares);
		assertEquals(me, toSharer.getStringExtra("userId"));
		Steps.clickRow(list, note);
		Intent toBook = Steps.next(shares);
		assertEquals("book_lunyu", toBook.getStringExtra("id"));

		UserBookShareActivity sharer = Steps.open(UserBookShareActivity.class, toSharer);
		Steps.awaitRow((ListView) sharer.findViewById(R.id.item_list), note);
	}

	@Test
	public void socialShareSendsTheBooksPage() throws Exception {
		MainActivity main = Steps.loggedInMain();
		BookDetailActivity detail = bookDetail(main, "论语");
		Steps.menu(detail, detail.getString(R.string.share_to_social));
		ListView targets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		assertEquals("QQ好友", targets.getAdapter().getItem(2));
		targets.performItemClick(null, 2, 2);
		Intent chooser = Steps.next(detail);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		String url = ServerConfig.getBookUrl("book_lunyu");
		assertTrue(text, text.endsWith(url));
		assertTrue(Steps.fetch(url).contains("论语"));
	}
}
