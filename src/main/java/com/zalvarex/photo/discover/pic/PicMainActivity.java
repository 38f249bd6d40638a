/*
 * Main picture screen: a view pager whose channels come from PicChannels, with a top-bar menu that
 * offers upload, my pictures and my private pictures to users who are not visitors. initFragment
 * maps each channel name to a fragment, and loginedVisitorClick maps each menu position to an
 * activity launch.
 */
package com.zalvarex.photo.discover.pic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.pic.album.list.PicAlbumListFragment;
import com.zalvarex.photo.discover.pic.album.recent.RecentAlbumActivity;
import com.zalvarex.photo.discover.pic.my.MyAlbumActivity;
import com.zalvarex.photo.discover.pic.my.MyPicActivity;
import com.zalvarex.photo.discover.pic.my.MyPrivatePicActivity;
import com.zalvarex.photo.discover.pic.search.PicMainSearchActivity;
import com.zalvarex.photo.discover.pic.tags.list.PicTagListFragment;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class PicMainActivity extends AppViewPagerActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.pic);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		// Visitors get an empty menu. The order of these three entries sets positions 0, 1 and 2,
		// which loginedVisitorClick handles.
		if (!PreferenceUtils.isUserVisitor()) {
			menus.add(getString(R.string.pic_upload));
			menus.add(getString(R.string.pic_my));
			menus.add(getString(R.string.pic_my_private));
		}

		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		// The visitor check is repeated so that a click position is only read when the non-visitor
		// menu was built.
		if (!PreferenceUtils.isUserVisitor()) {
			loginedVisitorClick(pos);
		}

	}

	private void loginedVisitorClick(int pos) {
		switch (pos) {
		case 0:
			startUpload();
			break;
		case 1:
			startMyPic();
			break;
		case 2:
			startMyPrivatePic();
			break;
		// Positions beyond 2 have no menu entry and are ignored.
		default:
			break;
		}
	}

	private void startPicSearch() {
		Intent intent = new Intent(this, PicMainSearchActivity.class);
		startActivity(intent);
	}

	private void startMyAlbum() {
		Intent intent = new Intent(this, MyAlbumActivity.class);
		startActivity(intent);
	}

	private void startAlbum() {
		Intent intent = new Intent(this, RecentAlbumActivity.class);
		startActivity(intent);

	}

	private void startUpload() {
		Intent intent = new Intent(this, ImagePickerActivity.class);
		// Passes PicUploadTypes.Type_Upload_Pic as the "type" extra for the picker to read.
		intent.putExtra("type", PicUploadTypes.Type_Upload_Pic);
		startActivity(intent); 
	}

	private void startMyPic() {
		Intent intent = new Intent(this, MyPicActivity.class);
		startActivity(intent);
	}

	private void startMyPrivatePic() {
		Intent intent = new Intent(this, MyPrivatePicActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		// When APP_Name equals APP_Photo, the fixed photoChannels list is used; otherwise
		// defaultChannels is used, which includes "全部" and "标签".
		return ServerConfig.APP_Name == ServerConfig.APP_Photo ? PicChannels.photoChannels : PicChannels.defaultChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		// Matching is by exact channel name: "全部" gets an unfiltered list, "专辑" an album list,
		// "标签" a tag list, and any other name, such as "宠物", a PicListFragment that uses that name
		// as its tag.
		if (channelName.equals("全部")) {
			return new PicListFragment();
		} else if (channelName.equals("专辑")) {
			return new PicAlbumListFragment();
		} else if (channelName.equals("标签")) {
			return new PicTagListFragment();
		} else {
			PicListFragment fragment = new PicListFragment(); 
			fragment.setTag(channelName);
			return fragment;
		}
	}

	@Override
	protected void onChannelMoreClick(View v) {
		ToastUtil.showMessage("channel more");
	}
}
