/*
 * Backs a list view with cloud file items: appendList and clear change the item list, and getView
 * reuses or builds a CloudFileListItemView and fills it through initView. Display settings set by
 * the owner (city, tag, user id, click type, circle id) are pushed into a row each time it is
 * bound, so a setter affects only rows bound after the call. A row click goes from the row's
 * OnItemListener to doOnItemClicked and then to the listener given to setOnItemListener. The type
 * value is read only when a new row view is created.
 */
package com.zalvarex.photo.cloud.disk.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.discover.news.NewsItem;
import com.zalvarex.photo.utils.MIMEUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudFileListAdapter extends BaseAdapter {

	/**
	 * Backing list for every position. It is public, so callers can change it directly, but only
	 * appendList, clear and the delete paths notify the view.
	 */
	public List<CloudFileItem> lists = new ArrayList<CloudFileItem>();
	private String city;
	private int clickType;

	private String tag = "";
	private String circleId = "";
	CloudFileListItemActionListener actionListener = null;

	/**
	 * Keyed by item name, so two items with the same name share one entry and the row bound later
	 * replaces the earlier one. A recycled view stays mapped under every name it was bound to.
	 */
	HashMap<String, CloudFileListItemView> viewMap = new HashMap<String, CloudFileListItemView>();

	CloudFileListItemView.OnItemListener onItemListener = null;

	public void appendList(List<CloudFileItem> list) {
		// The append is skipped when the list is null, is empty, or has every item already present
		// (containsAll compares with equals). A batch with only some items present is appended
		// whole, duplicates included. notifyDataSetChanged runs in every case.
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void setActionListener(CloudFileListItemActionListener listener) {
		actionListener = listener;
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
		// The position doubles as the id, so ids shift when items are removed.
		return position;
	}

	private int type = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CloudFileListItemView newItemView;
		// The cast expects every recycled view to have been created by this method.
		if (convertView == null) {
			newItemView = new CloudFileListItemView(parent.getContext(), type);
		} else {
			newItemView = (CloudFileListItemView) convertView;
		}
		newItemView = initView(newItemView, position);

		// A new listener is attached on each bind. Its delete callback removes the matching entry
		// from lists by equals and then redraws.
		newItemView.setNewsItemListener(new CloudFileListItemView.NewItemListener() {

			@Override
			public void OnNewsTagClick(NewsItem item, String tag) {
			}

			@Override
			public void OnNewsClick(NewsItem item) {
			}

			@Override
			public void OnDeleteClick(NewsItem item) {
				lists.remove(item);
				notifyDataSetChanged();
			}

		});
		return newItemView;
	}

	CloudFileListItemView initView(CloudFileListItemView newItemView,
			int position) {
		// Throws IndexOutOfBoundsException when position is outside lists.
		CloudFileItem doc = lists.get(position);
		newItemView.setCity(city);
		newItemView.setSelectedTag(tag);
		newItemView.setSelectedUserId(userId);

		String title = doc.getName();
		String text = doc.getDesc();
		newItemView.setDoc(doc);
		viewMap.put(title, newItemView);
		
		String datestr = doc.getDateReadable();
		// Images use their own url and videos their thumbnail. Any other MIME type gives an empty
		// list, which setLink shows with no picture.
		ArrayList<String> imgs = new ArrayList<String>();
		String mime = doc.getMime();
		if(MIMEUtil.isImage(mime)){
			String img = doc.getUrl();
			imgs.add(img);
		}else if(MIMEUtil.isVideo(mime)){
			String img = doc.getThumb();
			imgs.add(img);
		}
		
		newItemView.setLink(title, text, imgs, datestr);
		newItemView.setClickType(clickType);
		newItemView.setCircleId(circleId);

		// The row's listener calls doOnItemClicked, which reads onItemListener at click time, so a
		// listener set after binding still gets clicks.
		newItemView.setOnItemListener(new CloudFileListItemView.OnItemListener() {

			@Override
			public void onItemClicked(CloudFileItem item) {
				doOnItemClicked(item);
			}

		});
		return newItemView;
	}
	
	private void doOnItemClicked(CloudFileItem item){
		if(onItemListener != null){
			onItemListener.onItemClicked(item);
		}
		
	}
	
	public void setOnItemListener(CloudFileListItemView.OnItemListener listener){
		this.onItemListener = listener;
	}
	

	protected void onDeleteDoc(NewsItem doc) {
		if (actionListener != null) {
			actionListener.onDeleteDoc(doc);
		}
	}

	/**
	 * result is not read. The item is removed by equals and the list redrawn.
	 */
	public void onDeleteCompleted(String result, NewsItem doc) {
		lists.remove(doc);
		notifyDataSetChanged();

	}

	/**
	 * Affects only row views created after the call.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	private String userId = "";

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setClickType(int clickType) {
		this.clickType = clickType;
	}
	
	public void setCircleId(String circleId){
		this.circleId = circleId;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
