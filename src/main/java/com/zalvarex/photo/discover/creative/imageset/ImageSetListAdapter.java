/*
 * Backs a waterfall list of picture items. getView inflates pic_list_item rows once, caches their
 * child views in a ViewHolder, and on each bind fills the image size, title, user and album names,
 * up to three tags, and two images loaded through GlideUtil. Clicks are routed back into the
 * adapter. A tag opens a filter screen, the avatar or name opens a user screen, the album name
 * opens an album screen, and the image or its layout opens the picture viewer. Items enter through
 * addItemLast or addItemTop and leave only through clear.
 */
package com.zalvarex.photo.discover.creative.imageset;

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
import com.zalvarex.photo.discover.pic.PicFilterViewActivity;
import com.zalvarex.photo.discover.pic.detail.PicAlbumDetailActivity;
import com.zalvarex.photo.discover.pic.list.PicViewItem;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.user.PicUserActivity;
import com.zalvarex.photo.discover.pic.viewer.PicViewActivity;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for an image-set list. It keeps two lists. mInfos drives getCount, getItem and getView.
 * searchResultList is indexed by the same position for click handling. addItemLast appends to
 * both and addItemTop prepends to both, so the two stay aligned.
 */
public class ImageSetListAdapter extends BaseAdapter {
	/**
	 * Passed with userId and circleId to PicViewItem.setViewItem whenever the image or its layout
	 * is clicked.
	 */
	int type = 0;
	String userId = "";
	String circleId = "";

	/**
	 * Forwarded as the "tag" extra to PicViewActivity. It is unrelated to View tags, which getView
	 * uses to hold the ViewHolder and the items.
	 */
	private String tag = "";

