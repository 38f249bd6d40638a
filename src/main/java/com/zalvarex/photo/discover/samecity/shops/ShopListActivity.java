/*
 * Hosts one ShopListFragment in a view-pager screen whose left top-bar button shows the current
 * city. Tapping the button opens CityChooseActivity. A returned city name is passed to the
 * fragment, which is refreshed; the name is then saved to PreferenceUtils and shown on the button.
 * The channel list is the single default channel from ShopChannels.
 */
package com.zalvarex.photo.discover.samecity.shops;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.discover.samecity.city.CityChooseActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class ShopListActivity extends AppViewPagerActivity {


    /**
     * One fragment instance is created with the activity and returned for every channel, so city
     * changes reach the same object the pager received.
     */
    ShopListFragment shopListFragment = new ShopListFragment();

    @Override
    public boolean hasLeftTextBtn() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_view_pager_base;
    }

    @Override
    public String getTitleString() {
        return getString(R.string.empty);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        switch (pos) {
            case 0:

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The button starts with the city last saved in preferences.
        String city = PreferenceUtils.getCity();
        getTopBarView().getLeftTextButton().setText(city);

        getTopBarView().getLeftTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCity(v);

            }
        });

    }

    private void chooseCity(View v) {
        Intent intent = new Intent(ShopListActivity.this, CityChooseActivity.class);
        startActivityForResult(intent, RequestCode.Choose_City);

    }


    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        return ShopChannels.defaultChannels;
    }

    @Override
    protected Fragment initFragment(String channelName) {

        if (shopListFragment == null) {
            shopListFragment = new ShopListFragment();
        }

        // Each call loads the saved city into the fragment and calls runRefresh, so the stored
        // city applies whenever the pager builds this channel.
        String city = PreferenceUtils.getCity();
        shopListFragment.setCity(city);
        shopListFragment.runRefresh();

        return shopListFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only request code 4 with a result Intent is handled. The city comes from the "cityname"
        // extra; it is applied to the fragment and refreshed, then persisted, then written to the
        // button.
        if (4 == requestCode && data != null) {

            String cityName = data.getStringExtra("cityname");

            shopListFragment.setCity(cityName);
            shopListFragment.runRefresh();
            ToastUtil.showMessage("您选择了城市:" + cityName);

            PreferenceUtils.setCity(cityName);

            getTopBarView().getLeftTextButton().setText(cityName);

        }
    }

}
