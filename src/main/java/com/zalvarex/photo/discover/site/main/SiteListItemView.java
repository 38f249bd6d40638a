package com.zalvarex.photo.discover.site.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.site.SiteListItem;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

/**
 * Row of a site or creative work: cover, name, type, description, up to three tags and the owner.
 * Taps on the row and on a tag go to the listener.
 */
public class SiteListItemView extends LinearLayout {

	public interface OnItemActionListener {
		void onItemClick(SiteListItem item);

		void onTagClick(SiteListItem item, String tag);
	}

	private ImageView imgView;
	private TextView titleView;
	private TextView typeView;
	private TextView descView;
	private TextView userNameView;
	private TextView[] tagViews;

	private SiteListItem doc = null;
	private String selectedTag = "";
	private String selectedUserId = "";
	private OnItemActionListener listener = null;

	public SiteListItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.site_list_item_view, this, true);
		imgView = (ImageView) findViewById(R.id.topic_init_img);
		titleView = (TextView) findViewById(R.id.topic_init_title);
		typeView = (TextView) findViewById(R.id.type_text);
		descView = (TextView) findViewById(R.id.topic_init_text);
		userNameView = (TextView) findViewById(R.id.user_name);
		tagViews = new TextView[] { (TextView) findViewById(R.id.tag0), (TextView) findViewById(R.id.tag1),
				(TextView) findViewById(R.id.tag2) };
		findViewById(R.id.item_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (doc != null && listener != null) {
					listener.onItemClick(doc);
				}
			}
		});
		for (int i = 0; i < tagViews.length; i++) {
			final int index = i;
			tagViews[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagClick(index);
				}
			});
		}
	}

	private void onTagClick(int index) {
		if (doc == null || listener == null) {
			return;
		}
		ArrayList<String> tags = doc.getTags();
		if (index >= 0 && index < tags.size()) {
			listener.onTagClick(doc, tags.get(index));
		}
	}

	public void setSelectedTag(String tag) {
		selectedTag = tag;
	}

	public void setSelectedUserId(String userId) {
		selectedUserId = userId;
	}

	public void setOnItemActionListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	public void setDoc(SiteListItem item) {
		doc = item;
		String img = item.getImg();
		if (img != null && img.startsWith("http")) {
			GlideUtil.displayImage(img, imgView);
		} else {
			imgView.setImageDrawable(null);
		}
		titleView.setText(item.getName());
		setText(typeView, item.getType());
		setText(descView, item.getDesc());

		// the tag of the list being shown is not repeated on its rows
		if (selectedTag != null && selectedTag.length() > 0) {
			item.getTags().remove(selectedTag);
		}
		ArrayList<String> tags = item.getTags();
		for (int i = 0; i < tagViews.length; i++) {
			if (i < tags.size()) {
				tagViews[i].setText(tags.get(i));
				tagViews[i].setVisibility(View.VISIBLE);
			} else {
				tagViews[i].setVisibility(View.GONE);
			}
		}

		if (item.getUserId().equals(selectedUserId)) {
			userNameView.setVisibility(View.GONE);
		} else {
			setText(userNameView, item.getUserName());
		}
	}

	private static void setText(TextView v, String text) {
		if (text == null || text.length() == 0) {
			v.setVisibility(View.GONE);
		} else {
			v.setText(text);
			v.setVisibility(View.VISIBLE);
		}
	}
}
