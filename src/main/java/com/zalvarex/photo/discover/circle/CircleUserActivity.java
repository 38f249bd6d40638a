/*
 * Shows one user's circle posts in a pager, with one list fragment of type 2 per channel filtered
 * by that user's id. The userId, userName and hasMenu extras decide the title and the top bar. For
 * the signed-in user, the menu offers posting an image or an article. For anyone else, a
 * right-hand top-bar button opens that user's contact details. img_click opens a tapped image in a
 * full-screen viewer, using an image list and an index taken from the view's tag.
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
import com.zalvarex.photo.module.users.ContactDetailActivity;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

public class CircleUserActivity extends AppViewPagerActivity {

    String userId = "";
    String userName = "";
    boolean hasMenu = false;

    @Override
    public String getTitleString() {
        return getString(R.string.friend_circle);
    }


    /**
     * Reads the intent extras itself rather than relying on the copies onCreate stores, then
     * offers the two posting entries only when the shown user is the signed-in user.
     */
    @Override
    public ArrayList<String> getMenuList() {
        userId = this.getIntent().getStringExtra("userId");
        userName = this.getIntent().getStringExtra("userName");
        hasMenu = this.getIntent().getBooleanExtra("hasMenu",false);
        ArrayList<String> menus = new ArrayList<String>();
        if(userId.equals(PreferenceUtils.getUserId())) {
            menus.add(getString(R.string.post_img));
            menus.add(getString(R.string.post_article));
        }
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        // Positions follow the order in getMenuList: 0 uploads an image and 1 posts an article;
        // any other position does nothing.
        switch (pos) {
            case 0:
                startUploadPic();
                break;
            case 1:
                startPostArticle();
                break;
        }
    }

    private void startPostArticle(){
        Intent i = new Intent(this,CirclePostArticleActivity.class);
        startActivity(i);
    }

    private void startFriendCircle() {
        Intent i = new Intent(this, CircleActivity.class);
        i.putExtra("hasMenu",false);
        startActivity(i);
    }

    private void startUploadPic() {
        Intent i = new Intent(this,ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userId = this.getIntent().getStringExtra("userId");
        userName = this.getIntent().getStringExtra("userName");
        hasMenu = this.getIntent().getBooleanExtra("hasMenu",false);
        getTopBarView().setTitle(userName);

        // Your own profile gets a fixed title. Another user's profile gets a top bar with a back
        // button, that user's name and a detail button, and this activity handles their clicks.
        if(userId.equals(PreferenceUtils.getUserId())) {
            getTopBarView().setTitle(getString(R.string.activites_my));
        }else{
            getTopBarView().setTopBarToStatus(
                    1,
                    R.drawable.topbar_back_bt,
                    R.drawable.btn_style_green,
                    null,
                    getString(R.string.detail),
                    userName,
                    null,
                    this);

        }

    }

    @Override
    public void onClick(View v) {
        // btn_left hides the keyboard and closes the screen, text_right opens the contact details,
        // and any other id goes to the parent's handler.
        switch(v.getId()){
            case R.id.btn_left:
                hideSoftKeyboard();
                this.finish();
                break;
            case R.id.text_right:
                user_info_click();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void user_info_click() {
        Intent intent = new Intent(this,ContactDetailActivity.class);
        intent.putExtra("UserId", userId);
        intent.putExtra("UserName", userName);
        startActivity(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        return CircleChannels.defaultUserChannels;
    }

    @Override
    protected Fragment initFragment(String channelName) {
        CircleItemListFragment fragment = null;
        // Both branches give a type 2 fragment filtered by userId. For the default channel the
        // fragment keeps its own default channel name instead of having it set.
        if(channelName.equals("全部")){
            fragment = new CircleItemListFragment();
            fragment.setType(2);
            fragment.setUserId(userId);

        }else{
            fragment = new CircleItemListFragment();
            fragment.setChannelName(channelName);
            fragment.setType(2);
            fragment.setUserId(userId);
        }
        return fragment;
    }

    /**
     * Nothing opens unless the tag holds a non-null image list and an index inside it; with three
     * images, index 3 or -1 is ignored. The viewer gets the whole image list and the index in its
     * extras bundle.
     */
    public void img_click(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            ImagePosItem item = (ImagePosItem)tag;
            int index = item.getIndex();
            ArrayList<String> imgs = item.getImgs();
            if (imgs != null && index >=0 && index < imgs.size()) {
                ArrayList<ViewImageInfo> urls = new ArrayList();
                for (int i = 0; i < imgs.size();i++) {
                    String img = imgs.get(i);
                    ViewImageInfo info =new ViewImageInfo(i,"",img);
                    urls.add(info);
                }
                Intent intent = new Intent(this, ImageViewActivity.class);

                intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgs",imgs);
                bundle.putInt("index",index);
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
