/*
 * Pager screen listing creative works for one tag, taken from the "tag" intent extra. Its only tab
 * comes from the shared CreativeChannel.tagChannels list, and initFragment reads the same extra to
 * build a CreativeWorksListFragment filtered with setTagQuery. onCreate appends the tag to the
 * creative-read title, e.g. a tag "X" gives that title followed by "-X".
 */
package com.zalvarex.photo.discover.creative;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.article.ArticleListUserActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class CreativeWorksTagActivity extends AppViewPagerActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}
	
	@Override
	public String getTitleString() {
		return getString(R.string.creative_read);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> list = new ArrayList<String>();
		// An empty menu, unlike CreativeMainActivity, which offers four items.
		return list;
	}

	@Override
	protected void onMenuClick(int pos) {
		switch(pos) {
		case 0:
			novelCategory();
			break;
		case 1:
			comicCategory();
			break;
		default:
			break;
		}
	}
	
	private void comicCategory() {
		Intent i = new Intent(this, ComicBookActivity.class);
		startActivity(i);
	}
	
	private void novelCategory() {
		Intent i = new Intent(this, NovelBookActivity.class);
		startActivity(i);
	}
	
	private void myWorksActivity() {
		Intent i = new Intent(this, ArticleListUserActivity.class);
		i.putExtra("userId", PreferenceUtils.getUserId());
		startActivity(i);
	}
	
	private void createWorksActivity() {
		Intent intent = new Intent(this, CreativeWorksCreateActivity.class);
		intent.putExtra("img", "");
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra yields null, and string concatenation then shows the word "null" after
		// the dash.
		String tag = getIntent().getStringExtra("tag");
		getTopBarView().setTitle(getString(R.string.creative_read) + "-" + tag);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		// The shared static list, holding a single entry.
		return CreativeChannel.tagChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		CreativeWorksListFragment f = new CreativeWorksListFragment();
	    // The channel name is ignored; the fragment's filter is always the intent's tag.
	    String tag = getIntent().getStringExtra("tag");
		f.setTagQuery(tag);
	    return f;
	}

	@Override
	protected void onChannelMoreClick(View v) {
		ToastUtil.showMessage("channel more");
	}
}
