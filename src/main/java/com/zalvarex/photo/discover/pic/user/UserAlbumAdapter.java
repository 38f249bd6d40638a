/*
 * Binds a user's album cards into a list through a recycled ViewHolder, loading images with
 * GlideUtil and hiding the user info bar. Items arrive through addItemLast into two lists: mInfos
 * drives getCount, getItem and getView, and searchResultList serves getSearchItem. Taps on the
 * photo, user name or album name show that field as a toast. A tap on the image area calls
 * searchListener.loadItem with the row position and the item's id and title.
 */
package com.zalvarex.photo.discover.pic.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.ItemDispInfo;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.search.OnSearchItemListener;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserAlbumAdapter extends BaseAdapter {

	/**
	 * Receives image-area taps; it is called without a null check, so it must be set before any
	 * row is tapped.
	 */
	OnSearchItemListener searchListener = null;
	/**
	 * Holds the same items, in the same order, that addItemLast appends; getSearchItem indexes
	 * into it.
	 */
	private ArrayList<PicListItem> searchResultList = new ArrayList<PicListItem>();
	/**
	 * A LinkedList so that addItemTop can prepend with addFirst.
	 */
	private LinkedList<PicListItem> mInfos = new LinkedList<PicListItem>();

	public UserAlbumAdapter(OnSearchItemListener listener) {
		this.searchListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Child views are found only when a new row is inflated, and the holder is cached in the
		// tag so recycled rows skip findViewById. The user bar is hidden once here and stays
		// hidden on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.pic_album_list_item, null);

			ViewHolder holder = new ViewHolder();
			holder.imageView = (ScaleImageView) convertView
					.findViewById(R.id.pic);

			holder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			holder.albumName = (TextView) convertView
					.findViewById(R.id.albumName);

			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			
			holder.contentView = (TextView) convertView.findViewById(R.id.title);

			View userBar = convertView.findViewById(R.id.user_info_bar);
			userBar.setVisibility(View.GONE);
			
			convertView.setTag(holder);
		}

		// Every call rebinds, because a recycled row may have shown a different item.
		PicListItem dspInfo = mInfos.get(position);

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Passes the item's reported image size to the view before the image is loaded.
		holder.imageView.setImageWidth(dspInfo.getImageWidth());
		holder.imageView.setImageHeight(dspInfo.getImageHeight());
		holder.contentView.setText(dspInfo.getTitle());
		holder.userName.setText(dspInfo.getUserName());
		holder.albumName.setText(dspInfo.getAlbumName());
		
		holder.position = position;
		holder.info = dspInfo;
		
		// Each clickable view carries the item in its tag so the click handlers can read it back;
		// the listeners are recreated on each bind.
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

		// This tag holds the ViewHolder rather than the item, so the click listener can read both
		// the position and the item.
		View v = convertView.findViewById(R.id.image_layout);
		v.setTag(holder);
		setItemOnClickListener(v);
		return convertView;

	}

	/**
	 * The photo, album name and user name handlers each read the item from the clicked view's tag
	 * and show one of its fields as a toast.
	 */
	protected void onPhotoClick(View v) {
		PicListItem item = (PicListItem) v.getTag();
		String userPhoto = item.getUserPhoto();
		ToastUtil.showMessage(userPhoto);
	}

	protected void onAlbumNameClick(View v) {
		PicListItem item = (PicListItem) v.getTag();
		String albumName = item.getAlbumName();
		ToastUtil.showMessage(albumName);
	}

	protected void onUserNameClick(View v) {
		PicListItem item = (PicListItem) v.getTag();
		String userName = item.getUserName();
		ToastUtil.showMessage(userName);
	}

	class ViewHolder {
		TextView contentView;
		TextView timeView;
		ScaleImageView imageView;
		PicListItem info;
		int position = 0;
		
		TextView userName;
		TextView albumName;
		ImageView photo;
	}

	/**
	 * Ignores taps when the tag has no holder or no item; otherwise it passes the holder's
	 * position with the item's id and title.
	 */
	private void setItemOnClickListener(View v) {
		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ViewHolder holder = (ViewHolder) v.getTag();
				if (holder != null && holder.info != null) {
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
	public Object getItem(int arg0) {
		return mInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Appends the same items to both lists, so after appends alone index i names the same item in
	 * each. After two pages of 10, positions 0 to 19 match.
	 */
	public void addItemLast(List<PicListItem> datas) {
		for (PicListItem item : datas) {
			searchResultList.add(item);
		}

		mInfos.addAll(datas);

	}

	/**
	 * Copies each non-null item's fields into a new ItemDispInfo, with the thumb used as the image
	 * source. Null entries are skipped, so the result can be shorter than the input.
	 */
	List<ItemDispInfo> processSearchItems(List<PicListItem> datas) {

		List<ItemDispInfo> list = new ArrayList<ItemDispInfo>();
		for (PicListItem item : datas) {
			if (item == null)
				continue;
			ItemDispInfo info = new ItemDispInfo();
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
	 * Each addFirst puts the item at the head, so adding [a, b] leaves b, a ahead of the existing
	 * rows. searchResultList is not updated, and no change is notified here.
	 */
	public void addItemTop(List<PicListItem> datas) {
		for (PicListItem info : datas) {
			mInfos.addFirst(info);
		}
	}

	/**
	 * Empties both lists together so positions stay aligned, then notifies the view.
	 */
	public void clear() {
		mInfos.clear();
		searchResultList.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * ArrayList.get throws IndexOutOfBoundsException for a position outside the appended items.
	 */
	public PicListItem getSearchItem(int position) {
		return searchResultList.get(position);
	}

}
