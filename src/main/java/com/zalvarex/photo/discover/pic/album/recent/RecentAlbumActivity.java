/*
 * Hosts RecentAlbumFragment inside R.id.container under the album title, with a five-entry menu
 * that jumps to other picture screens. On first creation it reads albumName and albumId from the
 * launching intent and adds the fragment. Menu taps arrive as positions in the list built by
 * getMenuList and are dispatched by onMenuClick. Every target except upload closes this screen.
 */
package com.zalvarex.photo.discover.pic.album.recent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.PicMainActivity;
import com.zalvarex.photo.discover.pic.my.MyAlbumActivity;
import com.zalvarex.photo.discover.pic.my.MyPicActivity;
import com.zalvarex.photo.discover.pic.my.MyPrivatePicActivity;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;

import java.util.ArrayList;

public class RecentAlbumActivity extends AppMenuActivity {

    protected RecentAlbumFragment listFragment = null;

    /**
     * Set from intent extras only on first creation; after re-creation from saved state they stay
     * "", and they become null when the launching intent lacks the extra.
     */
    String albumName = "";
    String albumId = "";

    @Override
    public String getTitleString() {
        return getString(R.string.pic_album);
    }

    @Override
    public ArrayList<String> getMenuList() {
        // The index of each entry here is the position onMenuClick receives, so any reorder must
        // be mirrored in its switch.
        ArrayList<String> menus = new ArrayList<String>();

        menus.add(getString(R.string.pic_upload));
        menus.add(getString(R.string.pic));
        menus.add(getString(R.string.pic_my_album));
        menus.add(getString(R.string.pic_my));
        menus.add(getString(R.string.pic_my_private));

        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        // Positions outside 0 to 4 do nothing.
        switch (pos) {
            case 0:
                startUpload();
                break;
            case 1:
                startPic();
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
            default:
                break;
        }

    }

    private void startMyAlbum() {
        Intent i = new Intent(this, MyAlbumActivity.class);
        startActivity(i);
        // Finishing means Back from the opened screen does not return here.
        finish();
    }

    private void startPic() {
        Intent i = new Intent(this, PicMainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Unlike the other targets, this one leaves this screen open, so the user comes back here
     * after picking images.
     */
    private void startUpload() {
        Intent i = new Intent(this, ImagePickerActivity.class);
        // The "type" extra tells the picker which upload flow to run.
        i.putExtra("type", PicUploadTypes.Type_Upload_Pic);
        startActivity(i);
    }

    private void startMyPic() {
        Intent intent = new Intent(this, MyPicActivity.class);
        startActivity(intent);
        finish();
    }
    private void startMyPrivatePic() {
        Intent intent = new Intent(this, MyPrivatePicActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On re-creation the fragment manager restores the earlier fragment by itself, so adding
        // another would stack a second copy; in that case listFragment stays null.
        if (savedInstanceState == null) {
            //data
            Intent intent = getIntent();
            albumName = intent.getStringExtra("albumName");
            albumId = intent.getStringExtra("albumId");
            //view
            listFragment = new RecentAlbumFragment();


            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, listFragment)
                    .show(listFragment)
                    .commit();
        }

    }


    protected void back_click(View v) {
        finish();
    }


}
