/*
 * Reuses the generic tag list screen and selects the News tag type through the getTagType
 * override.
 */
package com.zalvarex.photo.discover.shopping.main;

import android.os.Bundle;

import com.zalvarex.photo.tags.TagItem;
import com.zalvarex.photo.tags.TagListActivity;

public class NewsTagsActivity extends TagListActivity{
	@Override
	protected TagItem.TagType getTagType(){		
		return TagItem.TagType.News;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
