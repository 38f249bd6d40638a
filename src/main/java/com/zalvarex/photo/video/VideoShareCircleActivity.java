/*
 * Screen for sharing a video to the circle. It reads the id, title, text and image URL from the
 * launching intent, then shows the image and title. The user enters text and adds tags through a
 * tag picker. The top bar's right button sends the share through UserShareApi while a progress
 * dialog is shown, and the callback closes the dialog and finishes the screen on success. The left
 * button hides the keyboard and finishes without sharing.
 */
package com.zalvarex.photo.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class VideoShareCircleActivity extends AppBaseActivity implements View.OnClickListener{
	 
	String title = "";
	String text = "";
	String docId = "";
	String img ="";
			
	ImageView imageView = null;
	TextView titleTextView = null;
	EditText textEdit = null;
	
	TagsView tagsView = null;
	
	UProgressDialog mPostingdialog  = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		
		
		// Any extra missing from the intent replaces the empty-string default with null.
		docId = this.getIntent().getStringExtra("id");
		title = this.getIntent().getStringExtra("title");
		text = this.getIntent().getStringExtra("text");
		img = this.getIntent().getStringExtra("img");
		
		textEdit = (EditText)findViewById(R.id.text_edit);
		imageView = (ImageView)findViewById(R.id.img);
		
		tagsView = (TagsView) findViewById(R.id.tags_list);
		findViewById(R.id.add_tags_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addTagsClicked(v);
			}

		});
		
		GlideUtil.displayImage(img , this.imageView);
		titleTextView = (TextView)findViewById(R.id.titleTextView);
		titleTextView.setText(title);
		
		// The activity is passed as the click listener, so both top bar buttons arrive in onClick
		// below.
		getTopBarView().setTopBarToStatus(1,R.drawable.topbar_back_bt,R.drawable.btn_style_green,null,
				this.getString(R.string.finish), this.getString(R.string.share_circle),null,this);
	}
	

	private void addTagsClicked(View v) {
		Intent intent = new Intent(this, PicTagsActivity.class);
		// The picker's result returns to onActivityResult under this same request code.
		this.startActivityForResult(intent, RequestCode.Tag_Add_RET);
	}

	/** The tags picked in the tag picker are appended to the tags view. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCode.Tag_Add_RET && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> tags = data.getStringArrayListExtra("tags");
			if (tags != null) {
				for (String s : tags) {
					tagsView.addTagText(s);
				}
			}
		}
	}
	
	private void dismissPostingDialog() {
		if (mPostingdialog != null) {
			if (mPostingdialog.isShowing()) {
				mPostingdialog.dismiss();
				// Nulled so the guard in shareClick builds a fresh dialog on the next tap.
				mPostingdialog = null;
			}
		}
	}
	
	// Back press is ignored on this screen.
	public void onBackPressed() {
	}
	
    
	private void shareClick(){
		// Guards against double taps: while a request is in flight its dialog is showing, so a
		// second tap returns without sending again.
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			return;
		}
		mPostingdialog = new UProgressDialog(this, R.string.video_sharing);
		mPostingdialog.show();
		
		// The share body is read from the edit box at the moment of the tap.
		String text = this.textEdit.getText().toString();
		int  shareType = ShareConfig.ShareVideo;
		UserShareApi.getInstance().addShare(shareType, docId, text, "","",new OnTaskCompleted(){
			
			@Override
			public void onTaskCompleted(String result) {
				onShareCompleted(result);
				
			}
			
		});
		
		
	}
	
	protected void onShareCompleted(String result) {
		// Dismissed first so the dialog closes whatever the response holds.
		dismissPostingDialog();
		// Only a success closes the screen; any other status shows the server's message. On null,
		// the dialog closes but the screen stays open.
		JSONCallRet jret = JSONResult.parseRet(result);
		if (jret != null && jret.status == StatusCode.Api_OK) {
			ToastUtil.showMessage(getString(R.string.share_video_to_cirlce_completed));
			finish();
		} else if (jret != null) {
			ToastUtil.showMessage(jret.message);
		}
	}
 
	public void onClick(View v) {
		// Only the two top bar button ids are handled; any other id does nothing.
		switch (v.getId()){
			case R.id.btn_left:
				hideSoftKeyboard();
				finish();
				break;
			case R.id.text_right:
				shareClick();
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		// Reuses the activity_book_share_circle layout, so every id looked up in onCreate must
		// exist there.
		return R.layout.activity_book_share_circle;
	}
	
	

}
