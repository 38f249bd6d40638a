/*
 * Displays the detail of one book and lets the user set its read state. loadItem(String) records
 * the id and asks BookApi for the detail. BookDetailParser parses the response, and
 * loadItem(BookDetailItem) fills in the title, image, HTML-stripped text, properties and up to
 * four purchase links. Changing the read-state spinner posts the new position through
 * BookApi.read, and tapping a link opens its URL in BrowserMainActivity. Views are looked up in
 * onCreateView, which must run before loadItem(BookDetailItem) writes to them.
 */
package com.zalvarex.photo.discover.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.GlideUtil;

public class BookDetailFragment extends Fragment {

	TextView detailText = null;
	TextView titleText = null;
	TextView item_link_0 = null;
	TextView item_link_1 = null;
	TextView item_link_2 = null;
	TextView item_link_3 = null;
	TextView propsText = null;
	ImageView imageView = null;
	LinearLayout parLayout = null;
	String imageSrc = null;
	String textStr = null;
	Spinner spinner = null;
	/**
	 * The spinner position last sent. It starts at 0, so the spinner's initial selection of
	 * position 0 sends no request.
	 */
	int lastState = 0;
	String bookId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.item_detail_book, container, false);
		titleText = (TextView) v.findViewById(R.id.title_text);
		imageView = (ImageView) (v.findViewById(R.id.book_detail_img_view));
		detailText = (TextView) v.findViewById(R.id.book_detail_text);
		propsText = (TextView) v.findViewById(R.id.props_text);
		parLayout = (LinearLayout) v.findViewById(R.id.par_layout);
		item_link_0 = (TextView) v.findViewById(R.id.item_link_0);
		item_link_1 = (TextView) v.findViewById(R.id.item_link_1);
		item_link_2 = (TextView) v.findViewById(R.id.item_link_2);
		item_link_3 = (TextView) v.findViewById(R.id.item_link_3);
		spinner = (Spinner) v.findViewById(R.id.spinner_book_read_state);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				
				// Only a change from the last position reaches the server. For example, moving
				// from 0 to 2 sends state 2, and selecting 2 again sends nothing.
				if(pos != lastState) {
					onSelectReadStatePos(pos);
					lastState = pos;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		item_link_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				link_click(0);
			}
		});
		item_link_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				link_click(1);
			}
		});
		item_link_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				link_click(2);
			}
		});
		item_link_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				link_click(3);
			}
		});

		return v;
	}

	protected void onSelectReadStatePos(int pos) {
		// The response is ignored, and lastState is updated whatever the outcome.
		BookApi.getInstance().read(bookId, pos, new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String result) {
			}

		});
	}

	/**
	 * i is the link slot, 0 to 3, and lkIds holds the URLs. A slot beyond the array length, or a
	 * click before the detail has loaded, does nothing.
	 */
	protected void link_click(int i) {
		if(bookItem != null) {
			String[] lks = bookItem.getLkIds();
			if(lks.length > i ) {
				String url = lks[i];
				Intent intent = new Intent(getActivity(), BrowserMainActivity.class);
				intent.putExtra("url", url);
				getActivity().startActivity(intent);//浏览网页
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Keeps the text even when the view does not exist yet.
	 */
	public void setDetailText(String text) {
		textStr = text;
		if (detailText != null) {
			detailText.setText(text);
		}
	}
	
	public void loadItem(String id) {
		bookId = id;
		BookApi.getInstance().getDetail(id, new OnTaskCompleted(){

			@Override
			public void onTaskCompleted(String result) {
				onLoadItemParse(result);
			}});
	}
	
	/**
	 * The parser returns an item for every input, so even an empty or unparsable response reaches
	 * loadItem.
	 */
	protected void onLoadItemParse(String result) {
		BookDetailItem item = BookDetailParser.parse(result);
		loadItem(item);
	}
	
	private BookDetailItem bookItem = null;
	public BookDetailItem getBookItem() {
		return bookItem;
	}

	/**
	 * Replaces the shown book. A null item leaves the current one and its views untouched.
	 */
	public void loadItem(BookDetailItem item) {
		if(item != null) {
			bookItem = item;
			textStr = item.getText();
			
			imageSrc = item.getImg();
			if (imageSrc != null) {
				GlideUtil.displayImage(imageSrc, imageView);
			}

			// The text is trimmed, then converted from HTML to plain text, so tags and entities
			// are not displayed.
			textStr = textStr.trim();
			textStr = Html.fromHtml(textStr).toString();
			String props = item.getPropText();
			// Properties are shown only when longer than four characters; a shorter string leaves
			// the earlier text in place.
			if(props != null && props.length() > 4)
				propsText.setText(props);
			
			setDetailText(textStr);
			
			if (titleText != null) {
				titleText.setText(item.getTitle());
			}
			
			String[] lkIds = item.getLkIds();
			int len = lkIds.length;
			// All four slots are hidden first, then each slot below the link count is shown, so a
			// book with two links shows slots 0 and 1 only. Labels combine the name with the price
			// truncated to an int, so 12.9 shows as "(¥12)". lkNames and lkPrices must be at least
			// as long as lkIds.
			item_link_0.setVisibility(View.GONE);
			item_link_1.setVisibility(View.GONE);
			item_link_2.setVisibility(View.GONE);
			item_link_3.setVisibility(View.GONE);
			String[] lkNames = item.getLkNames();
			double[] lkPrice = item.getLkPrices();
			if (len >= 4) {
				item_link_3.setText(lkNames[3] + "(¥" + (int) lkPrice[3] + ")");
				item_link_3.setVisibility(View.VISIBLE);
			}
			if (len >= 3) {
				item_link_2.setText(lkNames[2] + "(¥" + (int) lkPrice[2] + ")");
				item_link_2.setVisibility(View.VISIBLE);
			}

			if (len >= 2) {
				item_link_1.setText(lkNames[1] + "(¥" + (int) lkPrice[1] + ")");
				item_link_1.setVisibility(View.VISIBLE);
			}

			if (len >= 1) {
				item_link_0.setText(lkNames[0] + "(¥" + (int) lkPrice[0] + ")");
				item_link_0.setVisibility(View.VISIBLE);
			}

		}
	}
}
