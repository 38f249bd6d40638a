/*
 * Shows recent-browse records as a view pager with one tab per channel from VisitRecordChannels.
 * The base class asks this class for the layout, the title, the menu list and the channel list,
 * then calls initFragment once per channel name. Each known name gets a VisitRecordListFragment
 * set to type 1 and labelled with the channel. img_click handles taps on views tagged with an
 * ImagePosItem and opens ImageViewActivity at the tapped image.
 */
package com.zalvarex.photo.my.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.circle.ImagePosItem;
import com.zalvarex.photo.img.pager.ViewImageInfo;
import com.zalvarex.photo.img.view.ImageViewActivity;

import java.util.ArrayList;

public class VisitRecordActivity extends AppViewPagerActivity {
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}
	
	@Override
	public String getTitleString() {
		return getString(R.string.recent_browse);
	}
	
	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		
		getIntent().getBooleanExtra("hasMenu", false);
		
		return menus;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return VisitRecordChannels.defaultUserChannels;
	}
	
	@Override
	protected Fragment initFragment(String channelName) {
		Fragment fragment = new Fragment();
		// Names are matched against the same literals as in VisitRecordChannels, so a renamed
		// channel must change in both places. 全部 sets no channel name, unlike the other five. Any
		// other name keeps the plain Fragment created above.
		if (channelName.equals("全部")) {
			fragment = new VisitRecordListFragment();
			((VisitRecordListFragment)fragment).setType(1);
			((VisitRecordListFragment)fragment).setFragmentInfo("访问记录:"+channelName);
		} else
			if (channelName.equals("原创") || channelName.equals("链接") || channelName.equals("文章") || channelName.equals("图书")
					|| channelName.equals("电影")) {
			fragment = new VisitRecordListFragment();
			((VisitRecordListFragment)fragment).setChannelName(channelName);
			((VisitRecordListFragment)fragment).setType(1);
			((VisitRecordListFragment)fragment).setFragmentInfo("访问记录:"+channelName);
		} 
			
		return fragment ;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void img_click(View view) {
		Object obj = view.getTag();
		if (obj != null) {
			ImagePosItem imgPos = (ImagePosItem) obj;
			int position = imgPos.getIndex();
			ArrayList<String> imgs = imgPos.getImgs();
			// Stops on a missing list or an out-of-range index. For example, index 3 with 3 images
			// returns without starting the viewer.
			if (imgs == null || position < 0 || position >= imgs.size()) {
				return;
			}
			
			ArrayList<ViewImageInfo> urls = new ArrayList<ViewImageInfo>();
			for (int i = 0; i < imgs.size(); i++) {
				String img = imgs.get(i);
				ViewImageInfo info = new ViewImageInfo(i, "", img);
				urls.add(info);
			}

			Intent intent = new Intent(this, ImageViewActivity.class);
			intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
			Bundle bundle = new Bundle();
			// The viewer reads the image list and start position from these bundle keys.
			bundle.putStringArrayList("imgs", imgs);
			bundle.putInt("index", position);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
