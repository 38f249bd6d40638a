/*
 * Video-only cloud-disk screen. It shows one tab from CloudChannels.videoChannels holding a
 * CloudFileListFragment, and one menu entry that opens the video picker in cloud-upload mode. The
 * base pager activity drives it through the overridden layout, title, menu and fragment hooks.
 */
package com.zalvarex.photo.cloud.disk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.cloud.disk.list.CloudFileListFragment;
import com.zalvarex.photo.video.picker.VideoPickerActivity;

import java.util.ArrayList;

public class CloudDiskVideoActivity extends AppViewPagerActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_view_pager_base;
    }
    @Override
    public String getTitleString() {
        return getString(R.string.cloud_disk_video);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<>();

        menus.add(getString(R.string.file_upload_video));

        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        // Only position 0 is handled, matching the single entry in getMenuList.
        switch (pos){
            case 0:
                uploadFile();
                break;


        }

    }

    private void uploadFile() {

        Intent i = new Intent(this, VideoPickerActivity.class);
        i.putExtra("type", VideoPickerActivity.Type_Cloud_Upload);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        return CloudChannels.videoChannels;
    }

    @Override
    protected Fragment initFragment(String channelName) {
        CloudFileListFragment newfragment = new CloudFileListFragment();
        // The tab name serves as both channel name and type name. typeClick is fixed at 1 here,
        // while CloudDiskVideoShareUploadActivity takes it from the launching intent.
        newfragment.setChannelName(channelName);
        newfragment.setTypeName(channelName);
        newfragment.setTypeClick(1);
        return newfragment;
    }
}
