/*
 * Shows a view-pager screen of video channels limited to a geographic bounding box taken from the
 * launching intent. getUserChannelLists supplies the nearby-channel list, and initFragment builds
 * each page's fragment from four latitude and longitude extras.
 */
package com.zalvarex.photo.video.channels;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;

import java.util.ArrayList;

public class VideoChannelsGeofilterActivity extends AppViewPagerActivity
{
    String topicId="";
    String topicName="";

    @Override
    public String getTitleString(){
        return getString(R.string.geoarea_circle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read only on first creation, so after a restore both fields stay empty
        // strings; a missing extra leaves a field null.
        if (savedInstanceState == null) {
            topicId=getIntent().getStringExtra("id");
            topicName=getIntent().getStringExtra("name");
        }
    }

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
         return VideoChannelNames.circleNearChannels;
    }

    @Override
    protected Fragment initFragment(String channelName){
        // Each missing coordinate defaults to 0, so an intent without any of the four extras gives
        // a zero-size box at (0,0). The extras are read again for every fragment that is created.
        double mylatMin=getIntent().getDoubleExtra("latMin",0);
        double mylngMin=getIntent().getDoubleExtra("lngMin",0);
        double mylatMax=getIntent().getDoubleExtra("latMax",0);
        double mylngMax=getIntent().getDoubleExtra("lngMax",0);

        // The fragment filters by the bounding box passed in the intent
        VideoChannelsGeofilterFragment videoChannelsGeofilterFragment=new VideoChannelsGeofilterFragment();
        videoChannelsGeofilterFragment.setLatMin(mylatMin);
        videoChannelsGeofilterFragment.setLngMin(mylngMin);
        videoChannelsGeofilterFragment.setLatMax(mylatMax);
        videoChannelsGeofilterFragment.setLngMax(mylngMax);
        return videoChannelsGeofilterFragment;
    }
}
