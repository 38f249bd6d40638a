/*
 * Fills one article row from an ArticleListItem: title, text, and either one large image or a grid
 * of up to three thumbnails. loadDoc first stores the item through setDoc, then works out a
 * display name and passes everything to setLink. setLink hides every image view before showing the
 * ones that apply. Tapping the title opens RichTextEditActivity for the item's id, and confirming
 * the delete dialog calls ArticleApi delete before notifying the NewItemListener.
 */
package com.zalvarex.photo.richtext.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.article.ArticleApi;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.article.ArticleListTagActivity;
import com.zalvarex.photo.article.ArticleListUserActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class RichListItemEditView extends LinearLayout {

	protected TextView topicTitleView;
	protected TextView topicTextView;
	protected ImageView bigImageView;
	
	private String selectedUserId = "";
	private boolean selectable = false;
	/**
	 * All four image views share this listener, and it does nothing on click.
	 */
	View.OnClickListener imageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		
		}
	};
	
	public RichListItemEditView(Context context) {
		super(context);
		initViewItem(context);
	}

	public RichListItemEditView(Context context, int type) {
		super(context);
		initViewItem(context);
	}
	public void loadDoc(ArticleListItem doc) {
		doc.getType();
		setDoc(doc);
		doc.getId();
		doc.getUserAvatar();
		// The display name falls back in order: userName wins over userNick, which wins over
		// userId, because userName is checked last. A nick of "ann" with an empty userName gives
		// "ann".
		String userTitle = doc.getUserId();
		String userNick = doc.getUserNick();
		String userName = doc.getUserName();
		if (!userNick.equals("")) {
			userTitle = userNick;
		}
		if (!userName.equals("")) {
			userTitle = userName;
		}
		String datestr = doc.getDateReadable();
		String title = doc.getTitle();
		String text = doc.getText();
		ArrayList<String> img = doc.getImgs();
		String userPhoto = doc.getUserPhoto();
		
		setLink(title, text, img, userPhoto, userTitle, datestr);
		
		
	}
	/**
	 * Callbacks for a host list; this class only calls OnCheck and OnDeleteClick.
	 */
	public interface NewItemListener {
		void OnNewsClick(ArticleListItem doc);
		void OnNewsTagClick(ArticleListItem doc, String tag);
		void OnCheck(ArticleListItem doc);
		void OnDeleteClick(ArticleListItem doc);
	}
	View gridV = null;
	ImageView imageView0 = null;
	ImageView imageView1 = null;
	ImageView imageView2 = null;
	
	private void initViewItem(Context context) {
		LayoutInflater.from(context).inflate(R.layout.rich_list_item_view, this,
				true);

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
		
		
		gridV = findViewById(R.id.grid_img_layout);
		imageView0 = (ImageView)findViewById(R.id.img_0);
		imageView1 = (ImageView)findViewById(R.id.img_1);
		imageView2 = (ImageView)findViewById(R.id.img_2);
		imageView0.setOnClickListener(imageClickListener);
		imageView1.setOnClickListener(imageClickListener);
		imageView2.setOnClickListener(imageClickListener);
		bigImageView.setOnClickListener(imageClickListener);
		
		initDocDeleteDlg();
	}
	
	/**
	 * Stores the checked state on the item if there is one, then calls OnCheck even when no item
	 * is set.
	 */
	private void checkBoxIsChecked(boolean isChecked) {
		
		if (doc != null) {
			
			doc.setSelected(isChecked);
		}
		if (newsItemListener != null) {
			newsItemListener.OnCheck(doc);
		}
	}

	private void tagsClick(int i) {
		if (doc != null) {
			ArrayList<String> tags = doc.getTags();
			// The index must fall within the item's tag list; an out-of-range index does nothing.
			if (tags.size() > i && i >= 0) {

				String tag = tags.get(i);
				Intent intent = new Intent(getContext(),
						ArticleListTagActivity.class);
				intent.putExtra("tag", tag);

				getContext().startActivity(intent);
			}
		}

	}

	private void onUserNameClick() {
		if (doc != null) {
			Intent intent = new Intent(getContext(),
					ArticleListUserActivity.class);
			String userId = doc.getUserId();
			String userName = doc.getUserName();

			intent.putExtra("userId", userId);
			intent.putExtra("userName", userName);
			getContext().startActivity(intent);
		}
	}
	Dialog deleteDlg = null;
	/**
	 * The dialog is built once per row during construction. Cancel only dismisses it, and confirm
	 * goes to onDeleteDoc.
	 */
	private void initDocDeleteDlg() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.share_delete_layout, null);
		deleteDlg = DialogUtil.getMenuDialog(getContext(), v);
		View cv = v.findViewById(R.id.cancel_click);
		cv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
		// The dialog is dismissed before the request is sent. The listener is told about the
		// deletion whatever parseRet makes of the result, since its return value is not read.
		if (doc != null && deleteDlg != null) {
			deleteDlg.dismiss();
			ArticleApi.getInstance().delete(doc.getId(),
					new OnTaskCompleted() {
						@Override
						public void onTaskCompleted(String result) {

							JSONResult.parseRet(result);
							
							if (newsItemListener != null) {
								newsItemListener.OnDeleteClick(doc);

							}

						}

					});
		}
	}
	
	String selectedTag = "";
	NewItemListener newsItemListener = null;
	/**
	 * Precondition: loadDoc has run, because doc is used here without a null check. linkClick does
	 * check it first.
	 */
	protected void onNewsItemClick() {

			Intent intent = new Intent(getContext(), RichTextEditActivity.class);

			doc.getUrl();
			intent.putExtra("id", doc.getId());
			getContext().startActivity(intent);
	}
	


	protected void linkClick(View v) {
		if (doc != null) {
			onNewsItemClick();
		}

	}
	
	
	/**
	 * Also removes the tag from the current item's tag list; setDoc does the same for items loaded
	 * later.
	 */
	public void setSelectedTag(String tag) {
		selectedTag = tag;
		if(tag!=null&&doc!=null)
		{
			doc.getTags().remove(tag);
		}
	}
	
	public void setSelectedUserId(String uid)
	{
		selectedUserId = uid;
	}
	public void setSelectable(boolean b)
	{
		selectable = b;
	}
	public void setNewsItemListener(NewItemListener l)
	{
		newsItemListener = l;
	}
	
	private ArticleListItem doc = null;
	/**
	 * Removes selectedTag from the item's tag list. Because selectedTag starts as "", empty tags
	 * are removed even if setSelectedTag was never called.
	 */
	private void setDoc(ArticleListItem doc) {
		this.doc = doc;
		
		if(this.doc.getUserId().equals(PreferenceUtils.getUserId()))
		{
		}
		if(selectable)
		{
		}
		if(selectedTag!=null)
		{
			doc.getTags().remove(selectedTag);
		}
	
		ArrayList<String> tags = doc.getTags();
		tags.size();
		
	}
	private void setLink(String title,String text,ArrayList<String> imgs,String userPhoto,String userName,String date)
	{
		String imgUrl = "";

		// In the single-image case, only the first url is used.
		if (imgs!=null&&imgs.size() > 0) {
			imgUrl = imgs.get(0);
		}
		
				
		bigImageView.setVisibility(View.GONE);
		gridV.setVisibility(View.GONE);
		imageView2.setVisibility(View.GONE);
		imageView1.setVisibility(View.GONE);
		imageView0.setVisibility(View.GONE);
		if(imgs!=null&&imgs.size()==1)
		{
			// A single image is shown only when its url begins with "http"; a local path or an
			// empty url leaves the large image hidden.
			if ("".equals(imgUrl)||(imgUrl.indexOf("http") != 0)) {
				bigImageView.setVisibility(View.GONE);
			} else {
				bigImageView.setVisibility(View.VISIBLE);
				GlideUtil.displayImage(imgUrl, bigImageView);
			}
		}
		else if(imgs!=null&&imgs.size()>1)
		{
			bigImageView.setVisibility(View.GONE);
			gridV.setVisibility(View.VISIBLE);
			
			
			// Thumbnails are filled from slot 2 down to slot 0. With five urls only the first
			// three are shown, and with two urls slot 2 stays hidden.
			if(imgs.size()>=3)
			{
				GlideUtil.displayImage(imgs.get(2), imageView2);
				imageView2.setVisibility(View.VISIBLE);
			}
			if(imgs.size()>=2)
			{
				GlideUtil.displayImage(imgs.get(1), imageView1);
				imageView1.setVisibility(View.VISIBLE);
			}
			GlideUtil.displayImage(imgs.get(0), imageView0);
			imageView0.setVisibility(View.VISIBLE);
		}
		// A title or text of one character or less is hidden: "A" is hidden, "Ab" is shown.
		if (title == null || title.length()<=1) {
			
			topicTitleView.setVisibility(View.GONE);
		} else {
			
			topicTitleView.setText(title);
			topicTitleView.setVisibility(View.VISIBLE);
		}
		if (text == null ||  text.length()<=1) {
			topicTextView.setVisibility(View.GONE);
		} else {
			topicTextView.setText(text);
			topicTextView.setVisibility(View.VISIBLE);
		}

	}
}
