/*
 * Holds the default channel list, a single ChannelItem labelled "全部", filled once when the class
 * loads.
 */
package com.zalvarex.photo.discover.samecity.shops;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class ShopChannels {

    public static ArrayList<ChannelItem> defaultChannels = new ArrayList<ChannelItem>();

    static {
        defaultChannels.add(new ChannelItem("", "1", "全部", 1, 1));
    }
}
