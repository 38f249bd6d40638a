/*
 * Grid adapter that binds one local media path per cell: a thumbnail plus a select mark that
 * toggles membership in a static selection list. Each toggle reports the whole list through
 * VideoPickerSelectedListener. Taps and long presses are only forwarded to the listener. When Max
 * is 1 a new pick replaces the old one; otherwise picks build up to Max.
 */
package com.zalvarex.photo.video.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoPickerAdapter extends
		VideoPickerBaseAdapter<String> {

	/**
	 * Cap on the number of selected items; the constructor overwrites it, and a value of 1
	 * switches to single-select mode.
	 */
	private int Max = 9;

	public int getMax() {
		return Max;
	}

	public void setMax(int max) {
		Max = max;
	}

	/**
	 * 用来存储图片的选中情况
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	/**
	 * Mode code from the hosting screen; it decides whether the select mark is shown at all.
	 */
	private int type = 0;
	private Context context;

	/**
	 * Empties the selection shared by every instance; the activity calls it on creation.
	 */
	public static void clear() {
		mSelectedImage.clear();
	}

	/**
	 * 用户回调
	 */
	VideoPickerSelectedListener selectedListener = null;

	public VideoPickerAdapter(Context context, List<String> mDatas,
			int itemLayoutId, int max, int type) {
		super(context, mDatas, itemLayoutId);
		Max = max;
		this.context = context;
		this.type = type;
	}

	/**
	 * Select mark of the cell toggled last, used in single-select mode to clear the old mark when
	 * another cell is picked.
	 */
	ImageView lastSelect = null;

	/**
	 * The thumbnail belonging to lastSelect in single-select mode.
	 */
	ImageView lastImage = null;

	/**
	 * 动态加载和显示图片
	 */
	@Override
	public void convert(VideoItemViewHolder helper, final String imgPath) {

		// Cells are recycled, so the placeholder and unselected mark are reset before loading this
		// path's thumbnail.
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		helper.setImageAsThumbByUrl(R.id.id_item_image, imgPath);

		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		// For these single-item modes the select mark is hidden, so choosing happens only by
		// tapping the thumbnail.
		if (type == PicUploadTypes.Type_Photo_Upload
				|| type == PicUploadTypes.Type_Topic_Circle_Add
				|| type == PicUploadTypes.Type_Site_Create_Image
				|| type == PicUploadTypes.Type_Add_Single_Image) {
			mSelect.setVisibility(View.GONE);
		} else {
			mSelect.setVisibility(View.VISIBLE);
		}
		final int pos = helper.getPosition();

		// Clears any darkening left from a recycled cell; the selected state is reapplied at the
		// end of convert.
		mImageView.setColorFilter(null);

		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageViewClick(imgPath, v, pos);
			}
		});

		mImageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (selectedListener != null) {
					selectedListener.onImageLongClick(pos);
				}
				// Returning true consumes the long press, so the normal click does not also fire.
				return true;
			}
		});

		/**
		 * 点击切换选中状态
		 */
		mSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 单选模式
				if (Max == 1) {
					// Tapping the already-selected item un-selects it, leaving nothing selected.
					if (mSelectedImage.contains(imgPath)) {
						mSelectedImage.remove(imgPath);
						mSelect.setImageResource(R.drawable.picture_unselected);
						mImageView.setColorFilter(null);
					} else
					// 未选择该图片
					{
						// 清除原来
						mSelectedImage.clear();
						// lastSelect and lastImage may point to a view that is now bound to
						// another path; here they are only reset to the unselected look.
						if (lastSelect != null) {
							lastSelect
									.setImageResource(R.drawable.picture_unselected);
						}
						if (lastImage != null) {
							lastImage.setColorFilter(null);
						}
						// 添加新的
						mSelectedImage.add(imgPath);
						mSelect.setImageResource(R.drawable.pictures_selected);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					}
					// The listener gets the shared list itself, so the activity's copy always
					// reflects later toggles.
					if (selectedListener != null) {
						selectedListener.onImageSelected(mSelectedImage);
					}

					lastSelect = mSelect;
					lastImage = mImageView;

				} else {
					// Multi-select: tapping a selected item removes it whatever the count.
					if (mSelectedImage.contains(imgPath)) {
						mSelectedImage.remove(imgPath);
						mSelect.setImageResource(R.drawable.picture_unselected);
						mImageView.setColorFilter(null);
					} else
					// 未选择该图片
					{
						// At the cap, for example 9 of 9 chosen, the new pick is refused and the
						// listener is not told of any change.
						if (mSelectedImage != null
								&& mSelectedImage.size() >= Max) {
							selectedListener.onMaxUploadReach();

							return;
						} else {
							mSelectedImage.add(imgPath);
							mSelect.setImageResource(R.drawable.pictures_selected);
							mImageView.setColorFilter(Color
									.parseColor("#77000000"));
						}
					}
					if (selectedListener != null) {
						selectedListener.onImageSelected(mSelectedImage);
					}

					// Only the mark is remembered here; lastImage is updated only in single-select
					// mode.
					lastSelect = mSelect;
				}
			}
		});

		/**
		 * 已经被选择过的图片，显示出相应的状态， 防止被回收的时候，状态的不一致性
		 */
		if (mSelectedImage.contains(imgPath)) {
			// Restores the selected look for a path that is in the shared list, so recycled cells
			// show the right state.
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

	/**
	 * Tap handling is left entirely to the listener, which receives the path and grid position.
	 */
	protected void imageViewClick(String img, View v, int pos) {
		selectedListener.imageClick(img, pos);
	}

	private void imageClick(String p) {

		ArrayList<String> imgs = new ArrayList<String>();
		imgs.add(p);
	}

	public void setSelectedListener(VideoPickerSelectedListener listener) {
		selectedListener = listener;

	}

}
