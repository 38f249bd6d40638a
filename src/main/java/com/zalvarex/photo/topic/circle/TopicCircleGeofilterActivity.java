/*
 * Shows a view pager of circles limited to a geographic box. Each page fragment, whatever its
 * channel name, gets the latMin, lngMin, latMax and lngMax intent extras; a missing extra becomes
 * 0.0. The channel list is TopicChannel.circleNearChannels.
 */
package com.zalvarex.photo.topic.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.topic.TopicChannel;

import java.util.ArrayList;

public class TopicCircleGeofilterActivity extends AppViewPagerActivity {

    @Override
    public String getTitleString() {
        return getString(R.string.geoarea_circle);
    }

    String topicId = "";
    String topicName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state these fields keep their empty defaults, because they are
        // read only on first creation.
        if (savedInstanceState == null) {
            topicId = getIntent().getStringExtra("id");
            topicName = getIntent().getStringExtra("name");
        }
    }

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        return TopicChannel.circleNearChannels;
    }

    @Override
    protected Fragment initFragment(String s) {
        // The channel name is ignored, so every page gets the same bounds from the launching
        // intent.
        double latMin = getIntent().getDoubleExtra("latMin", 0.0);
        double lngMin = getIntent().getDoubleExtra("lngMin", 0.0);
        double latMax = getIntent().getDoubleExtra("latMax", 0.0);
        double lngMax = getIntent().getDoubleExtra("lngMax", 0.0);

        TopicCircleGeofilterFragment fragment = new TopicCircleGeofilterFragment();
        fragment.setLatMin(latMin);
        fragment.setLngMin(lngMin);
        fragment.setLatMax(latMax);
        fragment.setLngMax(lngMax);
        return fragment;
    }
}
