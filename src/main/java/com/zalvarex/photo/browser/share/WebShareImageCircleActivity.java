/*
 * Posts a shared web page, with an optional image, a note and tags, to the user's circle. onCreate
 * reads url, title, text and img from the launching intent, fills the preview and sets up the top
 * bar with this activity as its click listener. The tag button opens the tag picker, whose result
 * adds tags to the tags view. The right top-bar button calls shareClick, which shows a progress
 * dialog and sends the share; onShareCompleted then dismisses the dialog and either closes the
 * screen or reports the message. The back key is ignored, so leaving goes through the left top-bar
 * button.
 */
package com.zalvarex.photo.browser.share;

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
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class WebShareImageCircleActivity extends AppBaseActivity implements
		View.OnClickListener {
	/**
	 * onCreate replaces these defaults with the intent extras, which are null when absent.
	 */
	String title = "";
	String text = "";
	String url = "";
	String img = "";

	ImageView imageView = null;
	TextView titleTextView = null;
	TextView urlTextView = null;

	EditText textEdit = null;
	
	TagsView tagsView = null;
	
	UProgressDialog mPostingdialog = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_web_share_img_circle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.url = this.getIntent().getStringExtra("url");
		this.title = this.getIntent().getStringExtra("title");
		this.text = this.getIntent().getStringExtra("text");
		this.img = this.getIntent().getStringExtra("img");
		
		this.textEdit = (EditText) this.findViewById(R.id.text_edit);
		
		this.imageView = (ImageView) this.findViewById(R.id.webviewimg);
		
		this.tagsView = (TagsView) this.findViewById(R.id.tags_list);
		
		View addTagsBtn = this.findViewById(R.id.add_tags_btn);
		addTagsBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				addTagsClicked(v);
			}
			
		});
				
		// An empty or missing image hides the preview instead of loading it.
		if (StringUtils.isEmpty(this.img)) {
			this.imageView.setVisibility(View.GONE);
		} else {
			GlideUtil.displayImage(this.img, imageView);
			this.imageView.setVisibility(View.VISIBLE);
		}
		
		this.titleTextView = (TextView) this.findViewById(R.id.titleTextView);
		this.titleTextView.setText(this.title);

		this.urlTextView = (TextView) this.findViewById(R.id.urlTextView);
		this.urlTextView.setText(this.url);

		// Passing this makes onClick below receive the top-bar button clicks.
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt,
				R.drawable.btn_style_green, null,
				getString(R.string.finish),getString(R.string.share_circle), null, this);

	}
	
	private void addTagsClicked(View v) {
		Intent intent = new Intent(this, PicTagsActivity.class);
		startActivityForResult(intent,RequestCode.Tag_Add_RET);
	}

	/** The tags picked in the tag picker are appended to the tags view, whose tags the share sends. */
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
	
	/**
	 * Also nulls the field, so a later call does nothing until shareClick makes a new dialog.
	 */
	private void dismissPostingDialog() {
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}

	@Override
	public void onBackPressed() {
	}
	
	private void shareClick() {	
		
		mPostingdialog = new UProgressDialog(this,R.string.link_sharing);
		mPostingdialog.show();

		// The note is read at click time, so what the user typed is sent along with the tags
		// currently in the view.
		String text = textEdit.getText().toString();
		
		UserShareApi.getInstance().shareWebImg(url, title, img,text,tagsView.getTags(),new OnTaskCompleted(){

			@Override
			public void onTaskCompleted(String result) {
				onShareCompleted(result);
			}
			
		});
	}
	
	protected void onShareCompleted(String result) {
		dismissPostingDialog();
		JSONCallRet jret = JSONResult.parseRet(result);
		
		// A success closes the screen; any other status shows the server's message. On an
		// unparsable response the dialog is gone and the user stays on the screen.
		if(jret!=null && jret.status == StatusCode.Api_OK){
			this.finish();
		}else if(jret!=null){
			ToastUtil.showMessage(jret.message);
		}
	}
	
	@Override
	public void onClick(View view) {
		// The left button hides the keyboard before closing; the right button sends the share.
		switch (view.getId()) {
		case R.id.btn_left:
			hideSoftKeyboard();
			WebShareImageCircleActivity.this.finish();
			break;
		case R.id.text_right:
			shareClick();
			break;
		}
	}

}
