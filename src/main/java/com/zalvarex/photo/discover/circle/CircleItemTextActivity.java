/*
 * Lets the user write a text post, preview the images passed in the intent, optionally attach a
 * city and publish the post to a circle. Publishing goes straight to the publish call when there
 * are no images; otherwise it first uploads them with ImageUploader, whose listener callbacks
 * drive the progress dialog through two Handlers. An upload completion with round 0 then calls
 * circlePublish, and its result dismisses the dialog, shows a toast and closes the screen. The
 * listener, the handlers and the publish step share imgs, loadingDlg, cityName and the upload
 * counters as fields.
 */
package com.zalvarex.photo.discover.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class CircleItemTextActivity extends AppBaseActivity implements
		View.OnClickListener {

	EditText textEdit = null;
	/**
	 * Local image paths from the "img" extra; onCreate swaps in an empty list when the extra is
	 * absent, so publish_click can call size() without a null check.
	 */
	ArrayList<String> imgs = new ArrayList<String>();
	private GridView mGirdView;
	TextView circleSelectText = null;
	ImageView circleImageView = null;
	View select_topic_circle = null;
	CheckBox cityCheckbox = null;
	/**
	 * Filled from the "city" extra; cleared just before publishing when the city checkbox is
	 * unchecked, so an empty value means no city.
	 */
	String cityName = "";

	/**
	 * Receives the top bar clicks, because onCreate passes this activity as the listener to
	 * setTopBarToStatus.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.text_right:

			publish_click();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.circle_reply_activity;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		{

			textEdit = (EditText) findViewById(R.id.text_edit);
			mGirdView = (GridView) findViewById(R.id.id_gridView);
			// getStringArrayListExtra returns null when the extra is missing, hence the fallback
			// below.
			imgs = getIntent().getStringArrayListExtra("img");
			if (imgs == null) {
				imgs = new ArrayList<String>();
			}

			// Must run after imgs is settled, because the grid adapter is built over that list.
			initGrid();
			hideSoftKeyboard();

			getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt,
					R.drawable.btn_style_green, null,
					getString(R.string.finish),
					getString(R.string.post_text), null, this);
			String circleId = getIntent().getStringExtra("id");

			circleSelectText = (TextView)findViewById(R.id.select_topic_circle_text);
			circleImageView = (ImageView)findViewById(R.id.select_topic_circle_img);
			select_topic_circle = findViewById(R.id.select_topic_circle);
			select_topic_circle.setVisibility(View.GONE);
			cityCheckbox = (CheckBox)findViewById(R.id.city_checkbox); 
			
			cityName = getIntent().getStringExtra("city"); 
			// With no city the checkbox is hidden and unchecked, so doUploadCompleted blanks
			// cityName and the post is sent without a city.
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

	/**
	 * With zero images this publishes at once with no progress dialog. With 3 images it shows a
	 * dialog reading the uploading label plus ":0/3" and starts the uploader; the listener
	 * callbacks then drive everything else.
	 */
	private void publish_click() {

		int sz = imgs.size();

		if (sz == 0) {
			doUploadCompleted(0, imgs);
		} else {
			loadingDlg = new UProgressDialog(this,
					getString(R.string.image_uploading) + ":0/" + sz);
			loadingDlg.show();

			ImageUploader uploader = new ImageUploader(imgs);
			uploader.setUploadListener(imgUploadListener);
			uploader.startUpload();

		}

	}

	protected void doUploadCompleted(int roundId, ArrayList<String> uploadedImgs){
		// Only round 0 leads to a publish call. Other round ids close the progress dialog.
		if (roundId != 0) {
			onUploadFailed("网络错误,发布失败");
		} else {
			String text = textEdit.getText().toString();
			if (text != null && text.length() < 5) {
			}

			// The uploaded image list is joined into one string by StringUtils.toArrayStr, the
			// form circlePublish takes.
			String imgStrs = StringUtils.toArrayStr(uploadedImgs);
			
			boolean isCity = cityCheckbox.isChecked(); 
			if (isCity == false){
				cityName = "";
			}
			// Posts go out with an empty tag list, empty second and third arguments and 0.0 for
			// both coordinates.
			ArrayList<String> tagList = new ArrayList<String>();
			AccountApi.getInstance().circlePublish(cityName, "", "", text, imgStrs, tagList, 0.0, 0.0, new OnTaskCompleted() {
				
				@Override
				public void onTaskCompleted(String result) {
					onPublishFinish(result);
				}

			});
		}
	}

	/**
	 * Written by onFileUploaded and read later in myHandler; the message carries no data, so the
	 * handler shows whatever values are current when it runs.
	 */
	int uploadIdx = 0;
	int totalLen = 0;
	final int Msg_Type_File_Uploaded = 100;
	UProgressDialog loadingDlg = null;
	/**
	 * Created without a Looper argument in a field initializer, so it is bound to the thread that
	 * builds the activity, and posted runnables run there.
	 */
	final Handler cwjHandler = new Handler();

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUploadProgress();
		}
	};

	protected void updateUploadProgress() {
		// Multiplying by 1.0f forces float division: 512 of 2048 bytes gives 0.25, which becomes
		// 25.
		int pr = (int) ((uploadedBytes * 1.0f / totalBytes) * 100.0);
	}

	protected void doUploadImg(String uploadingFile, int idx, int len) {

	};

	/**
	 * Stores the byte counters and defers the progress work to cwjHandler rather than running it
	 * in the caller's thread.
	 */
	protected void doUploadBytes(int uploaded, int total) {
		uploadedBytes = uploaded;
		totalBytes = total;
		cwjHandler.post(mUpdateResults);
	}

	protected void doGetSha1(String url, String sha1, String descUrl) {

	}

	/**
	 * Dismissing and toasting are posted to cwjHandler; the null check covers cases where no
	 * dialog was created.
	 */
	private void onUploadFailed(final String msg) {
		cwjHandler.post(new Runnable() {
			public void run() {
				if (loadingDlg != null) loadingDlg.dismiss();
				ToastUtil.showMessageLong(msg);
			}
		});
	}

	private int uploadedBytes = 0;
	private int totalBytes = 0;

	/**
	 * Each callback forwards to a method of the activity, so the upload behaviour can be changed
	 * there.
	 */
	ImageUploadListener imgUploadListener = new ImageUploadListener() {

		final public void onUploadImg(String uploadingFilePath, int idx, int len) {

			doUploadImg(uploadingFilePath, idx, len);
		}

		final public void onUploadCompleted(int roundId,
				ArrayList<String> uploadedImgs) {

			doUploadCompleted(roundId, uploadedImgs);
		}

		final public void onUploadError(String uploadError) {

		}

		final public void getSha1(String url, String sha1, String descUrl) {

			doGetSha1(url, sha1, descUrl);
		}

		/*
		 * uploaded 已上传
		 */
		final public void onUploadBytes(int uploaded, int total) {
			doUploadBytes(uploaded, total);
		}

		@Override
		public void onFileUploaded(int uploadIdx, int len) {
			// Store the counters before sending the message so the handler reads this file's
			// values; with idx 2 and len 5 the dialog shows ":2/5".
			CircleItemTextActivity.this.uploadIdx = uploadIdx;
			CircleItemTextActivity.this.totalLen = len;

			myHandler.sendEmptyMessage(Msg_Type_File_Uploaded);

		}

	};

	/**
	 * This handler expects loadingDlg to exist, which holds because the uploader is only started
	 * after the dialog is shown.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Msg_Type_File_Uploaded:
				String txt = getString(R.string.image_uploading) + ":"
						+ uploadIdx + "/" + totalLen;
				loadingDlg.setPressText(txt);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void initGrid() {

		ImageGridAdapter adapter = new ImageGridAdapter(
				getApplicationContext(), imgs, R.layout.grid_img_item, "/");
		adapter.clearSelections();
		mGirdView.setAdapter(adapter);

	}

	/**
	 * Every branch closes the screen: a null parse shows a failure toast, Api_OK shows a success
	 * toast and any other status shows the server's message.
	 */
	private void onPublishFinish(String jsonResult) {

		if (loadingDlg != null) loadingDlg.dismiss();
		JSONCallRet jret = JSONResult.parseRet(jsonResult);

		if (jret == null) {
			ToastUtil.showMessageLong("网络错误,发布失败");
			finish();
			return;
		}

		if (jret.status == StatusCode.Api_OK) {
			// 成功
			ToastUtil.showMessageLong("发布成功,请下拉刷新");
			finish();
			return;
		} else {
			ToastUtil.showMessageLong(jret.message);
			finish();

		}
	}

}
