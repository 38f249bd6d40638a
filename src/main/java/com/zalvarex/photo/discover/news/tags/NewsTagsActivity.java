/*
 * Shows the shared tag list screen for news by giving the inherited TagListActivity behaviour the
 * News tag type.
 */
package com.zalvarex.photo.discover.news.tags;

import android.os.Bundle;

import com.zalvarex.photo.tags.TagItem;
import com.zalvarex.photo.tags.TagListActivity;

//类别列表
public class NewsTagsActivity extends TagListActivity {
	@Override
	protected TagItem.TagType getTagType() {
		/**
		 * news
		 */
		return TagItem.TagType.News;
	}
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
	} 
}
