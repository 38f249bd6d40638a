package com.zalvarex.photo.video.picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Frames of local videos used as their thumbnails. A thumbnail is made once per video (a frame
 * picked by the platform), kept as a JPEG in the app's cache dir (video_thumbs/) and in memory.
 */
public class VideoThumbnailLoader {

	private static VideoThumbnailLoader mInstance = null;

	private final LruCache<String, Bitmap> memCache;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	protected VideoThumbnailLoader() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		memCache = new LruCache<String, Bitmap>(maxKb / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	public static VideoThumbnailLoader getInstance() {
		if (mInstance == null) {
			mInstance = new VideoThumbnailLoader();
		}
		return mInstance;
	}

	/**
	 * Shows the thumbnail of videoPath in iv: at once when it is in memory, otherwise once it has
	 * been read or made in the background. A view reused for another video meanwhile keeps the
	 * other one's thumbnail.
	 */
	public void showThumbByAsync(final String videoPath, final ImageView iv) {
		if (iv == null) {
			return;
		}
		iv.setTag(R.id.video_thumb_path, videoPath);
		if (StringUtils.isEmpty(videoPath)) {
			iv.setImageDrawable(null);
			return;
		}
		Bitmap bitmap = memCache.get(videoPath);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap thumb = loadThumb(videoPath);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (thumb != null && videoPath.equals(iv.getTag(R.id.video_thumb_path))) {
							iv.setImageBitmap(thumb);
						}
					}
				});
			}
		});
	}

	/**
	 * The file of the video's thumbnail, made now when there is none yet; "" when no frame can be
	 * taken from the video.
	 */
	public String getThumbPath(String videoPath) {
		if (StringUtils.isEmpty(videoPath)) {
			return "";
		}
		File file = thumbFile(videoPath);
		if (!file.exists()) {
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
			if (bitmap == null) {
				return "";
			}
			saveThumb(bitmap, file);
			memCache.put(videoPath, bitmap);
		}
		return file.exists() ? file.getAbsolutePath() : "";
	}

	private Bitmap loadThumb(String videoPath) {
		Bitmap bitmap = memCache.get(videoPath);
		if (bitmap != null) {
			return bitmap;
		}
		File file = thumbFile(videoPath);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		if (bitmap == null) {
			bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
			if (bitmap != null) {
				saveThumb(bitmap, file);
			}
		}
		if (bitmap != null) {
			memCache.put(videoPath, bitmap);
		}
		return bitmap;
	}

	private static void saveThumb(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * One file per video path and size, so a replaced video gets a new thumbnail.
	 */
	private static File thumbFile(String videoPath) {
		File dir = new File(MainApp.getContext().getCacheDir(), "video_thumbs");
		long size = new File(videoPath).length();
		return new File(dir, Integer.toHexString(videoPath.hashCode()) + "_" + size + ".jpg");
	}
}
