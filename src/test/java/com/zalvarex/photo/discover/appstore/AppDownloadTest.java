package com.zalvarex.photo.discover.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 下载: the app's package is fetched into the download list; a finished row hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void downloadedPackageGoesToTheInstaller() throws Exception {
		AppDetailActivity detail = AppBrowseTest.appDetail(Steps.loggedInMain(), "方块消消乐");
		detail.findViewById(R.id.download_btn).performClick();
		AppDownListActivity downs = Steps.open(AppDownListActivity.class, Steps.next(detail));
		ListView list = (ListView) downs.findViewById(R.id.item_list);
		Steps.awaitRow(list, "方块消消乐");
		AppDownItem item = AppDownMgr.getInst().getItems().get(0);
		assertEquals("方块消消乐", item.getName());
		Steps.await(item::isFinished);
		assertTrue(new File(item.getDownloadPath()).length() > 0);
		Steps.idle();
		// a download that ends while its row is shown goes to the installer at once
		Intent auto = Steps.next(downs);
		if (auto != null) {
			assertInstall(auto);
		}
		Steps.clickRow(list, "方块消消乐");
		assertInstall(Steps.next(downs));
	}

	static void assertInstall(Intent install) {
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}
}
