package com.zalvarex.photo.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.zalvarex.photo.MainApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture into the phone's album (Pictures/zalvarex), off the main thread, and toasts the
 * outcome.
 */
public class ImageSaveUtil {

	static final String Album_Dir = "zalvarex";

	/**
	 * url is an http(s) url, a file:// url or a local path.
	 */
	public static void saveImage(final String url) {
		if (StringUtils.isEmpty(url)) {
			ToastUtil.showMessage("图片保存失败");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					byte[] bytes = readImage(url);
					if (bytes != null && bytes.length > 0) {
						ok = writeToAlbum(bytes, url);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ToastUtil.showMessage(ok ? "图片已保存到相册" : "图片保存失败");
			}
		}).start();
	}

	private static byte[] readImage(String url) throws IOException {
		if (StringUtils.isHttp(url)) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					return FileUtil.readStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		}
		File f = new File(FileUtil.stripFileScheme(url));
		if (!f.isFile()) {
			return null;
		}
		return FileUtil.readFile(f);
	}

	/**
	 * The extension from the image's first bytes (jpg, png, gif, webp, bmp), jpg when unknown.
	 */
	static String imageExt(byte[] b) {
		if (b.length >= 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
			return "jpg";
		}
		if (b.length >= 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "png";
		}
		if (b.length >= 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
			return "gif";
		}
		if (b.length >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
				&& b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
			return "webp";
		}
		if (b.length >= 2 && b[0] == 'B' && b[1] == 'M') {
			return "bmp";
		}
		return "jpg";
	}

	private static boolean writeToAlbum(byte[] bytes, String url) throws IOException {
		Context ctx = MainApp.getContext();
		String ext = imageExt(bytes);
		String mime = "image/" + (ext.equals("jpg") ? "jpeg" : ext);
		String name = "IMG_" + CryptUtil.md5Hash(url).substring(0, 12) + "_" + System.currentTimeMillis() + "." + ext;

		if (Build.VERSION.SDK_INT >= 29) {
			ContentResolver resolver = ctx.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			values.put(MediaStore.Images.Media.MIME_TYPE, mime);
			values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + Album_Dir);
			Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (uri == null) {
				return false;
			}
			OutputStream os = resolver.openOutputStream(uri);
			if (os == null) {
				return false;
			}
			try {
				os.write(bytes);
			} finally {
				os.close();
			}
			return true;
		}

		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Album_Dir);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		File out = new File(dir, name);
		OutputStream os = new FileOutputStream(out);
		try {
			os.write(bytes);
		} finally {
			os.close();
		}
		MediaScannerConnection.scanFile(ctx, new String[] { out.getAbsolutePath() }, new String[] { mime }, null);
		return true;
	}
}
