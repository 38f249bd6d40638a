/*
 * Holds the fixed tab lists that the cloud-disk pager activities return to their base class. There
 * are three tabs for the main screen, one video tab for the video screens, and one tab for the
 * uploading screen. The lists are public static fields, so every activity that returns one shares
 * the same list object.
 */
package com.zalvarex.photo.cloud.disk;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class CloudChannels {
    public static ArrayList<ChannelItem> defaultUserChannels = null;
    static {
        defaultUserChannels = new ArrayList<ChannelItem>();
        // The third text argument is the tab name. CloudDiskActivity.initFragment compares it with
        // "全部" to decide whether to pass a type name to the fragment.
        defaultUserChannels.add(new ChannelItem("", "1", "全部", 1, 1));
        defaultUserChannels.add(new ChannelItem("", "2", "图片", 2, 1));
        defaultUserChannels.add(new ChannelItem("", "3", "视频", 3, 1));
    }

    public static ArrayList<ChannelItem> videoChannels = null;
    static {
        videoChannels = new ArrayList<ChannelItem>();
        videoChannels.add(new ChannelItem("", "1", "视频", 1, 1));
    }

    public static ArrayList<ChannelItem> uploadingChannels = null;
    static {
        uploadingChannels = new ArrayList<ChannelItem>();
        uploadingChannels.add(new ChannelItem("", "1", "全部", 4, 1));

    }

}
