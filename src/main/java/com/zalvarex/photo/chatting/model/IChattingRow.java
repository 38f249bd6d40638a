/*
 * Contract for one chat row kind: create or reuse its view, bind a message to its holder, and
 * report its adapter view type.
 */
package com.zalvarex.photo.chatting.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.holder.BaseHolder;

public interface IChattingRow {
	View buildChatView(LayoutInflater inflater, View convertView);

	void buildChattingBaseData(Context context, BaseHolder holder, ECMessage detail, int position);

	public int getChatViewType();

}
