/*
 * Renders a voice message row from the chatting_item_to_voice layout, reusing a recycled view only
 * when its tag already holds a VoiceRowViewHolder. buildChattingData sets the voice animation's
 * direction flag, toggles the sending indicator from the message status, and delegates the
 * remaining binding to VoiceRowViewHolder.initVoiceRow. It then passes the adapter's shared click
 * listeners to getMsgStateResId. The context must be a ChattingActivity because it is cast to one.
 */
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

public class VoiceRightRow extends BaseChattingRow {

	public VoiceRightRow(int type) {
		super(type);
	}

	@Override
	public View buildChatView(LayoutInflater inflater, View convertView) {
		View convert = null;
		if (convertView == null || !(convertView.getTag() instanceof VoiceRowViewHolder)) {
			convert = new ChattingItemContainer(inflater, R.layout.chatting_item_to_voice);
			convert.setTag(new VoiceRowViewHolder(mRowType).initBaseHolder(convert, false));
		} else {
			convert = convertView;
		}
		return convert;
	}

	@Override
	public void buildChattingData(Context context, BaseHolder baseHolder, ECMessage detail, int position) {
		VoiceRowViewHolder holder = (VoiceRowViewHolder)baseHolder;
		// Runs before the null check, so the direction flag is set even when detail is null and
		// nothing else is bound.
		holder.voiceAnim.setVoiceFrom(false);
		if(detail != null) {
			// Only SENDING shows the indicator; every other status hides it, which also resets a
			// recycled row that was showing it.
			if (detail.getMsgStatus() == ECMessage.MessageStatus.SENDING) {
				holder.voiceSending.setVisibility(View.VISIBLE);
			} else {
				holder.voiceSending.setVisibility(View.GONE);
			}
			VoiceRowViewHolder.initVoiceRow(holder, detail, position, (ChattingActivity)context, false);

			View.OnClickListener onClickListener = ((ChattingActivity)context).getChattingAdapter().getOnClickListener();
			View.OnLongClickListener onLongClickListener = ((ChattingActivity) context).getChattingAdapter().getOnLongClickListener();

			getMsgStateResId(position, holder, detail, onClickListener, onLongClickListener);
		}
	}

	@Override
	public int getChatViewType() {
		// Returns an enum ordinal, so the value follows the declaration order of ChattingRowType.
		return ChattingRowType.VOICE_ROW_TRANSMIT.ordinal();
	}

	@Override
	public boolean onCreateRowContextMenu(ContextMenu menu, View v, ECMessage detail) {
		return false;
	}
}
