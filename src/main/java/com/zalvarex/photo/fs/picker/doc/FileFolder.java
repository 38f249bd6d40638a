package com.zalvarex.photo.fs.picker.doc;

import java.util.ArrayList;

/**
 * One folder of local documents found by the MediaStore scan (FileLocalFS): its name and the paths
 * of its files, newest first. The folder of all files holds every scanned document.
 */
public class FileFolder {

	private String name = "";
	private ArrayList<String> imgs = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The folder's own list, not a copy: the picker's adapter removes deleted files from it.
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
