package com.zalvarex.photo.discover.circle;

import java.util.ArrayList;

/**
 * View tag of a tapped picture: the picture's index and the whole list it belongs to, which the
 * img_click handlers hand to the image viewer.
 */
public class ImagePosItem {

	private int index;
	private ArrayList<String> imgs;

	public ImagePosItem(int index, ArrayList<String> imgs) {
		this.index = index;
		this.imgs = imgs;
	}

	public int getIndex() {
		return index;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}
}
