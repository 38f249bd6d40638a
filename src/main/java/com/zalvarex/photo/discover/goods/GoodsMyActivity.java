/*
 * Hosts a GoodsMyFragment list under the app's menu bar, with a title and four menu entries that
 * switch to other goods screens. onMenuClick maps the tapped index to a start method, so the order
 * in getMenuList must match the switch cases. Each entry the switch reaches finishes this
 * activity, so the new screen replaces it rather than stacking on top.
 */
package com.zalvarex.photo.discover.goods;

import android.content.Intent;
import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;

import java.util.ArrayList;

public class GoodsMyActivity  extends AppMenuActivity {
    protected GoodsMyFragment listFragment = null;

    @Override
    public String getTitleString() {
        return getString(R.string.goods_my);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();

        menus.add(getString(R.string.goods));
        menus.add(getString(R.string.goods_album));
        menus.add(getString(R.string.goods_my_album));
        menus.add(getString(R.string.goods_my_private));

        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        // Indexes 0 to 3 follow getMenuList: goods, goods album, my album, my private; any other
        // value is ignored.
        switch(pos) {
            case 0:
                startPic();
                break;

            case 1:
                startAlbum();
                break;

            case 2:
                startMyAlbum();
                break;

            case 3:
                startMyPrivatePic();
                break;

            default:
                break;
        }
    }

    private void startMyAlbum() {
        Intent i = new Intent(this, GoodsAlbumMyActivity.class);
        startActivity(i);
        // Finishing here keeps the back stack from filling with one goods screen per menu switch.
        this.finish();
    }

    private void startAlbum() {
        Intent i = new Intent(this, GoodsAlbumRecentActivity.class);
        startActivity(i);
        this.finish();
    }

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

    private void startMyPrivatePic() {
        Intent intent = new Intent(this, GoodsMyPrivateActivity.class);
        startActivity(intent);
        this.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a restore, the fragment manager has already re-attached the saved fragment to the
        // container, so it is reused instead of adding a second copy on top of it.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof GoodsMyFragment) {
            listFragment = (GoodsMyFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }

        listFragment = new GoodsMyFragment();

        getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).show(listFragment).commit();
    }

}
