/*
 * Creates a topic circle with one fixed tag; it differs from the other add-circle screen only in
 * its title string and tag literal. The form takes a name, a description and a single cover image,
 * and shows latitude, longitude and city from the launching Intent. The right top-bar button
 * validates the form, opens a progress dialog and uploads imgs through ImageUploader.
 * imgUploadListener forwards the upload events, and on status 0 the circle data goes to
 * TopicApi.addTopicCircle. The API reply dismisses the dialog and finishes the activity;
 * loadingDlg has to be assigned before the upload starts, because the callbacks read it.
 */
package com.zalvarex.photo.topic.circle.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.TextUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class CircleAddCampusActivity extends AppBaseActivity implements View.OnClickListener {
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.topic_circle_add;
	}
	

	@Override
	public void onClick(View v) {
		// The top bar is given this activity as its click listener in onCreate; the left button
		// leaves without publishing, the right one publishes, and any other id does nothing.
		switch (v.getId()) {
		case R.id.btn_left:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.text_right:
			publish_click();
			break;
		}
	}

	
	
	private EditText descEdit = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views and extras are set up on every creation, including recreation from saved state.
		{

			// Extras default to 0.0, and each label is set only for a positive value, so zero or
			// negative coordinates keep the layout's text; lng 121.47 would display the prefix
			// followed by 121.47.
			lat = getIntent().getDoubleExtra("lat", 0.0);
			lng = getIntent().getDoubleExtra("lng", 0.0);
			
			latView = (TextView)this.findViewById(R.id.lat_text);
			if (lat>0.0){
				latView.setText("维度:".concat(String.valueOf(lat)));
			}
			
			lngView = (TextView)this.findViewById(R.id.lng_text);
			if (lng>0.0){
				lngView.setText("经度:".concat(String.valueOf(lng)));
			}
			
			nameEdit  = (EditText) this.findViewById(R.id.name_edit);
			descEdit = (EditText) this.findViewById(R.id.desc_edit);
			imgView = (ImageView) this.findViewById(R.id.img_view);
			addImageBtn = (Button) this.findViewById(R.id.add_img_btn);

			tagsView = (TagsView) this.findViewById(R.id.tags_list);
			getTopBarView().showLeftTextBtn(hasLeftTextBtn());

			View addTagBtn = this.findViewById(R.id.add_tags_btn);
			addTagBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addTagsClicked(v);
				}
			});

			// Hidden but still wired, so the tag picker opens only if this button is shown again.
			addTagBtn.setVisibility(View.GONE);//不需要

			addImageBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setCoverImage(v);
				}
			});
			
			
			
			hideSoftKeyboard();
			 getTopBarView()
			.setTopBarToStatus(1, R.drawable.topbar_back_bt,
					R.drawable.btn_style_green, null,
					getString(R.string.finish),
					getString(R.string.circle_add_campus),
					null, this);
			
			cityCheckbox = (CheckBox) this.findViewById(R.id.city_checkbox);

			//获得城市
			cityName = getIntent().getStringExtra("city");
			// An empty city extra hides and unchecks the box, which later blanks the city sent to
			// the server; a non-empty one is shown checked and is sent unless unticked.
			if (StringUtils.isEmpty(cityName)){
				cityCheckbox.setVisibility(View.GONE);	
				cityCheckbox.setChecked(false);
				cityCheckbox.setText(cityName);
			}else{
				cityCheckbox.setVisibility(View.VISIBLE);
				cityCheckbox.setChecked(true);
				cityCheckbox.setText(cityName);
			}
		}
	}

	TagsView tagsView = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the request codes passed to startActivityForResult in addTagsClicked and
		// setCoverImage.
		switch (requestCode) {
		case RequestCode.Tag_Add_RET:
			// Tags from an OK result only update tagsView; the request built in doUploadCompleted
			// carries its own fixed tag instead.
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> tags = data
						.getStringArrayListExtra("tags");
				if (tags != null) {
					for (String txt : tags) {
						tagsView.addTagText(txt);
					}

				}
			}
			break;

		case RequestCode.Topic_Circle_Set_Cover:
			// The list is cleared only when the picker returns data, so it never holds more than
			// one image and a cancelled pick keeps the current cover.
			if (data != null) {
				imgs.clear();
				String img = data
						.getStringExtra("img");
				if (TextUtil.isEmpty(img)) {
					imgView.setVisibility(View.GONE);
				} else {
					imgs.add(img);
					String imgpath = img;
					if (imgpath.indexOf("http") != 0) {
						imgpath = "file://" + imgpath;
					}
					GlideUtil.displayImage(imgpath, imgView);
					imgView.setVisibility(View.VISIBLE);

				}
			}
			break;// 选择封面
		}
	}

	private void addTagsClicked(View v) {
		Intent intent = new Intent(this, PicTagsActivity.class);
		startActivityForResult(intent, RequestCode.Tag_Add_RET);
	}

	private void setCoverImage(View v) {
		Intent i = new Intent(this, ImagePickerActivity.class);
		// Requests a single image; the picker returns its path in the img extra, handled in
		// onActivityResult.
		i.putExtra("type", PicUploadTypes.Type_Add_Single_Image);
		startActivityForResult(i, RequestCode.Topic_Circle_Set_Cover);

	}

	private void publish_click() {

		String name = nameEdit.getText().toString();

		// The name is checked before the cover, and either failure returns before the dialog or
		// upload is created.
		if (StringUtils.isEmpty(name)) {
			ToastUtil.showMessage("没有名称");
			return;
		}



		int imgcount = imgs.size();
		if (imgcount == 0){
			ToastUtil.showMessage("没有封面图片");
			return;
		}

		
		//开始上传图片
		loadingDlg = new UProgressDialog(this,
				R.string.image_uploading);
		// Shown before startUpload so the upload callbacks and onCreateFinish find loadingDlg set.
		loadingDlg.show();

		// The list holds at most one image, the current cover.
		ImageUploader imgUploader = new ImageUploader(imgs);
		imgUploader.setUploadListener(this.imgUploadListener);
		imgUploader.startUpload();
	}

	ArrayList<String> imgs = new ArrayList<String>();
	EditText nameEdit = null;
	Button addImageBtn = null;

	private ImageView imgView;
	private double lat = 0.0;//维度
	private double lng = 0.0;//经度

	TextView latView = null;
	TextView lngView = null;
	
	CheckBox cityCheckbox = null;

	String cityName = "";
	
	UProgressDialog loadingDlg = null;
	/**
	 * The no-argument Handler binds to the main looper of the thread creating the activity, so the
	 * failure toast, dialog dismissal and progress runnable run there.
	 */
	final Handler cwjHandler = new Handler();

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUploadProgress();
		}
	};

	/**
	 * Each callback hands off to a method of the activity; onUploadCompleted passes its first
	 * argument on as the status checked in doUploadCompleted.
	 */
	ImageUploadListener imgUploadListener = new ImageUploadListener() {
		@Override
		public void onUploadImg(String filename, int completedLen,
                                int totalLen) {

			doUploadImg(filename, completedLen, totalLen);
		}

		@Override
		public void onUploadCompleted(int completedLen,
                                      ArrayList<String> uploadedImgs) {

			doUploadCompleted(completedLen, uploadedImgs);
		}

		@Override
		public void getSha1(String filename, String sha1, String fullfilename) {
			doGetSha1(filename, sha1, fullfilename);
		}

		@Override
		public void onUploadBytes(int uploadedBytes, int totalBytes) {
			doUploadBytes(uploadedBytes, totalBytes);

		}

		@Override
		public void onUploadError(String errMsg) {

		}

		@Override
		public void onFileUploaded(int uploadIdx, int totalLen) {
			// Stores the position before sending the empty message, which carries only its what
			// code.
			CircleAddCampusActivity.this.uploadIdx = uploadIdx;
			CircleAddCampusActivity.this.totalLen = totalLen;
			myHandler.sendEmptyMessage(Msg_Type_File_Uploaded);
		}

	};

	int uploadIdx = 0;
	int totalLen = 0;
	final int Msg_Type_File_Uploaded = 100;
	/**
	 * Handles only the file-uploaded code and resets the dialog's text to the uploading string;
	 * other codes go straight to the base handler.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Msg_Type_File_Uploaded:
				String text = CircleAddCampusActivity.this.getString(R.string.image_uploading);
				loadingDlg.setPressText(text);
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected void doUploadCompleted(int status, ArrayList<String> uploadedImgs) {
		// Only status 0 creates the circle. Other statuses close the dialog with a message.
		if (status == 0) {
			
			//添加圈子的位置信息
			String name = nameEdit.getText().toString();
			String desc = descEdit.getText().toString();
			
			//取第一个图片，作为封面图片
			
			String imgpath = "";
			// With no uploaded paths, the cover path stays an empty string.
			if (uploadedImgs.size()>=1){
				imgpath =uploadedImgs.get(0);
			}
			
			//取标签
			ArrayList<String> tag = new ArrayList<String>();
			tag.add("校园");
			// Unticking clears the cityName field itself, not a local copy, so a later publish
			// from this screen also sends an empty city.
			boolean chkstatus = this.cityCheckbox.isChecked();
			if (!chkstatus){
				cityName ="";
			}
			TopicApi.getInstance().addTopicCircle( cityName,name, desc,  imgpath, tag,
					lat,lng,
					new OnTaskCompleted() {

						@Override
						public void onTaskCompleted(String result) {
							onCreateFinish(result);
						}
					});
		} else {
			cwjHandler.post(new Runnable() {
				public void run() {
					if (loadingDlg != null) {
						loadingDlg.dismiss();
					}
					ToastUtil.showMessageLong("网络错误,上传失败");
				}
			});
		}
			
	
	}
	
	/**
	 * Called from the TopicApi callback; the dialog is closed before the reply is parsed.
	 */
	protected void onCreateFinish(String result) {
		loadingDlg.dismiss();
		// onPublishFinish shows the server message of a non-OK status before closing.
		onPublishFinish(result);
	}
	
	
	
	
	
	

	protected void updateUploadProgress() {
		// Integer percentage of bytes sent; 300 of 1200 bytes gives 0.25 * 100 = 25.
		int pp = (int) (((float) uploadedBytes / totalBytes) * 100);
	}

	private int uploadedBytes = 0;
	private int totalBytes = 0;

	/**
	 * Saves the byte counts to fields and posts mUpdateResults, so the percentage is worked out on
	 * the handler's thread from the latest values.
	 */
	protected void doUploadBytes(int uploadedBytes, int totalBytes) {
		this.uploadedBytes = uploadedBytes;
		this.totalBytes = totalBytes;
		cwjHandler.post(mUpdateResults);
	}

	protected void doGetSha1(String filename, String sha1, String fullfilename) {

	}

	protected void doUploadImg(String filename, int completedLen, int totalLen) {

	}

	private void onPublishFinish(String result) {

		// A null parse result closes the screen without a message; all three branches end in
		// finish, so the screen closes whether or not the server accepted the circle.
		JSONCallRet jret = JSONResult.parseRet(result);
		if (jret == null) {
			finish();
			return;
		}

		if (jret.status == StatusCode.Api_OK) {
			finish();
		} else {
			ToastUtil.showMessage(jret.message);
			finish();

		}

	}

	
	
}
