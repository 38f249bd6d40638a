/*
 * Renders one cloud file row and decides what a tap on it does. The adapter calls setDoc before
 * setLink, because setLink reads the bound item's user id. onItemClick reads clickType, city and
 * circleId at tap time, so they must be set before the user taps. A tap on the item layout runs
 * onItemClick, which, depending on clickType, opens the share-video screen, hands the item to the
 * OnItemListener, or opens a video player or image viewer chosen by MIME type. Each row also
 * builds its own delete dialog and keeps the NewItemListener set by the adapter.
 */
package com.zalvarex.photo.cloud.disk.list;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.circle.ActivityShareVideoActivity;
import com.zalvarex.photo.discover.news.NewsItem;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.MIMEUtil;
import com.zalvarex.photo.utils.PathUtil;
import com.zalvarex.photo.video.VideoPlayerActivity;

import java.util.ArrayList;

public class CloudFileListItemView extends LinearLayout {

	protected ImageView userImageView;
	protected TextView userNameView;
	protected TextView dateView;

	protected TextView tag0View;
	protected TextView tag1View;
	protected TextView tag2View;

	protected TextView topicTitleView;

	protected ImageView bigImageView;
	View deleteBtn = null;

	Dialog deleteDlg = null;
	private String selectedUserId = "";
	private String city;
	private String circleId = "";

	public CloudFileListItemView(Context context) {
		super(context);
		initViewItem(context);
	}

	public CloudFileListItemView(Context context,int type) {
		super(context);
		initViewItem(context);
	}

	private void initViewItem(final Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.cloud_file_list_item_view, this, true);
		View v = findViewById(R.id.item_layout);
		v.setOnClickListener(imageClickListener);
		// Returning true consumes the long press, so it does not also fire the tap handler.
		v.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		bigImageView = (ImageView) findViewById(R.id.left_img);

		topicTitleView = (TextView) findViewById(R.id.title_view);

		userImageView = (ImageView) findViewById(R.id.user_img);
		userNameView = (TextView) findViewById(R.id.user_name);

		dateView = (TextView) findViewById(R.id.date_text);

		tag0View = (TextView) findViewById(R.id.tag0);
		tag1View = (TextView) findViewById(R.id.tag1);
		tag2View = (TextView) findViewById(R.id.tag2);

