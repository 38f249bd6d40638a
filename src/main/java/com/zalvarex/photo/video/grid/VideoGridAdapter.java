package com.zalvarex.photo.video.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.video.list.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the video grid (R.layout.video_grid_item): cover, title and the start of the text.
 */
public class VideoGridAdapter extends BaseAdapter {

	private List<VideoItem> lists = new ArrayList<VideoItem>();

	public void appendList(List<VideoItem> list) {
		lists.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public VideoItem getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_grid_item, parent, false);
		}
		VideoItem item = lists.get(position);
		ImageView imageView = (ImageView) v.findViewById(R.id.image);
		TextView titleView = (TextView) v.findViewById(R.id.title);
		TextView textView = (TextView) v.findViewById(R.id.text);

		GlideUtil.displayImage(item.getImg(), imageView);
		titleView.setText(item.getTitle());
		String text = item.getText();
		if (text.length() > 80) {
			text = text.substring(0, 80);
		}
		textView.setText(text);
		textView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
		return v;
	}
}
