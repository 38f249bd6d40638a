/*
 * Uploads a batch of local images chosen elsewhere, then posts them as one entry with text, tags,
 * an album and a public or private flag. onCreate reads the image paths from the "img" extra and
 * shows them in a grid. It also fills the album spinner from the network and restores the last
 * tags and share type from preferences. Tapping the top-bar right text starts an ImageUploader,
 * whose listener drives the progress dialog. When the uploader reports status 0, doUploadCompleted
 * sends PicApi.uploads and onPublishFinish closes both the dialog and the screen; an album-create
 * broadcast reloads the spinner.
 */
package com.zalvarex.photo.discover.pic.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.pic.album.create.CreateAlbumActivity;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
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

public class PicUploadMultipleActivity extends AppBaseActivity implements View.OnClickListener {
	 
	ImageView  imgView = null;
	EditText  textEdit = null;
	Spinner spin = null;
	ArrayAdapter<String> albumListAdapter = null;
	Button createAlbumBtn = null;
	CheckBox sharePrivate = null;
	TagsView tagsView = null;
	
	/**
	 * Titles shown by the spinner, built in the same order as albumList, so one spinner position
	 * indexes both lists.
	 */
	ArrayList<String> albumNameList = new ArrayList<String>();
	ArrayList<PicListItem> albumList = new ArrayList<PicListItem>();
	
	private GridView mGirdView;
	 
	/**
	 * Created in publish_click, then updated and dismissed by the upload callbacks, which rely on
	 * publish_click having run first.
	 */
	UProgressDialog loadingDlg = null;
	
	/**
	 * Local paths of the images to upload; onCreate replaces this with the "img" intent extra
	 * before the grid is built.
	 */
	ArrayList<String> imgs = new ArrayList<String>();
 
	@Override
	protected int getLayoutId() {
		return R.layout.upload_mutiple;
	}

	/**
	 * Tags picked in PicTagsActivity come back through onActivityResult under Tag_Add_RET.
	 */
	private void addTagsClicked(View v) {
		Intent intent = new Intent(this, PicTagsActivity.class);
		startActivityForResult(intent, RequestCode.Tag_Add_RET);
	 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// The keyboard is hidden before finishing so it does not stay open over the previous
			// screen.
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
		// Views, listeners, the album spinner and the album-create receiver are set up on every
		// creation, including recreation from saved state.
		{
			imgView = (ImageView) findViewById(R.id.image_view);
			textEdit = (EditText) findViewById(R.id.text_edit);
			mGirdView = (GridView) findViewById(R.id.id_gridView);
			
			tagsView = (TagsView) findViewById(R.id.tags_list);
			findViewById(R.id.add_tags_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addTagsClicked(v);
				}
			});

			// Must run before initGrid, which hands this list to the grid adapter.
			imgs= getIntent().getStringArrayListExtra("img");
			// 在onCreate中调用
			initGrid();
			initAlbumSpinner();
			//set tag list
			ArrayList<String> pictags = PreferenceUtils.getPicTags();
			// These are the tags saved by the last publish, so the user starts with the previous
			// tag set.
			if (pictags != null && pictags.size() > 0) {
				for(String tag : pictags) {
					tagsView.addTagText(tag);
				}
			}
			
			sharePrivate = (CheckBox)findViewById(R.id.share_private);
			//set share pub or private
			int ctype = PreferenceUtils.getCollectType();
			if (ctype == PreferenceUtils.CollectPublic) {
				sharePrivate.setChecked(false);
			} else if (ctype == PreferenceUtils.CollectPrivate){
				sharePrivate.setChecked(true);
			}
			
