/*
 * Shows the circle's "all activities" view, paged over the same CircleChannels.defaultUserChannels
 * list as CircleActivity. Only the "全部" page differs: it is a type 0 fragment labelled "动态:" with
 * no channel name. Every other page is a type 1 channel fragment, as in CircleActivity. Unlike
 * CircleActivity, the three menu labels are always added, whatever the intent holds. Each menu
 * position starts a separate activity, and img_click opens the image viewer the same way
 * CircleActivity does.
 */
package com.zalvarex.photo.discover.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.cloud.disk.CloudDiskVideoActivity;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.img.pager.ViewImageInfo;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.video.picker.VideoPickerActivity;

import java.util.ArrayList;

/**
 * Same pager as CircleActivity, with its own menu: post image, share a cloud-disk video, my
 * shares.
 */
public class CircleAllActivity extends AppViewPagerActivity {
    @Override
    public String getTitleString() {
        return getString(R.string.all_activities);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();
        // The order must match the cases in onMenuClick.
        menus.add(getString(R.string.post_img));
        menus.add(getString(R.string.share_video));
        menus.add(getString(R.string.share_my));
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        // Position 1 is the video share; it opens the cloud disk video list rather than the image
        // picker.
        switch(pos) {
            case 0:
                startUploadPic();
                break;
            case 1:
                startUploadVideo();
                break;
            case 2:
                startMyShare();
                break;

            default:
                break;

        }

    }

    private void startUploadVideo() {
        Intent i = new Intent(this, CloudDiskVideoActivity.class);
        // Passes VideoPickerActivity's circle upload type to CloudDiskVideoActivity, so the video
        // list opens for a circle upload.
        i.putExtra("type", VideoPickerActivity.Type_Upload_Circle);
        this.startActivity(i);
    }

    private void startMyShare() {
        Intent i = new Intent(this, CircleUserActivity.class);
        // The user id comes from PreferenceUtils, so this opens the current user's own shares.
        i.putExtra("userId", PreferenceUtils.getUserId());
        this.startActivity(i);
    }

    private void startUploadPic() {
        Intent i = new Intent(this, ImagePickerActivity.class);
        // Passes the circle upload type from PicUploadTypes to the image picker.
        i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
        this.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    } // end onCreate

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        // This is the same list object that CircleActivity uses, so editing its entries changes
        // the pages on both screens.
        return CircleChannels.defaultUserChannels;
    }


    @Override
    protected Fragment initFragment(String channelName) {
        Fragment fragment;
        // For "全部", type 0 and the prefix "动态:" are used, with no channel name. Any other name,
        // for example "视频", gives type 1, channel "视频" and info "朋友圈:视频".
        if (channelName.equals("全部"))
        {
            CircleItemListFragment g = new CircleItemListFragment();
            g.setType(0);
            g.setFragmentInfo("动态:" + channelName);
            fragment = g;

        } else {
            CircleItemListFragment g = new CircleItemListFragment();
            g.setChannelName(channelName);
            g.setType(1);
            g.setFragmentInfo("朋友圈:" + channelName);
            fragment = g;
        }

        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void img_click(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            // A non-null tag that is not an ImagePosItem makes this cast throw ClassCastException.
            ImagePosItem imagePosItem = (ImagePosItem) tag;
            int pos = imagePosItem.getIndex();
            ArrayList<String> imgs = imagePosItem.getImgs();

            // An index outside the list opens nothing. For example, with 2 images, pos 2 is
            // ignored.
            if (imgs != null && pos >= 0 && pos < imgs.size()) {
                ArrayList<ViewImageInfo> urls = new ArrayList<ViewImageInfo>();

                for (int i = 0; i < imgs.size(); i++) {
                    String img = imgs.get(i);
                    ViewImageInfo url = new ViewImageInfo(i, "", img);
                    urls.add(url);
                }

                Intent intent = new Intent(this, ImageViewActivity.class);
                intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
                Bundle bundle = new Bundle();
                // The viewer gets every image plus the tapped index, so it opens on that image and
                // can page to the others.
                bundle.putStringArrayList("imgs", imgs);
                bundle.putInt("index", pos);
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
