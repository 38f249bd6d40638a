/*
 * Lets the user publish an image set. Image paths arrive in the "img" intent extra and show in a
 * grid, tags come from preferences or PicTagsActivity, and text is typed into an edit field. The
 * top bar's right button runs publish_click, which uploads the images with ImageUploader while a
 * progress dialog counts finished files. The uploader's callbacks reach the activity through
 * imgUploadListener. On success, doUploadCompleted sends the uploaded list, text, tags and docId
 * to CreativeImageSetApi.uploads, and onPublishFinish closes the dialog and the activity.
 */
package com.zalvarex.photo.discover.creative.imageset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.add.ImageGridAdapter;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class ImageSetUploadActivity extends AppBaseActivity implements View.OnClickListener {
	private GridView mGirdView;
	
    ImageView imgView = null;
    EditText textEdit = null;
    TagsView tagsView=null;

	String docId="";

	@Override
	protected int getLayoutId() {
        return R.layout.creative_imageset_upload;
	}

    private void addTagsClicked(View v) {
        Intent intent = new Intent(this, PicTagsActivity.class);
        startActivityForResult(intent, RequestCode.Tag_Add_RET);
	}


	@Override
	public void onClick(View v) {
		// btn_left and text_right are the top bar's buttons, wired to this activity by
		// setTopBarToStatus in onCreate.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views, listeners and the receiver are set up on every create, including recreation from
		// saved state. docId below is read on every create too.
		{
            imgView = (ImageView)findViewById(R.id.image_view);
		    textEdit = (EditText)findViewById(R.id.text_edit);
            mGirdView=(GridView) findViewById(R.id.id_gridView);
            tagsView=(TagsView) findViewById(R.id.tags_list);

            findViewById(R.id.add_tags_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTagsClicked(v);
                }
            });

			// Replaces the empty default list with the caller's paths; it must be set before
			// initGrid, which hands this list to the grid adapter.
			imgs = getIntent().getStringArrayListExtra("img");
            initGrid();

            // Tags saved by the previous publish in doUploadCompleted are shown again as a
            // starting set.
            ArrayList<String> pictags = PreferenceUtils.getPicTags();
            if(pictags!=null && pictags.size()>0) {
                for (String s : pictags) {
                    tagsView.addTagText(s);
                }
            }

			hideSoftKeyboard();
			
			getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null, getString(R.string.finish), getString(R.string.upload_image_set), null,
					ImageSetUploadActivity.this);

			registerReceiver(new String[] { "com.zalvarex.Intent_Action_Pic_Album_Create"});
		}
		// docId is the "id" extra and is passed as is to CreativeImageSetApi.uploads.
		docId = getIntent().getStringExtra("id");

        ToastUtil.showMessage("docID:"+docId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}


	ArrayList<String> imgs = new ArrayList<String>();

	UProgressDialog loadingDlg = null;
	public void publish_click() {
		int size = imgs.size();
		// The dialog starts at zero of the image count, for example the uploading label followed
		// by ":0/3" for three images; onFileUploaded later rewrites the count.
		loadingDlg = new UProgressDialog(this, getString(R.string.image_uploading) + ":0/" + size);
		loadingDlg.show();

		ImageUploader imageUploader = new ImageUploader(imgs);
		imageUploader.setUploadListener(imgUploadListener);
		imageUploader.startUpload();
	}


	/**
	 * Only status 0 goes on to publish. Any other status closes the dialog with a message.
	 */
	protected void doUploadCompleted(final int status, ArrayList<String> uploadedImgs) {
		if(status==0){
			String text;
			text = textEdit.getText().toString();
			if(text!=null && text.length()<5){
			}

            // StringUtils.toArrayStr joins the uploaded image references into one string for the
            // request.
            String imgsText = StringUtils.toArrayStr(uploadedImgs);
            int pub = PreferenceUtils.CollectPublic;
            ArrayList<String> tags = tagsView.getTags();
            // Saving the tags here lets onCreate restore them the next time this screen opens.
            PreferenceUtils.setPicTags(tags);
            CreativeImageSetApi.getInstance().uploads(pub,docId,tags,text,imgsText,new OnTaskCompleted(){
                @Override
                public void onTaskCompleted(String result) {
                    onPublishFinish(result);
                }});
		} else {
			// Posted to cwjHandler, which is created with the activity, so the dialog and the
			// toast are touched on the thread that built the activity.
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

    private int uploadedBytes=0;
    private int totalBytes=0;
	protected void updateUploadProgress() {
		// Gives the percent of bytes sent. For example, 512 of 2048 bytes gives 0.25 × 100 = 25;
		// the float casts avoid integer division, which would yield 0.
		int progress = (int)(((float)uploadedBytes/(float)totalBytes)*100.0);
	}

	final Handler cwjHandler = new Handler();      //用来更新UI 
	/**
	 * This one Runnable is reused for every progress post, and it reads whatever uploadedBytes and
	 * totalBytes hold when it runs.
	 */
	final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUploadProgress();
        }
    };
	/**
	 * Stores the latest counts before posting, so a run that is already queued sees the newest
	 * values.
	 */
	protected void doUploadBytes(int uploaded, int total) {
        uploadedBytes=uploaded;
        totalBytes=total;
		cwjHandler.post(mUpdateResults);
	}

	protected void doGetSha1(String filepath, String sha1, String result) {
	}

	protected void doUploadImg(String imgsrc, int uploadImgCnt,
			int imgLen) {
	}

	/* 回调函数 */
    ImageUploadListener imgUploadListener = new ImageUploadListener() {
		public void onUploadError(String filepath) {
		}

		public void onUploadBytes(int uploadedBytes, int totalBytes) {
			doUploadBytes(uploadedBytes, totalBytes);
		}

		@Override
		public void onUploadImg(String imgsrc, int uploadImgCnt, int imgLen) {
			doUploadImg(imgsrc, uploadImgCnt, imgLen);			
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
		public void onFileUploaded(int uploadIdx, int totalLen) {
			// Rewrites the dialog text as files done over total, for example 2/3; publish_click
			// creates loadingDlg before the upload starts.
			String txt = getString(R.string.image_uploading)+":"+uploadIdx+"/"+totalLen;
			loadingDlg.setPressText(txt);
			
		}
    };

	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Tags picked in PicTagsActivity are appended to those already shown; a cancelled
            // result or a missing list adds nothing.
            case RequestCode.Tag_Add_RET:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> tags = data.getStringArrayListExtra("tags");
                    if (tags != null) {
                        for(String s:tags)
                        {
                            tagsView.addTagText(s);
                        }
                    }
                }
                break;
        }
	}


	private void initGrid() {
        ImageGridAdapter adapter =
                new ImageGridAdapter(getApplicationContext(),imgs,R.layout.grid_img_item,"" + "/");
        // Selections are cleared before the adapter is attached, so the grid starts with nothing
        // selected.
        adapter.clearSelections();
        // 显示Adapter的内容
        mGirdView.setAdapter(adapter);
	}

	private void onPublishFinish(String result) {
		if (loadingDlg != null) {
			loadingDlg.dismiss();
		}
		// Every outcome finishes the activity. A null parse or Api_OK finishes quietly; any other
		// status first shows a toast with status:message.
		JSONCallRet jret = JSONResult.parseRet(result);
		if(jret==null) {
			finish();
		} else if(jret.status==StatusCode.Api_OK) {
			finish();
		} else {
			String msg = jret.status+":"+jret.message;
			ToastUtil.showMessage(msg);
			finish();
		}		
	}
}
