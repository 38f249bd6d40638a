/*
 * Pager screen whose channel tabs come from CircleChannels.posChannels, each showing a
 * CircleItemListFragment of type 1 for its channel. img_click handles taps on image views tagged
 * with an ImagePosItem and opens the image viewer at the tapped image.
 */
package com.zalvarex.photo.discover.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.img.pager.ViewImageInfo;
import com.zalvarex.photo.img.view.ImageViewActivity;

import java.util.ArrayList;

public class FriendPositionActivity extends AppViewPagerActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.friend_circle_position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return CircleChannels.posChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {

		Fragment fragment = null;
		// The channel whose name equals the fragment's default gets no setChannelName call;
		// otherwise both branches build the same fragment.
		if (channelName.equals("全部")) {
			CircleItemListFragment f = new CircleItemListFragment();
			f.setType(1);
			f.setFragmentInfo("朋友圈:" + channelName);
			fragment = f;
		} else {
			CircleItemListFragment f = new CircleItemListFragment();
			f.setChannelName(channelName);
			f.setType(1);
			f.setFragmentInfo("朋友圈:" + channelName);
			fragment = f;
		}

		return fragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Views with no tag are ignored, and a tag must be an ImagePosItem. The viewer opens only when
	 * the index lies within imgs: with 3 images, index 2 opens it and index 3 does nothing.
	 */
	public  void img_click(View v) {
		
		Object tag = v.getTag();
		if (tag != null) {
			
			ImagePosItem item = (ImagePosItem) tag;
			
			int index = item.getIndex();
			ArrayList<String> imgs = item.getImgs();
			
			if (imgs != null) {
				
				if (index >= 0 && index < imgs.size()) {
					
					ArrayList<ViewImageInfo> urls = new ArrayList<ViewImageInfo>();
					
					for (int i = 0; i < imgs.size(); i++) {
						String img = imgs.get(i);
						ViewImageInfo info = new ViewImageInfo(i, "", img);
						urls.add(info);
					}

					Intent intent = new Intent(this, ImageViewActivity.class);
					// The viewer receives fragment index 2 in the extra, plus the full image list
					// and the start index in the bundle.
					intent.putExtra(
							"com.nostra13.example.universalimageloader.FRAGMENT_INDEX",
							2);
					Bundle bundle = new Bundle();
					
					bundle.putStringArrayList("imgs", imgs);
					bundle.putInt("index", index);
					
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	}
	

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

}
