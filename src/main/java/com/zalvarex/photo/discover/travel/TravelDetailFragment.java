/*
 * Shows the title, image and plain text of one travel item. loadItem(String) starts a getDetail
 * request, and its callback parses the reply with TravelDetailParser. The parsed item goes to
 * loadItem(TravelDetailItem), which caches it and fills whichever views exist. Because the reply
 * can arrive before onCreateView, the cached item is applied again once the views are inflated.
 */
package com.zalvarex.photo.discover.travel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.GlideUtil;

public class TravelDetailFragment extends Fragment {

	TextView detailText = null;
	TextView titleText = null;
	ImageView imageView = null;
	String imageSrc = null;
	String textStr = null;
	int lastState = 0;
	Button spotBtn = null;
	String itemId = "";
	private TravelDetailItem detailItem = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.item_detail_travel, container,
				false);
		titleText = (TextView) v.findViewById(R.id.title_text);
		imageView = (ImageView) v.findViewById(R.id.book_detail_img_view);
		detailText = (TextView) v.findViewById(R.id.book_detail_text);
		spotBtn = (Button) v.findViewById(R.id.spot_btn);

		// the detail may have arrived before the view (the request starts with the fragment)
		if (detailItem != null) {
			loadItem(detailItem);
		}
		return v;
	}

	
	
	protected void link_click(int pos) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void setDetailText(String v) {
		// The text is kept even when no view exists yet.
		textStr = v;
		if(detailText!=null){
		    detailText.setText(v);
		}
	}

	public void loadItem(String id) {
		itemId = id;
		TravelApi.getInstance().getDetail(id, new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String result) {
				onLoadItemParse(result);
			}
		});

	}
	
	protected void onLoadItemParse(String result) {
		TravelDetailItem item = TravelDetailParser.parse(result);
		loadItem(item);
	}
	
	/**
	 * Null until a reply has parsed; the activities' menu actions check this.
	 */
	public TravelDetailItem getDetailItem(){
		return detailItem;
	}
	

	public void loadItem(TravelDetailItem item) {
		// A reply that parses to null is ignored, so any earlier item and its views stay as they
		// were.
		if (item == null) {
			return;
		}
		detailItem = item;
		textStr = item.getText();
		imageSrc = item.getImg();
		if (imageSrc != null) {
			GlideUtil.displayImage(imageSrc, imageView);
		}
		
		textStr = textStr.trim();
		// Html.fromHtml turns the HTML into styled text, and toString drops the markup, leaving
		// plain text for the view.
		textStr = Html.fromHtml(textStr).toString();
		setDetailText(textStr);
		if (titleText != null) {
			titleText.setText(item.getTitle());
		}
		
		if (spotBtn != null) {
			if (item.getChildCount() == 0) {
				spotBtn.setVisibility(View.GONE);
			}
			spotBtn.setVisibility(View.GONE);
		}
	}

}