		tag0View.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tagsClick(0);
			}
		});

		tag1View.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tagsClick(1);
			}
		});

		tag2View.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tagsClick(2);
			}
		});

		deleteBtn = findViewById(R.id.btn_delete);
		deleteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onNewsDeleteClick();
			}
		});

		initDocDeleteDlg();

		userNameView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onUserNameClick();
			}
		});

	}

	private void tagsClick(int index) {
		if (doc == null) {
		}
	}

	private void onUserNameClick() {
		if (doc == null) {
		}
	}

	private void initDocDeleteDlg() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.share_delete_layout, null);
		// Each row builds its dialog once, at construction, and reuses it across rebinds.
		deleteDlg = DialogUtil.getMenuDialog(getContext(), v);
		View cv = v.findViewById(R.id.cancel_click);
		cv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				deleteDlg.dismiss();
			}
		});
		View confirmV = v.findViewById(R.id.confirm_click);
		confirmV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleteDoc(v);
			}
		});
	}

	protected void onNewsDeleteClick() {
		if (deleteDlg != null) {
			deleteDlg.show();
		}
	}

	private void onDeleteDoc(View v) {
		if (doc != null && deleteDlg != null) {
			deleteDlg.dismiss();
		}
	}

	OnClickListener imageClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onItemClick();
		}
	};
	
	/**
	 * Read by onItemClick at tap time: 1 and 3 have their own branches, and any other value falls
	 * to the MIME-type branch.
	 */
	int clickType = 0;

	public void setCity(String city) {
		this.city =city;
	}
	
	OnItemListener onItemListener = null;
	
	public void setOnItemListener(OnItemListener listener){
		this.onItemListener = listener;
	}
	
	public void setClickType(int type) {
		this.clickType = type;
	}

	protected void onItemClick() {
		if (doc != null) {
			// With clickType 1, the share-video screen opens with the item's thumb and url. Its
			// title is the name after PathUtil.getFileNameWithoutExt, and the circle id and city
			// are passed along. 3 defers to the listener. Any other value picks a viewer by MIME
			// type and does nothing for a type that is neither video nor image.
			if(clickType == 1){
				Context context = getContext();
				Intent intent = new Intent(context, ActivityShareVideoActivity.class);
				intent.putExtra("img", doc.getThumb());
				intent.putExtra("video", doc.getUrl());
				intent.putExtra("url", "");
				
				String objectName = doc.getName();
				String name = PathUtil.getFileNameWithoutExt(objectName);
				intent.putExtra("title", name);
				intent.putExtra("circleId", circleId);
				intent.putExtra("city", city);
				context.startActivity(intent);
			} else if(clickType == 3){
				// When this row came from CloudFileListAdapter, this reaches the adapter's
				// listener; in CloudFileListFragment that ends in doOnFileItemClicked.
				if(onItemListener!=null){
					onItemListener.onItemClicked(doc);
				}
			}else{
				String mime = doc.getMime();
				if(MIMEUtil.isVideo(mime)){
					doc.getUrl();
					Context context = getContext();
					Intent intent = new Intent(context, VideoPlayerActivity.class);
					intent.putExtra("play", doc.getUrl());
					intent.putExtra("title", doc.getDesc());
					context.startActivity(intent);
				}else if(MIMEUtil.isImage(mime)){

					Context context = getContext();
					Intent intent = new Intent(context, ImageViewActivity.class);
					// index 0 points at the single url put into imgs below.
					intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
					String imgurl = doc.getUrl();
					ArrayList<String> imgs = new ArrayList<String>();
					imgs.add(imgurl);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("imgs", imgs);
					bundle.putInt("index", 0);
					intent.putExtras(bundle);
					context.startActivity(intent);
				
				}
			}
		}
	}

	protected void linkClick(View v) {
		if (doc != null) {
			onItemClick();
		}
	}

	private String selectedTag = "";

	public void setSelectedTag(String selectedTag) {
		this.selectedTag = selectedTag;
		if (selectedTag != null) {
			if (doc != null) {
			}
		}
	}

	public void setSelectedUserId(String userId) {
		this.selectedUserId = userId;
	}
	
	public void setCircleId(String circleId){
		this.circleId = circleId;
	}

	NewItemListener newsItemListener = null;

	public interface NewItemListener {
		void OnNewsClick(NewsItem item);

		void OnNewsTagClick(NewsItem item, String tag);

		void OnDeleteClick(NewsItem item);
	}

	public void setNewsItemListener(NewItemListener listener) {
		this.newsItemListener = listener;
	}

	/**
	 * Null until setDoc runs. The click handlers check it, so a tap before binding does nothing.
	 */
	private CloudFileItem doc = null;

	public void setDoc(CloudFileItem doc) {
		this.doc = doc;
		// getUserId must not return null here, or equals throws. Whichever branch runs, the delete
		// button ends up hidden, and all three tag views are hidden as well.
		if (this.doc.getUserId().equals(PreferenceUtils.getUserId())) {
			deleteBtn.setVisibility(GONE);
		} else {
			deleteBtn.setVisibility(GONE);
		}
		tag0View.setVisibility(GONE);
		tag1View.setVisibility(GONE);
		tag2View.setVisibility(GONE);
	}

	public void setLink(String title, String text, ArrayList<String> imgs,
			String date) {

		String imgUrl = "";
		// Only the first url counts. Example: a list holding one url that starts with http is
		// loaded as a thumbnail through GlideUtil. An empty url, a url not starting with http, or
		// a list of two or more urls leaves the image hidden.
		if (imgs != null && imgs.size() > 0) {
			imgUrl = imgs.get(0);
		}
		bigImageView.setVisibility(View.GONE);

		if (imgs != null && imgs.size() == 1) {
			if (!"".equals(imgUrl) && imgUrl.indexOf("http") == 0) {

				bigImageView.setVisibility(View.VISIBLE);
				
				GlideUtil.displayImageThumb(imgUrl, bigImageView);
			}else{
				bigImageView.setVisibility(View.GONE);
			}
		} else if (imgs != null && imgs.size() > 1) {
			bigImageView.setVisibility(View.GONE);
		}

		userImageView.setVisibility(View.GONE);

		// A null title or one of length 0 or 1 hides the title view. Longer titles are shown after
		// passing through PathUtil.getFileName.
		if(title != null && title.length() > 1){
			String name = PathUtil.getFileName(title);
			topicTitleView.setText(name);
			topicTitleView.setVisibility(View.VISIBLE);
		}else{
			topicTitleView.setVisibility(View.GONE);
		}
		userNameView.setVisibility(View.GONE);

		// doc must already be set by setDoc, or this throws. The user name view stays hidden on
		// either path.
		if (doc.getUserId().equals(selectedUserId)) {
			userNameView.setVisibility(View.GONE);
		}

		// Same cutoff as the title: a null date or one of length 0 or 1 hides the date view.
		if(date != null && date.length() > 1){
			dateView.setText(date);
			dateView.setVisibility(View.VISIBLE);
		}else{
			dateView.setVisibility(View.GONE);
		}
		
	}
	
	public interface OnItemListener{
		void onItemClicked(CloudFileItem item);
	}

}
