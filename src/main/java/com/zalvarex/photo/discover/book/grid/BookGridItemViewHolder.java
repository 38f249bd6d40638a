/*
 * Binds one BookListItem to the views of a book row: the user bar, title, summary, tags, date and
 * cover image. The constructor looks up the views once and sends taps on the user name or avatar
 * to UserBookShareActivity for the bound item's user. userIdClick reads bookItem, so setItem must
 * have run before those taps. getItem exposes the bound item so the adapter can skip an unneeded
 * rebind.
 */
package com.zalvarex.photo.discover.book.grid;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.book.BookListItem;
import com.zalvarex.photo.discover.book.UserBookShareActivity;
import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.Date;

public class BookGridItemViewHolder {

	public TextView titleView = null;
	public TextView textView = null;

	private TextView userIdView = null;

	public TextView tagsView = null;

	public ImageView imageView = null;

	private View userInfoBar = null;

	private ImageView photoView = null;
	private TextView dateView = null;

	Activity activity = null;

	/**
	 * null until the first setItem. The adapter compares its id with the new row's id.
	 */
	BookListItem bookItem = null;

	public ViewGroup rootView;

	public BookGridItemViewHolder(Activity act, View view) {
		activity = act;

		View imgView = view.findViewById(R.id.image);
		// The layout may lack the image view, so every later use checks imageView for null.
		if (imgView != null) {
			imageView = (ImageView) imgView;
		}

		rootView = (ViewGroup) view;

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

		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userIdClick(v);

			}
		});

		dateView = (TextView) view.findViewById(R.id.date_text);

	}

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

		// With no user id the whole user bar is hidden. Otherwise the avatar is loaded and the
		// label falls back to the raw id when the name is empty.
		if (userId == null || userId.equals("")) {
			userInfoBar.setVisibility(View.GONE);
		} else {
			userInfoBar.setVisibility(View.VISIBLE);
			GlideUtil.displayImage(userPhoto, photoView);
			if (userName == null || userName.equals("")) {
				userIdView.setText(userId);
			} else {
				userIdView.setText(userName);
			}
			
		}
		
		String title = item.getTitle();
		
		// For example, a 40-character title shows only characters 0 to 31.
		if (title.length() > 32) {
			title = title.substring(0, 32);
		}
		
		// Strip HTML and all whitespace from the summary text
		String text = item.getText();
		if (text != null) {
			text = Html.fromHtml(text).toString();
			// Every whitespace run is removed, not collapsed, so "a  b\n c" becomes "abc".
			text = text.replaceAll("\\s+", "");
			text = text.trim();
		}
		// The 80-character cap is applied after stripping, so it counts only the text that is
		// shown.
		if (text != null && text.length() > 80) {
			text = text.substring(0, 80);
		}

		titleView.setText(title);
		
		// An empty summary hides its view so the row gets shorter.
		if (text == null || text.equals("")) {
			textView.setText("");
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}

		String tags = item.getTagText();
		if (tags == null || tags.equals("")) {
			tagsView.setText("");
			tagsView.setVisibility(View.GONE);
		} else {
			tagsView.setText(tags);
			tagsView.setVisibility(View.VISIBLE);
		}

		Date dt = item.getDate();
		String dtstr = DateUtil.toHumanReadable(dt);
		dateView.setText(dtstr);

		String imgsrc = item.getImg();
		// With no image source the cover is hidden. Otherwise GlideUtil loads it and the view is
		// shown again, since a recycled row may have hidden it.
		if (imgsrc == null || imgsrc.equals("")) {
			if (imageView != null) {
				imageView.setVisibility(View.GONE);
			}
		} else {
			if (imageView != null) {
				GlideUtil.displayImage(imgsrc, imageView);
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

	public BookListItem getItem() {
		return bookItem;
	}
}
