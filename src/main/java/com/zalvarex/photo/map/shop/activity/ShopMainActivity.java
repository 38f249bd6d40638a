/*
 * Menu-bearing screen that hosts the same-city shop list fragment for the city saved in
 * preferences, with its title and four menu labels taken from string resources.
 */
package com.zalvarex.photo.map.shop.activity;

import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.samecity.shops.ShopListFragment;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

public class ShopMainActivity extends AppMenuActivity {
    @Override
    public String getTitleString() {
        return getString(R.string.goods);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();
        menus.add(getString(R.string.goods_album));
        menus.add(getString(R.string.goods_my_album));
        menus.add(getString(R.string.goods_my));
        menus.add(getString(R.string.goods_my_private));
        return menus;
    }
    
    @Override
    protected void onMenuClick(int pos) {
        switch(pos) {
        case 0:
            break;
        case 1:
            break;
        case 2:
            break;
        case 3:
            break;
        case 4:
            break;
        }
    }
    
    private ArrayList<View> mViewArray = new ArrayList<View>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The same-city shop list (real filters and shop rows) for the user's city.
        ShopListFragment f = new ShopListFragment();
        // The city is set before the transaction is committed, so it is already in place when the
        // fragment later builds its view.
        f.setCity(PreferenceUtils.getCity());
     
        // replace removes any fragment already in the container, so recreating the activity does
        // not leave two lists stacked there.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, f).show(f).commit();
    }
}
