package com.zalvarex.photo.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HelpUtils {

	/**
	 * The image's size and type without decoding its pixels (outWidth, outHeight, outMimeType; -1
	 * sizes when it is no image).
	 */
	public static BitmapFactory.Options getBitmapOptions(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (path != null) {
			BitmapFactory.decodeFile(FileUtil.stripFileScheme(path), options);
		}
		return options;
	}

	/**
	 * The local path of the picture an activity returned. Looked for in order: an "img" extra
	 * holding a path (the app's own picker); the intent's data uri (a file uri, or a content uri
	 * whose file path the media store knows, or else whose content is copied into dir); a "data"
	 * bitmap extra (a camera thumbnail), saved as a JPEG into dir. Null when there is none.
	 */
	public static String resolvePhotoFromIntent(Context ctx, Intent data, String dir) {
		if (data == null) {
			return null;
		}
		String img = data.getStringExtra("img");
		if (!StringUtils.isEmpty(img)) {
			return FileUtil.stripFileScheme(img);
		}
		Uri uri = data.getData();
		if (uri != null) {
			if ("file".equals(uri.getScheme())) {
				return uri.getPath();
			}
			String path = queryMediaPath(ctx, uri);
			if (!StringUtils.isEmpty(path) && new File(path).canRead()) {
				return path;
			}
			return copyUriToDir(ctx, uri, dir);
		}
		Bundle extras = data.getExtras();
		if (extras != null) {
			Object o = extras.get("data");
			if (o instanceof Bitmap) {
				return saveBitmapToDir((Bitmap) o, dir);
			}
		}
		return null;
	}

	private static String queryMediaPath(Context ctx, Uri uri) {
		Cursor c = null;
		try {
			c = ctx.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (c != null && c.moveToFirst()) {
				int idx = c.getColumnIndex(MediaStore.Images.Media.DATA);
				if (idx >= 0) {
					return c.getString(idx);
				}
			}
		} catch (Exception e) {
			// a provider without a file path column
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	private static File newImageFile(String dir) {
		if (dir == null) {
			return null;
		}
		File d = new File(dir);
		if (!d.exists() && !d.mkdirs()) {
			return null;
		}
		return new File(d, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	private static String copyUriToDir(Context ctx, Uri uri, String dir) {
		File out = newImageFile(dir);
		if (out == null) {
			return null;
		}
		InputStream in = null;
		OutputStream os = null;
		try {
			in = ctx.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			os = new FileOutputStream(out);
			byte[] buf = new byte[16 * 1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			return out.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (os != null) os.close();
			} catch (IOException e) {
			}
		}
	}

	private static String saveBitmapToDir(Bitmap bmp, String dir) {
		File out = newImageFile(dir);
		if (out == null) {
			return null;
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(out);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
			return out.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (os != null) os.close();
			} catch (IOException e) {
			}
		}
	}
}
