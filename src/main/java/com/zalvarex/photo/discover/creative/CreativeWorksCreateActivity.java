/*
 * Creates a creative work: the user picks one cover image, fills in name, description and type,
 * and presses finish to upload the cover and then publish. The picker result lands in
 * onActivityResult, which stores the path in imgs and shows a preview; publish_click opens a
 * progress dialog and hands imgs to an ImageUploader whose callbacks go through imgUploadListener.
 * Progress callbacks store counts in fields and hand off to cwjHandler or myHandler. On
 * completion, doUploadCompleted calls CreativeApi.addWorks with the first uploaded URL, and
 * onPublishFinish closes the dialog and the screen. Any callback that touches loadingDlg assumes
 * publish_click has already created it.
 */
package com.zalvarex.photo.discover.creative;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.TextUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class CreativeWorksCreateActivity extends AppBaseActivity implements View.OnClickListener {
	
	private EditText descEdit = null;
	/**
	 * Cover paths: onActivityResult keeps at most one, and publish_click will not upload while
	 * this list is empty.
	 */
	ArrayList<String> imgs = new ArrayList<String>();
	EditText nameEdit = null;
	private ImageView imgView;
	Button addImageBtn = null;
	Spinner typeSpinner = null;
	/**
	 * Created only in publish_click; the upload message handler, the failure runnable and
	 * onPublishFinish all use it, so they rely on an upload having been started.
	 */
	UProgressDialog loadingDlg = null;
	
	/**
	 * A Handler built with no looper argument binds to the thread constructing the activity, so
	 * runnables posted here from upload callbacks run on that thread.
	 */
	final Handler cwjHandler = new Handler();
	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
       public void run() {
           updateUploadProgress();
       }
    };
    
	ImageUploadListener imgUploadListener = new ImageUploadListener() {
		@Override
		public void onUploadImg(String imgsrc, int uploadedLen, int totalLen) {
			doUploadImg(imgsrc, uploadedLen, totalLen);
		}
		
		@Override
		public void onUploadCompleted(int status, ArrayList<String> uploadedImgs) {
			doUploadCompleted(status, uploadedImgs);
		}
		
		@Override
		public void getSha1(String filepath, String sha1, String result) {
			doGetSha1(filepath, sha1, result);
		}
		
		@Override
		public void onUploadBytes(int uploadedBytes, int totalBytes) {
			doUploadBytes(uploadedBytes, totalBytes);
		}
		
		@Override
		public void onUploadError(String filepath) {
			
		}
		
		@Override
		public void onFileUploaded(int uploadIdx, int totalLen) {
			// Stores the counts in activity fields before signalling myHandler; the handler itself
			// only resets the dialog text and does not read them.
			CreativeWorksCreateActivity.this.uploadIdx = uploadIdx;
			CreativeWorksCreateActivity.this.totalLen = totalLen;
			myHandler.sendEmptyMessage(Msg_Type_File_Uploaded);
		}
	};
	
	int uploadIdx = 0;
	int totalLen = 0;
	/**
	 * Final with a literal initializer, so it is a compile-time constant and can serve as the case
	 * label in myHandler.
	 */
	final int Msg_Type_File_Uploaded = 100;
	
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case Msg_Type_File_Uploaded: {
				String txt = getString(R.string.image_uploading);
				loadingDlg.setPressText(txt);
			}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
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
	protected int getLayoutId() {
		return R.layout.creative_works_create;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Views, listeners and the top bar are set up on every start, including when the activity
		// is recreated from saved state.
		{
			nameEdit = (EditText)findViewById(R.id.name_edit);
			descEdit = (EditText)findViewById(R.id.desc_edit);
			imgView = (ImageView)findViewById(R.id.img_view);
			addImageBtn = (Button)findViewById(R.id.add_img_btn);
			typeSpinner = (Spinner)findViewById(R.id.spinner_types);
			
			addImageBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					setCoverImage(v);
				}
		    });
			hideSoftKeyboard();
			getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, 
					R.drawable.btn_style_green, null, getString(R.string.finish), getString(R.string.creative_works_add), null, this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 0 is the picker started by setCoverImage; null data leaves imgs and the
		// preview unchanged.
		if (requestCode == 0 && data != null) {
			// Clearing first keeps at most one path, so an empty result also drops the earlier
			// cover and hides the preview.
			imgs.clear();
			
			String img = data.getStringExtra("img"); 
			if (TextUtil.isEmpty(img)) {
				imgView.setVisibility(View.GONE);
			}
			else {
				imgs.add(img); 
				
				String url = img;
				if (url.indexOf("http") != 0) {
					url = "file://" + url;
				}
				GlideUtil.displayImage(url, imgView);
				imgView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void setCoverImage(View v) {
		Intent i = new Intent(this, ImagePickerActivity.class);
		i.putExtra("type", PicUploadTypes.Type_Add_Single_Image);
		startActivityForResult(i, 0);
	}
	
	private void publish_click() {
		int size = imgs.size();
		// Without a cover the upload never starts and only a toast is shown.
		if (size == 0) {
			ToastUtil.showMessage("没有封面图片");
			
		} else {
			// Each press creates a new dialog, and loadingDlg then points at the latest one.
			loadingDlg = new UProgressDialog(this, R.string.image_uploading);
			loadingDlg.show();
			
			ImageUploader uploader = new ImageUploader(imgs);
			uploader.setUploadListener(imgUploadListener);
			uploader.startUpload();
		}
	}
	
	/**
	 * Only status 0 leads to the publish call; any other status closes the dialog and shows a
	 * message. Only the first
	 * uploaded URL becomes the cover, and it is empty if nothing came back. Tags are always sent
	 * empty.
	 */
	protected void doUploadCompleted(int status, ArrayList<String> uploadedImgs) {
		// 上传成功
		if (status == 0) {
			String name = nameEdit.getText().toString();
			String desc = descEdit.getText().toString();
			String type = (String)typeSpinner.getSelectedItem();
			String img = "";
			if (uploadedImgs.size() >= 1) {
				img = uploadedImgs.get(0);
			}
			ArrayList<String> tags = new ArrayList<String>();
			// The server reply goes to onPublishFinish, which dismisses the dialog and closes the
			// screen.
			CreativeApi.getInstance().addWorks(name, desc, img, type, tags, new OnTaskCompleted(){
				@Override
				public void onTaskCompleted(String result) {
					onPublishFinish(result);
				}});
		} else {
			// Posted to cwjHandler so the dismiss and the toast run on that handler's thread
			// rather than on the callback's thread.
			cwjHandler.post(new Runnable() {
				public void run() {
					loadingDlg.dismiss();
					ToastUtil.showMessage("封面图片上传失败");
				}
			});
		}
	}
	
	protected void updateUploadProgress() {
		float rate = 0;
		// Percent of bytes sent, e.g. 512 of 2048 gives 25.0f and then 25; when totalBytes is 0
		// the float division gives NaN or infinity, which the int cast turns into 0 or
		// Integer.MAX_VALUE instead of throwing.
		rate = (float)uploadedBytes/(float)totalBytes*100.0f;
		int percent = (int)rate;
	}
	
	private int uploadedBytes = 0;
	private int totalBytes = 0;
	protected void doUploadBytes(int uploadedBytes, int totalBytes) {
		this.uploadedBytes = uploadedBytes;
		// Both counts are stored before posting, so mUpdateResults reads the latest pair when it
		// runs.
		this.totalBytes = totalBytes;
		cwjHandler.post(mUpdateResults);
	}
	
	protected void doGetSha1(String filepath, String sha1, String result) {
		
	}
	
	protected void doUploadImg(String imgsrc, int uploadedLen, int totalLen) {
		
	}
	
	private void onPublishFinish(String result) {
		// The dismiss comes first, so the dialog closes on every branch; each branch finishes the
		// activity, and only a parsed reply with a non-OK status also shows its message.
		loadingDlg.dismiss();
		JSONCallRet jret = JSONResult.parseRet(result);
		if (jret == null) {
			finish();
		}
		else if (jret.status == StatusCode.Api_OK){
			finish();
		}
		else {
			ToastUtil.showMessage(jret.message);
			finish();
		}
	}
}
