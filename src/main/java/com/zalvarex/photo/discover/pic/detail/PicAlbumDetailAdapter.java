/*
 * Feeds a waterfall list of album pictures, where each row shows a scaled thumbnail sized from the
 * item's width and height, an optional title, the user name, the album name and an avatar. Rows
 * are read from mInfos by getView, getCount and getItem; addItemLast also copies appended items
 * into searchResultList, which getSearchItem reads. Tapping a row's image area passes its
 * position, id and title to the OnSearchItemListener given to the constructor. addItemTop prepends
 * only to mInfos, so after it the two lists no longer line up by position.
 */
package com.zalvarex.photo.discover.pic.detail;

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

public class PicAlbumDetailAdapter extends BaseAdapter {
	OnSearchItemListener searchListener = null;
	private ArrayList<PicListItem> searchResultList = new ArrayList<PicListItem>();
	private LinkedList<PicListItem> mInfos = new LinkedList<PicListItem>();

	public PicAlbumDetailAdapter(OnSearchItemListener listener) {
		searchListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;

		// A view is inflated and its child views are looked up only when there is no recycled
		// view; the holder is kept in the view's tag so later binds skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.pic_album_detail_list, null);

			ViewHolder holder = new ViewHolder();

			holder.imageView = (ScaleImageView) convertView
					.findViewById(R.id.pic);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
			holder.photo= (ImageView) convertView.findViewById(R.id.photo);
			holder.contentView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}

		PicListItem dspInfo = mInfos.get(position);
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The item's stored dimensions are given to the scaled image view before the thumbnail is
		// requested.
		holder.imageView.setImageWidth(dspInfo.getImageWidth());
		holder.imageView.setImageHeight(dspInfo.getImageHeight());
		String title = dspInfo.getTitle();
		// A null or empty title hides the title view with GONE, so it takes no space in the row.
		if(title!=null && !title.equals("")){ 
			holder.contentView.setText(title);
			holder.contentView.setVisibility(View.VISIBLE);
		} else{ 
			holder.contentView.setVisibility(View.GONE);
		}
			
		holder.userName.setText(dspInfo.getUserName());
		holder.albumName.setText(dspInfo.getAlbumName());
		// Position and item are kept in the holder because the row click listener reads them back
		// from the image area's tag.
		holder.position = position;
		holder.info = dspInfo;
		
		holder.photo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onPhotoClick(v);
			}
			
		});
		
		// Each clickable label carries its item as a tag so its click handler can find the item
		// without a position lookup.
		holder.userName.setTag(dspInfo);
		holder.userName.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onUserNameClick(v);
			}
			
		});
		holder.albumName.setTag(dspInfo);
		holder.albumName.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onAlbumNameClick(v);
			}			
		});
		
		String thumb = dspInfo.getThumb();
		holder.imageView.imgsrc = thumb;
		GlideUtil.displayImage(thumb, holder.imageView);
		        
        GlideUtil.displayImage(dspInfo.getUserPhoto(),holder.photo); 
		// The image area, not the whole row, gets the holder as its tag and the click listener
		// that opens the item.
		v = convertView.findViewById(R.id.image_layout);
		v.setTag(holder);
		setItemOnClickListener(v);		
		return convertView;
	}

	protected void onPhotoClick(View v){
		
	}
 
	protected void onAlbumNameClick(View v){
		
	}
	
	/**
	 * Reads the item tagged onto the name view in getView and shows its user name as a toast.
	 */
	protected void onUserNameClick(View v){
		PicListItem item = (PicListItem)v.getTag();
		String userName = item.getUserName();
		ToastUtil.showMessage(userName);
		
	}


	private void setItemOnClickListener(View v) {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The holder comes from the tag set in getView; rows without a holder or item are
				// ignored.
				ViewHolder holder = (ViewHolder) v.getTag();
				if (holder != null && holder.info != null) {
					String id = holder.info.getId();
					String title = holder.info.getTitle();
					// holder.position is the index in mInfos, which the listener later uses as an
					// index into searchResultList.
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
	 * Appends to both lists in the same order; the caller must call notifyDataSetChanged, as the
	 * fragment does after this call.
	 */
	public void addItemLast(List<PicListItem> datas) {
		for (PicListItem item : datas) {
			searchResultList.add(item);
		}
		mInfos.addAll(datas);
	}

	/*
	 * 处理搜索项目信息 @param datas 搜索到的相关对象信息 @return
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

	public void addItemTop(List<PicListItem> datas) {
		// Each addFirst puts the item at the front, so the batch ends up reversed: adding [a, b,
		// c] yields c, b, a before the old rows. No notification is sent here.
		for (PicListItem info : datas) {
			mInfos.addFirst(info);
		}
	}
	
	class ViewHolder {
		TextView contentView;
		ScaleImageView imageView = null;
		TextView userName = null;
		TextView albumName = null;
		ImageView photo = null;
		int position = 0;
		TextView timeView = null;
		PicListItem info = null;
	}

	/**
	 * Empties both lists together so positions stay aligned, then refreshes the list.
	 */
	public void clear() {
		mInfos.clear();
		searchResultList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Indexes searchResultList directly, so a position beyond its size throws
	 * IndexOutOfBoundsException.
	 */
	public PicListItem getSearchItem(int position) {
		return searchResultList.get(position);
	}
}
