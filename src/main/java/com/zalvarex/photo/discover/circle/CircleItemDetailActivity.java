package com.zalvarex.photo.discover.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One circle post on its own: the "id" extra names it, /api/user/share/get loads it and it is shown
 * as the feed shows it. Without an id, or when the post is gone, the screen says so.
 */
public class CircleItemDetailActivity extends AppMenuActivity {

	CircleItemListAdapter listAdapter = new CircleItemListAdapter();
	TextView emptyView = null;

	@Override
	protected int getLayoutId() {
		return R.layout.circle_item_detail;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.circle_item_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = (ListView) findViewById(R.id.circle_item_list);
		emptyView = (TextView) findViewById(R.id.empty_tv);
		listView.setAdapter(listAdapter);

		String id = getIntent().getStringExtra("id");
		if (StringUtils.isEmpty(id)) {
			showItem(null);
			return;
		}
		emptyView.setText(getString(R.string.circle_item_loading));
		UserShareApi.getInstance().getShareItem(id, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				showItem(StringUtils.isEmpty(result) ? null : CircleItemListJson.parse(result));
			}
		});
	}

	private void showItem(CircleItem item) {
		if (item == null || StringUtils.isEmpty(item.getId())) {
			emptyView.setText(getString(R.string.circle_item_gone));
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		emptyView.setVisibility(View.GONE);
		List<CircleItem> list = new ArrayList<CircleItem>();
		list.add(item);
		listAdapter.clear();
		listAdapter.appendList(list);
	}
}
