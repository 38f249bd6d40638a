package com.zalvarex.photo.chatting;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zalvarex.photo.MainApp;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** The phone's media store: lists the pictures a test puts on the device and keeps what the app saves into it. */
public class PhoneMedia extends ContentProvider {

	static final List<File> images = new ArrayList<File>();
	static final List<File> saved = new ArrayList<File>();
	static File dir;

	/** A mounted card with an empty media store (Robolectric forgets providers after each test). */
	static void install() throws IOException {
		images.clear();
		saved.clear();
		dir = new File(Files.createTempDirectory("phone").toFile(), "DCIM");
		dir.mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(PhoneMedia.class).create(MediaStore.AUTHORITY);
	}

	/** PNG bytes of a w x h picture of one colour. */
	static byte[] png(int w, int h, Color color) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A picture taken on the phone: the newest in the store. */
	static File picture(String name, Color color) throws IOException {
		File f = new File(dir, name);
		Files.write(f.toPath(), png(40, 30, color));
		images.add(0, f);
		return f;
	}

	/** A picture file of size bytes (a PNG padded at its end). */
	static File picture(String name, long size) throws IOException {
		File f = picture(name, Color.GRAY);
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			raf.setLength(size);
		}
		return f;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE });
		for (File f : images) {
			c.addRow(new Object[] { f.getAbsolutePath(), "image/png" });
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		File f = new File(dir, "saved" + saved.size() + "_" + values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
		saved.add(f);
		Uri item = ContentUris.withAppendedId(uri, saved.size());
		// the stream ContentResolver.openOutputStream hands out for the new item
		shadowOf(MainApp.getInstance().getContentResolver()).registerOutputStreamSupplier(item, () -> {
			try {
				return new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		return item;
	}

	@Override
	public String getType(Uri uri) {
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
