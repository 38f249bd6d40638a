/*
 * Collects a channel name, description, tags, one cover image and the latitude and longitude
 * passed in the intent, then uploads the cover and creates the channel. Tags come back from
 * PicTagsActivity and the cover from ImagePickerActivity through onActivityResult, and the cover
 * path is kept in imgs. The top bar's right button runs publish_click, which checks the input,
 * shows a progress dialog and starts an ImageUploader. The uploader's listener hands completion to
 * doUploadCompleted, which calls VideoChannelsApi.addTopicCircle with the first uploaded image,
 * and the API result then closes the screen through onPublishFinish.
 */
package com.zalvarex.photo.video.channels.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.TextUtil;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.video.channels.VideoChannelsApi;

import java.util.ArrayList;

public class VideoChannelAddActivity  extends AppBaseActivity implements
	View.OnClickListener{

	private EditText descEdit=null;
	/**
	 * Holds the chosen cover as a local path or URL; it is filled only by the picker result and
	 * passed whole to ImageUploader.
	 */
	ArrayList<String> imgs=new ArrayList<String>();
	EditText nameEdit=null;
	Button addImageBtn=null;
	TagsView tagsView=null;
	private ImageView imgView;
	/**
	 * Read from the "lat" and "lng" intent extras, defaulting to 0, and sent to addTopicCircle
	 * unchanged.
	 */
	private double lat=0;
	private double lng=0;
	TextView latView=null;
	TextView lngView=null;
	/**
	 * Created anew on each publish; in this class it is dismissed only on the failed-upload path.
	 */
	UProgressDialog loadingDlg =null;
	
   @Override
    public void onClick(View v){
    	// These ids arrive here because setTopBarToStatus in onCreate registers this activity as
    	// the top bar's click listener.
    	switch (v.getId()) {
 		case R.id.btn_left:
 			this.hideSoftKeyboard();
 			this.finish();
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
		return R.layout.video_channel_add;
	}
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   // Views and extras are set up on every creation, including recreation from saved state.
	   {
		   lat=getIntent().getDoubleExtra("lat",0);
		   lng=getIntent().getDoubleExtra("lng", 0);
		   latView=(TextView)findViewById(R.id.lat_text);
		   // Only positive values are shown, so the default 0 and any negative coordinate leave
		   // the layout's own text in place.
		   if(lat>0)
		   {
			   latView.setText("维度:"+String.valueOf(lat));
		   }
		   lngView=(TextView)findViewById(R.id.lng_text);
		   if(lng>0)
		   {
			   lngView.setText("经度:"+String.valueOf(lng));
		   }
		   nameEdit=(EditText) findViewById(R.id.name_edit);
		   descEdit=(EditText) findViewById(R.id.desc_edit);
		   imgView=(ImageView) findViewById(R.id.img_view);
		   addImageBtn=(Button)findViewById(R.id.add_img_btn);
		   tagsView=(TagsView)findViewById(R.id.tags_list);
		   this.getTopBarView().showLeftTextBtn(this.hasLeftTextBtn());
		   findViewById(R.id.add_tags_btn).setOnClickListener(new View.OnClickListener(){
			   @Override
			   public void onClick(View v) {
				   addTagsClicked(v);
			   }	
		   });
		   addImageBtn.setOnClickListener(new View.OnClickListener(){
			   @Override
			   public void onClick(View v) {
				   setCoverImage(v);
			   }	
		   });
		   this.hideSoftKeyboard();
		   this.getTopBarView().setTopBarToStatus(1,
				R.drawable.topbar_back_bt, R.drawable.btn_style_green, null,
				getString(R.string.finish),
				getString(R.string.video_channel_add),
				null, this);
	  }
   }
   
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   switch (requestCode) {
		case RequestCode.Tag_Add_RET:{
			if ( resultCode == RESULT_OK ) {
				// Returned tags are appended to the ones already in the view, so each round
				// through the tag screen adds to the list; a missing extra adds nothing.
				ArrayList<String> list = data.getStringArrayListExtra("tags");
				if(list!=null)
				{
					for(String item:list)
					{
						tagsView.addTagText(item);
					}
			 }
		}
		}
		break;	
		case 3:
			// Request code 3 comes from setCoverImage. The list is cleared only when the picker
			// returns data, so it keeps at most one cover and a cancelled pick keeps the current one.
			if(data!=null)
			{
				imgs.clear();
				String img=data.getStringExtra("img");
				// An empty result hides the preview and leaves imgs empty, so publish_click will
				// refuse until another image is picked.
				if(TextUtil.isEmpty(img))
				{
					imgView.setVisibility(View.GONE);
				}else
				{
					imgs.add(img);
					String url=img;
					if(url.indexOf("http")!=0)
					{
						url="file://"+url;
					}
					GlideUtil.displayImage(url,imgView);
					imgView.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
   }
   
   private void addTagsClicked(View v)
   {
	 	Intent intent = new Intent(this, PicTagsActivity.class);
	    startActivityForResult(intent, RequestCode.Tag_Add_RET);
   }
   
	private void setCoverImage(View v) {
		Intent intent=new Intent(this, ImagePickerActivity.class);
		// Asks the picker for a single image; the result comes back under request code 3.
		intent.putExtra("type", PicUploadTypes.Type_Add_Single_Image);
		startActivityForResult(intent, 3);
	}
	
	private void publish_click()
	{
		String name = nameEdit.getText().toString();
		// The name is checked before the cover; each failure shows a toast and returns before any
		// dialog or upload starts.
		if(StringUtils.isEmpty(name))
		{
			ToastUtil.showMessage("没有名称");
			return;
		}
		int size=imgs.size();
		if(size==0)
		{
			ToastUtil.showMessage("没有封面图片");	
			return;
			
		}
		loadingDlg = new UProgressDialog(this, R.string.image_uploading);
		loadingDlg.show();
		
		ImageUploader imgUploader=new ImageUploader(imgs);
		imgUploader.setUploadListener(imgUploadListener);
		imgUploader.startUpload();
	}
	
	
	 /**
	  * Each callback forwards to a method of the activity, so subclasses can change the handling
	  * by overriding those protected methods.
	  */
	 ImageUploadListener imgUploadListener =new ImageUploadListener(){
		 @Override
		  public void onUploadImg(String imgsrc,int uploadedLen,int totalLen)
		  {
			  doUploadImg(imgsrc,uploadedLen,totalLen);
		  }

		  @Override
		  public void onUploadCompleted(int status,ArrayList<String> uploadedImgs)
		  {
			  doUploadCompleted(status,uploadedImgs);
		  }
		  
		  @Override
		  public void getSha1(String filepath,String sha1,String result)
		  {
			  doGetSha1(filepath,sha1,result);
		  }
		  
		  @Override
		  public void onUploadBytes(int uploadedBytes,int totalBytes)
		  {
			  doUploadBytes(uploadedBytes,totalBytes);
		  }
		  
		  @Override
		  public void onUploadError(String fileid)
		  {
		  }
		  
		  @Override
		  public void onFileUploaded(int uploadedLen,int totalLen)
		  {
			  // The counts are stored in fields and only a signal is sent to myHandler, which then
			  // updates the dialog text.
			  uploadIdx=uploadedLen;
			  VideoChannelAddActivity.this.totalLen=totalLen;
				myHandler.sendEmptyMessage(Msg_Type_File_Uploaded);
		  }
	};
	
	
	
	protected void doUploadCompleted(int status,ArrayList<String> uploadedImgs)
	{
		// Only status 0 leads to the create call. Any other status closes the dialog with a message.
		if(status==0)
		{
			String picName=nameEdit.getText().toString();
			String picExtra=descEdit.getText().toString();
			String coverImg="";
			// If the uploader returns an empty list, coverImg stays an empty string and the create
			// call is still made.
			if(uploadedImgs.size()>=1)
			{
				coverImg=uploadedImgs.get(0);
			}
			ArrayList<String> tags=tagsView.getTags();
			// The tags are saved to preferences before the request, whatever its result.
			PreferenceUtils.setPicTags(tags);
			VideoChannelsApi.getInstance().addTopicCircle(picName,picExtra,coverImg,
					tags,lat,lng,new OnTaskCompleted(){
				@Override
				public void onTaskCompleted(String result) {
					onCreateFinish(result);
				}
			});
		} else {
			// The dialog and toast are posted to cwjHandler, a Handler created with the activity
			// and bound to the looper of the thread that built it.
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
	
	protected void onCreateFinish(String result)
	{
		onPublishFinish(result);
	}
	
	
	  protected void updateUploadProgress()
	   {
  
		  // The float cast keeps the fraction: 512 of 2048 bytes gives 25, where integer division
		  // would give 0 before the multiply.
		  int progress =(int) ((float)uploadedBytes/totalBytes*100);
		  
	   }
	  
	   int uploadIdx=0;
	   int totalLen=0;
	   final int Msg_Type_File_Uploaded = 100;
 
	   Handler myHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case Msg_Type_File_Uploaded:{
					String showText=getString(R.string.image_uploading);
					// loadingDlg is set here because uploads, and so these messages, start only
					// after publish_click has created the dialog.
					loadingDlg.setPressText(showText);
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	  
	  protected void doUploadBytes(int uploadedBytes,int totalBytes)
	  {
		  // The values go into fields and are read later by updateUploadProgress when
		  // mUpdateResults runs on cwjHandler.
		  this.uploadedBytes=uploadedBytes;
		  this.totalBytes=totalBytes;
		  cwjHandler.post(mUpdateResults);
	  }
	  
	  protected void doGetSha1(String filepath,String sha1,String result)
	  {
	  }

	 private  int uploadedBytes=0;
	 private  int totalBytes=0;
	 final Handler cwjHandler = new Handler();	
	 final Runnable mUpdateResults = new Runnable() {
		 public void run() {
			    updateUploadProgress();			 
		 }
	 };
	  
	  protected void doUploadImg(String imgsrc,int uploadedLen,int totalLen)
	  {
	  }
	   
		private void onPublishFinish(String result) {
			// Every branch closes the screen; only a parsed result with a status other than Api_OK
			// shows its message first, and an unparseable result closes silently.
			JSONCallRet jret=JSONResult.parseRet(result);
			if(jret==null)
			{
				finish();
			}else if(jret.status==StatusCode.Api_OK)
			{
				finish();
			}else
			{
				ToastUtil.showMessage(jret.message);	
				finish();
			}
		}
   
}
