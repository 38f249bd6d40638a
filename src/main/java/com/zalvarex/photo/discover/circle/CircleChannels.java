/*
 * Holds the channel lists for the circle screens as public static ArrayLists, filled once by the
 * static initializer when the class is first loaded. Each list is a single mutable instance, so
 * any code that adds to or removes from a list changes it for every screen that reads it later in
 * the process. The circle activities return defaultUserChannels and nearChannels from
 * getUserChannelLists. Their initFragment methods compare the channel name with "全部", which is the
 * name given to the first entry of defaultUserChannels, circleChannels and nearChannels.
 */
package com.zalvarex.photo.discover.circle;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class CircleChannels {

    /**
     * Twelve entries, added in the order of the mainChannels calls below.
     */
    public static ArrayList<ChannelItem> mainChannels = new ArrayList<ChannelItem>();

    /**
     * The same as mainChannels without the "朋友" entry, with the rest in the same order.
     */
    public static ArrayList<ChannelItem> mainVisitorChannels = new ArrayList<ChannelItem>();

    /**
     * Nine photo-category entries.
     */
    public static ArrayList<ChannelItem> photoChannels = new ArrayList<ChannelItem>();

    /**
     * The same as photoChannels without the "朋友" entry.
     */
    public static ArrayList<ChannelItem> photoVisitorChannels = new ArrayList<ChannelItem>();

    /**
     * Eight entries; both CircleActivity and CircleAllActivity page over this list.
     */
    public static ArrayList<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();

    /**
     * Holds only the "全部" entry.
     */
    public static ArrayList<ChannelItem> circleChannels = new ArrayList<ChannelItem>();

    /**
     * Holds only the "全部" entry; CircleItemGeofilterActivity uses it, so that screen has one page.
     */
    public static ArrayList<ChannelItem> nearChannels = new ArrayList<ChannelItem>();

    /**
     * Holds only the "位置" entry.
     */
    public static ArrayList<ChannelItem> posChannels = new ArrayList<ChannelItem>();

    /**
     * Holds only the "类别" entry.
     */
    public static ArrayList<ChannelItem> typeChannels = new ArrayList<ChannelItem>();

    static {

        // The type and position lists each get one entry, built with the same constructor
        // arguments apart from the name.
        typeChannels.add(new ChannelItem("", "0", "类别", 6, 1));
        posChannels.add(new ChannelItem("", "0", "位置", 6, 1));

        circleChannels.add(new ChannelItem("", "1", "全部", 1, 1));

        nearChannels.add(new ChannelItem("", "1", "全部", 1, 1));

        // "全部" comes first, and the activities' initFragment sends it down the branch that sets no
        // channel name. The seven entries after it become pages filtered by their own names.
        defaultUserChannels.add(new ChannelItem("", "1", "全部", 1, 1));
        defaultUserChannels.add(new ChannelItem("", "2", "图片", 2, 1));
        defaultUserChannels.add(new ChannelItem("", "3", "视频", 6, 1));
        defaultUserChannels.add(new ChannelItem("", "4", "文章", 4, 1));
        defaultUserChannels.add(new ChannelItem("", "3", "位置", 6, 1));
        defaultUserChannels.add(new ChannelItem("", "3", "链接", 3, 1));
        defaultUserChannels.add(new ChannelItem("", "6", "电影", 6, 1));
        defaultUserChannels.add(new ChannelItem("", "5", "图书", 5, 1));

        // Twelve adds. The "朋友" add is the only one with no match in mainVisitorChannels below.
        mainChannels.add(new ChannelItem("", "1", "最近", 1, 1));
        mainChannels.add(new ChannelItem("", "1", "朋友", 1, 1));
        mainChannels.add(new ChannelItem("", "1", "圈子", 1, 1));
        mainChannels.add(new ChannelItem("", "3", "视频", 6, 1));
        mainChannels.add(new ChannelItem("", "3", "频道", 6, 1));
        mainChannels.add(new ChannelItem("", "4", "文章", 4, 1));

        mainChannels.add(new ChannelItem("", "1", "位置", 1, 1));
        mainChannels.add(new ChannelItem("", "3", "链接", 3, 1));
        mainChannels.add(new ChannelItem("", "6", "电影", 6, 1));
        mainChannels.add(new ChannelItem("", "5", "图书", 5, 1));
        mainChannels.add(new ChannelItem("", "1", "话题", 1, 1));
        mainChannels.add(new ChannelItem("", "1", "图片", 1, 1));

        // Eleven adds, matching the mainChannels order with "朋友" left out.
        mainVisitorChannels.add(new ChannelItem("", "1", "最近", 1, 1));
        mainVisitorChannels.add(new ChannelItem("", "1", "圈子", 1, 1));
        mainVisitorChannels.add(new ChannelItem("", "3", "视频", 6, 1));
        mainVisitorChannels.add(new ChannelItem("", "3", "频道", 6, 1));
        mainVisitorChannels.add(new ChannelItem("", "4", "文章", 4, 1));

        mainVisitorChannels.add(new ChannelItem("", "1", "位置", 1, 1));
        mainVisitorChannels.add(new ChannelItem("", "3", "链接", 3, 1));
        mainVisitorChannels.add(new ChannelItem("", "6", "电影", 6, 1));
        mainVisitorChannels.add(new ChannelItem("", "5", "图书", 5, 1));
        mainVisitorChannels.add(new ChannelItem("", "1", "话题", 1, 1));
        mainVisitorChannels.add(new ChannelItem("", "1", "图片", 1, 1));

        // Nine adds; "朋友" again appears only here and not in photoVisitorChannels.
        photoChannels.add(new ChannelItem("", "1", "最近", 1, 1));
        photoChannels.add(new ChannelItem("", "1", "朋友", 1, 1));
        photoChannels.add(new ChannelItem("", "1", "圈子", 1, 1));
        photoChannels.add(new ChannelItem("", "1", "人像", 1, 1));
        photoChannels.add(new ChannelItem("", "1", "自拍", 1, 1));
        photoChannels.add(new ChannelItem("", "1", "风景", 1, 1));
        photoChannels.add(new ChannelItem("", "1", "婚纱", 1, 1));
        photoChannels.add(new ChannelItem("", "1", "微距", 1, 1));
        photoChannels.add(new ChannelItem("", "1", "旅行", 1, 1));

        // Eight adds, matching photoChannels with "朋友" left out.
        photoVisitorChannels.add(new ChannelItem("", "1", "最近", 1, 1));
        photoVisitorChannels.add(new ChannelItem("", "1", "圈子", 1, 1));
        photoVisitorChannels.add(new ChannelItem("", "1", "人像", 1, 1));
        photoVisitorChannels.add(new ChannelItem("", "1", "自拍", 1, 1));
        photoVisitorChannels.add(new ChannelItem("", "1", "风景", 1, 1));
        photoVisitorChannels.add(new ChannelItem("", "1", "婚纱", 1, 1));
        photoVisitorChannels.add(new ChannelItem("", "1", "微距", 1, 1));
        photoVisitorChannels.add(new ChannelItem("", "1", "旅行", 1, 1));

    }

}
