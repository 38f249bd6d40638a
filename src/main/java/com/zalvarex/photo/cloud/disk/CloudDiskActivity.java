/*
 * Main cloud-disk screen: a pager whose tabs come from CloudChannels.defaultUserChannels, each tab
 * showing a CloudFileListFragment. Its menu opens the image, video or document picker in
 * cloud-upload mode, or the screen that lists uploads in progress. The base AppViewPagerActivity
 * drives it through the overridden hooks for layout, title, menu entries, menu clicks, the channel
 * list and the per-tab fragment.
 */
package com.zalvarex.photo.cloud.disk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.cloud.disk.list.CloudFileListFragment;
import com.zalvarex.photo.fs.picker.doc.FilePickerActivity;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.video.picker.VideoPickerActivity;

import java.util.ArrayList;

public class CloudDiskActivity extends AppViewPagerActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_view_pager_base;
    }
    @Override
    public String getTitleString() {
        return getString(R.string.cloud_disk);
    }

    @Override
    public ArrayList<String> getMenuList() {
        // Order matters: onMenuClick maps positions 0 to 3 to exactly this order, so inserting an
        // entry here means shifting the switch cases as well.
        ArrayList<String> menus = new ArrayList<>();
        menus.add(getString(R.string.file_upload_image));
        menus.add(getString(R.string.file_upload_video));

        menus.add(getString(R.string.cloud_disk_uploading));
        menus.add(getString(R.string.file_upload_doc));
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        // Any position outside 0 to 3 matches no case and does nothing.
        switch (pos){
            case 0:
                uploadImage();
                break;
            case 1:
                uploadVideo();
                break;
            case 2:
                uploadingActivity();
                break;
            case 3:
                uploadDoc();
                break;
        }
    }


    private void uploadingActivity() {

        Intent i = new Intent(this, CloudUploadingActivity.class);
        startActivity(i);
    }

    private void uploadDoc() {

        Intent i = new Intent(this, FilePickerActivity.class);
        // The picker receives PicUploadTypes.Type_Cloud_Upload under the key "type", the same
        // value the image picker gets below.
        i.putExtra("type", PicUploadTypes.Type_Cloud_Upload);
        startActivity(i);
    }

    private void uploadImage() {
        Intent i = new Intent(this, ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Cloud_Upload);
        startActivity(i);
    }
    private void uploadVideo() {
        Intent i = new Intent(this, VideoPickerActivity.class);
        // The video picker takes its constant from VideoPickerActivity rather than from
        // PicUploadTypes, under the same extra key.
        i.putExtra("type", VideoPickerActivity.Type_Cloud_Upload);
        startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        return CloudChannels.defaultUserChannels;
    }

    @Override
    protected Fragment initFragment(String channelName) {

        Fragment f;
        // channelName must not be null, because equals is called on it. The "全部" tab gets a
        // fragment with no type name. Any other tab, for example "图片", passes its tab name as the
        // type name.
        if(channelName.equals("全部")) {
            CloudFileListFragment newfragment = new CloudFileListFragment();
            f = newfragment;
        }
        else {
            CloudFileListFragment newfragment = new CloudFileListFragment();
            newfragment.setTypeName(channelName);
            f = newfragment;
        }
        return f;
    }
}
