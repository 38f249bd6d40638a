package com.zalvarex.photo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

	/**
	 * Images are scaled down so that their longer side is at most this many pixels before upload.
	 */
	static final int Upload_Max_Side = 1280;
	static final int Upload_Quality = 85;

	/**
	 * The image at path decoded at most 1280 px on its longer side, turned upright by its EXIF
	 * orientation and compressed to JPEG. Null when it cannot be decoded.
	 */
	public static byte[] compressImageBytes(String path) {
		if (StringUtils.isEmpty(path)) {
			return null;
		}
		String p = FileUtil.stripFileScheme(path);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(p, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int longer = Math.max(bounds.outWidth, bounds.outHeight);
		int sample = 1;
		while (longer / (sample * 2) >= Upload_Max_Side) {
			sample *= 2;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(p, opts);
		if (bmp == null) {
			return null;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		float scale = Math.min(1f, (float) Upload_Max_Side / Math.max(w, h));
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		int degree = readExifDegree(p);
		if (degree != 0) {
			m.postRotate(degree);
		}
		if (scale < 1f || degree != 0) {
			Bitmap scaled = Bitmap.createBitmap(bmp, 0, 0, w, h, m, true);
			if (scaled != bmp) {
				bmp.recycle();
				bmp = scaled;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, Upload_Quality, out);
		bmp.recycle();
		return out.toByteArray();
	}

	/**
	 * Decodes an image from an http(s) url (downloaded on the calling thread, so not the main one)
	 * or from a local path or file:// url. Null when it cannot be had.
	 */
	public static Bitmap getBitmap(String img) {
		if (StringUtils.isEmpty(img)) {
			return null;
		}
		if (StringUtils.isHttp(img)) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(img).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					byte[] bytes = FileUtil.readStream(in);
					return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return BitmapFactory.decodeFile(FileUtil.stripFileScheme(img));
	}

	static int readExifDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int o = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (o) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
