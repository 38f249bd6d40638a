package com.zalvarex.photo.discover.creative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.my.MyMainPagerFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Screen helpers of the creative, site and rich-text tests: taps on real views (menus, tabs, rows,
 * dialogs), the activity a tap started, and the device's gallery that the image picker reads.
 */
public final class Ui {

	private Ui() {
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent of the activity that a started, asserted to target cls. */
	public static Intent next(Activity a, Class<?> cls) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started from " + a.getClass().getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The activity that a started, asserted to be a cls, built and shown. */
	public static <T extends Activity> T open(Activity a, Class<T> cls) {
		return Robolectric.buildActivity(cls, next(a, cls)).setup().get();
	}

	/** Taps the top bar's menu button, then the entry labelled label. */
	public static void menu(Activity a, String label) {
		View btn = a.findViewById(R.id.btn_menu);
		assertEquals(View.VISIBLE, btn.getVisibility());
		btn.performClick();
		choose(ShadowDialog.getLatestDialog(), label);
	}

	/** The entries of the top bar's menu, the menu left closed. */
	public static List<String> menuLabels(Activity a) {
		View btn = a.findViewById(R.id.btn_menu);
		List<String> out = new ArrayList<String>();
		if (btn.getVisibility() != View.VISIBLE) {
			return out;
		}
		btn.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = (ListView) d.findViewById(R.id.dialog_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		d.dismiss();
		return out;
	}

	/** Taps the entry labelled label of a list dialog. */
	public static void choose(Dialog d, String label) {
		assertNotNull(d);
		ListView list = (ListView) d.findViewById(R.id.dialog_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no entry " + label);
	}

	/** Taps the channel tab named name of the shown pager; the page's view. */
	public static View tab(Activity a, String name) {
		idle();
		View tabs = shown(a.getWindow().getDecorView(), R.id.nav_tabs);
		assertNotNull("no tabs", tabs);
		ViewGroup row = (ViewGroup) ((ViewGroup) tabs).getChildAt(0);
		int index = -1;
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof TextView
					&& name.equals(((TextView) row.getChildAt(i)).getText().toString())) {
				index = i;
			}
		}
		assertEquals("no tab " + name, true, index >= 0);
		row.getChildAt(index).performClick();
		idle();
		View up = tabs;
		ViewPager pager = null;
		while (pager == null && up.getParent() instanceof View) {
			up = (View) up.getParent();
			pager = (ViewPager) up.findViewById(R.id.viewpager);
		}
		assertEquals(index, pager.getCurrentItem());
		View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
		assertNotNull(page);
		return page;
	}

	/** The shown list with the id (listview if 0) in the page. */
	public static AdapterView<?> list(View page, int id) {
		idle();
		View v = shown(page, id == 0 ? R.id.listview : id);
		assertNotNull("no list shown", v);
		return (AdapterView<?>) v;
	}

	/** The shown view under root whose text is exactly text, or null. */
	public static TextView withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The shown view with the id under root, or null. */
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

	/** The shown list with the id (listview if 0) of the screen. */
	public static AdapterView<?> list(Activity a, int id) {
		return list(a.getWindow().getDecorView(), id);
	}

	/** Waits until the list holds at least n rows (footers not counted). */
	public static AdapterView<?> rows(AdapterView<?> list, int n) throws InterruptedException {
		StandIns.waitFor(() -> list.getAdapter() != null && count(list) >= n);
		return list;
	}

	/** The rows of the list, less its footers. */
	public static int count(AdapterView<?> list) {
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		return list.getAdapter().getCount() - footers - headers;
	}

	/** The view of row pos as the list shows it (laid out), or as its adapter makes it. */
	public static View row(AdapterView<?> list, int pos) {
		idle();
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		int p = pos + headers;
		int first = list.getFirstVisiblePosition();
		if (p >= first && p - first < list.getChildCount()) {
			return list.getChildAt(p - first);
		}
		return list.getAdapter().getView(p, null, list);
	}

	/** The text of the view with the id in row pos. */
	public static String text(AdapterView<?> list, int pos, int id) {
		return ((TextView) row(list, pos).findViewById(id)).getText().toString();
	}

	/** Taps the view with the id in row pos. */
	public static void tapRow(AdapterView<?> list, int pos, int id) {
		row(list, pos).findViewById(id).performClick();
		idle();
	}

	/** The row index whose view with the id shows text, or -1. */
	public static int indexOf(AdapterView<?> list, int id, String text) {
		for (int i = 0; i < count(list); i++) {
			TextView t = (TextView) row(list, i).findViewById(id);
			if (t != null && text.equals(t.getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** The texts of the view with the id in every row. */
	public static List<String> texts(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < count(list); i++) {
			TextView t = (TextView) row(list, i).findViewById(id);
			out.add(t == null ? null : t.getText().toString());
		}
		return out;
	}

	/** A fresh account's main screen with the Discover page of 我 shown. */
	public static View discover(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(6).performClick();
		idle();
		View me = null;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyMainPagerFragment && f.isVisible()) {
				me = f.getView();
			}
		}
		assertNotNull(me);
		((ViewPager) me.findViewById(R.id.viewpager)).setCurrentItem(1);
		idle();
		return me;
	}

	/** The 我 page of the main screen's 我 tab. */
	public static View me(MainActivity main) {
		View me = discover(main);
		((ViewPager) me.findViewById(R.id.viewpager)).setCurrentItem(0);
		idle();
		return me;
	}

	/** The editable paragraphs of an editor, in page order. */
	public static List<android.widget.EditText> paragraphs(Activity editor) {
		List<android.widget.EditText> out = new ArrayList<android.widget.EditText>();
		collect(editor.findViewById(R.id.scrollView), out);
		return out;
	}

	private static void collect(View v, List<android.widget.EditText> out) {
		if (v instanceof android.widget.EditText && v.getId() == R.id.rich_text_edit) {
			out.add((android.widget.EditText) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The editor's add menu, then 段落; the new paragraph gets the text. */
	public static void addParagraph(Activity editor, String text) {
		List<android.widget.EditText> before = paragraphs(editor);
		editor.findViewById(R.id.add_action).performClick();
		choose(ShadowDialog.getLatestDialog(), "段落");
		for (android.widget.EditText e : paragraphs(editor)) {
			if (!before.contains(e)) {
				e.setText(text);
				return;
			}
		}
		throw new AssertionError("no paragraph added");
	}

	/** Confirms the dialog shown last (its button 2). */
	public static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		d.findViewById(R.id.alert_btn2).performClick();
		idle();
	}

	/** The editor's save, confirmed; waits for the toast; the article's id. */
	public static String save(Activity editor) throws InterruptedException {
		org.robolectric.shadows.ShadowToast.reset();
		editor.findViewById(R.id.save_action).performClick();
		confirm();
		StandIns.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
				&& !org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("图片上传"));
		assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		return ((com.zalvarex.photo.richtext.editor.RichTextEditFragment) ((android.support.v4.app.FragmentActivity) editor)
				.getSupportFragmentManager().findFragmentById(R.id.container)).getDocId();
	}

	/** 我 → 笔记 → 添加笔记: a note of a title and a paragraph, saved; its id. */
	public static String writeNote(MainActivity main, String title, String body) throws InterruptedException {
		me(main).findViewById(R.id.note_click).performClick();
		Activity notes = open(main, com.zalvarex.photo.article.ArticleListMyActivity.class);
		menu(notes, "添加笔记");
		Activity editor = open(notes, com.zalvarex.photo.richtext.editor.RichTextEditActivity.class);
		addParagraph(editor, title);
		addParagraph(editor, body);
		return save(editor);
	}

	/**
	 * What the framework does when it draws the next frame after a scroll: tells the scroll
	 * listeners of the window (Robolectric draws no frames).
	 */
	public static void frame(View v) throws Exception {
		java.lang.reflect.Method m = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
		m.setAccessible(true);
		m.invoke(v.getViewTreeObserver());
		idle();
	}

	/** The reply of an API call of the app, once it has arrived. */
	public static String reply(java.util.function.Consumer<com.zalvarex.photo.http.OnTaskCompleted> call)
			throws InterruptedException {
		String[] r = new String[1];
		call.accept(result -> r[0] = result);
		StandIns.waitFor(() -> r[0] != null);
		return r[0];
	}

	/** A fresh logged-in account and its main screen. */
	public static MainActivity loggedInMain() throws Exception {
		StandIns.loggedIn();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// ---- the device's gallery ----

	private static final List<String[]> photos = new ArrayList<String[]>();

	/** The media store of the device: the photos put into the gallery, newest first. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.MIME_TYPE });
			synchronized (photos) {
				for (int i = photos.size() - 1; i >= 0; i--) {
					c.addRow(photos.get(i));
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
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A new PNG photo of the colour in the gallery; its path. */
	public static String photo(int rgb) throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File dir = Files.createTempDirectory("gallery").toFile();
		File f = new File(dir, "IMG_" + Integer.toHexString(rgb) + "_" + System.nanoTime() + ".png");
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 30; y++) {
				img.setRGB(x, y, rgb + x * 3 + y);
			}
		}
		ImageIO.write(img, "png", f);
		synchronized (photos) {
			photos.add(new String[] { f.getAbsolutePath(), "image/png" });
		}
		return f.getAbsolutePath();
	}

	/** The picker a opened, once its grid shows the gallery. */
	public static Activity picker(Activity a) throws InterruptedException {
		Activity picker = open(a, com.zalvarex.photo.img.imagepicker.ImagePickerActivity.class);
		AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.id_gridView);
		StandIns.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return picker;
	}

	/** Ticks the photos with these paths in the picker's grid, then taps 完成. */
	public static void pick(Activity picker, String... paths) {
		AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.id_gridView);
		for (String p : paths) {
			int pos = -1;
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (p.equals(grid.getAdapter().getItem(i))) {
					pos = i;
				}
			}
			assertEquals(true, pos >= 0);
			row(grid, pos).findViewById(R.id.id_item_select).performClick();
		}
		picker.findViewById(R.id.text_right).performClick();
		idle();
	}

	/** Taps the photo with this path in the picker's grid. */
	public static void tapPhoto(Activity picker, String path) {
		AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.id_gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (path.equals(grid.getAdapter().getItem(i))) {
				row(grid, i).findViewById(R.id.id_item_image).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no photo " + path);
	}

	/** Hands the result that done finished with back to the activity that started it. */
	public static void result(Activity from, Activity done) {
		android.content.Intent started = done.getIntent();
		shadowOf(from).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle();
	}
}
