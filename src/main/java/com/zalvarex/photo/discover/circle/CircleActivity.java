/*
 * Shows circle posts in a paged view, with one page per channel. The base AppViewPagerActivity
 * asks this class for a title, menu labels, a channel list, a layout and one fragment for each
 * channel name. It gets CircleChannels.defaultUserChannels, and each page is a
 * CircleItemListFragment of type 1. Menu labels appear only when the launching intent asks for
 * them, and onMenuClick maps a tapped position to an activity to start. img_click reads the tapped
 * view's ImagePosItem tag and opens ImageViewActivity at that image.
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

public class CircleActivity extends AppViewPagerActivity {
    @Override
    public String getTitleString() {
        return getString(R.string.friend_circle_real);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();
        // The extra defaults to false, so a launch without "hasMenu" gets an empty list and no
        // menu entries.
        boolean hasMenu = this.getIntent().getBooleanExtra("hasMenu", false);
        if (hasMenu) {
            menus.add(getString(R.string.post_img));
            menus.add(getString(R.string.post_article));
            menus.add(getString(R.string.share_my));
            menus.add(getString(R.string.all_activities));
        }

        return menus;
    }

    private void startPostArticle() {

        Intent i = new Intent(this, CirclePostArticleActivity.class);
        this.startActivity(i);
    }

    @Override
    protected void onMenuClick(int pos) {
        // Positions 0 to 3 follow the order of the labels added in getMenuList (image, article, my
        // shares, all), so reordering one side without the other opens the wrong screen.
        switch(pos) {
            case 0:
                startUploadPic();
                break;
            case 1:
                startPostArticle();
                break;
            case 2:
                startMyShare();
                break;
            case 3:
                startAll();
                break;
            case 4:
                panaoActivity();
                break;

            default:
                break;

        }

    }

    private void panaoActivity() {

    }

    private void startAll() {
        Intent i = new Intent(this, CircleAllActivity.class);
        this.startActivity(i);
    }

    private void startUploadVideo() {
        Intent i = new Intent(this, CloudDiskVideoActivity.class);
        i.putExtra("type", VideoPickerActivity.Type_Upload_Circle);
        this.startActivity(i);
    }

    private void startMyShare() {
        Intent i = new Intent(this, CircleUserActivity.class);
        // Opens the user screen for the user id kept in PreferenceUtils, so "my shares" always
        // means the current stored user.
        i.putExtra("userId", PreferenceUtils.getUserId());
        this.startActivity(i);
    }


    private void startUploadPic() {
        Intent i = new Intent(this, ImagePickerActivity.class);
        // The type extra tells ImagePickerActivity that this upload is for the circle.
        i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
        this.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    } // end onCreate

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        // Returns the shared static list itself, which CircleAllActivity also uses, so any change
        // to it shows up on both screens.
        return CircleChannels.defaultUserChannels;
    }

    @Override
    protected Fragment initFragment(String channelName) {
        Fragment fragment;
        // "全部" is the first entry of defaultUserChannels; that page gets no channel name, so it is
        // not narrowed to one channel. Any other name is passed on, so "图片" gives
        // setChannelName("图片") and info "朋友圈:图片". Both branches use type 1.
        if (channelName.equals("全部"))
        {
            CircleItemListFragment g = new CircleItemListFragment();
            g.setType(1);
            g.setFragmentInfo("朋友圈:" + channelName);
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

    /**
     * A null tag is ignored, but a non-null tag must be an ImagePosItem or the cast throws
     * ClassCastException.
     */
    public void img_click(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            ImagePosItem imagePosItem = (ImagePosItem) tag;
            int pos = imagePosItem.getIndex();
            ArrayList<String> imgs = imagePosItem.getImgs();

            // Nothing opens unless the index is inside the list. For example, with 3 images, pos 3
            // or -1 does nothing and pos 1 opens the viewer at the second image.
            if (imgs != null && pos >= 0 && pos < imgs.size()) {
                ArrayList<ViewImageInfo> urls = new ArrayList<ViewImageInfo>();

                for (int i = 0; i < imgs.size(); i++) {
                    String img = imgs.get(i);
                    ViewImageInfo url = new ViewImageInfo(i, "", img);
                    urls.add(url);
                }

                Intent intent = new Intent(this, ImageViewActivity.class);
                intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);

                // The full image list and the tapped index travel in a Bundle under the keys
                // "imgs" and "index", so the viewer can page through every image and start at the
                // tapped one.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgs", imgs);
                bundle.putInt("index", pos);

                intent.putExtras(bundle);

                startActivity(intent);

            }

        }
    }

    @Override
    protected int getLayoutId() {
        // Uses the same pager layout as the other circle pager screens.
        return R.layout.activity_main_view_pager_base;

    }

}
