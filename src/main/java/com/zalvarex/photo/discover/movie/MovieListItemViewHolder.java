/*
 * Binds a MovieListItem to one row's views. It caps the title and a whitespace-free plain-text
 * excerpt of the description, and it hides the text, tags and image views when their values are
 * empty. getItem returns the last bound item, which MovieListItemAdapter compares by id before
 * rebinding.
 */
package com.zalvarex.photo.discover.movie;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;

public class MovieListItemViewHolder {
	
	public TextView titleView = null;
	public TextView textView = null;
	public TextView tagsView = null;
	public ImageView imageView = null;

	Activity activity = null;

	MovieListItem currentItem = null;

	/**
	 * The image view is optional. If the layout has no R.id.image, imageView stays null and every
	 * image step is skipped.
	 */
	public MovieListItemViewHolder(Activity act, View view) {
		activity = act;

		View imgView  = view.findViewById(R.id.image);
		if(imgView != null){
			imageView = (ImageView) imgView;
		}
				
		titleView = (TextView) view.findViewById(R.id.title);
		tagsView = (TextView) view.findViewById(R.id.tags);
		textView = (TextView) view.findViewById(R.id.text);

	}

	
	public void setItem(MovieListItem item) {

		currentItem = item;

		String title = item.getTitle();
		// Titles longer than 64 characters are cut to their first 64.
		if (title.length() > 64) {
			title = title.substring(0, 64);
		}

		String text = item.getText();

		if (text != null) {
			String stripText = Html.fromHtml(text).toString();
			
			// All whitespace is removed, including the spaces between words. For example, "<p>a
			// b\n c</p>" becomes "abc".
			stripText = stripText.replaceAll("\\s+", "");
			stripText = stripText.trim();
			
			text = stripText;
		}


		// The excerpt is capped at 80 characters, so a 100-character text keeps its first 80.
		if (text != null && text.length() > 80) {
			text = text.substring(0, 80);
		}
		
		titleView.setText(title);
		
		if (text != null && !text.equals("")) {
			textView.setText(text);

			textView.setVisibility(View.VISIBLE);
			
		} else {
			textView.setText("");

			// GONE removes the view from the layout, so an item with no text leaves no blank gap
			// in the row.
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
			
		String imgsrc = item.getImg();
		// A null or empty URL hides the image instead of leaving an old picture from a recycled
		// row.
		if (imgsrc != null && !imgsrc.equals("")) {

			if(imageView != null){
				GlideUtil.displayImage(imgsrc, imageView);
				imageView.setVisibility(View.VISIBLE);
			}
			
		} else {
			if(imageView != null){
				imageView.setVisibility(View.GONE);
			}
		}
	}

	public MovieListItem getItem() {
		return currentItem;
	}



}
