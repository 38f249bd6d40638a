package com.zalvarex.photo.video.picker;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The views of one VideoPickerBaseAdapter cell, looked up once and kept with the cell.
 */
public class VideoItemViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private VideoItemViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * The holder of a recycled cell, or a new cell inflated from layoutId.
	 */
	public static VideoItemViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
			int position) {
		if (convertView != null && convertView.getTag() instanceof VideoItemViewHolder) {
			VideoItemViewHolder holder = (VideoItemViewHolder) convertView.getTag();
			holder.mPosition = position;
			return holder;
		}
		return new VideoItemViewHolder(context, parent, layoutId, position);
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * The cell's position in the adapter.
	 */
	public int getPosition() {
		return mPosition;
	}

	public VideoItemViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * Shows a frame of the local video at videoPath in the ImageView viewId (made in the background,
	 * see VideoThumbnailLoader).
	 */
	public VideoItemViewHolder setImageAsThumbByUrl(int viewId, String videoPath) {
		ImageView view = getView(viewId);
		VideoThumbnailLoader.getInstance().showThumbByAsync(videoPath, view);
		return this;
	}
}
