/*
 * Tag list screen fixed to the Novel tag type: selecting a tag shows its name in a toast after
 * "doc:", and a long press does nothing.
 */
package com.zalvarex.photo.discover.creative.tags;

import android.os.Bundle;

import com.zalvarex.photo.tags.TagItem;
import com.zalvarex.photo.tags.TagListViewActivity;
import com.zalvarex.photo.utils.ToastUtil;

public class NovelTagsViewActivity extends TagListViewActivity {
	
	@Override
	protected TagItem.TagType getTagType() {
		return TagItem.TagType.Novel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void doOnTagSelect(TagItem doc) {
		ToastUtil.showMessage("doc:"+doc.getName());
		
	}

	@Override
	protected void doOnTagLongClick(TagItem doc) {
	}

	
}
