package com.zalvarex.photo.discover.creative.grid;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.discover.creative.CreativeWorksTagActivity;
import com.zalvarex.photo.discover.creative.comic.ComicActivity;
import com.zalvarex.photo.discover.creative.imageset.ImageSetActivity;
import com.zalvarex.photo.discover.creative.news.CreativeNewsActivity;
import com.zalvarex.photo.discover.creative.novel.NovelActivity;
import com.zalvarex.photo.discover.site.SiteListItem;
import com.zalvarex.photo.discover.site.main.SiteListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of creative works. A tap opens the work by its type: 画集 the image set, 新闻 its news,
 * 小说/史书/古典 the novel chapters, 漫画 the comic chapters (extras title, id); a tag opens the
 * works with that tag.
 */
public class CreativeWorksGridAdapter extends BaseAdapter {

	public List<SiteListItem> lists = new ArrayList<SiteListItem>();
	private String userId = "";

	public void appendList(ArrayList<SiteListItem> list) {
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}

	public void setUserId(String userId) {
		this.userId = userId;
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
		SiteListItemView itemView;
		if (convertView == null) {
			itemView = new SiteListItemView(parent.getContext());
		} else {
			itemView = (SiteListItemView) convertView;
		}
		itemView.setSelectedUserId(userId);
		itemView.setDoc(lists.get(position));
		final Context context = parent.getContext();
		itemView.setOnItemActionListener(new SiteListItemView.OnItemActionListener() {
			@Override
			public void onItemClick(SiteListItem item) {
				openWorks(context, item);
			}

			@Override
			public void onTagClick(SiteListItem item, String tag) {
				Intent intent = new Intent(context, CreativeWorksTagActivity.class);
				intent.putExtra("tag", tag);
				context.startActivity(intent);
			}
		});
		return itemView;
	}

	static void openWorks(Context context, SiteListItem item) {
		String t = item.getType();
		Class<?> target = null;
		if (t.equals("画集")) {
			target = ImageSetActivity.class;
		} else if (t.equals("新闻")) {
			target = CreativeNewsActivity.class;
		} else if (t.equals("小说") || t.equals("史书") || t.equals("古典")) {
			target = NovelActivity.class;
		} else if (t.equals("漫画")) {
			target = ComicActivity.class;
		}
		if (target == null) {
			return;
		}
		Intent intent = new Intent(context, target);
		intent.putExtra("title", item.getName());
		intent.putExtra("id", item.getId());
		context.startActivity(intent);
	}
}
