/*
 * Shows a tabbed news screen for one works, whose id and title come from the launching intent's
 * "id" and "title" extras. The single menu entry opens CreativeNewsAddActivity and passes that id
 * on as "worksId". Each channel tab gets its own CreativeNewsFragment bound to the same id. Every
 * channel except "全部" also filters by its name as a tag.
 */
package com.zalvarex.photo.discover.creative.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.news.channel.NewsChannels;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class CreativeNewsActivity extends AppViewPagerActivity {

	private String id = "";
	private String title = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.news);
	}

	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.add_news));
		return menus;
	}

	/**
	 * pos is the menu index; only 0 exists, matching the one entry built in getMenuList.
	 */
	protected void onMenuClick(int pos) {
		switch (pos) {
		case 0:
			postNews();
			break;

		default:
			break;
		}
	}

	private void postNews() {
		Intent intent = new Intent(this, CreativeNewsAddActivity.class);
		intent.putExtra("worksId", id);
		startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getStringExtra returns null when the extra is absent, which replaces the "" defaults.
		id = getIntent().getStringExtra("id");
		this.title = getIntent().getStringExtra("title");

		// The local title shadows the field, e.g. a title extra of "Spring" gives the news string
		// followed by ":Spring".
		String title = getString(R.string.news) + ":" + this.title;
		getTopBarView().setTitle(title);
		ToastUtil.showMessage(id);

	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return NewsChannels.defaultUserChannels1;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		CreativeNewsFragment newfragment = new CreativeNewsFragment();
		newfragment.setCircleId(getIntent().getStringExtra("id"));
		// For "全部" no tag is set, so the fragment keeps its empty tag and queries every item of
		// the works.
		if (!channelName.equals("全部")) {
			newfragment.setTag(channelName);
		}
		return newfragment;
	}
}
