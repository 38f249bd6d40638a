/*
 * Hosts one tag list fragment in its container and titles the top bar by tag type. onCreate reuses
 * the fragment the manager restored, or creates and adds a new one, and in both cases gives it the
 * tag type and a listener that forwards taps to doOnTagSelect and doOnTagLongClick. Subclasses
 * override getTagType and these hooks; by default the type is Unknown and the hooks do nothing.
 */
package com.zalvarex.photo.tags;

import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

public class TagListViewActivity extends AppMenuActivity implements View.OnClickListener {

	protected TagListViewFragment listFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// After a restore the fragment manager has already recreated the fragment in the
		// container, so adding another would put a second one there.
		if (savedInstanceState != null) {
			listFragment = (TagListViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}
		boolean isNewFragment = listFragment == null;
		if (isNewFragment) {		
			listFragment = new TagListViewFragment();
		}
			// Type and listener are set on a restored fragment too, because they are plain fields
			// that a recreated fragment starts without.
			TagItem.TagType tagType = getTagType();
			listFragment.setTagType(tagType);
			listFragment.setListener(new TagListItemActionListener(){
				@Override
				public void onTagSelect(TagItem doc) {
					doOnTagSelect(doc);
				}

				@Override
				public void onTagLongClick(TagItem doc) {
					doOnTagLongClick(doc);
				}
			});


		if (isNewFragment) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).show(listFragment).commit();
		}

			getTopBarView().setTitle(TagItem.getString(this, tagType));
	}

	protected TagItem.TagType getTagType(){
		return TagItem.TagType.Unknown;
	}
	
	protected void doOnTagSelect(TagItem doc){
		
	}
	protected void doOnTagLongClick(TagItem doc){
		
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_container;
	}

}
