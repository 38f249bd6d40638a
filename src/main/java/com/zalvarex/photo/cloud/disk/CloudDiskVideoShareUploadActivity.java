/*
 * Video screen with its own layout. Two buttons in that layout open either the video picker for
 * cloud upload or the list of uploads in progress. A single tab from CloudChannels.videoChannels
 * shows a CloudFileListFragment configured from the launching intent. The intent extras type, city
 * and circleId are passed unchanged into the fragment, so the caller that starts this screen
 * decides what the list shows. The menu list is empty. Clicks on the left button and the right
 * text are handled in onClick.
 */
package com.zalvarex.photo.cloud.disk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.cloud.disk.list.CloudFileListFragment;
import com.zalvarex.photo.video.picker.VideoPickerActivity;

import java.util.ArrayList;

public class CloudDiskVideoShareUploadActivity extends AppViewPagerActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_videos;
    }
    @Override
    public String getTitleString() {
        return getString(R.string.cloud_disk_video);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<>();
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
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

        // Both views must exist in activity_cloud_videos; findViewById returns null when an id is
        // missing, and the setOnClickListener call would then throw.
        View post_video = this.findViewById(R.id.post_video);
        post_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostVideo();
            }
        });

        View uploadingV = this.findViewById(R.id.btn_uploading);
        uploadingV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadingClick();
            }
        });
    }

    private void onUploadingClick() {

        Intent i = new Intent(this, CloudUploadingActivity.class);
        startActivity(i);
    }

    private void onPostVideo() {

        Intent i = new Intent(this, VideoPickerActivity.class);
        i.putExtra("type", VideoPickerActivity.Type_Cloud_Upload);
        startActivity(i);
    }

    /**
     * The left button hides the soft keyboard before finishing the activity, and the right text
     * calls publish_click. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.text_right:
                publish_click();
                break;
        }
    }


    private void publish_click(){

    }

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        return CloudChannels.videoChannels;
    }

    @Override
    protected Fragment initFragment(String channelName) {
        CloudFileListFragment newfragment = new CloudFileListFragment();
        newfragment.setChannelName(channelName);
        newfragment.setTypeName(channelName);

        // type defaults to 1 when the extra is absent, the same value CloudDiskVideoActivity
        // fixes. city and circleId are null when their extras are missing.
        int type = getIntent().getIntExtra("type",1);
        String city = getIntent().getStringExtra("city");
        newfragment.setCity(city);

        newfragment.setTypeClick(type);
        newfragment.setCircleId(getIntent().getStringExtra("circleId"));
        return newfragment;
    }
}
