package com.zalvarex.photo.discover.creative.news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.article.ArticleListUserActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a work's news (layout news_grid_item_view): title, summary, up to three images, tags,
 * author and date. The title, text or an image opens the article; the author opens the author's
 * articles.
 */
public class CreativeNewsAdapter extends BaseAdapter {

	public List<CreativeNewsItem> lists = new ArrayList<CreativeNewsItem>();
	private String tag = "";
	private String userId = "";

	public void appendList(List<CreativeNewsItem> list) {
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void onDeleteCompleted(String result, CreativeNewsItem doc) {
		lists.remove(doc);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class Holder {
		TextView title, text, userName, date;
		ImageView bigImg;
		View grid;
		ImageView[] imgs;
		TextView[] tags;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		Holder h;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_grid_item_view, parent, false);
			h = new Holder();
			h.title = (TextView) convertView.findViewById(R.id.topic_init_title);
			h.text = (TextView) convertView.findViewById(R.id.topic_init_text);
			h.userName = (TextView) convertView.findViewById(R.id.user_name);
			h.date = (TextView) convertView.findViewById(R.id.date_text);
			h.bigImg = (ImageView) convertView.findViewById(R.id.topic_init_img);
			h.grid = convertView.findViewById(R.id.grid_img_layout);
			h.imgs = new ImageView[] { (ImageView) convertView.findViewById(R.id.img_0),
					(ImageView) convertView.findViewById(R.id.img_1), (ImageView) convertView.findViewById(R.id.img_2) };
			h.tags = new TextView[] { (TextView) convertView.findViewById(R.id.tag0),
					(TextView) convertView.findViewById(R.id.tag1), (TextView) convertView.findViewById(R.id.tag2) };
			convertView.findViewById(R.id.user_img).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_edit).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		final CreativeNewsItem doc = lists.get(position);

		View.OnClickListener open = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RichTextViewActivity.class);
				intent.putExtra("id", doc.getDocId());
				intent.putExtra("title", doc.getTitle());
				context.startActivity(intent);
			}
		};
		setText(h.title, doc.getTitle());
		setText(h.text, doc.getText());
		h.title.setOnClickListener(open);
		h.text.setOnClickListener(open);
		h.bigImg.setOnClickListener(open);

		ArrayList<String> imgs = doc.getImgs();
		h.bigImg.setVisibility(View.GONE);
		h.grid.setVisibility(View.GONE);
		if (imgs.size() == 1) {
			h.bigImg.setVisibility(View.VISIBLE);
			GlideUtil.displayImage(imgs.get(0), h.bigImg);
		} else if (imgs.size() > 1) {
			h.grid.setVisibility(View.VISIBLE);
			for (int i = 0; i < h.imgs.length; i++) {
				if (i < imgs.size()) {
					GlideUtil.displayImage(imgs.get(i), h.imgs[i]);
					h.imgs[i].setVisibility(View.VISIBLE);
					h.imgs[i].setOnClickListener(open);
				} else {
					h.imgs[i].setVisibility(View.GONE);
				}
			}
		}

		// the tab's tag is not repeated on its rows
		ArrayList<String> tags = new ArrayList<String>(doc.getTags());
		tags.remove(tag);
		for (int i = 0; i < h.tags.length; i++) {
			if (i < tags.size()) {
				h.tags[i].setText(tags.get(i));
				h.tags[i].setVisibility(View.VISIBLE);
			} else {
				h.tags[i].setVisibility(View.GONE);
			}
		}

		if (doc.getUserId().equals(userId)) {
			h.userName.setVisibility(View.GONE);
		} else {
			setText(h.userName, doc.getUserName());
		}
		h.userName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ArticleListUserActivity.class);
				intent.putExtra("userId", doc.getUserId());
				intent.putExtra("userName", doc.getUserName());
				context.startActivity(intent);
			}
		});
		setText(h.date, doc.getDateReadable());
		return convertView;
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
