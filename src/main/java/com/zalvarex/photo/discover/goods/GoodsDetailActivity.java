package com.zalvarex.photo.discover.goods;

import android.content.Intent;
import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

/**
 * One goods post: hosts GoodsDetailFragment for the "id" of the launch intent, titled with its
 * "title".
 */
public class GoodsDetailActivity extends AppMenuActivity {

	private String docId = "";
	private String docTitle = "";

	GoodsDetailFragment detailFragment = null;

	@Override
	public String getTitleString() {
		return getString(R.string.goods);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			detailFragment = new GoodsDetailFragment();

			Intent intent = getIntent();
			docId = intent.getStringExtra("id");
			docTitle = intent.getStringExtra("title");
			if (docTitle != null) {
				getTopBarView().setTitle(docTitle);
			}

			// The reply fills the fragment's views, so they must exist before the request starts.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, detailFragment)
					.commitNow();
			detailFragment.loadItem(docId);
		}
	}
}
