package com.zalvarex.photo.img;

/**
 * The shared image loader. Loading itself goes through utils.GlideUtil; adapters only hold this
 * instance.
 */
public class ImageLoader {

	private static ImageLoader instance = null;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	private ImageLoader() {
	}
}
