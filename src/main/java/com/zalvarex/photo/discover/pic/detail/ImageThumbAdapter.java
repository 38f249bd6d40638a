/*
 * Binds a list of image URLs into grid cells, loading each into an image view and darkening any
 * URL found in the shared static selection list. Tapping a cell looks up the item at the same
 * position in a parallel list of picture items, opens the detail screen for that item's id and
 * title, and finishes the hosting activity. The URL list and the item list must therefore stay
 * aligned by index.
 */
package com.zalvarex.photo.discover.pic.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.img.CommonAdapter;
import com.zalvarex.photo.img.ImageViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageThumbAdapter extends CommonAdapter<String> {

	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	ArrayList<PicListItem> picList = new ArrayList<PicListItem>();
	Activity act = null;

	public ImageThumbAdapter(Context context,
			List<String> mDatas, int itemLayoutId,
			ArrayList<PicListItem> picList, Activity a) {
		super(context, mDatas, itemLayoutId);
		this.picList = picList;
		act = a;
	}

	@Override
	public void convert(ImageViewHolder helper, final String url) {
		helper.setImageByUrl(R.id.id_item_image, url);
		// Cells are recycled, so the colour filter is cleared first; otherwise a reused cell would
		// keep the darkening of the URL it showed before.
		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);
		mImageView.setColorFilter(null);
		// Captured at bind time and used by the click handler as the index into picList, not into
		// the URL list.
		final int pos = helper.getPosition();
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClickImg(v, pos);
			}

		});
		mSelect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		if (mSelectedImage.contains(url))
		{
			// A semi-transparent black filter marks a URL that is in the shared selection list.
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}

	protected void onClickImg(View v, int pos)
	{
		// Throws IndexOutOfBoundsException if picList is shorter than the URL list the grid was
		// built from.
		PicListItem item = picList.get(pos);
		//处理显示大图
		if (item == null || item == null)
		{
			return;
		}
        if(item !=null){
        	Intent intent = new Intent(act,PicDetailActivity.class);
			intent.putExtra("id",item.getId());
			intent.putExtra("title",item.getTitle());
			act.startActivity(intent);
			// Finishing the current activity means the new detail screen replaces it rather than
			// stacking on top of it.
			act.finish();
		}
	}

	/**
	 * 清空已选择图片
	 */
	public void clearSelections()
	{
		mSelectedImage.clear();
	}

}
