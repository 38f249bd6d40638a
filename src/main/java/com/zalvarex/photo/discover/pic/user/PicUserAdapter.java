/*
 * Binds a user's picture items from mInfos into list rows, reusing row views through a ViewHolder.
 * Each row shows a scaled thumbnail, an optional title and an album bar. Tapping the photo or user
 * name opens PicUserActivity, and tapping the album name opens PicAlbumDetailActivity; both pass
 * the item's fields as extras. Tapping the image area reports the row's position, id and title to
 * the OnSearchItemListener given to the constructor. Items arrive through addItemLast or
 * addItemTop, and clear empties both backing lists.
 */
package com.zalvarex.photo.discover.pic.user;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.ItemDispInfo;
import com.zalvarex.photo.discover.pic.detail.PicAlbumDetailActivity;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.search.OnSearchItemListener;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PicUserAdapter extends BaseAdapter {
	// 获取搜索数据引用
    OnSearchItemListener searchListener = null;
    /**
     * Holds only the items appended by addItemLast and is read by getSearchItem; addItemTop
     * inserts into mInfos alone, so positions in the two lists line up only while nothing has been
     * added at the top.
     */
    private ArrayList<PicListItem> searchResultList = new ArrayList<PicListItem>();

    public PicUserAdapter(OnSearchItemListener listener) {
        super();
        searchListener = listener;
    }

    
    /**
     * position and info are rewritten on every bind, so a click handler reading the holder sees
     * the row's current item.
     */
    class ViewHolder {
    	ScaleImageView imageView;
        TextView titleView;
        TextView albumName;
        TextView userName;
        ImageView photo;
        TextView timeView;
		View userInfoBar;
        
        int position = 0;

        PicListItem info;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pic_list_item_user, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            // Hidden once at inflation and never shown again in getView, so recycled rows keep
            // these hidden even though their text and listeners are still set.
            holder.photo.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.userInfoBar = convertView.findViewById(R.id.user_info_bar);
           
            convertView.setTag(holder);
            
        }

        PicListItem dspInfo = mInfos.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        String albumName = dspInfo.getAlbumName();
        // The user info bar shows only for items with a non-empty album name.
        if (albumName != null && ! albumName.equals("")) {
        	if (holder.userInfoBar != null) {
        		holder.userInfoBar.setVisibility(View.VISIBLE);
        	}
        } else {
        	if (holder.userInfoBar != null) {
        		holder.userInfoBar.setVisibility(View.GONE);
        	}
        }

        holder.imageView.setImageWidth(dspInfo.getImageWidth());//定义imageView的宽
        holder.imageView.setImageHeight(dspInfo.getImageHeight());//定义imageView的高

        String title = dspInfo.getTitle();
        if (title != null && ! title.equals("")) {
            holder.titleView.setText(title);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
        	holder.titleView.setVisibility(View.GONE);
        }
        holder.userName.setText(dspInfo.getUserName());
        holder.albumName.setText(dspInfo.getAlbumName());
        
        holder.position = position;
        holder.info = dspInfo;
        // Each clickable view carries its PicListItem as its tag, and its listener is replaced on
        // every bind, so a click always reads the item now shown in the row.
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

        holder.imageView.imgsrc = dspInfo.getThumb();
        // 使用图片加载方法
        GlideUtil.displayImage(dspInfo.getThumb(),
                holder.imageView);
 
        GlideUtil.displayImage(dspInfo.getUserPhoto(),
                holder.photo);
 
        View vGroup = convertView.findViewById(R.id.image_layout);
        // Tagged with the holder rather than the item, so the click handler gets both the position
        // and the item.
        vGroup.setTag(holder);
        setItemOnClickListener(vGroup);
        return convertView;

    }

	protected void onPhotoClick(View v) {
		 
		PicListItem item = (PicListItem) v.getTag();
		String userPhoto = item.getUserPhoto();
		String userName = item.getUserName();
		String userId = item.getUserId();

		Context cxt = v.getContext();
		openUserPicActivity(cxt,userName,userPhoto,userId);
		
	} 

	private void openUserPicActivity(Context cxt, String userName, String userPhoto, String userId) {
		 	Intent intent = new Intent(cxt, PicUserActivity.class);
			// REORDER_TO_FRONT brings an instance of the activity already in the task to the front
			// instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("userName", userName);
			intent.putExtra("userPhoto", userPhoto);
			intent.putExtra("userId", userId);
			
			cxt.startActivity(intent);
	 
	}

	protected void onAlbumNameClick(View v) {
		PicListItem item = (PicListItem) v.getTag();
		String albumName = item.getAlbumName();
		String albumId = item.getAlbumId();

		Context cxt = v.getContext();
		
		Intent intent = new Intent(cxt, PicAlbumDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("albumName", albumName);
		intent.putExtra("albumId", albumId);
		
		cxt.startActivity(intent);			
	} 
	
	protected void onUserNameClick(View v) {
		PicListItem item = (PicListItem) v.getTag();
		String userName = item.getUserName();
		String userPhoto = item.getUserPhoto();
		String userId = item.getUserId();
 
		Context cxt = v.getContext();
		openUserPicActivity(cxt,userName,userPhoto,userId);
	} 
    private void setItemOnClickListener(View v) {
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // A tap on a row with no holder or no item is ignored.
                if ((holder != null)&&(holder.info != null)) {
                    String id = holder.info.getId();
                    String title = holder.info.getTitle();
                    searchListener.loadItem(holder.position, id,title);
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
     * Appends to both lists. Neither this method nor addItemTop calls notifyDataSetChanged; only
     * clear does.
     */
    public void addItemLast(List<PicListItem> datas) {
    	
    	 for(PicListItem item : datas) {
         	searchResultList.add(item);
    	 }
        mInfos.addAll(datas);
    }

    /**
     * Null entries are skipped, so [a, null, b] yields two ItemDispInfo objects.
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

    // 在列表头部插入数据
    public void addItemTop(List<PicListItem> datas) {
        // Each addFirst puts an item ahead of the previous one, so adding [a, b, c] leaves c, b, a
        // at the head.
        for (PicListItem info : datas) {

            mInfos.addFirst(info);

        }
        
    }

    /**
     * 清空图片列表
     */
    public void clear() {
        mInfos.clear();
        searchResultList.clear();
        notifyDataSetChanged();
    }
    // 显示列表
    private LinkedList<PicListItem> mInfos = new LinkedList<PicListItem>();


 
	/**
	 * The position counts only the items appended by addItemLast.
	 */
	public PicListItem getSearchItem(int position) {
		return searchResultList.get(position);
	}

}
