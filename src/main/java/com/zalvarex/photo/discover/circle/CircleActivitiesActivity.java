/*
 * Paged list of circle posts for one circle or tag, given as "id", "name", "img" and "tag" intent
 * extras. Every channel in CircleChannels.circleChannels gets a type-0 CircleItemListFragment
 * filtered by that circle id and tag. The top bar shows the circle icon and a title from the name
 * or tag. An optional menu, enabled by the "hasMenu" extra, opens the posting, my-share and
 * all-circles screens. img_click opens a tapped post image full screen.
 */
package com.zalvarex.photo.discover.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.img.pager.ViewImageInfo;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class CircleActivitiesActivity extends AppViewPagerActivity {
	private String circleId = "";
	private String circleName = "";
	private String  tag = "";

	@Override
	public String getTitleString() {
		return this.getString(R.string.friend_circle_real);
	}

	/**
	 * Entries appear only when "hasMenu" is true. Their order must match the positions in
	 * onMenuClick: 0 post image, 1 post article, 2 my share, 3 all activities.
	 */
	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		boolean hasMenu = this.getIntent().getBooleanExtra("hasMenu", false);
		if (hasMenu) {
			menus.add(this.getString(R.string.post_img));
			menus.add(this.getString(R.string.post_article));
			menus.add(this.getString(R.string.share_my));
			menus.add(this.getString(R.string.all_activities));
		}
		return menus;
	}

	private void startPostArticle() {
		Intent i = new Intent(this, CirclePostArticleActivity.class);
		startActivity(i);
	}

	@Override
	protected void onMenuClick(int pos) {
		switch (pos) {
		case 3:
			startAll();
			break;
		case 2:
			this.startMyShare();
			break;
		case 0:
			this.startUploadPic();
			break;
		case 1:
			startPostArticle();
			break;
		}
	}

	private void startAll() {
		Intent i = new Intent(this, CircleAllActivity.class);
		startActivity(i);
	}

	private void startMyShare() {
		Intent i = new Intent(this, CircleUserActivity.class);
		i.putExtra("userId", PreferenceUtils.getUserId());
		startActivity(i);
	}

	// 显示上传图片
	private void startUploadPic() {
		Intent i = new Intent(this, ImagePickerActivity.class);
		i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
		startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras are stored before super.onCreate, so they are already set for anything the
		// base class does during creation.
		circleId = this.getIntent().getStringExtra("id");
		circleName = this.getIntent().getStringExtra("name");
		String img = this.getIntent().getStringExtra("img");
		tag = this.getIntent().getStringExtra("tag");
		super.onCreate(savedInstanceState);

		if (!StringUtils.isEmpty(img)) {
			getTopBarView().displayIcon(img);
		}

		// When both a name and a tag are present, the tag title wins because it is set last.
		if (!StringUtils.isEmpty(circleName)) {
			getTopBarView().setTitle("圈子:" + circleName);
		}
		
		if (!StringUtils.isEmpty(tag)) {
			getTopBarView().setTitle("标签:" + tag);
		}
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return CircleChannels.circleChannels;
	}

	/**
	 * channelName is ignored, so every channel gets the same filtered list. The extras are re-read
	 * here in case the pager builds fragments before the fields are assigned.
	 */
	@Override
	protected Fragment initFragment(String channelName) {
		// 在这里初始化fragment
		CircleItemListFragment fragment = null;
		circleId = this.getIntent().getStringExtra("id");
		tag = this.getIntent().getStringExtra("tag");
		fragment = new CircleItemListFragment();
		fragment.setType(0);
		fragment.setCircleId(circleId);
		fragment.setTagName(tag);

		// Only a circle-specific list shows the fragment's toolbar.
		if (!StringUtils.isEmpty(circleId)) {
			fragment.setHasToolbar(true);
		} else {
			fragment.setHasToolbar(false);
		}

		return fragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The view's tag must be an ImagePosItem with an in-range index. Otherwise the tap does
	 * nothing. The viewer receives the full image list and the start index in a bundle, plus
	 * fragment index 2 under the extra key.
	 */
	public void img_click(View v) {
		Object tag = v.getTag();

		if (tag != null) {
			ImagePosItem item = (ImagePosItem) tag;
			int index = item.getIndex();
			ArrayList<String> imgs = item.getImgs();

			if (imgs != null && index >= 0 && index < imgs.size()) {
				ArrayList<ViewImageInfo> urls = new ArrayList<ViewImageInfo>();

				for (int i = 0; i < imgs.size(); i++) {
					String img = imgs.get(i);
					ViewImageInfo info = new ViewImageInfo(i, "", img);
					urls.add(info);
				}

				Intent intent = new Intent(CircleActivitiesActivity.this,
						ImageViewActivity.class);
				intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX",
						2);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("imgs", imgs);
				bundle.putInt("index", index);

				intent.putExtras(bundle);
				CircleActivitiesActivity.this.startActivity(intent);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}
}
