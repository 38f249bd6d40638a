/*
 * Generic BaseAdapter over a list it holds by reference. getView gets a recycled or new
 * VideoItemViewHolder for the item layout and hands it, with the item, to the subclass's convert
 * to fill in.
 */
package com.zalvarex.photo.video.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class VideoPickerBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/**
	 * Kept by reference, not copied, so remove() also changes the caller's list.
	 */
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected final int mItemLayoutId;

	public VideoPickerBaseAdapter(Context context, List<T> mDatas,
			int itemLayoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	/**
	 * Removes by position from the shared list; the caller must call notifyDataSetChanged
	 * afterwards to refresh the grid.
	 */
	public void remove(int pos) {
		mDatas.remove(pos);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Asks VideoItemViewHolder.get for a holder, passing convertView so a recycled view can be
		// reused, then lets the subclass bind the item before returning the holder's root view.
		final VideoItemViewHolder viewHolder = getViewHolder(position,
				convertView, parent);
		convert(viewHolder, getItem(position));

		return viewHolder.getConvertView();
	}

	private VideoItemViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		return VideoItemViewHolder.get(mContext, convertView, parent,
				mItemLayoutId, position);
	}

	public abstract void convert(VideoItemViewHolder helper, T item);

}
