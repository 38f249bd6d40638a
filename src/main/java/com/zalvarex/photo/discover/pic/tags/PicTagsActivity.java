package com.zalvarex.photo.discover.pic.tags;

import android.os.Bundle;

import com.zalvarex.photo.tags.TagItem;
import com.zalvarex.photo.tags.TagListActivity;

/**
 * Picture tag picker: lists the picture tags and returns the chosen ones to the caller (RESULT_OK
 * with the String ArrayList extra "tags").
 */
public class PicTagsActivity extends TagListActivity {

	@Override
	protected TagItem.TagType getTagType() {
		return TagItem.TagType.Pic;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
