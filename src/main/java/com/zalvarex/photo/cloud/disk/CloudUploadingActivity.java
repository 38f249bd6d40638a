package com.zalvarex.photo.cloud.disk;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;

import java.util.ArrayList;

/**
 * 正在上传: 列出还未完成的云盘上传和它们的进度. 打开时继续所有未完成的上传(CloudUploadMgr.startUpload()),
 * 每次只补传缺少的块; 完成的上传从列表中消失.
 */
public class CloudUploadingActivity extends AppViewPagerActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.cloud_disk_uploading);
	}

	@Override
	public boolean hasMenu() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CloudUploadDb.getInstance() != null) {
			CloudUploadMgr.getInstance().startUpload();
		}
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return CloudChannels.uploadingChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		CloudUploadingFragment f = new CloudUploadingFragment();
		f.setFragmentInfo("正在上传:" + channelName);
		return f;
	}
}
