/*
 * Hosts the screen for one image set, whose id arrives in the intent extra "id" and whose title
 * extra is appended to the screen title. Channels come from ImageSetChannel.defaultChannels, and
 * initFragment builds one fragment per channel name. The menu opens the image picker in
 * creative-upload mode with the current set id, or opens the user's public or private picture
 * screens.
 */
package com.zalvarex.photo.discover.creative.imageset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.my.MyPicActivity;
import com.zalvarex.photo.discover.pic.my.MyPrivatePicActivity;
import com.zalvarex.photo.discover.pic.tags.list.PicTagListFragment;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class ImageSetActivity extends AppViewPagerActivity {

	/**
	 * Starts empty and is set from the intent in initFragment; startUpload sends whatever value it
	 * holds at that moment.
	 */
	String docId = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.image_set);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.pic_upload));
		menus.add(getString(R.string.pic_my));
		menus.add(getString(R.string.pic_my_private));
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		// Cases follow the order of entries in getMenuList.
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
		default:
			break;
		}
	}

	private void startUpload() {
		Intent i = new Intent(this, ImagePickerActivity.class);
		i.putExtra("type", PicUploadTypes.Type_Upload_Creative_Pic);
		i.putExtra("id", docId);
		startActivity(i);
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

		String t = getIntent().getStringExtra("title");
		// If the "title" extra is absent, t is null and the title ends in the text "null".
		String title = getString(R.string.image_set) + ":" + t;
		this.getTopBarView().setTitle(title);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return ImageSetChannel.defaultChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		Fragment fragment;

		// Read again for every channel, so each fragment gets the same set id.
		docId = this.getIntent().getStringExtra("id");

		// The first channel name shows the whole set, the second shows the tag list, and any other
		// channel name is used as a tag filter.
		if (channelName.equals("全部")) {
			ImageSetListFragment fragment1 = new ImageSetListFragment();
			fragment = fragment1;
			fragment1.setWorksId(docId);
		} else if (channelName.equals("标签")) {
			fragment = new PicTagListFragment();
		} else {
			ImageSetListFragment fragment1 = new ImageSetListFragment();
			fragment = fragment1;
			fragment1.setWorksId(docId);
			fragment1.setTag(channelName);
		}
		return fragment;
	}

	@Override
	protected void onChannelMoreClick(View v) {
		ToastUtil.showMessage("channel more");
	}
}
