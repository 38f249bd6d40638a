package com.zalvarex.photo.img;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvarex.photo.utils.GlideUtil;

/**
 * The views of one CommonAdapter row, looked up once and kept with the row.
 */
public class ImageViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private ImageViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * The holder of a recycled row, or a new row inflated from layoutId.
	 */
	public static ImageViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView != null && convertView.getTag() instanceof ImageViewHolder) {
			ImageViewHolder holder = (ImageViewHolder) convertView.getTag();
			holder.mPosition = position;
			return holder;
		}
		return new ImageViewHolder(context, parent, layoutId, position);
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
	 * The row's position in the adapter.
	 */
	public int getPosition() {
		return mPosition;
	}

	public ImageViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * Loads the image (an http(s) url or a local path) into the ImageView viewId.
	 */
	public ImageViewHolder setImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		GlideUtil.displayImage(url, view);
		return this;
	}

	/**
	 * Loads a small centre-cropped version of the image into the ImageView viewId.
	 */
	public ImageViewHolder setImageAsThumbByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		GlideUtil.displayImageThumb(url, view);
		return this;
	}
}
