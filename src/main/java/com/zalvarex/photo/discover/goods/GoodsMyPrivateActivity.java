/*
 * Hosts a GoodsMyPrivateFragment under the app's menu bar, with a title and five menu entries.
 * onMenuClick maps the tapped index to a start method in the order getMenuList builds them. Upload
 * opens the image picker on top of this screen, while the other entries finish this activity so
 * the new screen replaces it.
 */
package com.zalvarex.photo.discover.goods;

import android.content.Intent;
import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;

import java.util.ArrayList;

public class GoodsMyPrivateActivity extends AppMenuActivity {
    protected GoodsMyPrivateFragment listFragment = null;

    @Override
    public String getTitleString() {
        return getString(R.string.pic_my_private);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();

        menus.add(getString(R.string.pic_upload));
        menus.add(getString(R.string.pic));
        menus.add(getString(R.string.pic_album));
        menus.add(getString(R.string.pic_my_album));
        menus.add(getString(R.string.pic_my));

        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        // Indexes 0 to 4 follow getMenuList: upload, pictures, album, my album, my pictures; other
        // values are ignored.
        switch(pos) {
            case 0:
                startUpload();
                break;

            case 1:
                startPic();
                break;

            case 2:
                startAlbum();
                break;

            case 3:
                startMyAlbum();
                break;

            case 4:
                startMyPic();
                break;

            default:
                break;
        }
    }

    private void startMyAlbum() {
        Intent i = new Intent(this, GoodsAlbumMyActivity.class);
        startActivity(i);
        this.finish();
    }

    private void startAlbum() {
        Intent i = new Intent(this, GoodsAlbumRecentActivity.class);
        startActivity(i);
        this.finish();
    }

    /**
     * Does not finish, so back returns here from the picker; PicUploadTypes.Type_Upload_Pic is
     * passed under the type key.
     */
    private void startUpload() {
        Intent i = new Intent(this, ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Upload_Pic);
        startActivity(i);
    }

    private void startPic() {
        Intent intent = new Intent(this, GoodsMainActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Finishing keeps switching between the own and private screens from stacking instances.
     */
    private void startMyPic() {
        Intent intent = new Intent(this, GoodsMyActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container is checked whether or not a saved state exists; if the fragment manager
        // already holds a GoodsMyPrivateFragment there, it is reused rather than adding a second
        // one.
        Object restored = getSupportFragmentManager().findFragmentById(R.id.container);
        if (restored instanceof GoodsMyPrivateFragment) {
            listFragment = (GoodsMyPrivateFragment) restored;
            return;
        }

        listFragment = new GoodsMyPrivateFragment();

        getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).show(listFragment).commit();
    }

}
