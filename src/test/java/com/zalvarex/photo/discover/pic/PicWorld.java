package com.zalvarex.photo.discover.pic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.pic.album.create.CreateAlbumActivity;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.upload.PicUploadMultipleActivity;
import com.zalvarex.photo.discover.pic.viewer.PicPagerFragment;
import com.zalvarex.photo.discover.pic.viewer.PicViewActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.my.MyMainPagerFragment;
import com.zalvarex.photo.ui.view.TagsView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Test helpers of the picture jobs: pictures on the device (PNG files that a media store stand-in
 * lists, and that takes what ImageSaveUtil saves), and pictures posted through the app's own
 * upload screen (PicUploadMultipleActivity, with its album, tag and private controls).
 */
public final class PicWorld {

	/** Files the media store lists, newest first; the files holding what was saved into it. */
	static final List<File> deviceImages = new ArrayList<File>();
	static final List<File> savedFiles = new ArrayList<File>();
	static File dcim;

	/** Registers the media store stand-in (Robolectric forgets providers after each test). */
	public static void mediaStore() throws IOException {
		deviceImages.clear();
		savedFiles.clear();
		dcim = new File(Files.createTempDirectory("device").toFile(), "DCIM/Camera");
		dcim.mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
	}

	/** A w x h PNG of one colour on the device, newest in the media store. */
	public static File photo(String name, int w, int h, Color color) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		File f = new File(dcim, name + ".png");
		ImageIO.write(img, "png", f);
		deviceImages.add(0, f);
		return f;
	}

	/** The bytes ImageSaveUtil put into the album, in saving order. */
	public static byte[] savedBytes(int i) throws IOException {
		return Files.readAllBytes(savedFiles.get(i).toPath());
	}

	/** The media store: images listed from deviceImages, inserts kept in files. */
	public static class MediaStoreStandIn extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.MIME_TYPE });
			List<String> mimes = args == null ? null : Arrays.asList(args);
			int id = 1;
			for (File f : deviceImages) {
				if (mimes == null || mimes.contains("image/png")) {
					c.addRow(new Object[] { id++, f.getPath(), "image/png" });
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
			try {
				File f = File.createTempFile("saved", "." + values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
				savedFiles.add(f);
				Uri item = ContentUris.withAppendedId(uri, savedFiles.size());
				// the stream ContentResolver.openOutputStream hands out for the new item
				shadowOf(MainApp.getInstance().getContentResolver()).registerOutputStreamSupplier(item, () -> {
					try {
						return new FileOutputStream(f);
					} catch (FileNotFoundException e) {
						throw new IllegalStateException(e);
					}
				});
				return item;
			} catch (IOException e) {
				return null;
			}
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

	// ---- posting through the upload screen ----

	/**
	 * Uploads the files through PicUploadMultipleActivity as the picker opens it: the text, the
	 * tag chosen in the tag picker (PicTagsActivity), the album (created through CreateAlbumActivity
	 * when the spinner lacks it; null: none) and the private box. Waits until the screen closes.
	 */
	public static void upload(String text, String tag, String album, boolean priv, File... files) throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		for (File f : files) {
			paths.add(f.getPath());
		}
		upload(new Intent(MainApp.getInstance(), PicUploadMultipleActivity.class).putStringArrayListExtra("img", paths),
				text, tag, album, priv);
	}

	/** As upload(text, tag, album, priv, files), on the upload screen that intent opens. */
	public static void upload(Intent in, String text, String tag, String album, boolean priv) throws Exception {
		PicUploadMultipleActivity up = Robolectric.buildActivity(PicUploadMultipleActivity.class, in).setup().get();
		Spinner spin = (Spinner) up.findViewById(R.id.album_spinner);
		// The last upload's tags come back; clear them.
		TagsView tags = (TagsView) up.findViewById(R.id.tags_list);
		while (!tags.getTags().isEmpty()) {
			findAll(tags, R.id.tag_close).get(0).performClick();
		}
		if (tag != null) {
			up.findViewById(R.id.add_tags_btn).performClick();
			Intent toTags = shadowOf(up).getNextStartedActivity();
			PicTagsActivity picker = Robolectric.buildActivity(PicTagsActivity.class, toTags).setup().get();
			tapRow(picker.findViewById(R.id.container), tag);
			shadowOf(up).receiveResult(toTags, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		}
		if (album != null) {
			// The album list arrives from /api/pic/album/my: the spinner fills, or hides when there is none.
			StandIns.waitFor(() -> spin.getAdapter().getCount() > 0 || spin.getVisibility() == View.GONE);
			if (indexOf(spin, album) < 0) {
				createAlbum(up, album);
				StandIns.waitFor(() -> indexOf(spin, album) >= 0);
			}
			spin.setSelection(indexOf(spin, album));
		}
		((EditText) up.findViewById(R.id.text_edit)).setText(text);
		((CheckBox) up.findViewById(R.id.share_private)).setChecked(priv);
		up.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(up::isFinishing);
	}

	/** Creates the album through the create-album button of the upload screen. */
	static void createAlbum(Activity up, String name) throws Exception {
		up.findViewById(R.id.create_album_btn).performClick();
		Intent toCreate = shadowOf(up).getNextStartedActivity();
		CreateAlbumActivity create = Robolectric.buildActivity(CreateAlbumActivity.class, toCreate).setup().get();
		((EditText) create.findViewById(R.id.album_name_edit)).setText(name);
		create.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(create::isFinishing);
	}

	static int indexOf(Spinner spin, String name) {
		Adapter a = spin.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (name.equals(a.getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	// ---- the way in ----

	public static Context context() {
		return MainApp.getInstance();
	}

	/**
	 * The main screen of the logged-in user: its 我 tab, the discover page, the 图片 tile. Returns
	 * the intent the tile starts.
	 */
	public static Intent picTile() {
		return meTab(1);
	}

	/** The 我的图片 row of the 我 tab's first page (MyMainFragment). */
	public static Intent myPicRow() {
		return meTab(0);
	}

	/** pic_click on that page of the 我 tab's pager; returns the intent it starts. */
	static Intent meTab(int pageIndex) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(6).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View me = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyMainPagerFragment && f.isVisible()) {
				me = f.getView();
			}
		}
		((ViewPager) me.findViewById(R.id.viewpager)).setCurrentItem(pageIndex);
		shadowOf(Looper.getMainLooper()).idle();
		shown(me, R.id.pic_click).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** The 图片 screen as the discover page's tile opens it. */
	public static PicMainActivity picScreen() {
		return Robolectric.buildActivity(PicMainActivity.class, picTile()).setup().get();
	}

	/** Shows the page of a channel of the 图片 screen (default channels) and returns its view. */
	public static View page(PicMainActivity pic, String channel) {
		int i = 0;
		while (!PicChannels.defaultChannels.get(i).getName().equals(channel)) {
			i++;
		}
		((ViewPager) pic.findViewById(R.id.viewpager)).setCurrentItem(i);
		shadowOf(Looper.getMainLooper()).idle();
		return pic.getFragments().get(i).getView();
	}

	/** The picture the viewer shows. */
	public static PicListItem shownItem(PicViewActivity view) {
		return ((PicPagerFragment) view.getSupportFragmentManager().findFragmentById(R.id.container)).getSelectItem();
	}

	/** Chooses entry pos of the top bar's menu; returns the intent it starts (null: none). */
	public static Intent menu(Activity a, int pos) {
		a.findViewById(R.id.btn_menu).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		items.performItemClick(null, pos, pos);
		return shadowOf(a).getNextStartedActivity();
	}

	// ---- views ----

	/** The first visible TextView under root that shows exactly text; null when none. */
	public static TextView text(View root, String text) {
		if (root instanceof TextView && root.getVisibility() == View.VISIBLE
				&& text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** How many visible TextViews under root show exactly text. */
	public static int countText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return 0;
		}
		if (root instanceof TextView) {
			return text.equals(((TextView) root).getText().toString()) ? 1 : 0;
		}
		int n = 0;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				n += countText(((ViewGroup) root).getChildAt(i), text);
			}
		}
		return n;
	}

	/**
	 * The list row (the view holding image_layout or item_layout) that shows text under root; null
	 * when none.
	 */
	public static View row(View root, String text) {
		View v = text(root, text);
		while (v != null && v.findViewById(R.id.image_layout) == null && v.findViewById(R.id.item_layout) == null) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return v;
	}

	/**
	 * The row showing text under root: a laid-out one, else (a ListView lays out only the rows that
	 * fit on the screen) one that a list's adapter binds; null when none.
	 */
	static View findRow(View root, String text) {
		View v = row(root, text);
		if (v != null) {
			return v;
		}
		for (View list : findAll(root, R.id.listview)) {
			Adapter a = ((AdapterView<?>) list).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				View bound = a.getView(i, null, (ViewGroup) list);
				if (bound != null && (v = row(bound, text)) != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Waits for the row showing text under root and taps its picture (or item) area. */
	public static View tapRow(View root, String text) throws InterruptedException {
		View[] row = new View[1];
		StandIns.waitFor(() -> (row[0] = findRow(root, text)) != null);
		View target = row[0].findViewById(R.id.image_layout);
		(target != null ? target : row[0].findViewById(R.id.item_layout)).performClick();
		return row[0];
	}

	/** The shown view of that id under root; null when none. */
	public static View shown(View root, int id) {
		for (View v : findAll(root, id)) {
			if (v.isShown()) {
				return v;
			}
		}
		return null;
	}

	public static List<View> findAll(View root, int id) {
		List<View> out = new ArrayList<View>();
		collect(root, id, out);
		return out;
	}

	private static void collect(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}
}
