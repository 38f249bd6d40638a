/*
 * Hosts one MyPrivatePicAlbumDetailFragment in R.id.container and passes it the "albumId" extra
 * from the launching intent, which the album name click in MyPrivatePicAdapter supplies.
 */
package com.zalvarex.photo.discover.pic.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalvarex.photo.R;

public class MyPrivatePicAlbumDetailActivity extends FragmentActivity {

    protected MyPrivatePicAlbumDetailFragment listFragment = null;
    /**
     * Both fields are read again from the intent on every create, so they are null when an extra
     * is missing.
     */
    String albumName = "";
    String albumId = "";
    public int getViewResId(){
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewResId());

        // On recreation the fragment manager restores the fragment itself, so adding another would
        // duplicate it. Here the restored fragment is given the album id again.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            albumName = intent.getStringExtra("albumName");
            albumId = intent.getStringExtra("albumId");
            listFragment = new MyPrivatePicAlbumDetailFragment();
            // The id is set before the fragment is added, so it is already in place when the
            // fragment's onCreateView issues its first request.
            listFragment.setAlbumId(albumId);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, listFragment)
                    .show(listFragment).commit();

        } else {
            albumName = getIntent().getStringExtra("albumName");
            albumId = getIntent().getStringExtra("albumId");
            listFragment = (MyPrivatePicAlbumDetailFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            if (listFragment != null) {
                listFragment.setAlbumId(albumId);
            }
        }
    }


    /**
     * Ends this screen and returns to the previous one.
     */
    protected void back_click(View v) {
        finish();
    }
}
