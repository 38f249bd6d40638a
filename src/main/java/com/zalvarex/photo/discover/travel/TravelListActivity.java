package com.zalvarex.photo.discover.travel;

import android.content.Intent;
import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

/**
 * The scenic spots: all of them, or with "parentId" the sub-spots of one spot (titled with
 * "parentName").
 */
public class TravelListActivity extends AppMenuActivity {

	TravelGridFragment listFragment = null;
	String parentId = "";
	String parentName = "";

	@Override
	public String getTitleString() {
		return getString(R.string.travel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			parentId = intent.getStringExtra("parentId");
			parentName = intent.getStringExtra("parentName");

			listFragment = new TravelGridFragment();
			listFragment.setParentId(parentId);
			listFragment.setFragmentInfo("旅游");
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, listFragment).show(listFragment)
					.commit();

			if (parentName != null && parentName.length() > 0) {
				getTopBarView().setTitle(parentName);
			}
		}
	}
}
