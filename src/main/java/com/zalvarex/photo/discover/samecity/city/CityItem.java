package com.zalvarex.photo.discover.samecity.city;

/**
 * One city of the chooser: its name (nickName) and the pinyin initials of the name (fullName),
 * which sort the list and give its A–Z sections.
 */
public class CityItem implements ContactItemInterface {

	private String nickName;
	private String fullName;

	public CityItem(String nickName, String fullName) {
		this.nickName = nickName == null ? "" : nickName;
		this.fullName = fullName == null ? "" : fullName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFullName() {
		return fullName;
	}

	@Override
	public String getItemForIndex() {
		return fullName;
	}

	@Override
	public String getDisplayInfo() {
		return nickName;
	}
}
