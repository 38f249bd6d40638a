package com.zalvarex.photo.browser.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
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
import com.zalvarex.photo.file.FileAccessor;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectActivity;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 采集网页截图到自己的图片: 截图由浏览器放在 WebShareMgr 中(以网页地址为键), 这里读 "url" 和 "title".
 * 用户可以改标题, 选公开或私密, 是否带链接, 图片集, 话题圈和标签. 完成时先上传截图(ImageUploader),
 * 再像采集网页图片一样提交(/api/share/web/img/collect).
 */
public class WebShareScreenShotCollectActivity extends AppBaseActivity implements View.OnClickListener {

	String title = "";
	String url = "";
	Bitmap bitmap = null;

	ImageView imageView = null;
	EditText titleTextView = null;
	TextView urlTextView = null;
	CheckBox sharePrivate = null;
	CheckBox shareNolink = null;
	TagsView tagsView = null;
	TextView circleSelectText = null;
	ImageView circleImageView = null;

	Spinner spin = null;
	ArrayAdapter<String> albumListAdapter = null;
	ArrayList<PicListItem> albumList = new ArrayList<PicListItem>();

	private String circleId = "";

	UProgressDialog mPostingdialog = null;
	boolean isFinishClick = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_web_share_img_public;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		if (url == null) {
			url = "";
		}
		if (title == null) {
			title = "";
		}
		bitmap = WebShareMgr.getInstance().getBitmap(url);

		imageView = (ImageView) findViewById(R.id.webviewimg);
		titleTextView = (EditText) findViewById(R.id.titleTextView);
		urlTextView = (TextView) findViewById(R.id.urlTextView);
		sharePrivate = (CheckBox) findViewById(R.id.share_private);
		shareNolink = (CheckBox) findViewById(R.id.share_nolink);
		tagsView = (TagsView) findViewById(R.id.tags_list);
		circleSelectText = (TextView) findViewById(R.id.select_topic_circle_text);
		circleImageView = (ImageView) findViewById(R.id.select_topic_circle_img);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		titleTextView.setText(title);
		urlTextView.setText(url);

		int ct = PreferenceUtils.getCollectType();
		sharePrivate.setChecked(ct == PreferenceUtils.CollectPrivate);

		ArrayList<String> pictags = PreferenceUtils.getPicTags();
		if (pictags != null) {
			for (String t : pictags) {
				tagsView.addTagText(t);
			}
		}

