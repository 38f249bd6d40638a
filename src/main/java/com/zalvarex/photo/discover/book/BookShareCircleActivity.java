/*
 * Lets the user share a book to their circle with a comment. The book id, title and image arrive
 * as intent extras; the image is loaded with GlideUtil and the title is shown. The top bar's left
 * button closes the screen, and its right text posts the share through UserShareApi using the book
 * id and the typed text. A progress dialog covers the post and doubles as a guard against a second
 * tap. The add-tags button opens the tag picker for a result, and each returned tag is appended to
 * the tags view.
 */
package com.zalvarex.photo.discover.book;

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

public class BookShareCircleActivity extends AppBaseActivity implements
		View.OnClickListener {

	String title = "";
	String text = "";
	String docId = "";
	String img = "";

	ImageView imageView = null;
	TextView titleTextView = null;
	EditText textEdit = null;
	TagsView tagsView = null;
	/**
	 * Non-null and showing only while a post is in flight; shareClick checks it to refuse a second
	 * post.
	 */
	UProgressDialog mPostingdialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		docId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		text = getIntent().getStringExtra("text");
		img = getIntent().getStringExtra("img");

		textEdit = (EditText) findViewById(R.id.text_edit);
		imageView = (ImageView) findViewById(R.id.img);
		tagsView = (TagsView) findViewById(R.id.tags_list);

		findViewById(R.id.add_tags_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addTagsClicked(v);
					}
				});

		GlideUtil.displayImage(img, imageView);

		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(title);

		// This activity is passed as the top bar's click listener, so its buttons arrive in
		// onClick below as btn_left and text_right.
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt,
				R.drawable.btn_style_green, null, getString(R.string.finish),
				getString(R.string.share_circle), null, this);
	}

	private void addTagsClicked(View v) {
		Intent intent = new Intent(this, PicTagsActivity.class);
		// onActivityResult accepts the result only when it comes back with this same request code.
		startActivityForResult(intent, RequestCode.Tag_Add_RET);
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
		// The reference is dropped after dismissal so that the next shareClick builds a new
		// dialog.
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}

	/**
	 * Left empty, so the back key does nothing; the screen closes only through the top bar's left
	 * button or a successful share.
	 */
	@Override
	public void onBackPressed() {
	}

	private void shareClick() {

		// A second tap while the dialog is up returns here, so only one share request is
		// outstanding at a time.
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			return;
		}
		mPostingdialog = new UProgressDialog(this, R.string.book_sharing);
		mPostingdialog.show();

		// This local shadows the field and takes the edit box's content at the moment of the tap.
		String text = textEdit.getText().toString();
		int shareType = ShareConfig.ShareBook;
		UserShareApi.getInstance().addShare(shareType, docId, text, "", "",
				new OnTaskCompleted() {
					@Override
					public void onTaskCompleted(String result) {
						onShareCompleted(result);
					}
				});

	}

	protected void onShareCompleted(String result) {
		// The dialog is dismissed whatever the result. The screen closes only on a success;
		// otherwise it stays open with the typed text, and the server's message if it parses.
		dismissPostingDialog();

		JSONCallRet jret = JSONResult.parseRet(result);
		if (jret != null && jret.status == StatusCode.Api_OK) {
			finish();
		} else if (jret != null) {
			ToastUtil.showMessage(jret.message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// The keyboard opened for the text box is hidden before the screen closes.
			hideSoftKeyboard();
			finish();
			break;
		case R.id.text_right:
			shareClick();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_book_share_circle;
	}
}
