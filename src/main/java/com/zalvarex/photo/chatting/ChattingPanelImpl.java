/*
 * Reacts to clicks in the chat footer's attachment panel by handing each request to
 * ChattingActivity and then hiding the footer's bottom panel. The picture-taking handler has an
 * empty body, so that request only hides the panel.
 */
package com.zalvarex.photo.chatting;

import android.content.Intent;

import com.zalvarex.photo.chat.ui.CCPChattingFooter;
import com.zalvarex.photo.fs.picker.doc.FilePickerActivity;

public class ChattingPanelImpl implements CCPChattingFooter.OnChattingPanelClickListener{

	ChattingActivity activity = null;
	public ChattingPanelImpl(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnTakingPictureRequest() {
		handleTackPicture();
		hideBottomPanel();
	}
	
	
	private void handleTackPicture() {

	}

	@Override
	public void OnSelectImageReuqest() {
		handleSelectImageIntent();
		hideBottomPanel();
	}

	@Override
	public void OnSelectVideoClick() { 
		handleSelectVideoIntent();
		hideBottomPanel();
	}
	
	@Override
	public void OnSelectRedbagClick() {
		handleSelectRedbagIntent();
		hideBottomPanel();
	}

	private void handleSelectVideoIntent() {
		activity.handleSelectVideoIntent();
	}
	private void handleSelectRedbagIntent() {
		activity.handleSelectRedbagIntent();
	}

	private void handleSelectImageIntent() {
		activity.handleSelectImageIntent();
	}
	
	@Override
	public void OnSelectFileRequest() {
		// The picked file comes back through the activity's onActivityResult with request code 42,
		// which the result handling has to match.
		activity.startActivityForResult(new Intent(activity, FilePickerActivity.class), 42);
		hideBottomPanel();
	}
	
	private void hideBottomPanel() {
		activity.getChattingFooter().hideBottomPanel();
	}

}
