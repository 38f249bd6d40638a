package com.zalvarex.photo.img.view;

/**
 * Defaults of the image viewers in this package.
 */
public final class Constants {

	/**
	 * The images an ImagePagerFragment starts with before init or setImages: none.
	 */
	public static final String[] IMAGES = new String[0];

	private Constants() {
	}
}
