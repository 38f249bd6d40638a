/*
 * Shows one travel item's detail in a single TravelDetailFragment, taking the id and title from
 * the launching intent. The fragment fetches the detail itself. This activity adds the fragment to
 * the container on first creation, sets the titles, and offers sharing the item and opening its
 * child spots in TravelListActivity.
 */
package com.zalvarex.photo.discover.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class TravelDetail1Activity extends AppMenuActivity {

	private String docId = "";
	private String docTitle = "";
	TravelDetailFragment detailFragment = null;

	@Override
	public String getTitleString() {
		return getString(R.string.travel);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		switch (pos) {
		case 0:
			shareCircle();
			break;
		default:
			break;
		}
	}

	private void shareCircle() {
		// The share is posted with the movie share type and only the item id; the server's reply
		// text is shown as a toast.
		int shareType = ShareConfig.ShareMovie;
		UserShareApi.getInstance().addShare(shareType, docId, "", "", "",
				new OnTaskCompleted() {

					@Override
					public void onTaskCompleted(String result) {
						onShareCompleted(result);
					}
				});
	}

	protected void onShareCompleted(String result) {
		ToastUtil.showMessage(result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fields are filled on every creation; a recreated instance finds its restored
		// fragment and loads it again.
		{
			detailFragment = savedInstanceState == null ? new TravelDetailFragment()
					: (TravelDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);

			Intent intent = getIntent();
			docId = intent.getStringExtra("id");
			docTitle = intent.getStringExtra("title");
			// The window title gets the 景点 prefix, while the top bar shows the bare title.
			this.setTitle("景点 " + docTitle);
			detailFragment.loadItem(docId);
			if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, detailFragment).commit();
			}

			getTopBarView().setTitle(docTitle);
		}
	}

	public void onSpotClick(View v) {
		// The current item becomes the parent of the list that opens.
		Intent intent = new Intent(this, TravelListActivity.class);
		intent.putExtra("parentId", docId);
		intent.putExtra("parentName", docTitle);
		startActivity(intent);
	}
}
