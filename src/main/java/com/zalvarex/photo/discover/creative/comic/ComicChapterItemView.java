/*
 * Renders one chapter row and opens its pages when tapped. The view inflates its layout and builds
 * a delete confirmation dialog once, in the constructor; the adapter then calls setDoc and setLink
 * for each item it binds, and a later tap on the row reads whatever item was set last. Tapping
 * starts ComicChapterDetailActivity with the item's id, name, index and works id as extras.
 */
package com.zalvarex.photo.discover.creative.comic;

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

public class ComicChapterItemView extends LinearLayout {
	protected TextView topicTextView;
	protected TextView topicTitleView;
	
	OnClickListener imageClickListener = new OnClickListener() {
		public void onClick(View v) {
			onDocItemClick();
		}
	};
	Dialog deleteDlg = null;

	String selectedTag = "";

	DocItemListener newsItemListener = null;

	private ComicChapterItem doc = null;


	public ComicChapterItemView(Context context, int type) {
		super(context);

		initViewItem(context);
	}

	public ComicChapterItemView(Context context) {
		super(context);

		initViewItem(context);
	}

	private void initViewItem(Context context) {
		LayoutInflater.from(context).inflate(R.layout.chapter_list_item_view, this, true);

		View v = this.findViewById(R.id.item_layout);
		v.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onItemClick(v);
			}
		});

		topicTextView = (TextView) this.findViewById(R.id.topic_init_text);
		topicTitleView = (TextView) this.findViewById(R.id.topic_init_title);

		initDocDeleteDlg();
	}

	private void onItemClick(View v) {
		Context context = getContext();
		Intent intent = new Intent(context, ComicChapterDetailActivity.class);

		// With no item set, the activity starts without extras; its id is then null and it
		// requests nothing.
		if( doc != null ) {
			intent.putExtra("id", doc.get_id());
			intent.putExtra("chapterName", doc.getChapterName());
			intent.putExtra("chapterIndex", doc.getChapterIndex());
			intent.putExtra("worksId", doc.getWorksId());
		}

		context.startActivity(intent);
	}

	private void tagsClick(int i) {
		if( doc == null ) {
			return;
		}

	}

	private void onUserNameClick() {
		if( doc == null ) {
			return;
		}
	}

	private void initDocDeleteDlg() {
		// Inflated with no parent because the dialog, not this row, holds the view.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.share_delete_layout, null);

		// One dialog per row view; recycled views keep theirs across items.
		deleteDlg = DialogUtil.getMenuDialog(getContext(), v);

		View cv = v.findViewById(R.id.cancel_click);
		cv.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				deleteDlg.dismiss();
			}
		});

		View confirmV = v.findViewById(R.id.confirm_click);
		confirmV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleteDoc(v);

			}
		});
	}

	protected void onNewsDeleteClick() {
		// Dialog confirm
		if (deleteDlg != null) {
			deleteDlg.show();
		}
	}

	private void onDeleteDoc(View v) {
		// Confirming with no item bound leaves the dialog open; with an item, the dialog is
		// dismissed.
		if (doc != null) {
			if (deleteDlg != null) {
				deleteDlg.dismiss();
			}
		}
	}

	protected void onDocItemClick() {
		if (doc != null) {
			String docId = doc.get_id();
			if (docId == null || docId.equals("")) {
			} else {
			}
		} else {
		}
	}

	protected void linkClick(View v) {
		if (doc != null) {
			onDocItemClick();
		}
	}

	/**
	 * The tag is stored even when null or when no item is bound yet; the adapter calls this before
	 * setDoc, so doc may still hold the previous item of a recycled view.
	 */
	public void setSelectedTag(String selectedTag) {
		this.selectedTag = selectedTag;

		if (selectedTag == null || doc == null) {
			return;
		}

		if (!selectedTag.equals("")) {
		}
	}

	public void setSelectedUserId(String userId) {

	}

	public void setNewsItemListener(DocItemListener newsItemListener) {
		this.newsItemListener = newsItemListener;
	}

	public interface DocItemListener {
		public void OnDocClick(ComicChapterItem doc);

		public void OnDocTagClick(ComicChapterItem doc, String tag);

		public void OnDeleteClick(ComicChapterItem doc);
	}

	public void setDoc(ComicChapterItem doc) {
		this.doc = doc;
	}

	public void setLink(String title, String text, ArrayList<String> img, String userPhoto, String userName, String date) {
		if (img != null && img.size() > 0) {
			String imgSrc = img.get(0);
		} else {

		}

		// A value needs at least two characters to show: "Ch" is shown, while "" or "1" hides the
		// view, so it takes no space in the row.
		if (title != null && title.length() > 1) {
			topicTitleView.setText(title);
			topicTitleView.setVisibility(View.VISIBLE);
		} else {
			topicTitleView.setVisibility(View.GONE);
		}

		// The text line follows the same two-character rule.
		if (text != null && text.length() > 1) {
			topicTextView.setText(text);
			topicTextView.setVisibility(View.VISIBLE);
		} else {
			topicTextView.setVisibility(View.GONE);
		}
	}

}
