package com.zalvarex.photo.video.picker;

import java.util.ArrayList;

/**
 * One folder of local videos found by the MediaStore scan (VideoLocalFS): its name and the paths
 * of its videos, newest first. The "所有视频" folder holds every scanned video.
 */
public class VideoFolder {

	private String name = "";
	private ArrayList<String> imgs = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The folder's own list, not a copy: the picker's adapter removes deleted videos from it.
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
}
