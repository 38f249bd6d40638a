package com.zalvarex.photo.discover.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app store tile: type and sub-type rows filter the apps; a row opens the app's detail. */
@RunWith(RobolectricTestRunner.class)
public class AppBrowseTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** The app store's list and a detail opened from its row titled title. */
	static AppDetailActivity appDetail(MainActivity main, String title) throws Exception {
		AppStoreMainActivity store = Steps.open(AppStoreMainActivity.class, Steps.discoverTile(main, R.id.appstore_click));
		View page = store.getFragments().get(0).getView();
		AdapterView<?> list = (AdapterView<?>) page.findViewById(R.id.listview);
		Steps.awaitRow(list, title).findViewById(R.id.app_layout).performClick();
		AppDetailActivity detail = Steps.open(AppDetailActivity.class, Steps.next(store));
		Steps.waitText(detail.findViewById(R.id.container), title);
		return detail;
	}

	@Test
	public void typeRowsFilterAndRowOpensDetail() throws Exception {
		MainActivity main = Steps.loggedInMain();
		AppStoreMainActivity store = Steps.open(AppStoreMainActivity.class, Steps.discoverTile(main, R.id.appstore_click));
		View page = store.getFragments().get(0).getView();
		AdapterView<?> list = (AdapterView<?>) page.findViewById(R.id.listview);
		Steps.awaitRow(list, "记账本");
		Steps.awaitRow(list, "星际射击");

		Steps.tabRow(page, R.id.tab_row0, "游戏");
		Steps.awaitRow(list, "跑酷大冒险");
		Steps.await(() -> list.getAdapter().getCount() == 3);
		Steps.tabRow(page, R.id.tab_row1, "射击");
		Steps.await(() -> list.getAdapter().getCount() == 1);
		Steps.awaitRow(list, "星际射击").findViewById(R.id.app_layout).performClick();
		Intent toDetail = Steps.next(store);
		assertEquals("app_shooter", toDetail.getStringExtra("id"));

		AppDetailActivity detail = Steps.open(AppDetailActivity.class, toDetail);
		TextView props = Steps.waitText(detail.findViewById(R.id.container), "射击");
		assertTrue(((TextView) detail.findViewById(R.id.title_text)).getText().toString().contains("星际射击"));
		assertTrue(props.getText().length() > 0);
	}
}
