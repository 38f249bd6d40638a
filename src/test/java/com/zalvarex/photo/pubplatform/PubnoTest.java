package com.zalvarex.photo.pubplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.DiscoverMoreActivity;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.pubplatform.pubno.PubnoHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Public accounts, from the 公众号 tile of the 更多 page: the list, and an account's page opened in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class PubnoTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void accountOpensItsPage() throws Exception {
		DiscoverMoreActivity more = Steps.open(DiscoverMoreActivity.class,
				Steps.discoverTile(Steps.loggedInMain(), R.id.more_click));
		more.findViewById(R.id.pub_click).performClick();
		Intent intent = Steps.next(more);
		assertEquals(ServerConfig.Pub_Home, intent.getStringExtra("url"));
		PubnoHomeActivity home = Steps.open(PubnoHomeActivity.class, intent);
		AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.item_list);
		Steps.awaitRow(list, "城市生活");
		Steps.clickRow(list, "周末看片");
		Intent page = Steps.next(home);
		assertEquals(BrowserMainActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("url");
		assertEquals(ServerConfig.getPubNoUrl("pubno_movie"), url);
		assertTrue(Steps.fetch(url).contains("周末看片"));
	}
}
