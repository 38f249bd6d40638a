package com.zalvarex.photo.discover.appstore;

import static org.junit.Assert.assertEquals;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An app shared to the circle from its detail menu is confirmed and shows in the circle feed. */
@RunWith(RobolectricTestRunner.class)
public class AppShareTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void sharedAppShowsInTheFeed() throws Exception {
		MainActivity main = Steps.loggedInMain();
		AppDetailActivity detail = AppBrowseTest.appDetail(main, "记账本");
		ShadowToast.reset();
		Steps.menu(detail, detail.getString(R.string.share_circle));
		Steps.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		Steps.feedRow(main, "记账本");
	}
}
