/*
 * Shows a grid of picture thumbnails and marks the selected one. Each bound cell loads its image
 * by URL. The cell whose id matches the picture given to setSelectedPic is darkened and its select
 * marker is shown. A tap on the image looks up that position's item and passes it to
 * PicViewActivity.selectPic. This means the adapter must be built with a PicViewActivity as its
 * context.
 */
package com.zalvarex.photo.discover.pic.viewer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.img.CommonAdapter;
import com.zalvarex.photo.img.ImageViewHolder;

import java.util.ArrayList;

public class ImageThumbAdapter extends CommonAdapter<PicListItem> {

	/**
	 * Matched against each item by id, not by reference. Null marks no cell.
	 */
	private PicListItem selectedPic = null;
	public ImageThumbAdapter(Context context, ArrayList<PicListItem> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}
	
	
	
	@Override
	public void convert(final ImageViewHolder helper, final PicListItem pic) {
		final String img = pic.getImg();
		helper.setImageByUrl(R.id.id_item_image, img);
		ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		
		ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
		
		
        // Cleared first, so that only the selected cell ends up darkened and every other cell
        // shows its image unfiltered.
        mImageView.setColorFilter(null);
        // Captured at bind time, so the click handler resolves the item of this cell rather than
        // whichever position is current when the tap happens.
        final int pos = helper.getPosition();
        mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickImg(v, pos);
				
			}

        });

        // Having a listener makes the marker clickable, so its taps are taken here and do nothing.
        mSelect.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// do nothing 
		}
    });
		
        
	    if (selectedPic != null && selectedPic.getId().equals(pic.getId())) {
	        mImageView.setColorFilter(Color.parseColor("#99000000") );
	        mSelect.setVisibility(View.VISIBLE);
	    } else {
	        mSelect.setVisibility(View.GONE);
	    }
	}
	
	
	
	/**
	 * The context is cast to PicViewActivity. A null item is skipped, so no selection happens.
	 */
	protected void onClickImg(View v, int pos) {

		PicListItem item = getItem(pos);
		if (item != null)
			((PicViewActivity) mContext).selectPic(item);

	}

	public void setSelectedPic(PicListItem pic2) {
		selectedPic = pic2;
		
	}


}
