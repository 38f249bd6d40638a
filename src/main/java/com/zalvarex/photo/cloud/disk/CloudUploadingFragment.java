package com.zalvarex.photo.cloud.disk;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * CloudUploadingActivity的列表: CloudUploadDb中当前用户未完成的上传(最近24条), 每行显示名字,
 * 本地文件, 已上传的百分比. 进度来自 CloudUploadMgr 的上传事件, 离开页面时取消监听.
 */
public class CloudUploadingFragment extends BaseFragment {

	ListView listView = null;
	TextView emptyView = null;
	UploadingAdapter listAdapter = new UploadingAdapter();

	/** 对象名 -> 进度百分比, -1 为上传失败 */
	HashMap<String, Integer> progressMap = new HashMap<String, Integer>();

	@Override
	protected int getLayoutId() {
		return R.layout.cloud_uploading_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		listView = (ListView) v.findViewById(R.id.listview);
		emptyView = (TextView) v.findViewById(R.id.empty_text);
		listView.setAdapter(listAdapter);
		listView.setEmptyView(emptyView);
		CloudUploadMgr.getInstance().addCloudMultiPartUploadListener(uploadListener);
		loadItems();
		return v;
	}

	@Override
	public void onDestroyView() {
		CloudUploadMgr.getInstance().removeCloudMultiPartUploadListener(uploadListener);
		super.onDestroyView();
	}

	void loadItems() {
		CloudUploadDb db = CloudUploadDb.getInstance();
		ArrayList<CloudUploadItem> list = new ArrayList<CloudUploadItem>();
		if (db != null) {
			list = db.getLastItems(0, 24);
		}
		listAdapter.setList(list);
	}

	/**
	 * 上传事件来自上传线程, 在界面线程中更新.
	 */
	CloudMultiPartUploadListener uploadListener = new CloudMultiPartUploadListener() {

		@Override
		public void uploadComplete(final String objectName) {
			runOnUi(new Runnable() {
				@Override
				public void run() {
					progressMap.remove(objectName);
					loadItems();
				}
			});
		}

		@Override
		public void uploadFail(final String objectName, String info) {
			runOnUi(new Runnable() {
				@Override
				public void run() {
					progressMap.put(objectName, -1);
					listAdapter.notifyDataSetChanged();
				}
			});
		}

		@Override
		public void updateProgress(final String objectName, final long currentSize, final long totalSize) {
			runOnUi(new Runnable() {
				@Override
				public void run() {
					int p = totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0;
					progressMap.put(objectName, p);
					listAdapter.notifyDataSetChanged();
				}
			});
		}
	};

	private void runOnUi(Runnable r) {
		Activity act = getActivity();
		if (act != null) {
			act.runOnUiThread(r);
		}
	}

	class UploadingAdapter extends BaseAdapter {

		ArrayList<CloudUploadItem> list = new ArrayList<CloudUploadItem>();

		void setList(ArrayList<CloudUploadItem> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CloudUploadItem getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_uploading_item, parent, false);
			}
			CloudUploadItem item = list.get(position);
			((TextView) v.findViewById(R.id.title)).setText(item.getName());
			((TextView) v.findViewById(R.id.text)).setText(item.getLocal() + " | "
					+ FileUtil.formatFileLength(item.getSize()));
			ProgressBar bar = (ProgressBar) v.findViewById(R.id.progress);
			TextView progressText = (TextView) v.findViewById(R.id.progress_text);
			Integer p = progressMap.get(item.getName());
			if (p == null) {
				bar.setProgress(0);
				progressText.setText(R.string.cloud_upload_waiting);
			} else if (p < 0) {
				bar.setProgress(0);
				progressText.setText(R.string.cloud_upload_failed);
			} else {
				bar.setProgress(p);
				progressText.setText(p + "%");
			}
			return v;
		}
	}
}
