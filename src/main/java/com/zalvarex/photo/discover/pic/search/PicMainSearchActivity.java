/*
 * Hosts a PicSearchListFragment in the container of the layout returned by getViewResId, which a
 * subclass can override to use another layout.
 */
package com.zalvarex.photo.discover.pic.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.zalvarex.photo.R;

public class PicMainSearchActivity extends FragmentActivity {
   
    String title = "";
    
    protected PicSearchListFragment listFragment = null;

    public int getViewResId() {
        return R.layout.pic_main;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        setContentView(getViewResId());
        
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and listFragment then stays null.
        if (savedInstanceState == null) {// 新Activity
            listFragment = new PicSearchListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            ft.add(R.id.container, listFragment).show(listFragment).commit();
        }
        
    }
}
