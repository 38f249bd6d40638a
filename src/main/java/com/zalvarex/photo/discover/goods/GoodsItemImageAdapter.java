/*
 * Binds image strings to grid cells and, on a tap, opens GoodsDetailActivity for the GoodsItem at
 * that position and finishes the host activity. The string list and picList are separate, so
 * position i must refer to the same picture in both. Selection state lives in a static list shared
 * by every adapter instance.
 */
package com.zalvarex.photo.discover.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.img.CommonAdapter;
import com.zalvarex.photo.img.ImageViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GoodsItemImageAdapter extends CommonAdapter<String>
{
	/**
	 * Static, so clearSelections empties it for all adapters at once.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	ArrayList<GoodsItem> picList = new ArrayList<GoodsItem>();
	Activity act = null;
	
	public GoodsItemImageAdapter(Context context, List<String> mDatas, int itemLayoutId, ArrayList<GoodsItem> picList, Activity act)
	{
		super(context, mDatas, itemLayoutId);
		this.picList = picList;
		this.act = act;
	}
	
	@Override
	public void convert(final ImageViewHolder helper, String item) 
	{	
		helper.setImageByUrl(R.id.id_item_image, item);
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
		// Cleared on every bind so a recycled cell does not keep a tint applied for an earlier
		// selected item.
		mImageView.setColorFilter(null);
		// Captured at bind time and used later by onClickImg to index picList.
		final int pos = helper.getPosition();
		//set onclick listener for view
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClickImg(v, pos);				
			}
		});
		
		//set onclick listener for view
		mSelect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		
		
		//when selected the image , reset it to dark
		if (mSelectedImage.contains(item))
		{
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}

	//when image is clicked
	protected void onClickImg(View v, int pos){
		
		GoodsItem item = picList.get(pos);				
		if(item != null && item != null)
		{
			Intent intent = new Intent(act, GoodsDetailActivity.class);
			// The detail screen receives only the id and title extras.
			intent.putExtra("id", item.getId());
			intent.putExtra("title", item.getTitle());
			act.startActivity(intent);
			act.finish();
		}
	}
	
	public void clearSelections(){
		mSelectedImage.clear();
	}


}
