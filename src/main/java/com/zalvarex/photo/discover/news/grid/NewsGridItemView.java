/*
 * Renders one news item as a grid cell and turns taps on it into navigation or a delete request.
 * setDoc must run before setLink. setDoc stores the item, shows the edit and delete buttons only
 * to the item's author and fills up to three tag chips. setLink then reads the stored item's user
 * id while it fills the title, text, author, date and pictures. Taps on the title or images open
 * the rich-text viewer or the browser, tag chips and the author name open list screens, and
 * confirming the delete dialog sends the delete to NewsApi and reports success to NewItemListener.
 */
package com.zalvarex.photo.discover.news.grid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.NewsApi;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.news.NewsItem;
import com.zalvarex.photo.discover.news.NewsListTagActivity;
import com.zalvarex.photo.discover.news.NewsListUserActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.editor.RichTextEditActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class NewsGridItemView extends LinearLayout {

	protected TextView topicTextView;
	protected TextView topicTitleView;
	protected ImageView userImageView;
	protected TextView userNameView;
	protected TextView dateView;
	protected ImageView bigImageView;
	/**
	 * When this equals the item's user id, setLink hides the author name.
	 */
	private String selectedUserId = "";
	/**
	 * Shared by the three grid images and the big image. In initViewItem it replaces the separate
	 * listeners set on them earlier, with the same effect.
	 */
	View.OnClickListener imageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onNewsItemClick();
		}
	};
	View deleteBtn = null;
	View editBtn = null;

	View gridV = null;
	ImageView imageView0 = null;
	ImageView imageView1 = null;
	ImageView imageView2 = null;

	Dialog deleteDlg = null;
	protected TextView tag0View;
	protected TextView tag1View;
	protected TextView tag2View;
	/**
	 * Tag removed from each item's tags before the chips are filled; null turns the removal off.
	 */
	String selectedTag = "";
	/**
	 * Of its methods, only OnDeleteClick is called in this class, after a successful server
	 * delete.
	 */
	NewItemListener newsItemListener = null;
	/**
	 * Item bound by setDoc; every click handler does nothing while it is null.
	 */
	private NewsItem doc = null;

	public NewsGridItemView(Context context) {
		super(context);
		initViewItem(context);
	}

	public NewsGridItemView(Context context, int type) {
		super(context);
		initViewItem(context);
	}

	private void initViewItem(Context context) {
		// Inflates with attachToRoot true, so the layout's views become children of this
		// LinearLayout and the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.news_grid_item_view, this, true);
		findViewById(R.id.item_layout);
		topicTextView = (TextView) findViewById(R.id.topic_init_text);
		bigImageView = (ImageView) findViewById(R.id.topic_init_img);
		topicTitleView = (TextView) findViewById(R.id.topic_init_title);
		topicTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewsItemClick();
			}
		});
		userImageView = (ImageView) findViewById(R.id.user_img);
		userNameView = (TextView) findViewById(R.id.user_name);
		dateView = (TextView) findViewById(R.id.date_text);

		gridV = findViewById(R.id.grid_img_layout);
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

		imageView0 = (ImageView) findViewById(R.id.img_0);
		imageView1 = (ImageView) findViewById(R.id.img_1);
		imageView2 = (ImageView) findViewById(R.id.img_2);
		imageView0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewsItemClick();
			}
		});

		imageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewsItemClick();
			}
		});

		imageView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewsItemClick();
			}
		});

		bigImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewsItemClick();
			}
		});

		imageView0.setOnClickListener(imageClickListener);
		imageView1.setOnClickListener(imageClickListener);
		imageView2.setOnClickListener(imageClickListener);
		bigImageView.setOnClickListener(imageClickListener);

		deleteBtn = findViewById(R.id.btn_delete);
		deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewsDeleteClick();
			}
		});
		
		editBtn = findViewById(R.id.btn_edit);
		editBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewsEditClick();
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

	/**
	 * Opens the editor only for items with a non-empty doc id, passing the title and that id.
	 */
	protected void onNewsEditClick() {
		if (doc != null) {
			String url = doc.getDocId();
			if (url != null && !url.equals("")) {
				Intent intent = new Intent(getContext(), RichTextEditActivity.class);
				String title = doc.getTitle();
				intent.putExtra("title", title);
				intent.putExtra("id", url);
				getContext().startActivity(intent);
			}
		}
	}

	/**
	 * index is the chip position, 0 to 2. setDoc filled chip i from tags.get(i) after removing
	 * selectedTag, so the same index finds the tag that is shown. An index past the end of the
	 * list is ignored.
	 */
	private void tagsClick(int index) {
		if (doc != null) {
			ArrayList<String> tags = doc.getTags();
			if (tags.size() > index && index >= 0) {
				String tag = tags.get(index);
				Intent intent = new Intent(getContext(), NewsListTagActivity.class);
				intent.putExtra("tag", tag);
				getContext().startActivity(intent);
			}
		}
	}

	/**
	 * Opens the author's item list, passing the author's id and name.
	 */
	private void onUserNameClick() {
		if (doc != null) {
			Intent intent = new Intent(getContext(), NewsListUserActivity.class);
			String userId = doc.getUserId();
			String name = doc.getUserName();
			intent.putExtra("userId", userId);
			intent.putExtra("userName", name);
			getContext().startActivity(intent);
		}
	}

	/**
	 * Builds the dialog once per view. Confirm calls onDeleteDoc, and cancel only dismisses the
	 * dialog.
	 */
	private void initDocDeleteDlg() {
		// 载入layout
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layout = inflater.inflate(R.layout.share_delete_layout, null);
		// 构造Dialog
		deleteDlg = DialogUtil.getMenuDialog(getContext(), layout);

		View cv = layout.findViewById(R.id.cancel_click);
		cv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteDlg.dismiss();
			}
		});

		View confirmV = layout.findViewById(R.id.confirm_click);
		confirmV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteDoc(v);
			}
		});
	}


	protected void onNewsDeleteClick() {
		// Only shows the confirm dialog; nothing is sent until confirm is pressed.
		if (deleteDlg != null) {
			deleteDlg.show();
		}
	}

	private void onDeleteDoc(View v) {
		if (doc != null && deleteDlg != null) {
			deleteDlg.dismiss();

			// Deletion uses getId, while opening and editing use getDocId. The listener is called
			// with this doc when the server reports the delete done; otherwise its message shows.
			final NewsItem deletedDoc = doc;
			NewsApi.getInstance().deleteNews(deletedDoc.getId(), new OnTaskCompleted() {

				@Override
				public void onTaskCompleted(String response) {
					JSONCallRet ret = JSONResult.parseRet(response);
					if (ret == null || ret.status != StatusCode.Api_OK) {
						// When the reply carries no message, a fixed fallback text is shown
						// instead.
						ToastUtil.showMessage(ret != null && !TextUtils.isEmpty(ret.message) ? ret.message : "删除失败");
						return;
					}
					if (newsItemListener != null) {
						newsItemListener.OnDeleteClick(deletedDoc);
					}
				}

			});
		}
	}

	/**
	 * A non-empty doc id opens the rich-text viewer with the title and id. Otherwise the item's
	 * url opens in the browser activity.
	 */
	protected void onNewsItemClick() {
		if (doc != null) {
			String url = doc.getDocId();
			if (url != null && !url.equals("")) {
				Intent intent = new Intent(getContext(), RichTextViewActivity.class);
				String title = doc.getTitle();
				intent.putExtra("title", title);
				intent.putExtra("id", url);
				getContext().startActivity(intent);
			} else {
				Intent intent = new Intent(getContext(), BrowserMainActivity.class);
				url = doc.getUrl();
				intent.putExtra("url", url);
				getContext().startActivity(intent);
			}
		}
	}

	protected void linkClick(View v) {
		if (doc != null) {
			onNewsItemClick();
		}
	}

	/**
	 * If an item is already bound, the tag is removed from its list right away. setDoc also
	 * removes it, so either call order drops the tag, but chips that are already filled are not
	 * updated here.
	 */
	public void setSelectedTag(String selectedTag) {
		this.selectedTag = selectedTag;
		if (selectedTag != null) {
			if (doc != null) {
				doc.getTags().remove(selectedTag);
			}
		}
	}

	public void setSelectedUserId(String selectedUserId) {
		this.selectedUserId = selectedUserId;
	}

	public void setNewsItemListener(NewItemListener newsItemListener) {
		this.newsItemListener = newsItemListener;
	}

	/**
	 * doc.getUserId() must be non-null, since equals is called on it. Edit and delete show only
	 * when it matches the id from PreferenceUtils.
	 */
	public void setDoc(NewsItem doc) {
		this.doc = doc;
		if (this.doc.getUserId().equals(PreferenceUtils.getUserId())) {
			deleteBtn.setVisibility(View.VISIBLE);
			editBtn.setVisibility(View.VISIBLE);
		} else {
			deleteBtn.setVisibility(View.GONE);
			editBtn.setVisibility(View.GONE);
		}
		// All chips are hidden first, so chips from an item bound earlier don't stay visible.
		tag0View.setVisibility(View.GONE);
		tag1View.setVisibility(View.GONE);
		tag2View.setVisibility(View.GONE);
		if (selectedTag != null) {
			doc.getTags().remove(selectedTag);
		}
		// Chips show the first three remaining tags in order. For example, with tags a, b, c and d
		// only a, b and c appear, and with one tag only tag0 shows.
		ArrayList<String> tags = doc.getTags();
		int tagsize = tags.size();

		if (tagsize >= 3) {
			tag2View.setText(tags.get(2));
			tag2View.setVisibility(View.VISIBLE);
		}

		if (tagsize >= 2) {
			tag1View.setText(tags.get(1));
			tag1View.setVisibility(View.VISIBLE);
		}

		if (tagsize >= 1) {
			tag0View.setText(tags.get(0));
			tag0View.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * setDoc must run first, because doc.getUserId() is read below. All picture views start
	 * hidden. A single picture that starts with http then shows as the big image, and two or more
	 * show in the grid. For example, two pictures fill img_0 and img_1 and leave img_2 hidden, and
	 * a fourth or later picture isn't shown.
	 */
	public void setLink(String title, String content, ArrayList<String> topicPictureUris, String imgUrl, String name, String date) {
		String topicPictureUri = "";
		if (topicPictureUris != null && topicPictureUris.size() > 0) {
			topicPictureUri = topicPictureUris.get(0);
		}
		bigImageView.setVisibility(View.GONE);
		gridV.setVisibility(View.GONE);
		imageView2.setVisibility(View.GONE);
		imageView1.setVisibility(View.GONE);
		imageView0.setVisibility(View.GONE);
		if (topicPictureUris != null && topicPictureUris.size() == 1) {
			if ("".equals(topicPictureUri) || topicPictureUri.indexOf("http") != 0) {
				bigImageView.setVisibility(View.GONE);
			} else {
				bigImageView.setVisibility(View.VISIBLE);
				GlideUtil.displayImageBitmap(topicPictureUri, bigImageView);
			}
		} else if (topicPictureUris != null && topicPictureUris.size() > 1) {
			bigImageView.setVisibility(View.GONE);
			gridV.setVisibility(View.VISIBLE);

			if(topicPictureUris.size() >= 3) {
				GlideUtil.displayImageBitmap(topicPictureUris.get(2), imageView2);
				imageView2.setVisibility(View.VISIBLE);
			}
			if(topicPictureUris.size() >= 2) {
				GlideUtil.displayImageBitmap(topicPictureUris.get(1), imageView1);
				imageView1.setVisibility(View.VISIBLE);
			}

			GlideUtil.displayImageBitmap(topicPictureUris.get(0), imageView0);
			imageView0.setVisibility(View.VISIBLE);
		}

		// imgUrl must be non-null, and the avatar shows only for values starting with http.
		if ("".equals(imgUrl) || imgUrl.indexOf("http") != 0) {
			userImageView.setVisibility(View.GONE);
		} else {
			userImageView.setVisibility(View.VISIBLE);
			GlideUtil.displayImageBitmap(imgUrl, userImageView);
		}

		// A text of length 0 or 1 counts as missing, so a one-character title such as "a" hides
		// the title view. The content, name and date below follow the same rule.
		if (title == null || title.length() <= 1) {
			topicTitleView.setVisibility(View.GONE);
		} else {
			topicTitleView.setText(title);
			topicTitleView.setVisibility(View.VISIBLE);
		}

		if (content == null || content.length() <= 1) {
			topicTextView.setVisibility(View.GONE);
		} else {
			topicTextView.setText(content);
			topicTextView.setVisibility(View.VISIBLE);
		}

		if (name == null || name.length() <= 1) {
			userNameView.setVisibility(View.GONE);
		} else {
			userNameView.setText(name);
			userNameView.setVisibility(View.VISIBLE);
		}
		// Checked after the name, so the selected user's name stays hidden even when present.
		if (doc.getUserId().equals(selectedUserId)) {
			userNameView.setVisibility(View.GONE);
		}

		if (date == null || date.length() <= 1) {
			dateView.setVisibility(View.GONE);
		} else {
			dateView.setText(date);
			dateView.setVisibility(View.VISIBLE);
		}
	}

	public interface NewItemListener {
		void OnNewsClick(NewsItem doc);

		void OnDeleteClick(NewsItem doc);

		void OnNewsTagClick(NewsItem doc, String tag);
	}
}
