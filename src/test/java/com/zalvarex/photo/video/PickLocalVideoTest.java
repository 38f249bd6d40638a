package com.zalvarex.photo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.cloud.disk.CloudDiskActivity;
import com.zalvarex.photo.cloud.disk.CloudVideoUploadActivity;
import com.zalvarex.photo.group.GroupHubs;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.my.MyMainPagerFragment;
import com.zalvarex.photo.video.picker.VideoPickerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Pick a local video: the cloud disk's video upload opens the picker over the phone's videos. */
@RunWith(RobolectricTestRunner.class)
public class PickLocalVideoTest {

	/** The phone's videos: file, MIME type, when added. */
	static final List<Object[]> videos = new ArrayList<Object[]>();
	static File camera;
	static File movies;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		videos.clear();
		File sd = Files.createTempDirectory("sdcard").toFile();
		camera = new File(sd, "Camera");
		movies = new File(sd, "Movies");
		camera.mkdirs();
		movies.mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
	}

	static String video(File dir, String name, String mime, long added) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), new byte[] { 0, 0, 0, 24 });
		videos.add(new Object[] { f.getPath(), mime, added });
		return f.getPath();
	}

	/** The media store: the videos listed, filtered by MIME type, in the order asked for. */
	public static class MediaStoreStandIn extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATE_ADDED });
			List<Object[]> rows = new ArrayList<Object[]>(videos);
			if (sort != null && sort.startsWith(MediaStore.Video.Media.DATE_ADDED)) {
				Collections.sort(rows, Comparator.comparingLong(r -> (Long) r[2]));
				if (sort.endsWith("DESC")) {
					Collections.reverse(rows);
				}
			}
			for (Object[] r : rows) {
				if (args == null || Arrays.asList(args).contains(r[1])) {
					c.addRow(r);
				}
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	static GridView grid(VideoPickerActivity picker) throws InterruptedException {
		GridView g = (GridView) picker.findViewById(R.id.id_gridView);
		StandIns.waitFor(() -> g.getAdapter() != null);
		return g;
	}

	/** The videos a picker grid shows, in order. */
	static List<String> shown(GridView g) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			out.add((String) g.getAdapter().getItem(i));
		}
		return out;
	}

	static View cell(GridView g, int i) {
		return g.getAdapter().getView(i, null, g).findViewById(R.id.id_item_image);
	}

	static VideoPickerActivity pickerFromTheCloudDisk() throws Exception {
		MainActivity main = GroupHubs.main();
		GroupHubs.tab(main, 6);
		GroupHubs.find(GroupHubs.page(main, MyMainPagerFragment.class), R.id.cloud_disk_click).performClick();
		CloudDiskActivity cloud = GroupHubs.next(main, CloudDiskActivity.class);
		VideoSteps.menu(cloud, cloud.getString(R.string.file_upload_video));
		return GroupHubs.next(cloud, VideoPickerActivity.class);
	}

	/** The phone's videos, newest first; a tap hands the chosen one to the cloud upload. */
	@Test
	public void tapHandsTheVideoToTheCloudUpload() throws Exception {
		String older = video(camera, "a.mp4", "video/mp4", 1000);
		String newest = video(movies, "b.3gp", "video/3gpp", 3000);
		String middle = video(camera, "c.mkv", "video/x-matroska", 2000);
		video(camera, "notes.txt", "text/plain", 4000);
		VideoPickerActivity picker = pickerFromTheCloudDisk();
		GridView g = grid(picker);
		assertEquals(Arrays.asList(newest, middle, older), shown(g));
		cell(g, 1).performClick();
		Intent upload = shadowOf(picker).getNextStartedActivity();
		assertEquals(CloudVideoUploadActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(middle, upload.getStringExtra("video"));
	}

	/** The folder list: all videos first, then each folder by its count; a folder shows its own. */
	@Test
	public void foldersGroupTheVideos() throws Exception {
		StandIns.loggedIn();
		String a = video(camera, "a.mp4", "video/mp4", 1000);
		String b = video(movies, "b.mp4", "video/mp4", 2000);
		String c = video(camera, "c.mp4", "video/mp4", 3000);
		video(movies, "gone.mp4", "video/mp4", 4000);
		new File(movies, "gone.mp4").delete();
		VideoPickerActivity picker = Robolectric.buildActivity(VideoPickerActivity.class,
				new Intent().putExtra("type", VideoPickerActivity.Type_Cloud_Upload)).setup().get();
		grid(picker);
		picker.findViewById(R.id.id_bottom_ly).performClick();
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView dirs = (ListView) popup.getContentView().findViewById(R.id.id_list_dir);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < dirs.getAdapter().getCount(); i++) {
			View row = dirs.getAdapter().getView(i, null, dirs);
			names.add(((TextView) row.findViewById(R.id.id_dir_item_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.id_dir_item_count)).getText());
		}
		assertEquals(Arrays.asList("所有视频 3个视频", "Camera 2个视频", "Movies 1个视频"), names);
		dirs.performItemClick(null, 1, 1);
		GridView g = grid(picker);
		assertEquals(Arrays.asList(c, a), shown(g));
		assertEquals("Camera", ((TextView) picker.findViewById(R.id.id_choose_dir)).getText().toString());
		assertEquals("2", ((TextView) picker.findViewById(R.id.id_total_count)).getText().toString());
		assertFalse(popup.isShowing());
	}

	/** Long-press, 删除: the video leaves the grid and the phone. */
	@Test
	public void longPressDeletesTheFile() throws Exception {
		StandIns.loggedIn();
		String keep = video(camera, "keep.mp4", "video/mp4", 1000);
		String drop = video(camera, "drop.mp4", "video/mp4", 2000);
		VideoPickerActivity picker = Robolectric.buildActivity(VideoPickerActivity.class,
				new Intent().putExtra("type", VideoPickerActivity.Type_Cloud_Upload)).setup().get();
		GridView g = grid(picker);
		cell(g, 0).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView items = (ListView) menu.findViewById(R.id.dialog_list);
		assertEquals("删除", items.getAdapter().getItem(0).toString());
		items.performItemClick(null, 0, 0);
		GroupHubs.idle();
		assertEquals(Arrays.asList(keep), shown(grid(picker)));
		assertFalse(new File(drop).exists());
	}
}
