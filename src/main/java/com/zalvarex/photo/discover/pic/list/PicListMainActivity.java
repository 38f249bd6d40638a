/*
 * Hosts the main picture feed. On a fresh start it reads the id and name extras, creates a
 * PicListMainFragment rooted at that id and adds it to R.id.container. The menu inherited from
 * AppMenuActivity takes its title and labels from here, and onMenuClick maps a tapped position
 * back to an action, so getMenuList and the switch must stay in the same order. img_click,
 * back_click and refreshFragment are public methods that act on this activity and its fragment.
 */
package com.zalvarex.photo.discover.pic.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.discover.circle.ImagePosItem;
import com.zalvarex.photo.discover.pic.album.recent.RecentAlbumActivity;
import com.zalvarex.photo.discover.pic.my.MyAlbumActivity;
import com.zalvarex.photo.discover.pic.my.MyPicActivity;
import com.zalvarex.photo.discover.pic.my.MyPrivatePicActivity;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.img.view.ImageViewActivity;

import java.util.ArrayList;

public class PicListMainActivity extends AppMenuActivity {
    PicListMainFragment mainFragment = null;

    String topicId = "";
    String topicName = "";

    @Override
    public String getTitleString() {
        return this.getString(R.string.pic);
    }

    @Override
    public ArrayList<String> getMenuList(){
        ArrayList<String> menus = new ArrayList<String>();
        menus.add(this.getString(R.string.pic_upload));

        menus.add(this.getString(R.string.pic_album));
        menus.add(this.getString(R.string.pic_my_album));
        menus.add(this.getString(R.string.pic_my));
        menus.add(this.getString(R.string.pic_my_private));
        return  menus;
    }

    /**
     * Positions follow getMenuList: 0 upload, 1 album, 2 my album, 3 my pictures, 4 my private
     * pictures. Any other position does nothing.
     */
    @Override
    protected void onMenuClick(int pos){
        switch (pos){
            case 0:
                startUpload();
                break;
            case 1:
                startAlbum();
                break;
            case 2:
                startMyAlbum();
                break;
            case 3:
                startMyPic();
                break;
            case 4:
                startMyPrivatePic();
                break;
        }
    }

    private void startMyAlbum(){
        Intent i = new Intent(PicListMainActivity.this, MyAlbumActivity.class);
        startActivity(i);
        finish();
    }

    private void startAlbum(){
        Intent i = new Intent(PicListMainActivity.this, RecentAlbumActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Unlike the other menu targets, upload does not finish this activity, so returning from the
     * picker lands back on the feed.
     */
    private void startUpload()
    {
        Intent i = new Intent(PicListMainActivity.this, ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Upload_Pic);
        startActivity(i);
    }

    private void startMyPic()
    {
        Intent intent = new Intent(PicListMainActivity.this, MyPicActivity.class);
        startActivity(intent);
        finish();
    }

    private void startMyPrivatePic()
    {
        Intent intent = new Intent(PicListMainActivity.this, MyPrivatePicActivity.class);
        startActivity(intent);
        finish();
    }

    public void image_picker(){
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("id", topicId);
        startActivity(intent);
    }
    /**
     * Expects the ImagePosItem tag that list rows put on their single image view. An untagged
     * view, a null image list or an index outside 0..size-1 opens nothing. For example, a tag with
     * index 0 and one image passes the check and opens that image.
     */
    public void img_click(View v){
        Object tag = v.getTag();
        if(tag == null){
            return;
        }
        ImagePosItem item = (ImagePosItem)tag;
        int index = item.getIndex();
        ArrayList<String> imgs = item.getImgs();
        if(imgs == null || index < 0 || index >= imgs.size()){
            return;
        }

        Intent intent = new Intent(this, ImageViewActivity.class);
        // The extra is passed with the value 2 as is; the image list and start index travel in the
        // bundle.
        intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX",
                2);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgs", imgs);
        bundle.putInt("index", index);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    public void back_click(View v){
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh launch creates the fragment. After recreation the fragment manager restores
        // it, but mainFragment and topicId are not reassigned here, so refreshFragment then does
        // nothing.
        if (savedInstanceState == null) {
            // getStringExtra returns null when the extra is absent, which replaces the
            // empty-string default.
            topicId = this.getIntent().getStringExtra("id");
            topicName = this.getIntent().getStringExtra("name");
            mainFragment = new PicListMainFragment();
            mainFragment.setTopicRootId(topicId);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, mainFragment)
                    .show(mainFragment)
                    .commit();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    private void browserOpen(){
        Intent intent = new Intent(this, BrowserMainActivity.class);
        startActivity(intent);
    }

    /**
     * Does nothing until onCreate has created the fragment.
     */
    public void refreshFragment(){
        if(mainFragment != null){
            mainFragment.refresh();
        }
    }
}
