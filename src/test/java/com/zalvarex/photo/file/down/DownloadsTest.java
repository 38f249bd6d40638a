package com.zalvarex.photo.file.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.browser.WebPages;
import com.zalvarex.photo.browser.edit.BrowserVideoDownActivity;
import com.zalvarex.photo.downloader.activity.DownloaderMainActivity;
import com.zalvarex.photo.downloader.daservice.DownDatabaseService;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.my.MeTab;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The 我 tab's download rows: the download list and the multi-thread downloader. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void finishedDownloadOpensAfterARestart() throws Exception {
		StandIns.loggedIn();
		MainActivity main = MeTab.openMain();
		String video = WebPages.WEB + "video/harbor.mp4";
		// the download form as a page's video offers it (RichVideoEditView)
		Intent form = new Intent(main, BrowserVideoDownActivity.class).putExtra("img", "").putExtra("video", video)
				.putExtra("url", WebPages.WEB + "travel.html").putExtra("title", "港口");
		BrowserVideoDownActivity down = Robolectric.buildActivity(BrowserVideoDownActivity.class, form).setup().get();
		MeTab.finishButton(down);
		FileDownItem item = FileDownMgr.getInst().getItems().get(0);
		StandIns.waitFor(() -> item.getStatus() == FileDownDb.Status_Downloaded);

		// the app ends: its live downloads and its open database are gone
		FileDownMgr.inst = null;
		FileDownDb.getInstance(MainApp.getContext()).close();

		Intent toList = MeTab.tapRow(main, R.id.down_click);
		assertEquals(FileDownListActivity.class.getName(), toList.getComponent().getClassName());
		FileDownListActivity list = Robolectric.buildActivity(FileDownListActivity.class, toList).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.item_list);
		StandIns.waitFor(() -> MeTab.rows(rows) == 1);
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("video/mp4", open.getType());
		assertArrayEquals(fetch(video), Files.readAllBytes(new File(open.getData().getPath()).toPath()));
	}

	@Test
	public void multiThreadDownloadResumesFromTheStoredLengths() throws Exception {
		StandIns.loggedIn();
		Intent toDownloader = MeTab.row(R.id.down2_click);
		assertEquals(DownloaderMainActivity.class.getName(), toDownloader.getComponent().getClassName());
		DownloaderMainActivity d = Robolectric.buildActivity(DownloaderMainActivity.class, toDownloader).setup().get();

		String name = StandIns.newId() + ".mp4";
		String url = WebPages.WEB + "video/" + name;
		byte[] served = fetch(url);
		int block = (served.length + 2) / 3;
		// an earlier run, stopped: thread 1 had 100000 bytes of its block, thread 3 had 20000
		File saved = new File(Environment.getExternalStorageDirectory(), name);
		byte[] earlier = new byte[served.length];
		Arrays.fill(earlier, 0, 100000, (byte) 0x5A);
		Arrays.fill(earlier, 2 * block, 2 * block + 20000, (byte) 0x5A);
		try (RandomAccessFile f = new RandomAccessFile(saved, "rw")) {
			f.write(earlier);
		}
		Map<Integer, Long> lengths = new HashMap<Integer, Long>();
		lengths.put(1, 100000L);
		lengths.put(2, 0L);
		lengths.put(3, 20000L);
		DownDatabaseService db = new DownDatabaseService(d);
		db.setData(url, lengths);

		((EditText) d.findViewById(R.id.path)).setText(url);
		d.findViewById(R.id.start_loader).performClick();
		ProgressBar bar = (ProgressBar) d.findViewById(R.id.progressBar);
		StandIns.waitFor(() -> bar.getProgress() == 100);
		StandIns.waitFor(() -> db.getDownLoadedLen(url).isEmpty());

		// what the earlier run had is kept; the rest comes from the server
		byte[] got = Files.readAllBytes(saved.toPath());
		byte[] expected = served.clone();
		System.arraycopy(earlier, 0, expected, 0, 100000);
		System.arraycopy(earlier, 2 * block, expected, 2 * block, 20000);
		assertArrayEquals(expected, got);
		assertEquals("100%", ((android.widget.TextView) d.findViewById(R.id.progress_num)).getText().toString());
	}
}
