package com.zalvarex.photo.cloud;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The phone's files as the media store lists them: pictures, videos and documents that a test puts
 * on the device (files in a temporary folder, each with its MIME type and the second it was added).
 * Robolectric forgets providers after each test: call start() in each.
 */
public final class Device {

	static final List<Object[]> files = new ArrayList<Object[]>();
	static File root;

	private Device() {
	}

	public static void start() throws IOException {
		files.clear();
		root = Files.createTempDirectory("device").toFile();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
	}

	/** A file of size random bytes at folder/name, in the media store as mime, added at addedSec. */
	public static File file(String folder, String name, String mime, int size, long addedSec) throws IOException {
		File dir = new File(root, folder);
		dir.mkdirs();
		File f = new File(dir, name);
		byte[] b = new byte[size];
		new Random(name.hashCode() + size).nextBytes(b);
		Files.write(f.toPath(), b);
		files.add(0, new Object[] { files.size() + 1, f.getPath(), mime, addedSec, name, (long) size });
		return f;
	}

	/** A picture (PNG bytes) at folder/name, the newest in the media store. */
	public static File picture(String folder, String name) throws IOException {
		File dir = new File(root, folder);
		dir.mkdirs();
		File f = new File(dir, name);
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		img.setRGB(3, 4, name.hashCode());
		javax.imageio.ImageIO.write(img, "png", f);
		files.add(0, new Object[] { files.size() + 1, f.getPath(), "image/png", System.currentTimeMillis() / 1000,
				name, f.length() });
		return f;
	}

	/** The media store: the files whose MIME type the query asks for, newest first. */
	public static class MediaStoreStandIn extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
					MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED,
					MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE });
			List<String> mimes = args == null ? null : Arrays.asList(args);
			String kind = uri.getPath().contains("/images/") ? "image/" : uri.getPath().contains("/video/") ? "video/" : "";
			for (Object[] f : files) {
				String mime = (String) f[2];
				if (mime.startsWith(kind) && (mimes == null || mimes.contains(mime))) {
					c.addRow(f);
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
}
