/*
 * Collects a web image into one of the user's albums, with an editable title, privacy and link
 * options, tags and an optional topic circle. onCreate reads url, title and img from the intent,
 * restores the last privacy choice and tags from preferences, and starts the album request. The
 * reply fills the spinner through getResult, and a broadcast with the album-create action reloads
 * it. The right top-bar button runs shareFinish, which saves the choices back to preferences and
 * sends the request; onShareCompleted dismisses the dialog and closes the screen or shows the
 * reply's message. isFinishClick keeps a second submit from starting while one is pending.
 */
package com.zalvarex.photo.browser.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.pic.album.create.CreateAlbumActivity;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectActivity;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class WebShareImageCollectPicActivity extends AppMenuActivity {
	String title = "";
	String url = "";
	String img = "";

	ImageView imageView = null;
	EditText titleTextView = null;
	TextView urlTextView = null;
	
	CheckBox sharePrivate = null;
	CheckBox shareNolink = null;
	
	Button createAlbumBtn = null;

	/**
	 * These two lists are kept parallel. getResult rebuilds both so that spinner position i names
	 * albumList entry i, which shareFinish relies on to find the album id.
	 */
	ArrayList<String> albumNameList = new ArrayList<String>();
	ArrayList<PicListItem> albumList = new ArrayList<PicListItem>();

	TextView circleSelectText = null;
	ImageView circleImageView = null;
	View select_topic_circle = null;
	/**
	 * Stays empty until a circle is picked and is sent as is with the share.
	 */
	private String circleId = "";

	ArrayAdapter<String> albumListAdapter = null;

	Spinner spin = null;
	
	UProgressDialog mPostingdialog = null;
	
	boolean isFinishClick = false;
	
	TagsView tagsView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.url = this.getIntent().getStringExtra("url");
		this.title = this.getIntent().getStringExtra("title");
		this.img = this.getIntent().getStringExtra("img");
		
		circleSelectText = (TextView) this.findViewById(R.id.select_topic_circle_text);
		circleImageView = (ImageView) this.findViewById(R.id.select_topic_circle_img);
		
		this.imageView = (ImageView) this.findViewById(R.id.webviewimg);
		this.titleTextView = (EditText) this.findViewById(R.id.titleTextView);
		
		this.urlTextView = (TextView) this.findViewById(R.id.urlTextView);
		
		this.sharePrivate = (CheckBox) this.findViewById(R.id.share_private);
		this.shareNolink = (CheckBox) this.findViewById(R.id.share_nolink);
		this.createAlbumBtn = (Button) this.findViewById(R.id.create_album_btn);
		
		View addTagsBtn = this.findViewById(R.id.add_tags_btn);
		addTagsBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				addTagsClicked(v);
			}
			
		});

		
		
		GlideUtil.displayImage(this.img, imageView);
		this.titleTextView.setText(title);
		this.urlTextView.setText(this.url);
		
		this.tagsView = (TagsView) this.findViewById(R.id.tags_list);
		
		
		createAlbumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createAlbum(v);
			}
		});

		// Only the two known collect types change the checkbox; any other stored value leaves the
		// layout's default state.
		int ct = PreferenceUtils.getCollectType();
		if (ct == PreferenceUtils.CollectPublic) {
			this.sharePrivate.setChecked(false);
		} else if (ct == PreferenceUtils.CollectPrivate) {
			this.sharePrivate.setChecked(true);
		}

		// Creates the spinner adapter and asks for the albums; getResult fills it once they arrive.
		initAlbumSpinner();
		
		// Tags saved by the last shareFinish are restored, so a new collect starts with them.
		ArrayList<String> pictags = PreferenceUtils.getPicTags();
		if(pictags!=null && pictags.size()>0){
			for(String t : pictags){
				tagsView.addTagText(t);
			}
		}

		// handleReceiver answers this action by reloading the album list, so an album created
		// elsewhere shows up in the spinner.
		this.registerReceiver(new String[] { "com.zalvarex.Intent_Action_Pic_Album_Create" });
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt,
				R.drawable.btn_style_green, null,
				getString(R.string.finish),getString(R.string.share_public), null, this);
		

		// The circle row is forced visible here. Tapping it opens the circle picker, whose result
		// onTopicCircleSelected handles.
		select_topic_circle = this.findViewById(R.id.select_topic_circle);
		select_topic_circle.setVisibility(View.VISIBLE);
		
		select_topic_circle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				selectTopicCircle();
			}
			
		});
		
	}
	
	private void selectTopicCircle() {
		Intent intent = new Intent(this, TopicCircleSelectActivity.class);
		startActivityForResult(intent,RequestCode.Topic_Circle_Select);
	}

	private void addTagsClicked(View v) {
		Intent intent = new Intent(this, PicTagsActivity.class);
		startActivityForResult(intent,RequestCode.Tag_Add_RET);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_web_share_img_public;
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		if ("com.zalvarex.Intent_Action_Pic_Album_Create".equals(intent.getAction())) {
			reloadAlbumList();
			return;
		}
	}
	
	/**
	 * Called for any result code; only a null intent stops it. The choice is stored in user
	 * preferences, and circleId is overwritten even with an empty id, while the label and image
	 * change only for a non-empty id.
	 */
	private void onTopicCircleSelected(Intent data) {
		if(data==null) return;
		String img = data.getStringExtra("img");
		String id = data.getStringExtra("id");
		String name = data.getStringExtra("name");

		PreferenceUtils.setUserPrefStr("TopicCircleSelectedImage", img);
		PreferenceUtils.setUserPrefStr("TopicCircleSelectedId", id);
		PreferenceUtils.setUserPrefStr("TopicCircleSelectedName", name);
		
		this.circleId = id;
		
		if(!StringUtils.isEmpty(this.circleId)){
			circleSelectText.setText(name);
			GlideUtil.displayImage(img, circleImageView);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case RequestCode.Tag_Add_RET:
			// Only an OK result adds tags, and each returned tag is appended to those already in
			// the view.
			if (resultCode == RESULT_OK) {
				ArrayList<String> tags = data.getStringArrayListExtra("tags");
				if(tags!=null){
					for(String str : tags){
						tagsView.addTagText(str);
					}
				}
			}
			break;
		case RequestCode.Topic_Circle_Select://选择Circle
			onTopicCircleSelected(data);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	protected void createAlbum(View v) {
		Intent intent = new Intent(this, CreateAlbumActivity.class);
		startActivity(intent);
	}

	public void reloadAlbumList()
	{
    	// Without a network no request is made, and the spinner keeps whatever it showed before.
    	if(!MainApp.getInstance().hasNetwork()){
    		ToastUtil.showMessage("网络连接问题，请打开wifi");
    		return;
    	}
    	loadMyAlbumList();
    }


	private void initAlbumSpinner() {
		spin = (Spinner) findViewById(R.id.album_spinner);
		albumListAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		spin.setAdapter(albumListAdapter);
		reloadAlbumList();
	}

	private void loadMyAlbumList() {
		PicApi.getInstance().myAlbum("", 0, new OnTaskCompleted(){

			@Override
			public void onTaskCompleted(String result) {
				// An empty reply leaves the spinner unchanged; anything else is parsed in
				// getResult.
				if (!StringUtils.isEmpty(result)) {
					getResult(result);
				}
			}
			
		});
	}

	protected void getResult(String result) {
		
		albumList = PicItemList.parse(result);
		// A reply without albums (not logged in, an error) lists none.
		if (albumList == null) {
			albumList = new ArrayList<PicListItem>();
		}
		// For example, three albums give three names and a visible spinner. Zero albums give an
		// empty adapter and a hidden spinner, so shareFinish sends no album id.
		albumNameList = new ArrayList<String>();

		for (int i = 0; i < albumList.size(); i++) {
			PicListItem item = albumList.get(i);
			albumNameList.add(item.getTitle());
		}
		
		// The adapter's own list is cleared and refilled rather than replaced, because the spinner
		// keeps the same adapter instance.
		albumListAdapter.clear();
		albumListAdapter.addAll(albumNameList);

		albumListAdapter.notifyDataSetChanged();
		
        if(albumList==null || albumList.size()==0){
        	if(spin!=null){
        		spin.setVisibility(View.GONE);
        	}
        }else{
        	if(spin!=null){
        		spin.setVisibility(View.VISIBLE);
        	}
        }
	
	}
	
	protected void back_click(View v) {
		this.finish();
	}

	private void shareFinish() {
		if(!isFinishClick){
			isFinishClick = true;
			boolean b = sharePrivate.isChecked();
			int pub = PreferenceUtils.CollectPublic;
			if (b) {
				pub = PreferenceUtils.CollectPrivate;
			}
			// hasLink is the inverse of the no-link box: checked sends 0, unchecked sends 1.
			b = shareNolink.isChecked();
			int hasLink = 0;
			if (!b) {
				hasLink = 1;
			}
			
			// The privacy choice is saved before sending, so it is restored next time even if the
			// share fails.
			PreferenceUtils.setCollectType(pub);
			// With an empty spinner the position is -1 (no selection), so the guard leaves albumId
			// empty. With albums loaded and position 1 selected, albumList.get(1) supplies the id.
			int select = spin.getSelectedItemPosition();
			String albumId = "";
			if(select>=0 && albumList!=null && albumList.size()>=1){
				PicListItem album = albumList.get(select);
				albumId = album.getId();
			}

			mPostingdialog = new UProgressDialog(this,R.string.pic_collecting);
			mPostingdialog.show();
			
			ArrayList<String> tags = this.tagsView.getTags();
			
			// Tags are stored before the request for the same reason, and onCreate reloads them.
			PreferenceUtils.setPicTags(tags);
			
			// The title is re-read from the edit box, so any edits the user made replace the
			// intent's title.
			this.title = this.titleTextView.getText().toString();
			UserShareApi.getInstance().shareWebImgCollect(url, title, img,pub,hasLink,albumId,circleId,tags,new OnTaskCompleted(){

				@Override
				public void onTaskCompleted(String result) {
					onShareCompleted(result);
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back key closes the screen without hiding the keyboard, unlike the left top-bar
		// button.
		this.finish();
	}
	
	/**
	 * Also nulls the field, so each submit shows a fresh dialog.
	 */
	private void dismissPostingDialog() {
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}
	
	protected void onShareCompleted(String result) {
		dismissPostingDialog();
		// Cleared before parsing, so an unparsable reply lets the user submit again. A success
		// closes the screen, and so does Api_Not_Logined after a login toast; any other status
		// shows the server's message.
		isFinishClick = false;
		JSONCallRet jret = JSONResult.parseRet(result);
		
		if(jret!=null && jret.status == StatusCode.Api_Not_Logined){
			ToastUtil.showMessage("你必须登录以分享");
			this.finish();
		}else if(jret!=null && jret.status == StatusCode.Api_OK){
			this.finish();
		}else if(jret!=null){
			ToastUtil.showMessage(jret.message);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			hideSoftKeyboard();
			WebShareImageCollectPicActivity.this.finish();
			break;
		case R.id.text_right:
			shareFinish();
			break;
		}
	}

}
