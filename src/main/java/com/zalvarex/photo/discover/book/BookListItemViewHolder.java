/*
 * Holds the views of one book list row and fills them from a BookListItem. setItem shows the
 * sharer bar only when the item has a user id, shortens the title and text, hides empty text, tags
 * and image, and formats the date. Tapping the user name or photo opens UserBookShareActivity for
 * that item's user. The image view may be absent from the layout and is checked before each use.
 */
package com.zalvarex.photo.discover.book;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.Date;

public class BookListItemViewHolder {

	public TextView titleView = null;
	public TextView textView = null;
	private TextView userIdView = null;
	public TextView tagsView = null;
	public ImageView imageView = null;
	private View userInfoBar = null;
	private ImageView photoView = null;
	private TextView dateView = null;
	
	Activity activity = null;

	BookListItem bookItem = null;
	
	public ViewGroup rootView;
	
	/**
	 * Listeners are attached once per inflated row and read bookItem at click time, so they follow
	 * whichever item was bound last.
	 */
	public BookListItemViewHolder(Activity act, View view) {
		activity = act;

		View imgView = view.findViewById(R.id.image);
		if(imgView != null) {
			imageView = (ImageView) imgView;
		}
		rootView = (ViewGroup)view;
		titleView = (TextView) view.findViewById(R.id.title);
		tagsView = (TextView) view.findViewById(R.id.tags);
		textView = (TextView) view.findViewById(R.id.text);
		
		userInfoBar = view.findViewById(R.id.user_info_bar);
		photoView = (ImageView) view.findViewById(R.id.photo);
		userIdView = (TextView) view.findViewById(R.id.userId);
		
		userIdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userIdClick(v);
			}
		});
		
		photoView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				userIdClick(v);
			}});

		dateView = (TextView) view.findViewById(R.id.date_text);
	}

	/**
	 * Depends on setItem having bound an item first.
	 */
	protected void userIdClick(View v) {
		String userId = bookItem.getUserId();
		Intent intent = new Intent(activity, UserBookShareActivity.class);
		intent.putExtra("userId", userId);
		activity.startActivity(intent);
	}

	public void setItem(BookListItem item) {
		bookItem = item;

		String userId = item.getUserId();
		String userName = item.getUserName();
		String userPhoto = item.getUserPhoto();
		// A null or empty user id hides the whole bar. Otherwise the bar shows the user name,
		// falling back to the raw id when the name is empty.
		if(userId == null || userId.equals("")) {
			userInfoBar.setVisibility(View.GONE);
		} else {
			
			userInfoBar.setVisibility(View.VISIBLE);
			
			GlideUtil.displayImage(userPhoto, photoView);
			
			if(userName != null && !userName.equals("")) {
				userIdView.setText(userName);
			} else {
				userIdView.setText(userId);
			}
		}
		
		String title = item.getTitle();
		// Titles longer than 32 characters are cut to their first 32, with no ellipsis.
		if(title.length() > 32) {
			title = title.substring(0, 32);
		}
		
		String text = item.getText();
		if(text != null) {
			// HTML becomes plain text and all whitespace is removed, including spaces between
			// words, before the cut to 80 characters. A 200-character body therefore shows its
			// first 80 non-space characters.
			text = Html.fromHtml(text).toString();
			text = text.replaceAll("\\s+", "").trim();
		}
		if(text != null && text.length() > 80) {
			text = text.substring(0, 80);
		}
		
		titleView.setText(title);
		
		// Text that is empty after stripping hides the view and is also cleared, so a recycled row
		// never shows the previous item's text.
		if(text != null && !text.equals("")) {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setText("");
			textView.setVisibility(View.GONE);
		}
		
		String tags = item.getTagText();
		if (tags != null && !tags.equals("")) {
			tagsView.setText(tags);
			tagsView.setVisibility(View.VISIBLE);		
		} else {
			tagsView.setText("");
			tagsView.setVisibility(View.GONE);
		}
		
		Date dt = item.getDate();
		String dtstr = DateUtil.toHumanReadable(dt);
		dateView.setText(dtstr);
		
		// A missing image hides the image view, so a recycled row does not keep the previous
		// picture visible.
		String imgsrc = item.getImg();
		if (imgsrc != null && !imgsrc.equals("")) {
			if (imageView != null) {
				GlideUtil.displayImage(imgsrc, imageView);
				imageView.setVisibility(View.VISIBLE);
			}
		} else {
			if (imageView != null) {
				imageView.setVisibility(View.GONE);
			}
		}
	}
	
	public BookListItem getItem() {
		return bookItem;
	}
}