    private ArrayList<PicListItem> searchResultList= new ArrayList<PicListItem>();
    private LinkedList<PicListItem> mInfos = new LinkedList<PicListItem>();
	/**
	 * A recycled row keeps the ViewHolder from its first inflate, so every text, visibility and
	 * listener is set again on each call; otherwise values would carry over from the item the row
	 * showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) { 
        if(convertView==null){ 
            //导入布局并赋值给convertview 
        	convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_list_item, null); 

            ViewHolder holder = new ViewHolder(); 

            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
            holder.userName=(TextView) convertView.findViewById(R.id.userName);
            holder.albumName=(TextView) convertView.findViewById(R.id.albumName);
            holder.tag0=(TextView) convertView.findViewById(R.id.tag0);
            holder.tag1=(TextView) convertView.findViewById(R.id.tag1);
            holder.tag2=(TextView) convertView.findViewById(R.id.tag2);
            holder.photo= (ImageView) convertView.findViewById(R.id.photo);
            holder.titleView=(TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } 
        // position must be below getCount(), or LinkedList.get throws.
        PicListItem dspInfo = mInfos.get(position);
        ViewHolder holder=(ViewHolder)convertView.getTag();
        // Width and height come from the item's own data, not from the loaded bitmap.
        holder.imageView.setImageWidth(dspInfo.getImageWidth());
    	holder.imageView.setImageHeight(dspInfo.getImageHeight());

    	String title=dspInfo.getTitle();
    	if(title!=null && !title.equals("")){
    		holder.titleView.setText(title);
    		holder.titleView.setVisibility(View.VISIBLE);
    	}else{
    		holder.titleView.setVisibility(View.GONE);
    	}
    	String userName=dspInfo.getUserName();
    	// Falls back to the user id when no name is set.
    	if(userName!=null&&!userName.equals("")){
    		holder.userName.setText(userName);
    	}else{
    		holder.userName.setText(dspInfo.getUserId());
    	}
    	String albumName=dspInfo.getAlbumName();
    	if(albumName!=null&&!albumName.equals("")){
    		holder.albumName.setText(dspInfo.getAlbumName());
    		holder.albumName.setVisibility(View.VISIBLE);
    	}else{
    		holder.albumName.setVisibility(View.GONE);
    	}

		// All three tag views are hidden first so a recycled row that showed more tags doesn't
		// keep them; the checks below then reveal one view per available tag. Example: with two
		// tags, tag0 and tag1 show while tag2 stays hidden, and a fourth or later tag is never
		// shown.
		holder.tag0.setVisibility(View.GONE);
		holder.tag1.setVisibility(View.GONE);
		holder.tag2.setVisibility(View.GONE);

    	ArrayList<String> tags = dspInfo.getTags();
    	int tagsLen = tags.size();
    	if(tagsLen>=3) {
    		final String t = tags.get(2);
			holder.tag2.setText(t);
			holder.tag2.setVisibility(View.VISIBLE);
			holder.tag2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagClick(v, t);
				}
			});
		}
		if(tagsLen>=2) {
    		final String t = tags.get(1);
			holder.tag1.setText(t);
			holder.tag1.setVisibility(View.VISIBLE);
			holder.tag1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagClick(v, t);
				}
			});
		}
		if(tagsLen>=1) {
			final String t = tags.get(0);
			holder.tag0.setText(t);
			holder.tag0.setVisibility(View.VISIBLE);
			holder.tag0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagClick(v, t);
				}
			});
		}
			
		// The layout click listener from setItemOnClickListener reads position and info back from
		// a holder.
		holder.position = position;
		holder.info = dspInfo;
		holder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPhotoClick(position,v);
			}
    	});
		// The item is also stored as the name's tag, though onUserNameClick looks the item up by
		// position instead.
		holder.userName.setTag(dspInfo);
		holder.userName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUserNameClick(position,v);
			}
    	});
		// onAlbumNameClick reads this item back from the view's tag.
		holder.albumName.setTag(dspInfo);
		holder.albumName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAlbumNameClick(v);
			}
    	});

        holder.imageView.imgsrc = dspInfo.getThumb();
		GlideUtil.displayImage(dspInfo.getThumb(),holder.imageView);
		GlideUtil.displayImage(dspInfo.getUserPhoto(),holder.photo);

		// image_layout gets its own click listener, in addition to the one on the image itself.
		View v = convertView.findViewById(R.id.image_layout);

		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onImageClick(position,v);
			}
		});

		setItemOnClickListener(v);

		return convertView; 
    } 

    /**
     * Starts PicFilterViewActivity from the tapped view's own context, with the tag text as the
     * "tag" extra.
     */
    private void onTagClick(View v, String tag) {
		Context context = v.getContext();
		Intent intent = new Intent(context, PicFilterViewActivity.class);
		intent.putExtra("tag", tag);
		context.startActivity(intent);
	}

