/*
 * Backs a waterfall list of goods albums, where each row shows an image, a title, a user name, an
 * album name and a user photo. addItemLast fills two lists in step: mInfos drives getView and
 * getCount, and searchResultList serves getSearchItem lookups by position. Taps on the image area
 * go to the GoodsSearchItemListener given at construction. Taps on the photo, user name or album
 * name only show that field in a toast.
 */
package com.zalvarex.photo.discover.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.img.ImageLoader;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GoodsAlbumMyAdapter extends BaseAdapter {
	/**
	 * Receives loadItem for image-area taps. The click handler calls it without a null check, so
	 * the constructor argument must not be null.
	 */
	GoodsSearchItemListener searchListener = null;
	
	// init image loader
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Stays parallel to mInfos while rows arrive only through addItemLast, so a position from
	 * getView indexes the same item in both lists.
	 */
	private ArrayList<GoodsItem> searchResultList = new ArrayList<GoodsItem>();
	private LinkedList<GoodsItem> mInfos;
	
	public GoodsAlbumMyAdapter(GoodsSearchItemListener listener) {
		super();
		this.mInfos = new LinkedList<GoodsItem>();
		this.searchListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 通过ViewHolder显示图片
		if (convertView == null) {
			// A row is inflated and its ViewHolder built only when no recycled view is offered;
			// later binds reuse the holder stored in the tag.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.pic_album_list_item, null);

			ViewHolder holder = new ViewHolder();
			holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			
			holder.contentView = (TextView) convertView
					.findViewById(R.id.title);
			
			// The user info bar is hidden on every row of this list.
			convertView.findViewById(R.id.user_info_bar).setVisibility(View.GONE);
			
			convertView.setTag(holder);
		}

		GoodsItem dspInfo = mInfos.get(position);

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.imageView.setImageWidth(dspInfo.getImageWidth());
		holder.imageView.setImageHeight(dspInfo.getImageHeight());
		
		holder.contentView.setText(dspInfo.getTitle());
		
		holder.userName.setText(dspInfo.getUserName());
		holder.albumName.setText(dspInfo.getAlbumName());

		// Position, item, tags and listeners are set on every bind because a recycled view may
		// have shown another item. The tags carry the current item to the click handlers.
		holder.position = position;
		holder.info = dspInfo;
		holder.photo.setTag(dspInfo);
		holder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPhotoClick(v);
			}
		});
		holder.userName.setTag(dspInfo);
		holder.userName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUserNameClick(v);
			}
		});

		holder.albumName.setTag(dspInfo);
		holder.albumName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAlbumNameClick(v);
			}
		});
		
		holder.imageView.imgsrc = dspInfo.getImg();
		GlideUtil.displayImage(dspInfo.getImg(), holder.imageView);
		GlideUtil.displayImage(dspInfo.getUserPhoto(), holder.photo);

		// The holder is also tagged on the image area so that its click handler can read the
		// position and the item.
		View v = convertView.findViewById(R.id.image_layout);
		v.setTag(holder);
		setItemOnClickListener(v);
		return convertView;
	}

	/*
	 * photo
	 */
	protected void onPhotoClick(View v) {
		GoodsItem item = (GoodsItem) v.getTag();
		String userPhoto = item.getUserPhoto();
		ToastUtil.showMessage(userPhoto);
	}

	/*
	 * album name
	 */
	protected void onAlbumNameClick(View v) {
		GoodsItem item = (GoodsItem) v.getTag();
		String albumName = item.getAlbumName();
		ToastUtil.showMessage(albumName);
	}

	/*
	 * user name
	 */
	protected void onUserNameClick(View v) {
		GoodsItem item = (GoodsItem) v.getTag();
		String userName = item.getUserName();
		ToastUtil.showMessage(userName);
	}
	
	/**
	 * Clicks with no holder or no item are ignored; otherwise the position, id and title go to
	 * searchListener.loadItem.
	 */
	private void setItemOnClickListener(View v) {
		View.OnClickListener l = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder)v.getTag();
				if(holder != null && holder.info != null){
					String id = holder.info.getId();
					String title = holder.info.getTitle();
					searchListener.loadItem(holder.position, id, title);
				}
			}
		};
		v.setOnClickListener(l);
	}
	
	class ViewHolder {
		ScaleImageView imageView;
		TextView userName;
		TextView albumName;
		ImageView photo;
		TextView contentView;
		TextView timeView;
		int position = 0;
		GoodsItem info;
	}
	
	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mInfos.get(arg0);
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int arg0) {
		return 0;
	}	
	
	/**
	 * Does not notify the view, so callers call notifyDataSetChanged afterwards. A null list
	 * throws in the for-each loop.
	 */
	public void addItemLast(List<GoodsItem> datas) {
		for (GoodsItem item:datas) {
    		searchResultList.add(item);
    	}
		mInfos.addAll(datas);
	}
	
	/**
	 * Copies each non-null item's fields into a new GoodsDispInfo and skips null items; the item's
	 * text goes to msg and its thumb to isrc.
	 */
	List<GoodsDispInfo> processSearchItems(List<GoodsItem> datas){
		List<GoodsDispInfo> list = new ArrayList<GoodsDispInfo>();
		
		for(GoodsItem item:datas) {
			if(item != null){
				GoodsDispInfo info = new GoodsDispInfo();
				info.setId(item.getId());
				info.setTitle(item.getTitle());
				info.setMsg(item.getText());
				info.setIsrc(item.getThumb());
				info.setWidth(item.getImageWidth());
				info.setHeight(item.getImageHeight());
				info.setUserId(item.getUserId());
				info.setUserName(item.getUserName());
				info.setUserPhoto(item.getUserPhoto());
				list.add(info);
			}
		}
		
		return list;
	}
	
	/**
	 * Inserts each item at the front in turn, so [a, b] lands as b, a ahead of the old rows.
	 * searchResultList is left unchanged.
	 */
	public void addItemTop(List<GoodsItem> datas) {
		for (GoodsItem info : datas) {
			mInfos.addFirst(info);
		}
	}
	
	/**
	 * Empties both lists and notifies the view itself.
	 */
	public void clear() {
		mInfos.clear();
		searchResultList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside searchResultList.
	 */
	public GoodsItem getSearchItem(int position){
		return searchResultList.get(position);
	}
}
