/*
 * Confirms a video download found while browsing: it reads the "title", "video" and "img" extras,
 * shows the thumbnail and an editable name, and on the finish button queues the download with
 * FileDownMgr and opens the download list. A TextWatcher mirrors the name into a path label. Tags
 * can be added through PicTagsActivity and a cover set from a request code 2 result, while the
 * download call itself takes the typed name with the intent's image and video.
 */
package com.zalvarex.photo.browser.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.file.down.FileDownListActivity;
import com.zalvarex.photo.file.down.FileDownMgr;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.RandomUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.TextUtil;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.video.VideoPlayerActivity;

import java.util.ArrayList;

public class BrowserVideoDownActivity extends AppBaseActivity implements View.OnClickListener {

	private EditText descEdit = null;

	/**
	 * Cover paths set by setVideoCover; cleared before each add, so it holds at most one entry.
	 */
	ArrayList<String> imgs = new ArrayList<String>();


	EditText nameEdit = null;

	ImageButton videoPlayButton = null;
	
	/**
	 * Shows tags returned from PicTagsActivity.
	 */
	TagsView tagsView = null;
	TextView uploadPathView = null;
	
	private ImageView imgView;

	@Override
	public void onClick(View v) {
		// The top bar's left button hides the keyboard and closes; its right text button starts
		// publish_click.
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

	@Override
	protected int getLayoutId() {
		return R.layout.video_download_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Views and listeners are set up on every creation, including when the activity is restored
		// from saved state.
		{
			nameEdit = (EditText) this.findViewById(R.id.name_edit);
			descEdit = (EditText) this.findViewById(R.id.desc_edit);
			imgView = (ImageView) this.findViewById(R.id.img_view);
			
			uploadPathView = (TextView) this.findViewById(R.id.upload_path_view);
			tagsView = (TagsView) this.findViewById(R.id.tags_list);

			View view = this.findViewById(R.id.add_tags_btn);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addTagsClicked(v);
				}
			});
			
			// The watcher is attached after setText, so this first value reaches the label only
			// through the explicit onNameEditTextChanged call further down.
			String name = getIntent().getStringExtra("title");
			nameEdit.setText(name);
			imgs.clear();

			nameEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					onNameEditTextChanged(s.toString());
				}
			});
			
			// 展示视频截图并允许获取封面
			String videoFile = getIntent().getStringExtra("video");
			String img = getIntent().getStringExtra("img");
			// The thumbnail comes straight from the "img" extra.
			GlideUtil.displayImageThumb(img, imgView);
			onNameEditTextChanged(name);

			imgView.setVisibility(View.VISIBLE);
			videoPlayButton = (ImageButton) this.findViewById(R.id.video_play);
			videoPlayButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onVideoPlayClick(v);
				}
			});

			// 隐藏键盘
			hideSoftKeyboard();
			// Passing this as listener routes the top bar's btn_left and text_right clicks to
			// onClick.
			this.getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null,
					getString(R.string.finish), getString(R.string.video_download), null, this);
		}
	}

	/**
	 * The label shows the name after a fixed prefix; called on each edit and once during creation.
	 */
	private void onNameEditTextChanged(String s) {
		String videoFile = getIntent().getStringExtra("video");
		uploadPathView.setText("下载:" + s);
	}

	/**
	 * The file name is the typed name plus ".mp4", or a random string plus ".mp4" when the name is
	 * empty; "clip" becomes "clip.mp4". After queuing, the download list opens and this screen
	 * finishes.
	 */
	private void downloadVideo(String img, String videoUrl) {
		String title = nameEdit.getText().toString();
		if (StringUtils.isEmpty(title)) {
			title = RandomUtil.secureRandomString() + ".mp4";
		}
		else {
			title = title + ".mp4";
		}
		FileDownMgr.getInst().download(title, img, videoUrl);

		Intent intent = new Intent(BrowserVideoDownActivity.this, FileDownListActivity.class);
		startActivity(intent);
		finish();
	}

	private void addTagsClicked(View v) {
		Intent intent = new Intent(this, PicTagsActivity.class);
		startActivityForResult(intent, RequestCode.Tag_Add_RET);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Tag results are added only on RESULT_OK with a non-null list; request code 2 sets the
		// cover whatever the result code.
		switch (requestCode) {
		case RequestCode.Tag_Add_RET:
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> tags = data.getStringArrayListExtra("tags");
				if(tags!=null) {
					for (String t : tags) {
						tagsView.addTagText(t);
					}

				}
			}
			break;
			
		case 2:
			setVideoCover(data);
			break;
		}
	}

	/**
	 * Plays the "video" extra only when it is non-empty, with an empty title.
	 */
	private void onVideoPlayClick(View v) {
		String v2 = getIntent().getStringExtra("video");
		if (!StringUtils.isEmpty(v2)) {
			Intent intent = new Intent(BrowserVideoDownActivity.this, VideoPlayerActivity.class);
			intent.putExtra("play", v2);
			intent.putExtra("title", "");
			startActivity(intent);
		}
	}

	private void setVideoCover(Intent data) {
		imgs.clear();

		String img = data.getStringExtra("img");
		if (TextUtil.isEmpty(img)) {
			imgView.setVisibility(View.GONE);
		} else {
			imgs.add(img);
			String local = img;
			if(local.indexOf("http")!=0) {
				local = "file://" + local;
			}
			GlideUtil.displayImage(local, imgView);
			imgView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 发布
	 */
	private void publish_click() {
		// Names of 0 or 1 characters are rejected with a toast, so "a" fails and "ab" passes.
		String name = nameEdit.getText().toString();
		if (StringUtils.isEmpty(name) || name.length() <= 1) {
			ToastUtil.showMessage("名称必须大于1个字符");
		} else {
			String videoFile = getIntent().getStringExtra("video");
			String img = getIntent().getStringExtra("img");
			downloadVideo(img, videoFile);
		}
	}

}