	/**
	 * Does the same launch as loadItem. The item and the adapter's userId, circleId and type go to
	 * PicViewItem, and only id, title and the adapter's tag travel as extras.
	 */
	private void onImageClick(int position, View v) {
		if (v != null) {
			Context context = v.getContext();
			PicListItem item = getSearchItem(position);
			if(item!=null) {
				PicViewItem.setViewItem(item, userId, circleId, type);
				Intent intent = new Intent(context, PicViewActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("title", item.getTitle());
				intent.putExtra("tag", tag);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Avatar taps and name taps both end in openUserPicActivity with the same three values.
	 */
	protected void onPhotoClick(int position,View v) {
    	PicListItem item = getSearchItem(position);
    	String userPhoto = item.getUserPhoto();
    	String userName = item.getUserName();
    	String userId = item.getUserId();

    	Context cxt=v.getContext();
    	openUserPicActivity(cxt, userName, userPhoto, userId);
	}

	private void openUserPicActivity(Context cxt, String userName, String userPhoto, String userId) {
		Intent intent = new Intent(cxt,PicUserActivity.class);
    	intent.putExtra("userName", userName);
    	intent.putExtra("userId", userId);
    	intent.putExtra("userPhoto", userPhoto);
    	cxt.startActivity(intent);
	}

	/**
	 * Uses the item that getView stored on the view, not a lookup by position.
	 */
	protected void onAlbumNameClick(View v) {
    	PicListItem item = (PicListItem)v.getTag();
    	String albumName = item.getAlbumName();
    	String albumId = item.getAlbumId();
    	
    	Context cxt=v.getContext();
    	Intent intent = new Intent(cxt,PicAlbumDetailActivity.class);
    	intent.putExtra("albumName", albumName);
    	intent.putExtra("albumId", albumId);
    	cxt.startActivity(intent);
		
	}

	
	protected void onUserNameClick(int position,View v){
    	PicListItem item = getSearchItem(position);
    	String userName = item.getUserName();
    	String userPhoto = item.getUserPhoto();
    	String userId = item.getUserId();

    	Context cxt=v.getContext();
    	openUserPicActivity(cxt, userName, userPhoto, userId);

		
	}

	/**
	 * The listener casts the clicked view's tag to ViewHolder. It opens the viewer for
	 * holder.position only when that holder is non-null and carries an item.
	 */
	private void setItemOnClickListener(View v) {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				if (holder != null && holder.info != null) {
					String id = holder.info.getId();
					String title = holder.info.getTitle();
					loadItem(v, holder.position, id, title);
				}
			}
		};
		v.setOnClickListener(l);
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated; position
	 * and info record what the row currently shows.
	 */
	class ViewHolder{ 
		ScaleImageView imageView; 
        TextView titleView;
        TextView userName;
        TextView albumName;
        TextView tag0;
        TextView tag1;
        TextView tag2;
        ImageView photo;
        TextView timeView;
        int position=0;
    	PicListItem info=null;
    }

	public ImageSetListAdapter() {		
	}

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The id and title arguments don't reach the extras; both come from the item found at
     * position.
     */
    private void loadItem(View v, int position, String id, String title) {
		if (v != null) {
			PicListItem item = getSearchItem(position);
			if(item!=null) {
				PicViewItem.setViewItem(item, userId, circleId, type);
				Intent intent = new Intent(v.getContext(),PicViewActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("title", item.getTitle());
				intent.putExtra("tag", tag);
				v.getContext().startActivity(intent);
			}
		}
	}

	public void setUserId(String userId) {
        this.userId = userId;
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
	 * Appends to both lists in the given order. It does not notify the list; the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void addItemLast(List<PicListItem> datas) {
		for(PicListItem item:datas) {
			searchResultList.add(item);
		}
		mInfos.addAll(datas);
	}

	/**
	 * Builds one ItemDispInfo per non-null item, copying id, title, text, thumbnail, size and user
	 * fields. Null entries are skipped, so the result can be shorter than the input.
	 */
	List<ItemDispInfo> processSearchItems(List<PicListItem> datas) {
		List<ItemDispInfo> list = new ArrayList<ItemDispInfo>();
		for(PicListItem item:datas) {
			if(item!=null) {
				ItemDispInfo info = new ItemDispInfo();
				info.setId(item.getId());
				info.setTitle(item.getTitle());
				info.setMsg(item.getText());
				info.setIsrc(item.getThumb());
				info.setWidth(item.getImageWidth());
				info.setHeight(item.getImageHeight());
				info.setUserId(item.getUserId());
	            info.setUserName(item.getUserName());
	            String userPhoto = item.getUserPhoto();
	            info.setUserPhoto(userPhoto);
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * Each item is pushed to the front one at a time, which reverses the batch in both lists:
	 * adding [A, B] to [C] gives [B, A, C]. This method does not notify the list either.
	 */
	public void addItemTop(List<PicListItem> datas) {
		for(PicListItem info:datas){
			mInfos.addFirst(info);
			searchResultList.add(0, info);
		}
	}


	/**
	 * Unlike the add methods, this notifies the list itself.
	 */
	public void clear() {
		mInfos.clear();
		searchResultList.clear();
		notifyDataSetChanged();
	}

	/**
	 * A position outside the list makes ArrayList.get throw IndexOutOfBoundsException rather than
	 * return null.
	 */
	public PicListItem getSearchItem(int position) {
		PicListItem item = searchResultList.get(position);
		return item;
    }
}
