package com.zalvarex.photo.chatting.model;

import com.zalvarex.photo.chatting.ECMessage;

/**
 * 挂在聊天行里某个控件上的标记: 哪条消息(detail)、哪种控件(type: 4 状态图标, 7 文字)、
 * 在列表中的位置。点击和长按时由它找回消息。
 */
public class ViewHolderTag {

	public static final int TAG_STATE = 4;

	public ECMessage detail;
	public int type;
	public int position;

	public static ViewHolderTag createTag(ECMessage detail, int tagType, int position) {
		ViewHolderTag tag = new ViewHolderTag();
		tag.detail = detail;
		tag.type = tagType;
		tag.position = position;
		return tag;
	}
}
