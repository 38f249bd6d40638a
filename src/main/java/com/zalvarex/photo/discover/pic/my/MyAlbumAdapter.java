/*
 * Backs a list of album entries: addItemLast appends to both mInfos, which drives the rows, and
 * searchResultList, which getSearchItem indexes, while addItemTop prepends to mInfos only. getView
 * binds each PicListItem into a recycled row through a ViewHolder and loads the cover and user
 * photo through GlideUtil. Taps on the photo, user name and album name show a toast with the
 * related text, and a tap on the image area passes the row's position, id and title to the
 * OnSearchItemListener given at construction.
 */
package com.zalvarex.photo.discover.pic.my;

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

public class MyAlbumAdapter extends BaseAdapter {

	OnSearchItemListener searchListener = null;
	/**
	 * Filled only by addItemLast and emptied by clear; getSearchItem reads it by position.
	 */
	private ArrayList<PicListItem> searchResultList = new ArrayList<PicListItem>();
	private LinkedList<PicListItem> mInfos  = new LinkedList<PicListItem>();

	public MyAlbumAdapter(OnSearchItemListener listener) {
		searchListener = listener;
	}

	/**
	 * Created once per inflated row and stored as its tag, so recycled rows skip the findViewById
	 * lookups; position and info are rebound on every getView call.
	 */
	class ViewHolder {
		public int position = 0;
		
		public ImageView photo;
		
		ScaleImageView imageView = null;
		TextView timeView = null;
		TextView contentView = null;
		
		TextView userName = null;		
		TextView albumName = null;
		
		PicListItem info = null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and wired to a holder; a recycled convertView already
		// carries one from an earlier call.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.pic_album_list_item, null);

			ViewHolder holder = new ViewHolder();

			holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
			holder.photo = (ImageView)convertView.findViewById(R.id.photo);
			
			holder.contentView = (TextView) convertView.findViewById(R.id.title);
			
			// Hidden once at inflation, so rows reused through convertView keep it hidden without
			// repeating the call.
			convertView.findViewById(R.id.user_info_bar).setVisibility(View.GONE);
			
			convertView.setTag(holder);
		}

		// 设置内容
		final PicListItem dspInfo = mInfos.get(position);

		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		holder.imageView.setImageWidth(dspInfo.getImageWidth());
		holder.imageView.setImageHeight(dspInfo.getImageHeight());
		holder.contentView.setText(dspInfo.getTitle());
		
		holder.userName.setText(dspInfo.getUserName());
		holder.albumName.setText(dspInfo.getAlbumName());
		
		holder.position = position;
		holder.info = dspInfo;
		
		// Stored under the R.id.photo key, so onPhotoClick must read it with the same key; the
		// name views use the plain tag instead.
		holder.photo.setTag(R.id.photo, dspInfo);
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
		
		// The image area's tag is the holder itself rather than the item, because the click
		// handler needs holder.position as well as holder.info.
		View v = convertView.findViewById(R.id.image_layout);
		v.setTag(holder);
		setItemOnClickListener(v);

		return convertView;
	}
	
	
	protected void onPhotoClick(View v) {
		
		PicListItem item = (PicListItem) v.getTag(R.id.photo);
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


	private void setItemOnClickListener(View v) {
		View.OnClickListener l = new View.OnClickListener() {
			public void onClick(View v) {
				// The holder is rebound by each getView, so the position and item passed on are
				// those of the row currently shown.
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

	public int getCount() {
		return mInfos.size();
	}

	public Object getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}
	
	
	public void addItemLast(List<PicListItem> datas) {
		
		for (PicListItem item : datas) {
			searchResultList.add(item);
		}
		
		mInfos.addAll(datas);
	}
	
	/**
	 * Converts each non-null item to an ItemDispInfo, using the thumbnail with its img fallback
	 * and the 16:9-capped size; nulls are skipped, so the result can be shorter than datas.
	 */
	List<ItemDispInfo> processSearchItems(List<PicListItem> datas) {
		
		List<ItemDispInfo> list = new ArrayList<ItemDispInfo>();
		
		for (PicListItem item : datas) {
			
			if (item != null) {
				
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
			
		}
		
		return list;
	}
	
	/**
	 * 把新消息添加到头部
	 * @param datas
	 */
	public void addItemTop(List<PicListItem> datas) {
		// Each item is pushed to the front in turn, so the batch ends up reversed: adding [a, b]
		// to [c] gives [b, a, c].
		for (PicListItem info : datas) {
			mInfos.addFirst(info);
		}
	}
	
	/**
	 * 清空列表
	 */
	public void clear() {
		// Both lists are emptied before notifying, so the view redraws with no rows.
		mInfos.clear();
		searchResultList.clear();
		notifyDataSetChanged();
	}

	public PicListItem getSearchItem(int position) {
		return searchResultList.get(position);
	}
	
}
