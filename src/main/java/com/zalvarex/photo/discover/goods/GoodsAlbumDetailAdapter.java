/*
 * List adapter for goods album rows. Items appended with addItemLast go into two lists. The
 * display list drives getCount, getItem and getView, and a parallel result list is what
 * getSearchItem indexes. getView binds a pic_album_detail_list row. When the image area is tapped,
 * it passes the row position, id and title to the GoodsSearchItemListener given in the
 * constructor. clear empties both lists and refreshes the view. The photo, user name and album
 * name click hooks have empty bodies here.
 */
package com.zalvarex.photo.discover.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GoodsAlbumDetailAdapter extends BaseAdapter {

	GoodsSearchItemListener searchListener = null;
	/**
	 * Indexed by getSearchItem; the listener uses it to turn a tapped row position back into its
	 * item.
	 */
	private ArrayList<GoodsItem> searchResultList = new ArrayList<GoodsItem>(); // 保存搜索结果（备用）
	/**
	 * Holds rows in display order; addItemTop prepends to it with addFirst.
	 */
	private LinkedList<GoodsItem> mInfos = new LinkedList<GoodsItem>();

	/**
	 * Cached per row view through setTag. position and info are rewritten on every bind, so a
	 * recycled row's click listener reports the item it currently shows.
	 */
	class ViewHolder {
		int position = 0;
		ScaleImageView imageView;
		ImageView photo;
		TextView contentView;
		TextView userName;
		TextView albumName;
		
		TextView timeView;
		
		GoodsItem info;
	}

	
	
	public GoodsAlbumDetailAdapter(GoodsSearchItemListener listener) {
		super();
		this.searchListener = listener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A new row is inflated and its child views looked up once; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.pic_album_detail_list, null);

			holder = new ViewHolder();

			holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.contentView = (TextView) convertView.findViewById(R.id.title);
			
			convertView.setTag(holder);
		}

		GoodsItem dspInfo = mInfos.get(position);
		holder = (ViewHolder) convertView.getTag();
		holder.imageView.setImageWidth(dspInfo.getImageWidth());
		holder.imageView.setImageHeight(dspInfo.getImageHeight());
		
		String title = dspInfo.getTitle();
		
		// A null or empty title hides the title view. The else branch must set VISIBLE again
		// because a recycled row may have been hidden.
		if (title == null || title.equals("")) {
			holder.contentView.setVisibility(View.GONE);
		} else {
			holder.contentView.setText(title);
			holder.contentView.setVisibility(View.VISIBLE);
		}
		holder.userName.setText(dspInfo.getUserName());
		holder.albumName.setText(dspInfo.getAlbumName());

		holder.position = position;
		holder.info = dspInfo;
		
		holder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPhotoClick(v);
			}
		});
		
		// The item is stored as the view's tag so a click hook can read it back from the clicked
		// view.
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
		
		String thumb = dspInfo.getThumb();
		holder.imageView.imgsrc = thumb;
		
		GlideUtil.displayImage(thumb, holder.imageView);
		GlideUtil.displayImage(dspInfo.getUserPhoto(), holder.photo);
		
		
		// The image area's tag is the holder rather than the item, because the item click also
		// needs the row position.
		View v = convertView.findViewById(R.id.image_layout);
		v.setTag(holder);
		setItemOnClickListener(v);

		return convertView;
	}
	
	protected void onPhotoClick(View v) {
		
	}

	protected void onAlbumNameClick(View v) {
		
	}

	protected void onUserNameClick(View v) {
		
	}

	private void setItemOnClickListener(View v) {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();

				if (holder != null) {
					if (holder.info != null) {
						String id = holder.info.getId();
						String title = holder.info.getTitle();
						searchListener.loadItem(holder.position, id, title);
					}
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
		return 0;
	}

	public void addItemLast(List<GoodsItem> datas) {
		for (GoodsItem item : datas) {
			searchResultList.add(item);
		}
		
		mInfos.addAll(datas);
	}

	List<GoodsDispInfo> processSearchItems(List<GoodsItem> datas) {
		List<GoodsDispInfo> list = new ArrayList<GoodsDispInfo>();

		for (GoodsItem item : datas) {
			if (item != null) {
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
		return searchResultList.get(position);
	}
}
