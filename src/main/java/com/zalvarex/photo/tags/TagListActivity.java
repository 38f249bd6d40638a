package com.zalvarex.photo.tags;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Tag picker: a tap on a tag closes the screen with RESULT_OK and the tag's name in the
 * ArrayList&lt;String&gt; extra "tags". Subclasses choose the list with getTagType().
 */
public class TagListActivity extends TagListViewActivity {

	@Override
	protected void doOnTagSelect(TagItem doc) {
		if (doc == null) {
			return;
		}
		ArrayList<String> tags = new ArrayList<String>();
		tags.add(doc.getName());
		Intent data = new Intent();
		data.putStringArrayListExtra("tags", tags);
		setResult(RESULT_OK, data);
		finish();
	}
}
