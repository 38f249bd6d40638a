/*
 * Handles long presses on chat list rows by reading the ViewHolderTag stored as the view's tag,
 * taking its ECMessage and dispatching on the message type to a handler for that type. The text,
 * voice and image handlers have empty bodies. onLongRightClickImage builds a list dialog from the
 * chat_menu_image array, titled with the current account's name, and passes the message to the
 * activity's doDelMsgTips when any item is chosen.
 */
package com.zalvarex.photo.chatting;

import android.app.Dialog;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.AccountInfo;
import com.zalvarex.photo.chatting.model.ViewHolderTag;
import com.zalvarex.photo.ui.dialog.UListDialog;

public class ChattingListLongClickListener implements View.OnLongClickListener {
	private ChattingActivity mContext;
	
	public ChattingListLongClickListener(ChattingActivity context,String userName) {
		this.mContext = context;
	}
	
	@Override
	public boolean onLongClick(View v) {
		ViewHolderTag holder = (ViewHolderTag)v.getTag();
		ECMessage iMessage = holder.detail;
		
		ECMessage.Type messageType = iMessage.getType();
		
		switch(messageType){
		case TXT:
			onTextLongClick(iMessage);
			break;
		case VOICE:
			onVoiceLongClick(iMessage);
			break;
		case IMAGE:
			onImageLongClick(iMessage);
			break;
		default:
			break;
		}		
		// Returning true consumes the long press for every message type, including those the
		// switch ignores.
		return true;
	}
	
	private void onTextLongClick(ECMessage iMessage){
	}
	
	
	private void onImageLongClick(ECMessage iMessage) {
	}
	
	private void onVoiceLongClick(ECMessage item) {
	}
	
	private void onLongRightClickImage(final ECMessage item) {
		AccountInfo accountInfo = AccountApi.getInstance().getAccountInfo();
		UListDialog dialog = new UListDialog(mContext, R.array.chat_menu_image);
		String name = accountInfo.getName();
		String userId = accountInfo.getUserId();
		if(name ==null || name.equals("")){
			dialog.setTitle(userId);
		}else{
			dialog.setTitle(name);
		}
		
		dialog.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener(){
			@Override
			public void onDialogItemClick(Dialog d, int position) {
				mContext.doDelMsgTips(item);
			}
		});
		dialog.show();
	}
	
}
