package com.zalvarex.photo.tags;

public interface TagListItemActionListener {

	void onTagSelect(TagItem doc);

	void onTagLongClick(TagItem doc);
}
