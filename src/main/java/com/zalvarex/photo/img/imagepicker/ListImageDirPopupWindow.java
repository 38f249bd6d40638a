package com.zalvarex.photo.img.imagepicker;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.zalvarex.photo.R;
import com.zalvarex.photo.img.CommonAdapter;
import com.zalvarex.photo.img.ImageViewHolder;
import com.zalvarex.photo.img.bean.ImageFolder;

import java.util.List;

/**
 * The picker's folder chooser: a popup over the image grid that lists the scanned folders (first
 * image, name, count). A tap hands the folder to the OnImageDirSelected listener, which switches
 * the grid and dismisses the popup. A touch outside dismisses it too.
 */
public class ListImageDirPopupWindow extends PopupWindow {

	public interface OnImageDirSelected {
		void selected(ImageFolder folder);
	}

	private ListView mListDir;
	private List<ImageFolder> mDatas;
	private OnImageDirSelected mImageDirSelected;

	/**
	 * contentView is the inflated list_dir layout; datas is the folder list, kept by reference.
	 */
	public ListImageDirPopupWindow(int width, int height, List<ImageFolder> datas, View contentView) {
		super(contentView, width, height, true);
		this.mDatas = datas;

		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setOutsideTouchable(true);

		mListDir = (ListView) contentView.findViewById(R.id.id_list_dir);
		mListDir.setAdapter(new CommonAdapter<ImageFolder>(contentView.getContext(), mDatas, R.layout.list_dir_item) {
			@Override
			public void convert(ImageViewHolder helper, ImageFolder item) {
				helper.setImageAsThumbByUrl(R.id.id_dir_item_image, item.getFirstImagePath());
				TextView name = helper.getView(R.id.id_dir_item_name);
				name.setText(item.getName());
				TextView count = helper.getView(R.id.id_dir_item_count);
				count.setText(item.getCount() + "张");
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
