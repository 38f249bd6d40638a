package com.zalvarex.photo.fs.picker.doc;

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
import com.zalvarex.photo.utils.PathUtil;

import java.util.List;

/**
 * The document picker's folder chooser: a popup over the file list that lists the scanned folders
 * (the icon of the first file's kind, name, count). A tap hands the folder to the
 * OnImageDirSelected listener, which switches the list and dismisses the popup. A touch outside
 * dismisses it too.
 */
public class FileDirPopupWindow extends PopupWindow {

	public interface OnImageDirSelected {
		void selected(FileFolder folder);
	}

	private ListView mListDir;
	private List<FileFolder> mDatas;
	private OnImageDirSelected mImageDirSelected;

	/**
	 * contentView is the inflated list_dir layout; datas is the folder list, kept by reference.
	 */
	public FileDirPopupWindow(int width, int height, List<FileFolder> datas, View contentView) {
		super(contentView, width, height, true);
		this.mDatas = datas;

		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setOutsideTouchable(true);

		mListDir = (ListView) contentView.findViewById(R.id.id_list_dir);
		mListDir.setAdapter(new CommonAdapter<FileFolder>(contentView.getContext(), mDatas, R.layout.list_dir_item) {
			@Override
			public void convert(ImageViewHolder helper, FileFolder item) {
				ImageView icon = helper.getView(R.id.id_dir_item_image);
				if (item.getCount() > 0) {
					icon.setImageResource(PathUtil.getPathExtRes(item.getImgs().get(0)));
				} else {
					icon.setImageDrawable(null);
				}
				TextView name = helper.getView(R.id.id_dir_item_name);
				name.setText(item.getName());
				TextView count = helper.getView(R.id.id_dir_item_count);
				count.setText(item.getCount() + "个文件");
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
