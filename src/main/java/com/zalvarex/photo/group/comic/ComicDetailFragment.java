/*
 * Shows one document as HTML-rendered text with a thumbnail image. loadItem(String) requests the
 * document, parses the reply with the type from init and passes the first entry to
 * loadItem(ListItem). That method keeps the entry, shows its image and text, and sizes the image
 * view from the entry's image size and the screen density. The views are set in onCreateView; the
 * text and the sizing are skipped while their view is still null.
 */
package com.zalvarex.photo.group.comic;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.group.SearchListApi;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.QueryItemList;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class ComicDetailFragment extends Fragment {

	TextView detailText = null;
	ImageView imageView = null;
	int searchType = 1;
	String imageSrc = null;
	String textStr = null;
	private ListItem searchItem = null;

	public ComicDetailFragment() {
	}

	public void init(int menuType, Activity v) {
		searchType = menuType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.item_detail_novel, container, false);
		imageView = (ImageView) v.findViewById(R.id.book_detail_img_view);
		detailText = (TextView) v.findViewById(R.id.book_detail_text);

		return v;
	}

	public ListItem getSearchItem() {
		return searchItem;
	}

	/**
	 * Shows the given item and sizes its image
	 * 
	 * @param item
	 */
	public void loadItem(ListItem item) {
		searchItem = item;
		textStr = item.getText();
		imageSrc = item.getImageSrc();

		// No image request is made when the entry has no image source.
		if (imageSrc != null) {
			GlideUtil.displayImage(imageSrc, imageView);
		}

		setDetailText(textStr);
		if (imageView != null) {
			int width = item.getImageWidth();
			int height = item.getImageHeight();
			// Width over height, so a ratio above 1 means a landscape image.
			double ratio = width / (double) height;
			// Target length of the longer side in density-independent units, lowered to that
			// side's own pixel size if the image is smaller.
			double newWidth = 160;
			// Example: an 800x400 image gives ratio 2, newWidth 160 and newHeight 80; at density 2
			// the view becomes 320 by 160 pixels.
			if (ratio > 1) {
				if (newWidth > width) {
					newWidth = width;
				}
				double newHeight = newWidth / ratio;
				float density = MainApp.getInstance().getDensity();
				imageView.getLayoutParams().height = Double.valueOf(
						newHeight * density).intValue();
				imageView.getLayoutParams().width = Double.valueOf(
						newWidth * density).intValue();
			} else {
				// For portrait or square images the 160 cap applies to the height. A 400x800 image
				// gives ratio 0.5, so the height is 160 and the width 80, each times density.
				if (newWidth > height) {
					newWidth = height;
				}
				double newHeight = newWidth * ratio;
				float density = MainApp.getInstance().getDensity();
				imageView.getLayoutParams().height = Double.valueOf(
						newWidth * density).intValue();
				imageView.getLayoutParams().width = Double.valueOf(
						newHeight * density).intValue();
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Stores the text and renders it as HTML when the view exists; otherwise only textStr changes.
	 */
	public void setDetailText(String text) {
		textStr = text;
		if (detailText != null) {
			detailText.setText(Html.fromHtml(textStr));
		}
	}

	/**
	 * Load item by ID
	 * 
	 * @param id
	 */
	public void loadItem(String id) {
		// The type in force at request time is captured for parsing the reply.
		final int type = searchType;
		SearchListApi.getInstance().getDoc(this.getActivity(), type, id, new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String result) {
				// A reply that arrives after the screen has gone is dropped.
				if (getActivity() == null) {
					return;
				}
				ArrayList<ListItem> slist = QueryItemList.parse(type, result);
				// An empty result changes nothing; only the first entry is shown.
				if (slist.size() >= 1) {
					ListItem sitem = slist.get(0);
					loadItem(sitem);
				}
			}
		});
	}
}
