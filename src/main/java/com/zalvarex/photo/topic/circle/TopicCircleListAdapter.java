package com.zalvarex.photo.topic.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a circle list (R.layout.topic_circle_list_item): cover, name, description, and the city
 * and tags on one line.
 */
public class TopicCircleListAdapter extends BaseAdapter {

	public List<TopicCircleItem> lists = new ArrayList<TopicCircleItem>();

	public void appendList(List<TopicCircleItem> list) {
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
	public Object getItem(int position) {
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
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_circle_list_item, parent, false);
		}
		TopicCircleItem item = lists.get(position);

		ImageView imgView = (ImageView) v.findViewById(R.id.circle_img);
		TextView nameView = (TextView) v.findViewById(R.id.circle_name_text);
		TextView descView = (TextView) v.findViewById(R.id.circle_desc_text);
		TextView infoView = (TextView) v.findViewById(R.id.circle_info_text);

		GlideUtil.displayImage(item.getImg(), imgView);
		nameView.setText(item.getName());

		if (StringUtils.isEmpty(item.getDesc())) {
			descView.setVisibility(View.GONE);
		} else {
			descView.setText(item.getDesc());
			descView.setVisibility(View.VISIBLE);
		}

		String info = item.getCity();
		for (String tag : item.getTags()) {
			if (!StringUtils.isEmpty(tag)) {
				info += (info.length() > 0 ? " " : "") + "#" + tag;
			}
		}
		if (info.length() == 0) {
			infoView.setVisibility(View.GONE);
		} else {
			infoView.setText(info);
			infoView.setVisibility(View.VISIBLE);
		}
		return v;
	}
}
