package com.zalvarex.photo.chatting.holder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;

/**
 * 聊天行的控件: 时间、选择框、头像、名字、发送状态图标。type 是行类型(子类里 1 收到, 2 发出)。
 */
public class BaseHolder {

	protected int type;
	protected View baseView;
	protected TextView chattingTime;
	protected CheckBox checkBox;
	protected View chattingMaskView;
	protected TextView chattingUser;
	protected ImageView chattingAvatar;
	protected ImageView uploadState;

	public BaseHolder(int type) {
		this.type = type;
	}

	/** 找出头像、名字和状态图标 */
	public void initBaseHolder(View baseView) {
		this.baseView = baseView;
		chattingAvatar = (ImageView) baseView.findViewById(R.id.chatting_avatar_iv);
		chattingUser = (TextView) baseView.findViewById(R.id.chatting_user_tv);
		uploadState = (ImageView) baseView.findViewById(R.id.chatting_state_iv);
	}

	/** 再找出时间、选择框和遮罩; 子类另外找出各自的内容控件 */
	public BaseHolder initBaseHolder(View baseView, boolean receive) {
		initBaseHolder(baseView);
		chattingTime = (TextView) baseView.findViewById(R.id.chatting_time_tv);
		checkBox = (CheckBox) baseView.findViewById(R.id.chatting_checkbox);
		chattingMaskView = baseView.findViewById(R.id.chatting_maskview);
		return this;
	}

	public int getType() {
		return type;
	}

	public TextView getChattingTime() {
		return chattingTime;
	}

	public ImageView getChattingAvatar() {
		return chattingAvatar;
	}

	public TextView getChattingUser() {
		return chattingUser;
	}

	public ImageView getUploadState() {
		return uploadState;
	}

	/** 行所在的界面(聊天界面); 找不到时为 null */
	public Activity getChattingActivity() {
		if (baseView == null) {
			return null;
		}
		Context context = baseView.getContext();
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
