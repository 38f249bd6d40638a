package com.zalvarex.photo.map.shop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Text rows of a drop-down menu list. It shows the caller's list itself, so a caller that changes
 * the list and calls notifyDataSetChanged sees the change. The selected row gets selectedBgRes, the
 * others selectorRes; a tap selects the row and tells the listener.
 */
public class TextAdapter extends BaseAdapter {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private final Context mContext;
	private final List<String> mListData;
	private final int selectedBgRes;
	private final int normalBgRes;
	private int textSize = 15;
	private int selectedPos = -1;
	private OnItemClickListener mOnItemClickListener;

	public TextAdapter(Context context, List<String> listData, int selectedBgRes, int selectorRes) {
		mContext = context;
		mListData = listData;
		this.selectedBgRes = selectedBgRes;
		this.normalBgRes = selectorRes;
	}

	public void setTextSize(int tSize) {
		textSize = tSize;
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	public int getSelectedPosition() {
		return selectedPos;
	}

	public void clear() {
		if (mListData != null) {
			mListData.clear();
		}
		selectedPos = -1;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(mContext);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					mContext.getResources().getDisplayMetrics());
			view.setPadding(pad, pad, pad, pad);
			view.setGravity(Gravity.CENTER_VERTICAL);
		}
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setText(mListData.get(position));
		view.setBackgroundResource(position == selectedPos ? selectedBgRes : normalBgRes);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = position;
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}
}
