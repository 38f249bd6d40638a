/*
 * Draws one chapter row and opens NovelChapterDetailActivity for the bound chapter when the row is
 * tapped. Each instance inflates its row layout and builds its own delete confirmation dialog up
 * front. The adapter then calls setSelectedTag, setSelectedUserId, setDoc and setLink on each
 * bind. Of the row's two text views, the title shows the chapter name, while the text view is
 * hidden whenever the text passed to setLink is empty.
 */
package com.zalvarex.photo.discover.creative.novel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.DialogUtil;

import java.util.ArrayList;

public class NovelChapterItemView extends LinearLayout {

	public interface DocItemListener {

		void OnDocClick(NovelChapterItem doc);

		void OnDocTagClick(NovelChapterItem doc, String tag);

		void OnDeleteClick(NovelChapterItem doc);
	}

	protected TextView topicTextView, topicTitleView;

	View.OnClickListener imageClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			onDocItemClick();
		}
	};

	Dialog deleteDlg = null;

	String selectedTag = "";

	DocItemListener newsItemListener = null;

	private NovelChapterItem doc = null;

	public NovelChapterItemView(Context context, int type) {
		super(context);
		initViewItem(context);
	}

	public NovelChapterItemView(Context context) {
		super(context);
		initViewItem(context);
	}

	/**
	 * Runs in both constructors before any setter, since setLink writes to the text views found
	 * here.
	 */
	private void initViewItem(Context context) {

		LayoutInflater.from(context).inflate(R.layout.chapter_list_item_view, this, true);

		View v = findViewById(R.id.item_layout);
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onItemClick(v);
			}
		});

		topicTextView = (TextView) findViewById(R.id.topic_init_text);
		topicTitleView = (TextView) findViewById(R.id.topic_init_title);

		initDocDeleteDlg();
	}

	/**
	 * The detail activity reads the "id" and "chapterName" extras. When no chapter is bound, the
	 * intent carries no extras at all.
	 */
	private void onItemClick(View v) {
		Context context = getContext();
		Intent intent = new Intent(context, NovelChapterDetailActivity.class);
		if (doc != null) {
			intent.putExtra("id", doc.get_id());
			intent.putExtra("chapterName", doc.getChapterName());
			intent.putExtra("chapterIndex", doc.getChapterIndex());
			intent.putExtra("worksId", doc.getWorksId());
		}
		context.startActivity(intent);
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

		// The dialog layout is inflated without a parent. Cancel always closes the dialog; confirm
		// closes it only when a chapter is bound.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.share_delete_layout, null);
		deleteDlg = DialogUtil.getMenuDialog(getContext(), v);

		View cv = v.findViewById(R.id.cancel_click);
		cv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				deleteDlg.dismiss();
			}
		});

		View confirmV = v.findViewById(R.id.confirm_click);
		confirmV.setOnClickListener(new View.OnClickListener() {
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

	/**
	 * When no chapter is bound, this returns before dismissing, so the dialog stays open.
	 */
	private void onDeleteDoc(View v) {
		if (doc == null) {
			return;
		}

		if (deleteDlg != null) {
			deleteDlg.dismiss();
		}

	}

	protected void onDocItemClick() {
		if (doc != null) {
			String docId = doc.get_id();
			if (docId != null && !docId.equals("")) {
			}
		}
	}

	protected void linkClick(View v) {
		if (doc != null) {

			onDocItemClick();
		}
	}

	public void setSelectedTag(String selectedTag) {
		this.selectedTag = selectedTag;

		if (this.selectedTag != null && doc != null) {
		}
	}

	public void setSelectedUserId(String userId) {

	}

	public void setNewsItemListener(DocItemListener newsItemListener) {
		this.newsItemListener = newsItemListener;
	}

	public void setDoc(NovelChapterItem doc) {

		this.doc = doc;

	}

	/**
	 * A title or text of length 0 or 1 is hidden, so "A" is hidden and "AB" is shown. A null value
	 * is hidden too.
	 */
	public void setLink(String title, String text, ArrayList<String> imgs, String userPhoto, String userName,
			String date) {

		if (imgs != null && imgs.size() > 0) {
			String firstImg = imgs.get(0);
		}

		if (title != null && title.length() > 1) {

			topicTitleView.setText(title);
			topicTitleView.setVisibility(View.VISIBLE);
		} else {
			topicTitleView.setVisibility(View.GONE);
		}

		if (text != null && text.length() > 1) {

			topicTextView.setText(text);
			topicTextView.setVisibility(View.VISIBLE);
		} else {
			topicTextView.setVisibility(View.GONE);
		}

	}

}
