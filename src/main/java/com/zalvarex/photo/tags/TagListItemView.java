/*
 * A list row that shows one tag's name and forwards taps and long presses on its item layout to a
 * listener, passing the tag last given to setDoc. Those callbacks read the stored tag at the
 * moment of the tap, so they pass null until setDoc has been called with a value. Building the row
 * also builds a menu dialog with cancel and confirm buttons, which onNewsDeleteClick shows and the
 * cancel button dismisses.
 */
package com.zalvarex.photo.tags;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.DialogUtil;

public class TagListItemView extends LinearLayout{

	protected TextView topicTitleView;
	private TagItem doc = null;

	Dialog deleteDlg = null;
	TagListItemActionListener   listener = null;

	public TagListItemView(Context context) {
		super(context);
		initViewItem(context);
	}

	/**
	 * The type argument is not read; this builds the same row as the one-argument constructor.
	 */
	public TagListItemView(Context context, int type ){
		super(context);
		initViewItem(context);
	}

	private void initViewItem(Context context) {
		// Attaching to this row makes the inflated views its children, which is what lets the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.news_tag_view, this, true);
		View v = findViewById(R.id.item_layout);
		topicTitleView = (TextView)findViewById(R.id.tag_name);

		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onNewsItemClick();
			}
			
		});
		
		v.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				onNewsItemLongClick();
				// Returning true consumes the long press, so the plain click handler does not also
				// fire for the same touch.
				return true;
			}
			
		});
		
		initDocDeleteDlg();
	}
	private void initDocDeleteDlg() {
		// Inflated without a parent because this view becomes the dialog's content, not part of
		// the row.
		View v = LayoutInflater.from(TagListItemView.this.getContext()).inflate(R.layout.share_delete_layout, null);
		deleteDlg = DialogUtil.getMenuDialog(getContext(), v);

		View cv = v.findViewById(R.id.cancel_click);
		cv.setOnClickListener(new OnClickListener() {
			
			@Override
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
		if ( deleteDlg != null ) deleteDlg.show();
	}

	private void onDeleteDoc(View v){
		if ( doc == null ) return;
	}

	public void setListener(TagListItemActionListener listener) {
		this.listener = listener;
	}

	protected void onNewsItemClick() {
		if ( listener != null ) {
			listener.onTagSelect(doc);
		}
	}
	protected void onNewsItemLongClick() {
		if ( listener != null ) {
			listener.onTagLongClick(doc);
		}
	}
	
	/**
	 * Stores the tag that later taps pass on; with null the stored tag is cleared but the title
	 * keeps whatever text it showed before.
	 */
	public void setDoc(TagItem doc) {
		this.doc = doc;
		if ( doc != null ) {
			topicTitleView.setText(doc.getName());
		}
	}

}
