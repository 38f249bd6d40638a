package com.zalvarex.photo.video.picker;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.img.CommonAdapter;
import com.zalvarex.photo.img.ImageViewHolder;

import java.util.List;

/**
 * The video picker's folder chooser: a popup over the video grid that lists the scanned folders
 * (a frame of the first video, name, count). A tap hands the folder to the OnImageDirSelected
 * listener, which switches the grid and dismisses the popup. A touch outside dismisses it too.
 */
public class VideoDirPopupWindow extends PopupWindow {

	public interface OnImageDirSelected {
		void selected(VideoFolder folder);
	}

	private ListView mListDir;
	private List<VideoFolder> mDatas;
	private OnImageDirSelected mImageDirSelected;

	/**
	 * contentView is the inflated list_dir layout; datas is the folder list, kept by reference.
	 */
	public VideoDirPopupWindow(int width, int height, List<VideoFolder> datas, View contentView) {
		super(contentView, width, height, true);
		this.mDatas = datas;

		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setOutsideTouchable(true);

		mListDir = (ListView) contentView.findViewById(R.id.id_list_dir);
		mListDir.setAdapter(new CommonAdapter<VideoFolder>(contentView.getContext(), mDatas, R.layout.list_dir_item) {
			@Override
			public void convert(ImageViewHolder helper, VideoFolder item) {
				ImageView icon = helper.getView(R.id.id_dir_item_image);
				if (item.getCount() > 0) {
					VideoThumbnailLoader.getInstance().showThumbByAsync(item.getImgs().get(0), icon);
				} else {
					icon.setImageDrawable(null);
				}
				TextView name = helper.getView(R.id.id_dir_item_name);
				name.setText(item.getName());
				TextView count = helper.getView(R.id.id_dir_item_count);
				count.setText(item.getCount() + "个视频");
			}
		});
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mImageDirSelected != null) {
					mImageDirSelected.selected(mDatas.get(position));
				}
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
		this.mImageDirSelected = mImageDirSelected;
	}
}
