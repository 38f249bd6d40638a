/*
 * Holds the wallet's single channel, built once in a static block and shared by reference with
 * every reader.
 */
package com.zalvarex.photo.my.wallet;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class WalletChannels {
    public static ArrayList<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();

    static {
    	defaultUserChannels.add(new ChannelItem("", "1", "全部", 1, 1));
    }
}
