/*
 * Holds static channel lists: typeChannels with 3 entries, softChannels with 28 and gameChannels
 * with 12. Each entry differs from the others only in its display label, and all three lists begin
 * with the same label. The lists are filled once, when the class is first initialized.
 */
package com.zalvarex.photo.discover.appstore;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class AppstoreChannels {
	/**
	 * Each list is declared just above the static block that fills it. Java runs static
	 * initializers in text order and does not allow reading a field by its simple name before its
	 * declaration, so a block cannot be moved above its field.
	 */
	public static ArrayList<ChannelItem> typeChannels = new ArrayList<ChannelItem>();
	
	static{
		typeChannels.add(new ChannelItem("", "1", "全部", 1, 1));
		typeChannels.add(new ChannelItem("", "1", "软件", 1, 1));
		typeChannels.add(new ChannelItem("", "1", "游戏", 1, 1));
	}
	
	
	/**
	 * Its 28 labels are added in one block, in the order they appear below.
	 */
	public static ArrayList<ChannelItem> softChannels = new ArrayList<ChannelItem>();
	static{
		
		
		softChannels.add(new ChannelItem("", "1", "全部", 1, 1));
		 
		softChannels.add(new ChannelItem("", "1", "视频", 1, 1)); 
		softChannels.add(new ChannelItem("", "1", "音乐", 1, 1)); 
		 
		softChannels.add(new ChannelItem("", "1", "新闻", 1, 1)); 
		softChannels.add(new ChannelItem("", "1", "通讯", 1, 1)); 
		softChannels.add(new ChannelItem("", "1", "社交", 1, 1));
		softChannels.add(new ChannelItem("", "1", "理财", 1, 1)); 
		softChannels.add(new ChannelItem("", "1", "娱乐", 1, 1)); 
		
		softChannels.add(new ChannelItem("", "1", "安全", 1, 1)); 
		softChannels.add(new ChannelItem("", "1", "优惠", 1, 1));
		softChannels.add(new ChannelItem("", "1", "效率", 1, 1)); 
		
		softChannels.add(new ChannelItem("", "1", "旅游", 1, 1));
		softChannels.add(new ChannelItem("", "1", "主题", 1, 1)); 
		softChannels.add(new ChannelItem("", "1", "儿童", 1, 1)); 
		
		softChannels.add(new ChannelItem("", "1", "购物", 1, 1));
		softChannels.add(new ChannelItem("", "1", "电台", 1, 1)); 
		softChannels.add(new ChannelItem("", "1", "K歌", 1, 1)); 
		
		softChannels.add(new ChannelItem("", "1", "铃声", 1, 1));
		softChannels.add(new ChannelItem("", "1", "乐器", 1, 1)); 
		softChannels.add(new ChannelItem("", "1", "搞笑", 1, 1)); 
		
		softChannels.add(new ChannelItem("", "1", "阅读器", 1, 1));
		softChannels.add(new ChannelItem("", "1", "词典", 1, 1)); 
		softChannels.add(new ChannelItem("", "1", "杂志", 1, 1));
		
		softChannels.add(new ChannelItem("", "1", "生活", 1, 1));
		softChannels.add(new ChannelItem("", "1", "时尚", 1, 1)); 
		softChannels.add(new ChannelItem("", "1", "摄影", 1, 1)); 
		
		softChannels.add(new ChannelItem("", "1", "美容", 1, 1));
		softChannels.add(new ChannelItem("", "1", "医疗", 1, 1)); 
	}
	
	
	public static ArrayList<ChannelItem> gameChannels = new ArrayList<ChannelItem>();
	static{
		
		
		// Starts with the same first entry as the other two lists, followed by eleven further
		// labels.
		gameChannels.add(new ChannelItem("", "1", "全部", 1, 1));
		 
		gameChannels.add(new ChannelItem("", "1", "动作", 1, 1)); 
		gameChannels.add(new ChannelItem("", "1", "射击", 1, 1)); 
		gameChannels.add(new ChannelItem("", "1", "格斗", 1, 1));
		gameChannels.add(new ChannelItem("", "1", "探险", 1, 1));
		gameChannels.add(new ChannelItem("", "1", "益智", 1, 1));
		gameChannels.add(new ChannelItem("", "1", "休闲", 1, 1));
		gameChannels.add(new ChannelItem("", "1", "养成", 1, 1));
		gameChannels.add(new ChannelItem("", "1", "角色", 1, 1));
		gameChannels.add(new ChannelItem("", "1", "赛车", 1, 1));
		gameChannels.add(new ChannelItem("", "1", "逃脱", 1, 1));
		gameChannels.add(new ChannelItem("", "1", "模拟", 1, 1));
	}
}
