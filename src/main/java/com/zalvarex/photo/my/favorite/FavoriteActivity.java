/*
 * Hosts the favorites screen as a tabbed pager, supplying its base class with the title, the
 * shared channel list from FavoriteChannel and one fragment per channel name. Known channel names
 * get a FavoriteListFragment and any other name gets an empty Fragment. An optional two-entry
 * menu, present only when the launching intent sets hasMenu, opens the image picker for uploading
 * or the share page of the stored user id. img_click opens a tapped image in the image viewer,
 * using the ImagePosItem stored as the view's tag.
 */
package com.zalvarex.photo.my.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.circle.CircleUserActivity;
import com.zalvarex.photo.discover.circle.ImagePosItem;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.img.pager.ViewImageInfo;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

public class FavoriteActivity extends AppViewPagerActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.my_favorite);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		// The extra defaults to false, so the menu stays empty unless the caller opts in.
		boolean hasMenu = getIntent().getBooleanExtra("hasMenu", false);
		if (hasMenu) {
			menus.add(this.getString(R.string.pic_upload));
			menus.add(this.getString(R.string.share_my));
		}
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		// Positions follow the order in which getMenuList adds entries: 0 is upload and 1 is my
		// share.
		switch (pos) {
		case 0:
			startUploadPic();
			break;

		case 1:
			startMyShare();
			break;
		default:
			break;
		}

	}

	private void startMyShare() {
		Intent i = new Intent(this, CircleUserActivity.class);
		i.putExtra("userId", PreferenceUtils.getUserId());
		startActivity(i);
	}

	private void startUploadPic() {
		Intent i = new Intent(this, ImagePickerActivity.class);
		i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
		startActivity(i);

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return FavoriteChannel.defaultUserChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		Fragment f;
		// The all channel sets no channel name on its fragment, unlike the named channels below.
		if (channelName.equals("全部")) {
			FavoriteListFragment fragment = new FavoriteListFragment();
			f = fragment;
			fragment.setType(1);
			fragment.setFragmentInfo("朋友圈:" + channelName);

		} else if (channelName.equals("原创") || channelName.equals("链接")
				|| channelName.equals("文章") || channelName.equals("图书")
				|| channelName.equals("电影")) {
			FavoriteListFragment fragment = new FavoriteListFragment();
			f = fragment;
			fragment.setChannelName(channelName);
			fragment.setType(1);
			fragment.setFragmentInfo("朋友圈:" + channelName);

		} else {
			// unknown channel: empty placeholder page
			f = new Fragment();
		}
		return f;

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void img_click(View v) {
		Object tag = v.getTag();
		// Any non-null tag must be an ImagePosItem, or the cast below throws.
		if (tag != null) {
			ImagePosItem item = (ImagePosItem) tag;
			int index = item.getIndex();
			ArrayList<String> imgs = item.getImgs();
			// Out-of-range taps are ignored. With three images, index 3 or -1 opens nothing.
			if (imgs != null && index >= 0 && index < imgs.size()) {
				ArrayList<ViewImageInfo> urls = new ArrayList<ViewImageInfo>();
				for (int i = 0; i < imgs.size(); i++) {
					String img = imgs.get(i);
					ViewImageInfo info = new ViewImageInfo(i, "", img);
					urls.add(info);
				}
				Intent intent = new Intent(this, ImageViewActivity.class);
				intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
				// The viewer receives the raw url list and the starting index in a bundle.
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("imgs", imgs);
				bundle.putInt("index", index);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

}
