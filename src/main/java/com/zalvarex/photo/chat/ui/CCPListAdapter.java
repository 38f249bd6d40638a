package com.zalvarex.photo.chat.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 从本地数据读取行的列表适配器: notifyChange() 在界面线程上重新读取(loadData)并刷新,
 * 然后通知 OnListAdapterCallBackListener(例如更新未读数)。
 */
public abstract class CCPListAdapter<T> extends BaseAdapter {

	public interface OnListAdapterCallBackListener {
		void OnListAdapterCallBack();
	}

	protected final Context mContext;
	protected final OnListAdapterCallBackListener mCallBackListener;
	protected List<T> mData = new ArrayList<T>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable reloadRunnable = new Runnable() {
		@Override
		public void run() {
			reload();
		}
	};

	public CCPListAdapter(Context context, OnListAdapterCallBackListener listener) {
		this.mContext = context;
		this.mCallBackListener = listener;
	}

	/** 读取全部行 */
	protected abstract List<T> loadData();

	/** 数据变了: 在界面线程上重新读取并刷新 */
	public void notifyChange() {
		handler.removeCallbacks(reloadRunnable);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			reload();
		} else {
			handler.post(reloadRunnable);
		}
	}

	private void reload() {
		List<T> data = loadData();
		mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
		if (mCallBackListener != null) {
			mCallBackListener.OnListAdapterCallBack();
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
