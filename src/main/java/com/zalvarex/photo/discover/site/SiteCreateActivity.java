/*
 * Lets the user create a site from one image path passed in the intent, plus a name and a
 * description typed into two fields. Tapping the top bar's right button shows a progress dialog
 * and hands the image list to an ImageUploader. The uploader's callbacks arrive through
 * imgUploadListener, which routes them to the do* methods and so relies on loadingDlg having been
 * created by publish_click first. On upload status 0, the name, the description and the first
 * uploaded image go to SiteApi.addSite, and onPublishFinish then closes the dialog and the screen.
 */
package com.zalvarex.photo.discover.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class SiteCreateActivity extends AppBaseActivity implements View.OnClickListener {
	private ImageView imgView;
	private EditText descEdit=null;
	ArrayList<String> imgs = new ArrayList<String>();
	EditText nameEdit =null;
	
	@Override
	protected int getLayoutId() {		
		return R.layout.site_create;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击标题栏左侧关闭按钮，返回主页面
		case R.id.btn_left:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.text_right:
			publish_click();
			break;
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		{
			nameEdit = (EditText) findViewById(R.id.name_edit);
			descEdit = (EditText) findViewById(R.id.desc_edit);
			
			imgView= (ImageView) findViewById(R.id.img_view);
			String img = getIntent().getStringExtra("img");
			imgs.add(img);
			String url = img;
			// Any path that does not start with http, including one where http appears later, is
			// treated as a local file and given the file scheme for Glide.
			if (url.indexOf("http") != 0){
				url = "file://" + url;
			}
				
			GlideUtil.displayImage(url,imgView);
			
			hideSoftKeyboard();

			// Passing this as the listener is what routes btn_left and text_right taps to onClick.
			getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null, getString(R.string.finish), getString(R.string.site_add), null,
					this);
		}
	}



	private void publish_click() {	
		int imgCount = imgs.size();
		
		loadingDlg = new UProgressDialog(this, R.string.image_uploading);

		loadingDlg.show();

		ImageUploader uploader = new ImageUploader(imgs);
		uploader.setUploadListener(imgUploadListener);
		uploader.startUpload();
	}
	
	protected void doUploadCompleted(int count, ArrayList<String> imgs) {
		// The count argument receives the upload status. Any nonzero value only closes the dialog,
		// posted through cwjHandler, and nothing is published.
		if (count != 0) {
			cwjHandler.post(new Runnable() {
				public void run() {
					loadingDlg.dismiss();
				}
			});
		}
		if (count == 0) {
			String name = nameEdit.getText().toString();
			String desc = descEdit.getText().toString();			
			String img  = "";
			
			// An empty uploaded list publishes with an empty image string.
			if (imgs.size() >= 1){
				img = imgs.get(0);
			}
			SiteApi.getInstance().addSite(name, desc, img,new OnTaskCompleted() {					
				@Override
				public void onTaskCompleted(String result) {
					onPublishFinish(result);					
				}
			});
			
		}
	}
	

	/**
	 * Handler() binds to the looper of the thread that constructs the activity, so posted
	 * runnables run on that thread.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUploadProgress();
		}
	};
	UProgressDialog loadingDlg = null;

	ImageUploadListener imgUploadListener = new ImageUploadListener() {

		@Override
		public void onUploadImg(String imgPath, int idx, int total) {
			doUploadImg(imgPath, idx, total);
		}

		@Override
		public void onUploadCompleted(int status, ArrayList<String> uploadImgs) {
			doUploadCompleted(status, uploadImgs);
		}

		@Override
		public void getSha1(String path, String imgSha1, String img1) {
			doGetSha1(path, imgSha1, img1);
		}

		@Override
		public void onUploadBytes(int uploadBytes, int totalBytes) {
			doUploadBytes(uploadBytes, totalBytes);
		}

		@Override
		public void onUploadError(String filePath) {
			
		}

		@Override
		public void onFileUploaded(int uploadedIndex, int totalLen) {
			// The message carries no data, so the index and total are kept in fields.
			uploadIdx = uploadedIndex;
			SiteCreateActivity.this.totalLen = totalLen;
			myHandler.sendEmptyMessage(Msg_Type_File_Uploaded);		
		}
	};

	int uploadIdx = 0;
	int totalLen = 0;

	final int Msg_Type_File_Uploaded = 100;

	protected void doUploadImg(String sourceFile, int idx, int totalLen) {

	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Msg_Type_File_Uploaded: {				
				String txt = getString(R.string.image_uploading);
				loadingDlg.setPressText(txt);
			}
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected void doGetSha1(String path, String imgSha1, String img1) {

	}

	private void onPublishFinish(String result){		
		loadingDlg.dismiss();
		JSONCallRet jret = JSONResult.parseRet(result);
		// Every outcome closes the screen, including a result that cannot be parsed. Only a non-OK
		// status first shows its message as a toast.
		if (jret == null){
			finish();	
		}else if (jret.status == StatusCode.Api_OK) {			
			finish();	
		} else {
			ToastUtil.showMessage(jret.message);
			finish();
		}
	}
	
	/**
	 * Written by doUploadBytes and read by updateUploadProgress once the runnable posted to
	 * cwjHandler runs.
	 */
	private int uploadedBytes = 0, totalBytes = 0;
	protected void doUploadBytes(int uploadedBytes, int totalBytes) {
		this.uploadedBytes = uploadedBytes;
		this.totalBytes = totalBytes;

		cwjHandler.post(mUpdateResults);
	}

	protected void updateUploadProgress() {
		// Copying to float keeps the division fractional: 512 of 2048 bytes gives 0.25, so pecent
		// is 25, where integer division would give 0. With totalBytes at 0 the float result is NaN
		// or infinite, which the int cast turns into 0 or Integer.MAX_VALUE.
		float fltPecent = uploadedBytes;
		int pecent = (int) (100 * (fltPecent / totalBytes));
	}

	
}
