package com.zalvarex.photo.chatting.model;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.chat.ui.ChattingItemContainer;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.holder.BaseHolder;
import com.zalvarex.photo.chatting.holder.VoiceRowViewHolder;

/**
 * Row for incoming voice messages: the received-side layout, no sending indicator or status icon.
 */
public class VoiceLeftRow extends BaseChattingRow {

	public VoiceLeftRow(int type) {
		super(type);
	}

	@Override
	public View buildChatView(LayoutInflater inflater, View convertView) {
		View convert = null;
		if (convertView == null || !(convertView.getTag() instanceof VoiceRowViewHolder)
				|| ((VoiceRowViewHolder) convertView.getTag()).getType() != 1) {
			convert = new ChattingItemContainer(inflater, R.layout.chatting_item_from_voice);
			convert.setTag(new VoiceRowViewHolder(mRowType).initBaseHolder(convert, true));
		} else {
			convert = convertView;
		}
		return convert;
	}

	@Override
	public void buildChattingData(Context context, BaseHolder baseHolder, ECMessage detail, int position) {
		VoiceRowViewHolder holder = (VoiceRowViewHolder) baseHolder;
		holder.voiceAnim.setVoiceFrom(true);
		if (detail != null) {
			if (holder.voiceSending != null) {
				holder.voiceSending.setVisibility(View.GONE);
			}
			VoiceRowViewHolder.initVoiceRow(holder, detail, position, (ChattingActivity) context, true);
		}
	}

	@Override
	public int getChatViewType() {
		return ChattingRowType.VOICE_ROW_RECEIVED.ordinal();
	}

	@Override
	public boolean onCreateRowContextMenu(ContextMenu menu, View v, ECMessage detail) {
		return false;
	}
}
