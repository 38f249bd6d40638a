/*
 * Hosts a GoodsAlbumUserFragment for the user named by the "userId" extra, adding it to
 * R.id.container on first creation and handing it the id again after a restore.
 */
package com.zalvarex.photo.discover.goods;

import android.content.Intent;
import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

public class GoodsAlbumUserActivity  extends AppMenuActivity {

    protected GoodsAlbumUserFragment listFragment = null;

    /**
     * Read from the intent only on first creation; after a restore both keep their initial empty
     * values.
     */
    String userId = "";
    String userName = "";

    /**
     * 菜单响应
     */
    @Override
    protected void onMenuClick(int pos) {
        switch (pos) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment itself; it gets the user id
        // again before its view is made.
        if (savedInstanceState != null) {
            listFragment = (GoodsAlbumUserFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            listFragment.setUserId(getIntent().getStringExtra("userId"));
            return;
        }

        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        userId = intent.getStringExtra("userId");

        listFragment = new GoodsAlbumUserFragment();
        // The id is set before the fragment is added, so it is in place before the fragment's view
        // is built.
        listFragment.setUserId(userId) ;

        // Runs only on first creation, since a restored activity returns earlier and gets its
        // fragment back from the fragment manager.
        getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).show(listFragment).commit();
    }
}
