package com.zalvarex.photo.discover.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.topic.circle.create.TopicCircleAddActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Steps a user takes through the circle and topic screens, shared by the circle and topic tests. */
public final class CircleSteps {

	/** The phone's gallery (MediaStore), holding the pictures and videos a test put there. */
	public static class Gallery extends ContentProvider {

		static final List<String> paths = new ArrayList<String>();
		static final List<String> videos = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			boolean video = uri.getPath().contains("/video/");
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATE_ADDED });
			for (String p : video ? videos : paths) {
				c.addRow(new Object[] { p, video ? "video/mp4" : "image/png", new File(p).lastModified() / 1000 });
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
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Puts n new pictures (plain coloured PNGs) and one short video clip in the phone's gallery. */
	public static void photos(int n) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(Gallery.class).create("media");
		Gallery.paths.clear();
		Gallery.videos.clear();
		File dir = Files.createTempDirectory("gallery").toFile();
		File clip = new File(dir, "clip.mp4");
		Files.write(clip.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' });
		Gallery.videos.add(clip.getPath());
		for (int i = 0; i < n; i++) {
			BufferedImage img = new BufferedImage(64 + i, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(40 * i % 255, 120, 200));
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.dispose();
			File f = new File(dir, "photo" + i + ".png");
			ImageIO.write(img, "png", f);
			Gallery.paths.add(f.getPath());
		}
	}

	public static <T extends Activity> T open(Intent intent, Class<T> type) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen the activity started (consumed). */
	public static Intent next(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("nothing started from " + a.getClass().getSimpleName());
		}
		return next;
	}

	/** Opens the top-bar menu and picks the entry with this label. */
	public static void menu(Activity a, String label) {
		a.findViewById(R.id.btn_menu).performClick();
		choose(ShadowDialog.getLatestDialog(), label);
	}

	/** Picks the entry with this label in a list dialog. */
	public static void choose(Dialog dialog, String label) {
		ListView items = (ListView) dialog.findViewById(R.id.dialog_list);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (label.equals(String.valueOf(items.getAdapter().getItem(i)))) {
				items.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + label);
	}

	/** The finish button of the top bar (text_right). */
	public static void finishButton(Activity a) {
		a.findViewById(R.id.text_right).performClick();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * In the picker the intent opens: ticks the first count pictures and taps finish; returns the
	 * screen the picker hands them to.
	 */
	public static Intent pick(Intent toPicker, int count) throws Exception {
		Activity picker = Robolectric.buildActivity(com.zalvarex.photo.img.imagepicker.ImagePickerActivity.class, toPicker)
				.setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		StandIns.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= count);
		for (int i = 0; i < count; i++) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_select).performClick();
		}
		finishButton(picker);
		return next(picker);
	}

	/** In a single-picture picker (started for a result): taps the first picture; returns the result. */
	public static Intent pickOne(Intent toPicker) throws Exception {
		Activity picker = Robolectric.buildActivity(com.zalvarex.photo.img.imagepicker.ImagePickerActivity.class, toPicker)
				.setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		StandIns.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
		assertEquals(true, picker.isFinishing());
		return shadowOf(picker).getResultIntent();
	}

	/** Hands the result of the finished screen back to the screen that asked for it. */
	public static void answer(Activity asker, Intent request, Activity answerer) {
		shadowOf(asker).receiveResult(request, shadowOf(answerer).getResultCode(), shadowOf(answerer).getResultIntent());
	}

	/**
	 * From the host's 创建圈子 menu entry: a hobby circle of this name with a cover from the gallery
	 * (which must hold a picture); waits until the creating screen closes.
	 */
	public static void createCircle(Activity host, String name) throws Exception {
		menu(host, host.getString(R.string.topic_circle_add));
		TopicCircleAddActivity add = open(next(host), TopicCircleAddActivity.class);
		type(add, R.id.name_edit, name);
		type(add, R.id.desc_edit, "周末一起拍照");
		add.findViewById(R.id.add_img_btn).performClick();
		Intent toCover = next(add);
		shadowOf(add).receiveResult(toCover, Activity.RESULT_OK, pickOne(toCover));
		finishButton(add);
		StandIns.waitFor(add::isFinishing);
	}

	/** A logged-in user's main screen, showing the Discover page of the 我 tab: that page's view. */
	public static View discover(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(6).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.zalvarex.photo.my.MyMainPagerFragment) {
				((android.support.v4.view.ViewPager) f.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				for (Fragment p : f.getChildFragmentManager().getFragments()) {
					if (p instanceof com.zalvarex.photo.discover.DiscoverFragment) {
						return p.getView();
					}
				}
			}
		}
		String seen = "";
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			seen += f.getClass().getSimpleName() + (f.isAdded() ? "+" : "-") + f.getChildFragmentManager().getFragments() + " ";
		}
		throw new AssertionError("no Discover page: " + seen);
	}

	/** The shown view with this id under root. */
	public static View shown(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = shown(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Swipes a pager screen to the tab at index (a page is made when it comes near). */
	public static Fragment tab(AppViewPagerActivity a, int index) {
		((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(index);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return page(a, index);
	}

	/** The page fragment of a pager screen at this tab. */
	public static Fragment page(AppViewPagerActivity a, int index) {
		return a.getFragments().get(index);
	}

	/** Pulls the list down: its refresh runs a second later and empties the list before loading. */
	public static void pull(android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener list) {
		list.onRefresh();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
	}

	/** The list of a fragment once its load has ended (the loading tip hidden), however many rows. */
	public static ListView loaded(Fragment f) throws InterruptedException {
		View tip = f.getView().findViewById(R.id.loading_tips_area);
		StandIns.waitFor(() -> tip.getVisibility() != View.VISIBLE);
		return (ListView) f.getView().findViewById(R.id.listview);
	}

	/** The list of a fragment, once its rows (not counting header and footer) number at least n. */
	public static ListView rows(Fragment f, int n) throws InterruptedException {
		ListView list = (ListView) f.getView().findViewById(R.id.listview);
		StandIns.waitFor(() -> count(list) >= n);
		return list;
	}

	public static int count(ListView list) {
		ListAdapter a = list.getAdapter();
		return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row view at i, bound as the list would show it. */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	public static Object item(ListView list, int i) {
		return list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}
}
