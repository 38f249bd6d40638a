/*
 * Holds the built-in channel lists as public static ArrayLists, filled once by static initializers
 * when the class loads. The blocks run in textual order, and photoChannels, declared at the top,
 * is filled by the last block. The lists are shared mutable state: any caller that adds or removes
 * entries changes them for every other reader in the process. getFullTypeName looks up the name to
 * show for a tag and otherwise returns the tag as given.
 */
package com.zalvarex.photo.discover.news.channel;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class NewsChannels {
	/**
	 * Entries here can share the same second and fourth constructor values (four entries use 4),
	 * so only the name tells them apart.
	 */
	public static ArrayList<ChannelItem> techChannels = new ArrayList<ChannelItem>();
	public static ArrayList<ChannelItem> photoChannels = new ArrayList<ChannelItem>();
	static {

		// In every entry of this class the second argument is the fourth written as a string, and
		// the last argument is 0 or 1.
		techChannels.add(new ChannelItem("", "1", "全部", 1, 1));
		techChannels.add(new ChannelItem("", "3", "Google", 3, 1));
		techChannels.add(new ChannelItem("", "4", "苹果", 4, 1));
		techChannels.add(new ChannelItem("", "2", "微软", 2, 1));
		techChannels.add(new ChannelItem("", "4", "Facebook", 4, 1));
		techChannels.add(new ChannelItem("", "4", "三星", 4, 1));
		techChannels.add(new ChannelItem("", "5", "NASA", 5, 0));
		techChannels.add(new ChannelItem("", "6", "Android", 6, 0));
		techChannels.add(new ChannelItem("", "6", "iPhone", 6, 0));
		techChannels.add(new ChannelItem("", "6", "Windows", 6, 0));
		techChannels.add(new ChannelItem("", "6", "Linux", 6, 0));
		techChannels.add(new ChannelItem("", "6", "VR", 6, 0));
		techChannels.add(new ChannelItem("", "6", "IBM", 6, 0));
		techChannels.add(new ChannelItem("", "6", "人工智能", 6, 0));
		techChannels.add(new ChannelItem("", "6", "互联网", 6, 0));
		techChannels.add(new ChannelItem("", "6", "亚马逊", 6, 0));
		techChannels.add(new ChannelItem("", "4", "百度", 4, 1));
		techChannels.add(new ChannelItem("", "6", "阿里巴巴", 6, 0));
		techChannels.add(new ChannelItem("", "6", "华为", 6, 0));
		techChannels.add(new ChannelItem("", "6", "小米", 6, 0));
		techChannels.add(new ChannelItem("", "6", "腾讯", 6, 0));
		techChannels.add(new ChannelItem("", "6", "程序员", 6, 0));
		techChannels.add(new ChannelItem("", "6", "创业", 6, 0));
	}

	/**
	 * A six-entry default set, separate from defaultUserChannels below; both lists begin with the
	 * same first entry.
	 */
	public static ArrayList<ChannelItem> defaultUserChannels1 = new ArrayList<ChannelItem>();
	static {

		defaultUserChannels1.add(new ChannelItem("", "1", "全部", 1, 1));
		defaultUserChannels1.add(new ChannelItem("", "2", "电影", 2, 1));
		defaultUserChannels1.add(new ChannelItem("", "3", "娱乐", 3, 1));
		defaultUserChannels1.add(new ChannelItem("", "4", "科技", 4, 1));
		defaultUserChannels1.add(new ChannelItem("", "4", "游戏", 4, 1));
		defaultUserChannels1.add(new ChannelItem("", "6", "搞笑", 6, 0));
	}

	/**
	 * Numbered 1 to 14 with no gaps or repeats; the numbering continues in defaultOtherChannels
	 * from 15.
	 */
	public static ArrayList<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
	static {

		defaultUserChannels.add(new ChannelItem("", "1", "全部", 1, 1));
		defaultUserChannels.add(new ChannelItem("", "2", "社会", 2, 1));
		defaultUserChannels.add(new ChannelItem("", "3", "娱乐", 3, 1));
		defaultUserChannels.add(new ChannelItem("", "4", "科技", 4, 1));
		defaultUserChannels.add(new ChannelItem("", "5", "互联网", 5, 1));
		defaultUserChannels.add(new ChannelItem("", "6", "体育", 6, 0));
		defaultUserChannels.add(new ChannelItem("", "7", "财经", 7, 0));
		defaultUserChannels.add(new ChannelItem("", "8", "女人", 8, 0));
		defaultUserChannels.add(new ChannelItem("", "9", "搞笑", 9, 0));
		defaultUserChannels.add(new ChannelItem("", "10", "生活", 10, 0));
		defaultUserChannels.add(new ChannelItem("", "11", "汽车", 11, 0));
		defaultUserChannels.add(new ChannelItem("", "12", "时尚", 12, 0));
		defaultUserChannels.add(new ChannelItem("", "13", "电影", 13, 0));
		defaultUserChannels.add(new ChannelItem("", "14", "军事", 14, 1));

	}

	/**
	 * Numbered 15 to 41 with no overlap with defaultUserChannels, and every entry here passes 0 as
	 * the last argument.
	 */
	public static ArrayList<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();
	static {
		defaultOtherChannels.add(new ChannelItem("", "15", "国际", 15, 0));
		defaultOtherChannels.add(new ChannelItem("", "16", "国内", 16, 0));
		defaultOtherChannels.add(new ChannelItem("", "17", "足球", 17, 0));
		defaultOtherChannels.add(new ChannelItem("", "18", "NBA", 18, 0));
		defaultOtherChannels.add(new ChannelItem("", "19", "CBA", 19, 0));
		defaultOtherChannels.add(new ChannelItem("", "20", "房产", 20, 0));
		defaultOtherChannels.add(new ChannelItem("", "21", "游戏", 21, 0));
		defaultOtherChannels.add(new ChannelItem("", "22", "电台", 22, 0));
		defaultOtherChannels.add(new ChannelItem("", "23", "情感", 23, 0));
		defaultOtherChannels.add(new ChannelItem("", "24", "数码", 24, 0));
		defaultOtherChannels.add(new ChannelItem("", "25", "移动", 25, 0));
		defaultOtherChannels.add(new ChannelItem("", "26", "彩票", 26, 0));
		defaultOtherChannels.add(new ChannelItem("", "27", "教育", 27, 0));
		defaultOtherChannels.add(new ChannelItem("", "28", "论坛", 28, 0));
		defaultOtherChannels.add(new ChannelItem("", "29", "旅游", 29, 0));
		defaultOtherChannels.add(new ChannelItem("", "30", "手机", 30, 0));
		defaultOtherChannels.add(new ChannelItem("", "31", "博客", 31, 0));
		defaultOtherChannels.add(new ChannelItem("", "32", "家居", 32, 0));
		defaultOtherChannels.add(new ChannelItem("", "33", "暴雪", 33, 0));
		defaultOtherChannels.add(new ChannelItem("", "34", "读书", 34, 0));
		defaultOtherChannels.add(new ChannelItem("", "35", "星座", 35, 0));
		defaultOtherChannels.add(new ChannelItem("", "36", "视频", 36, 0));
		defaultOtherChannels.add(new ChannelItem("", "37", "图片", 37, 0));
		defaultOtherChannels.add(new ChannelItem("", "38", "GIF", 38, 0));
		defaultOtherChannels.add(new ChannelItem("", "39", "创业", 39, 0));
		defaultOtherChannels.add(new ChannelItem("", "40", "程序员", 40, 0));
		defaultOtherChannels.add(new ChannelItem("", "41", "开源", 41, 0));
	}

	static {

		// All five photo entries pass the same second and fourth values ("1" and 1) and 0 as the
		// last argument, so only the name differs.
		photoChannels.add(new ChannelItem("", "1", "最近", 1, 0));
		photoChannels.add(new ChannelItem("", "1", "摄影", 1, 0));
		photoChannels.add(new ChannelItem("", "1", "影像", 1, 0));
		photoChannels.add(new ChannelItem("", "1", "技巧", 1, 0));
		photoChannels.add(new ChannelItem("", "1", "器材", 1, 0));
	}

	/**
	 * 根据tag取频道名称
	 */
	public static String getFullTypeName(String tag) {
		// Falls back to the tag itself, so a tag with no matching branch, or any tag outside the
		// photo configuration, is returned as given.
		String result = tag;
		// Only in the photo configuration are the two photo tags checked with
		// StringUtils.isEquals, each mapped to a fixed display string.
		if (ServerConfig.APP_Name == ServerConfig.APP_Photo) {
			if (StringUtils.isEquals("技巧", tag)) {
				result = "技巧";
			} else if (StringUtils.isEquals("器材", tag)) {
				result = "器材";
			}
		}
		return result;
	}

}
