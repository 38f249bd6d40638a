/*
 * Binds goods items to rows of the pic_list_item_my_private layout. Each row shows a thumbnail
 * sized from the item's image dimensions, the user's photo and name, and an optional title and
 * album name. addItemLast appends to both the displayed list mInfos and searchResultList, so
 * getSearchItem(position) matches the shown row while only addItemLast and clear change the data.
 * Tapping a row's image area passes its position, id and title to the listener given to the
 * constructor. Tapping the album name opens the album detail screen, and tapping the photo or user
 * name shows a toast.
 */
package com.zalvarex.photo.discover.goods;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GoodsMyPrivateAdapter extends BaseAdapter {

	GoodsSearchItemListener searchListener = null;

	/**
	 * Filled in the same order as mInfos by addItemLast; addItemTop leaves it unchanged.
	 */
	private ArrayList<GoodsItem> searchResultList = new ArrayList<GoodsItem>();

	public GoodsMyPrivateAdapter(GoodsSearchItemListener listener) {
		searchListener = listener;
	}

	/**
	 * Backs getCount, getItem and getView; its LinkedList type provides the addFirst used by
	 * addItemTop.
	 */
	private LinkedList<GoodsItem> mInfos = new LinkedList<GoodsItem>();

	class ViewHolder {
		ScaleImageView imageView;
		GoodsItem info;
		int position = 0;
		ImageView photo;
		TextView titleView;
		TextView timeView;
		TextView userName;
		TextView albumName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row is being recycled, so the layout is inflated and its
		// child views are found once and kept in the holder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.pic_list_item_my_private, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ScaleImageView) convertView
					.findViewById(R.id.pic);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
			
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}

		GoodsItem dspInfo = mInfos.get(position);

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.imageView.setImageWidth(dspInfo.getImageWidth());
		holder.imageView.setImageHeight(dspInfo.getImageHeight());

		String title = dspInfo.getTitle();
		// Null or empty titles hide the view with GONE. Both branches set visibility because a
		// recycled row still carries the previous item's state, and the album name follows the
		// same rule.
		if (title != null && !title.equals("")) {
			holder.titleView.setText(title);
			holder.titleView.setVisibility(View.VISIBLE);
		} else {
			holder.titleView.setVisibility(View.GONE);
		}
		
		holder.userName.setText(dspInfo.getUserName());
		
		String albumName = dspInfo.getAlbumName();
		if (albumName != null && !albumName.equals("")) {
			holder.albumName.setText(albumName);
			holder.albumName.setVisibility(View.VISIBLE);
		} else {
			holder.albumName.setVisibility(View.GONE);
		}

		// Rewritten on every bind because a recycled view keeps its holder; the row click reads
		// these to report the item now shown, not the first one bound to that view.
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

		String timg = dspInfo.getThumb();
		holder.imageView.imgsrc = timg;
		GlideUtil.displayImage(timg, holder.imageView);

		GlideUtil.displayImage(dspInfo.getUserPhoto(), holder.photo);

		// This tag is the holder rather than the item, because the row click also needs the
		// position.
		View v = convertView.findViewById(R.id.image_layout);
		v.setTag(holder);
		setItemOnClickListener(v);

		return convertView;
	}

	protected void onPhotoClick(View v) {
		GoodsItem item = (GoodsItem)v.getTag();
		String userPhoto = item.getUserPhoto();
		
		ToastUtil.showMessage(userPhoto);
	}

	/**
	 * Opens the private album detail screen with the tagged item's albumName and albumId extras.
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of that activity to the front
	 * instead of stacking a new one.
	 */
	protected void onAlbumNameClick(View v) {
		GoodsItem item = (GoodsItem)v.getTag();
		String albumName = item.getAlbumName();
		
		String albumId= item.getAlbumId();
		Context cxt = v.getContext();
		Intent intent = new Intent(cxt,GoodsAlbumDetailMyPrivateActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("albumName",albumName);
		intent.putExtra("albumId",albumId);
		cxt.startActivity(intent);
	}

	protected void onUserNameClick(View v) {
		GoodsItem item = (GoodsItem)v.getTag();
		String userName = item.getUserName();
		
		ToastUtil.showMessage(userName);
	}

	private void setItemOnClickListener(View v) {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing holder or item makes the click do nothing. Otherwise the listener gets
				// the last bound position, which the fragments use to index searchResultList.
				ViewHolder holder = (ViewHolder) v.getTag();
				if (holder != null) {
					if (holder.info == null) {
						return;
					}
					String id = holder.info.getId();
					String title = holder.info.getTitle();
					searchListener.loadItem(holder.position, id, title);
				}
			}
		};

		v.setOnClickListener(l);
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Both lists grow by the same items in the same order, so index k points at the same item in
	 * each.
	 */
	public void addItemLast(List<GoodsItem> datas) {
		for (GoodsItem item : datas) {
			searchResultList.add(item);
		}

		mInfos.addAll(datas);
	}

	/**
	 * Copies each non-null item's id, title, text, thumbnail, size and user fields into a new
	 * GoodsDispInfo. Null entries are skipped, so the result can be shorter than the input.
	 */
	List<GoodsDispInfo> processSearchItems(List<GoodsItem> datas) {
		List<GoodsDispInfo> list = new ArrayList<GoodsDispInfo>();

		for (GoodsItem item : datas) {
			if (item == null) {
				continue;
			}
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

		return list;
	}

	/**
	 * Items are added at the front one by one, so the batch ends up reversed: given [A, B], the
	 * list starts B, A. Only mInfos changes, which shifts displayed positions against
	 * searchResultList.
	 */
	public void addItemTop(List<GoodsItem> datas) {
		for (GoodsItem info : datas) {
			mInfos.addFirst(info);
		}
	}

	public void clear() {
		mInfos.clear();
		searchResultList.clear();
		notifyDataSetChanged();
	}

	public GoodsItem getSearchItem(int position) {
		return this.searchResultList.get(position);
	}
}
