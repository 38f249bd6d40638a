package com.zalvarex.photo.img.bean;

import java.util.ArrayList;

/**
 * One folder of local images found by the MediaStore scan (LocalImageFS): its name and the paths
 * of its images, newest first. The "所有图片" folder holds every scanned image.
 */
public class ImageFolder {

	private String name = "";
	private ArrayList<String> imgs = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The folder's own list, not a copy: the picker's adapter removes deleted images from it.
	 */
	public ArrayList<String> getImgs() {
		return imgs;
	}

	public void addImage(String path) {
		imgs.add(path);
	}

	public int getCount() {
		return imgs.size();
	}

	/**
	 * The first image of the folder (the folder list's thumbnail), or null when it is empty.
	 */
	public String getFirstImagePath() {
		if (imgs.size() == 0) {
			return null;
		}
		return imgs.get(0);
	}
}