			createAlbumBtn = (Button) findViewById(R.id.create_album_btn);
			createAlbumBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					createAlbum(v);
				}
			});
 
			hideSoftKeyboard();

			this.getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt,
					R.drawable.btn_style_green, null, getString(R.string.finish), getString(R.string.upload_pic),null,this);
			String[] actions = {"com.zalvarex.Intent_Action_Pic_Album_Create"};
			// Receiving this action calls handleReceiver, which reloads the album list so that an
			// album made in CreateAlbumActivity appears in the spinner.
			registerReceiver(actions);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

        System.gc();		
	}
	
    @Override
    protected void handleReceiver(Context context, Intent intent) {
 
        if ("com.zalvarex.Intent_Action_Pic_Album_Create".equals(intent.getAction())) {
        	reloadAlbumList();
        }
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case RequestCode.Tag_Add_RET:
				if (resultCode == RESULT_OK) {
					// Returned tags are appended; tags already in the view are kept.
					ArrayList<String> tags = data.getStringArrayListExtra("tags");
					if (tags != null) {
						for(String tag : tags) {
							tagsView.addTagText(tag);
						}
					}
				}
				break;
			default:
				break;
		}
	}
	
	protected void createAlbum(View v) {
		Intent intent = new Intent(this, CreateAlbumActivity.class);
		// Started without a request code; the new album reaches this screen through the
		// album-create broadcast, not through onActivityResult.
		startActivity(intent);
	}
	
	private void initAlbumSpinner() {
		spin = (Spinner)findViewById(R.id.album_spinner);

		albumListAdapter = new ArrayAdapter<String>(PicUploadMultipleActivity.this,android.R.layout.simple_spinner_item);
	 
		spin.setAdapter(albumListAdapter);
	 
		// Without a network the adapter stays empty, so the spinner has no selection and a publish
		// sends an empty album id.
		if (MainApp.getInstance().hasNetwork()) {
			loadMyAlbumList();
		}
	}
	
    private void loadMyAlbumList() {
    	// Requests the user's albums; only a non-empty response is passed to getResult.
    	PicApi.getInstance().myAlbum("", 0, new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String result) {
				if (!StringUtils.isEmpty(result)) {
					getResult(result);
				}
			}
        });
    }
	
	protected void getResult(String result) {
		// Rebuilds both lists from the response; for example, a response with 0 albums hides the
		// spinner, and one with 3 albums shows it with three titles.
		albumList = PicItemList.parse(result);
	 
		albumNameList = new ArrayList<String>();
		for (int i = 0; i < albumList.size(); i++) {
			PicListItem item = albumList.get(i);
			albumNameList.add(item.getTitle());
		}
		// Clearing before addAll makes a reload replace the titles instead of appending
		// duplicates.
		albumListAdapter.clear();
		albumListAdapter.addAll(albumNameList);
		albumListAdapter.notifyDataSetChanged();
		if (albumList == null || albumList.size() == 0) {
			if (spin != null) {
				spin.setVisibility(View.GONE);
			}
		} else {
			if (spin != null) {
				spin.setVisibility(View.VISIBLE);
			}			
		}
	}

	public void publish_click() {
		 
		// The dialog starts at "0/N"; with 4 images it shows ":0/4", and onFileUploaded moves it
		// to ":1/4" and onward.
		int imgCnt = imgs.size();
	 
		loadingDlg = new UProgressDialog(this,getString(R.string.image_uploading) + ":" + "0/"+imgCnt);
		loadingDlg.show();
		
		ImageUploader imageUploader = new ImageUploader(imgs);
        imageUploader.setUploadListener(imgUploadListener);
        imageUploader.startUpload();
		
	}

 
	/**
	 * Only status 0 goes on to post the uploaded images; any other status closes the progress dialog.
	 */
	protected void doUploadCompleted(int status, ArrayList<String> uploadedImgs) {
		if (status == 0) {
			//upload album
			 String text = textEdit.getText().toString();
			 if ((text != null) && (text.length() < 5)) {
			 }
			 String imgsText = StringUtils.toArrayStr(uploadedImgs);
			 int type = PreferenceUtils.CollectPublic;
			 if (sharePrivate.isChecked()) {
				 type = PreferenceUtils.CollectPrivate;
			 }
			 
			 // This is -1 when the spinner has no items; albumId then stays empty and the share
			 // type is not saved.
			 int pos = spin.getSelectedItemPosition();
			 String albumId = "";
			 if (pos >= 0) {
				 PicListItem album = albumList.get(pos);
				 albumId = album.getId();
				 
				 // Saved so that the next onCreate restores the checkbox to this choice.
				 PreferenceUtils.setCollectType(type);
			 }
				
			 //save tags
			 ArrayList<String> tags = tagsView.getTags();
			 // Saved before the request is sent, so onCreate restores these tags next time
			 // whatever the post returns.
			 PreferenceUtils.setPicTags(tags);
			 PicApi.getInstance().uploads(type,albumId,tags,text,imgsText,new OnTaskCompleted(){

				@Override
				public void onTaskCompleted(String result) {
					
					onPublishFinish(result);
					
				}});
		} else {
			// After a failed upload the activity stays open with its inputs, so publish can be
			// tapped again.
			loadingDlg.dismiss();
		}
	}

    /**
     * Forwards uploader callbacks to the activity; onFileUploaded rewrites the dialog text
     * directly as uploadIdx/totalLen.
     */
    ImageUploadListener imgUploadListener = new ImageUploadListener() {

		@Override
		public void onUploadImg(String imgsrc, int uploadedLen,
				int totalLen) {
			doUploadImg(imgsrc,uploadedLen,totalLen);
		}
		
    	@Override
		public void onUploadCompleted(int status,
				ArrayList<String> uploadedImgs) {
			doUploadCompleted(status,uploadedImgs);
		}

		@Override
		public void getSha1(String filepath, String sha1,
				String result) {
			doGetSha1(filepath,sha1,result);
		}

		@Override
		public void onUploadError(String result) {
			
		}

		@Override
		public void onFileUploaded(int uploadIdx, int totalLen) {
			String txt = getString(R.string.image_uploading) + ":" + uploadIdx + "/"+totalLen;
			loadingDlg.setPressText(txt);
		}
		 
		@Override
		public void onUploadBytes(int uploadedBytes, int totalBytes) {
			doUploadBytes(uploadedBytes, totalBytes);
		}

    };
    
	public void reloadAlbumList() {
		if (MainApp.getInstance().hasNetwork()) {
			loadMyAlbumList();
		}		
	}
	
	/**
	 * Created along with the activity on the main thread; byte counts are posted here so that
	 * updateUploadProgress runs on that thread.
	 */
	final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults = new Runnable()
    {
        @Override
        public void run()
        {
            updateUploadProgress();
        }
    };

    private int uploadedBytes = 0;
    private int totalBytes = 0;
    protected void updateUploadProgress() {
    	// For example, 512 of 2048 bytes gives (512/2048)*100 = 25.
    	int percent = (int)(((float)uploadedBytes/totalBytes)*100.0);
    }

	protected void doUploadBytes(int uploadedBytes, int totalBytes) {

		// The counts are stored before posting, so each queued run reads the latest values rather
		// than the values at the time of its own post.
		this.uploadedBytes = uploadedBytes;
		this.totalBytes = totalBytes;
        cwjHandler.post(mUpdateResults);
	}
	
	protected void doGetSha1(String filepath, String sha1, String result) {
		
	}

	protected void doUploadImg(String imgsrc, int uploadedLen, int totalLen) {
		
	}
	
    private void initGrid()
    {
        // 创建一个适配器
        ImageGridAdapter adapter = new ImageGridAdapter(
                getApplicationContext(), imgs, R.layout.grid_img_item, "/");
        adapter.clearSelections();
        mGirdView.setAdapter(adapter);

    }
    
    /**
     * Every branch dismisses the dialog and finishes. A null parse or Api_OK finishes quietly, and
     * any other status first shows a toast of "status:message".
     */
    private void onPublishFinish(String result) {
 	   loadingDlg.dismiss();
 	   JSONCallRet jret = JSONResult.parseRet(result);
 	   if (jret == null) {
 		   finish();	
 	   } else {
 		   if (jret.status == StatusCode.Api_OK) {
 			  finish();	
 		   } else {
 			   ToastUtil.showMessage(jret.status + ":" + jret.message);
 		      finish();	
 		   }
    	}		
    }
}