		findViewById(R.id.add_tags_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(WebShareScreenShotCollectActivity.this, PicTagsActivity.class), RequestCode.Tag_Add_RET);
			}
		});
		((Button) findViewById(R.id.create_album_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WebShareScreenShotCollectActivity.this, CreateAlbumActivity.class));
			}
		});
		View selectCircle = findViewById(R.id.select_topic_circle);
		selectCircle.setVisibility(View.VISIBLE);
		selectCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(WebShareScreenShotCollectActivity.this,
						TopicCircleSelectActivity.class), RequestCode.Topic_Circle_Select);
			}
		});

		spin = (Spinner) findViewById(R.id.album_spinner);
		albumListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		spin.setAdapter(albumListAdapter);
		loadMyAlbumList();

		registerReceiver(new String[] { "com.zalvarex.Intent_Action_Pic_Album_Create" });
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null,
				getString(R.string.finish), getString(R.string.share_public), null, this);
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		if ("com.zalvarex.Intent_Action_Pic_Album_Create".equals(intent.getAction())) {
			loadMyAlbumList();
		}
	}

	private void loadMyAlbumList() {
		if (!MainApp.getInstance().hasNetwork()) {
			return;
		}
		PicApi.getInstance().myAlbum("", 0, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				if (!StringUtils.isEmpty(result)) {
					onAlbumsLoaded(result);
				}
			}
		});
	}

	/**
	 * Spinner position i is albumList.get(i); the spinner is hidden when there is no album.
	 */
	protected void onAlbumsLoaded(String result) {
		albumList = PicItemList.parse(result);
		if (albumList == null) {
			albumList = new ArrayList<PicListItem>();
		}
		ArrayList<String> names = new ArrayList<String>();
		for (PicListItem item : albumList) {
			names.add(item.getTitle());
		}
		albumListAdapter.clear();
		albumListAdapter.addAll(names);
		albumListAdapter.notifyDataSetChanged();
		spin.setVisibility(albumList.size() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCode.Tag_Add_RET && resultCode == RESULT_OK && data != null) {
			ArrayList<String> tags = data.getStringArrayListExtra("tags");
			if (tags != null) {
				for (String t : tags) {
					tagsView.addTagText(t);
				}
			}
		} else if (requestCode == RequestCode.Topic_Circle_Select && data != null) {
			String img = data.getStringExtra("img");
			String id = data.getStringExtra("id");
			String name = data.getStringExtra("name");
			PreferenceUtils.setUserPrefStr("TopicCircleSelectedImage", img);
			PreferenceUtils.setUserPrefStr("TopicCircleSelectedId", id);
			PreferenceUtils.setUserPrefStr("TopicCircleSelectedName", name);
			circleId = id == null ? "" : id;
			if (!StringUtils.isEmpty(circleId)) {
				circleSelectText.setText(name);
				GlideUtil.displayImage(img, circleImageView);
			}
		}
	}

	/**
	 * Saves the screenshot as a file and uploads it; the collect request follows in
	 * onScreenShotUploaded.
	 */
	private void shareFinish() {
		if (isFinishClick) {
			return;
		}
		if (bitmap == null) {
			ToastUtil.showMessage(getString(R.string.browser_screen_shot_fail));
			return;
		}
		String path = saveBitmap(bitmap);
		if (path == null) {
			ToastUtil.showMessage(getString(R.string.browser_screen_shot_fail));
			return;
		}
		isFinishClick = true;
		mPostingdialog = new UProgressDialog(this, R.string.pic_collecting);
		mPostingdialog.show();

		ArrayList<String> paths = new ArrayList<String>();
		paths.add(path);
		ImageUploader uploader = new ImageUploader(paths);
		uploader.setUploadListener(new ImageUploadListener() {
			@Override
			public void onUploadImg(String p, int curr, int total) {
			}

			@Override
			public void onFileUploaded(int curr, int total) {
			}

			@Override
			public void onUploadBytes(int cnt, int total) {
			}

			@Override
			public void onUploadCompleted(final int cnt, final ArrayList<String> imgs) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onScreenShotUploaded(cnt, imgs);
					}
				});
			}

			@Override
			public void onUploadError(String err) {
			}

			@Override
			public void getSha1(String p, String sha1, String rnd) {
			}
		});
		uploader.startUpload();
	}

	private String saveBitmap(Bitmap bmp) {
		try {
			File dir = new File(FileAccessor.IMESSAGE_IMAGE);
			dir.mkdirs();
			File f = new File(dir, "screenshot_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return f.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	protected void onScreenShotUploaded(int cnt, ArrayList<String> imgs) {
		if (cnt != 0 || imgs == null || imgs.size() == 0 || StringUtils.isEmpty(imgs.get(0))) {
			dismissPostingDialog();
			isFinishClick = false;
			ToastUtil.showMessage(getString(R.string.browser_screen_shot_upload_fail));
			return;
		}
		String img = imgs.get(0);
		int pub = sharePrivate.isChecked() ? PreferenceUtils.CollectPrivate : PreferenceUtils.CollectPublic;
		int hasLink = shareNolink.isChecked() ? 0 : 1;
		PreferenceUtils.setCollectType(pub);

		String albumId = "";
		int select = spin.getSelectedItemPosition();
		if (select >= 0 && select < albumList.size()) {
			albumId = albumList.get(select).getId();
		}
		ArrayList<String> tags = tagsView.getTags();
		PreferenceUtils.setPicTags(tags);
		title = titleTextView.getText().toString();

		UserShareApi.getInstance().shareWebImgCollect(url, title, img, pub, hasLink, albumId, circleId, tags,
				new OnTaskCompleted() {
					@Override
					public void onTaskCompleted(String result) {
						onShareCompleted(result);
					}
				});
	}

	private void dismissPostingDialog() {
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}

	protected void onShareCompleted(String result) {
		dismissPostingDialog();
		isFinishClick = false;
		JSONCallRet jret = JSONResult.parseRet(result);
		if (jret != null && jret.status == StatusCode.Api_Not_Logined) {
			ToastUtil.showMessage("你必须登录以分享");
			finish();
		} else if (jret != null && jret.status == StatusCode.Api_OK) {
			finish();
		} else if (jret != null) {
			ToastUtil.showMessage(jret.message);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.text_right:
			shareFinish();
			break;
		}
	}
}
