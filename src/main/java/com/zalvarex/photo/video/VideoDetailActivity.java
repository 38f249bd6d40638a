package com.zalvarex.photo.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

/**
 * One video: the extras id, title, img and text are shown at once, then the detail is loaded by
 * id (VideoApi) and shown. Play opens VideoPlayerActivity on the video's address; the menu shares
 * the video to the circle (signed-in users).
 */
public class VideoDetailActivity extends AppMenuActivity {

	private String docId = "";
	private String docTitle = "";
	private String docText = "";
	private String docImg = "";

	VideoDetailItem detailItem = null;

	ImageView imageView = null;
	TextView titleView = null;
	TextView textView = null;
	TextView tagsView = null;

	@Override
	protected int getLayoutId() {
		return R.layout.video_detail;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.video);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		if (!PreferenceUtils.isUserVisitor()) {
			menus.add(getString(R.string.share_circle));
		}
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		if (!PreferenceUtils.isUserVisitor()) {
			switch (pos) {
			case 0:
				shareCircle();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		docId = intent.getStringExtra("id");
		docTitle = intent.getStringExtra("title");
		docText = intent.getStringExtra("text");
		docImg = intent.getStringExtra("img");

		imageView = (ImageView) findViewById(R.id.img_view);
		titleView = (TextView) findViewById(R.id.title_text);
		textView = (TextView) findViewById(R.id.text_view);
		tagsView = (TextView) findViewById(R.id.tags_text);
		findViewById(R.id.video_play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onVideoPlayClick(v);
			}
		});

		showDoc(docTitle, docText, docImg, null);

		if (!StringUtils.isEmpty(docId)) {
			VideoApi.getInstance().getDetail(docId, new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(String result) {
					onDetailLoaded(result);
				}
			});
		}
	}

	protected void onDetailLoaded(String result) {
		if (isFinishing()) {
			return;
		}
		VideoDetailItem item = VideoDetailParser.parse(result);
		if (StringUtils.isEmpty(item.getId())) {
			ToastUtil.showMessage(R.string.error_request_pull_refresh);
			return;
		}
		detailItem = item;
		docTitle = item.getTitle();
		docText = item.getText();
		docImg = item.getImg();
		showDoc(docTitle, docText, docImg, item.getTags());
	}

	private void showDoc(String title, String text, String img, ArrayList<String> tags) {
		if (title == null) {
			title = "";
		}
		getTopBarView().setTitle(title);
		titleView.setText(title);
		textView.setText(text == null ? "" : text);
		if (!StringUtils.isEmpty(img)) {
			GlideUtil.displayImage(img, imageView);
		}
		String tagText = "";
		if (tags != null) {
			for (String tag : tags) {
				if (!StringUtils.isEmpty(tag)) {
					tagText += (tagText.length() > 0 ? " " : "") + "#" + tag;
				}
			}
		}
		tagsView.setText(tagText);
		tagsView.setVisibility(tagText.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Plays once the detail (which holds the video address) is loaded.
	 */
	private void onVideoPlayClick(View v) {
		if (detailItem == null || StringUtils.isEmpty(detailItem.getVideo())) {
			ToastUtil.showMessage("视频还没有加载");
			return;
		}
		Intent intent = new Intent(this, VideoPlayerActivity.class);
		intent.putExtra("play", detailItem.getVideo());
		intent.putExtra("title", detailItem.getTitle());
		startActivity(intent);
	}

	private void shareCircle() {
		Intent intent = new Intent(this, VideoShareCircleActivity.class);
		intent.putExtra("id", docId);
		intent.putExtra("title", docTitle);
		intent.putExtra("text", docText);
		intent.putExtra("img", docImg);
		startActivity(intent);
	}
}
