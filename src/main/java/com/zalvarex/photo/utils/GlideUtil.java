package com.zalvarex.photo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.ViewTarget;
import com.zalvarex.photo.R;

/**
 * Image loading through Glide. The url may be http(s), file://, content:// or an absolute path.
 * A null or empty url clears the view and starts no request.
 */
public class GlideUtil {

	/**
	 * Thumbnails are decoded at this size at most (pixels).
	 */
	static final int Thumb_Size = 300;

	static {
		// The adapters keep their own objects in the plain tag (setTag) of the views that images
		// load into, so Glide keeps its request under a key of its own.
		ViewTarget.setTagId(R.id.glide_tag);
	}

	private static boolean clearIfEmpty(String url, ImageView iv) {
		if (iv == null) {
			return true;
		}
		if (url == null || url.trim().length() == 0) {
			Glide.clear(iv);
			iv.setImageDrawable(null);
			return true;
		}
		return false;
	}

	private static Context ctx(ImageView iv) {
		return iv.getContext();
	}

	public static void displayImage(String url, ImageView iv) {
		if (clearIfEmpty(url, iv)) {
			return;
		}
		Glide.with(ctx(iv)).load(url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(iv);
	}

	/**
	 * A still bitmap: a gif shows its first frame.
	 */
	public static void displayImageBitmap(String url, ImageView iv) {
		if (clearIfEmpty(url, iv)) {
			return;
		}
		Glide.with(ctx(iv)).load(url).asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(iv);
	}

	/**
	 * A gif url plays as an animation (its source is cached, so it starts from disk next time);
	 * other urls load as usual.
	 */
	public static void displayImageGif(String url, ImageView iv) {
		if (clearIfEmpty(url, iv)) {
			return;
		}
		if (isGif(url)) {
			Glide.with(ctx(iv)).load(url).asGif()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(iv);
		} else {
			displayImage(url, iv);
		}
	}

	/**
	 * A small, centre-cropped version of the image.
	 */
	public static void displayImageThumb(String url, ImageView iv) {
		if (clearIfEmpty(url, iv)) {
			return;
		}
		Glide.with(ctx(iv)).load(url).asBitmap()
				.override(Thumb_Size, Thumb_Size)
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.into(iv);
	}

	/**
	 * Loads an http(s) url with a Referer header (sites that refuse hot links); other urls load
	 * as usual.
	 */
	public static void displayImageReferer(String url, ImageView iv, String referer) {
		if (clearIfEmpty(url, iv)) {
			return;
		}
		if (!StringUtils.isHttp(url) || StringUtils.isEmpty(referer)) {
			displayImage(url, iv);
			return;
		}
		GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
				.addHeader("Referer", referer)
				.build());
		Glide.with(ctx(iv)).load(glideUrl)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(iv);
	}

	/**
	 * A captcha: neither the memory nor the disk cache is used, so each load fetches a new image.
	 */
	public static void displayImageBitmapCaptcha(String url, ImageView iv) {
		if (clearIfEmpty(url, iv)) {
			return;
		}
		Glide.with(ctx(iv)).load(url).asBitmap()
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(iv);
	}

	private static boolean isGif(String url) {
		String u = url.toLowerCase();
		int q = u.indexOf('?');
		if (q >= 0) {
			u = u.substring(0, q);
		}
		return u.endsWith(".gif");
	}
}
