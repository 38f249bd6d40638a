/*
 * Backs a waterfall list of album items, each row showing a cover image sized from the item's
 * width and height, the title, the owner's name and photo, and the album name. Items are held
 * twice, in mInfos for display and in searchResultList for lookup by position. addItemLast,
 * addItemTop and clear keep the two lists in the same order. Tapping the photo or the user name
 * opens the owner's picture screen, and tapping the album name shows it in a toast. Tapping the
 * image area reports the row's position, id and title to the OnSearchItemListener passed to the
 * constructor. The two add methods do not notify the view, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.zalvarex.photo.discover.pic.album.recent;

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
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.search.OnSearchItemListener;
import com.zalvarex.photo.discover.pic.user.PicUserActivity;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecentAlbumAdapter extends BaseAdapter{

    /**
     * Receives image-area taps; it is called without a null check, so it must be non-null.
     */
    OnSearchItemListener searchListener = null;
    private ArrayList<PicListItem> searchResultList = new ArrayList<PicListItem>();
    /**
     * A LinkedList lets addItemTop push to the front cheaply, while get(position) walks the list.
     */
    private LinkedList<PicListItem> mInfos = new LinkedList<PicListItem>();

    public RecentAlbumAdapter(OnSearchItemListener listener){
        this.searchListener = listener;
    }
    /**
     * 获取列表项的根据位置获取数据
     */
    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a row is first inflated; the holder kept in the tag
        // serves every later bind of the recycled row.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_album_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.contentView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        }

        PicListItem dspInfo = mInfos.get(position);
        ViewHolder holder = (ViewHolder)convertView.getTag();
        // Set on every bind because a recycled view still holds the previous item's size.
        holder.imageView.setImageWidth(dspInfo.getImageWidth());
        holder.imageView.setImageHeight(dspInfo.getImageHeight());
        holder.contentView.setText(dspInfo.getTitle());
        holder.userName.setText(dspInfo.getUserName());
        holder.albumName.setText(dspInfo.getAlbumName());

        // Read back by the image-area click handler, so these must be refreshed on every bind or a
        // recycled row would report its old item.
        holder.position = position;
        holder.info = dspInfo;

        //photo
        holder.photo.setTag(dspInfo);
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClick(v);
            }
        });
        //user name
        holder.userName.setTag(dspInfo);
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserNameClick(v);
            }
        });
        //album name
        holder.albumName.setTag(dspInfo);
        holder.albumName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAlbumNameClick(v);
            }
        });

        //image
        holder.imageView.imgsrc = dspInfo.getImg();

        GlideUtil.displayImage(dspInfo.getImg(), holder.imageView);
        GlideUtil.displayImage(dspInfo.getUserPhoto(), holder.photo);

        // The image area's tag is the holder, not the item, which is what the handler built in
        // setItemOnClickListener casts it to.
        View v = convertView.findViewById(R.id.image_layout);
        v.setTag(holder);

        setItemOnClickListener(v);

        return convertView;
    }

    protected void onPhotoClick(View v) {
        PicListItem item = (PicListItem)v.getTag();
        String userPhoto = item.getUserPhoto();
        String userName = item.getUserName();
        String userId = item.getUserId();
        Context cxt = v.getContext();
        openUserPicActivity(cxt, userName, userPhoto, userId);
    }

    private void openUserPicActivity(Context cxt, String userName, String userPhoto, String userId) {
        Intent intent = new Intent(cxt, PicUserActivity.class);
        // If the user screen is already in the task, it is brought forward rather than started
        // again.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("userName", userName);
        intent.putExtra("userId", userId);
        intent.putExtra("userPhoto", userPhoto);
        cxt.startActivity(intent);
    }

    protected void onAlbumNameClick(View v) {
        PicListItem item = (PicListItem)v.getTag();
        String albumName = item.getAlbumName();

        // Shows the name only; no screen is opened.
        ToastUtil.showMessage(albumName);
    }

    protected void onUserNameClick(View v) {
        PicListItem item = (PicListItem)v.getTag();
        String userName = item.getUserName();
        String userPhoto = item.getUserPhoto();
        String userId = item.getUserId();
        Context cxt = v.getContext();
        openUserPicActivity(cxt, userName, userPhoto, userId);
    }

    private void setItemOnClickListener(View v) {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // Guards rows whose holder or item has not been bound.
                if(holder != null && holder.info != null){
                    String id =  holder.info.getId();
                    String title = holder.info.getTitle();
                    searchListener.loadItem(holder.position, id, title);
                }
            }
        };
        v.setOnClickListener(l);

    }

    class ViewHolder{
        ScaleImageView imageView;
        TextView contentView;
        TextView userName;
        TextView albumName;
        ImageView photo;
        TextView timeView;
        int position = 0;

        PicListItem info;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    /**
     * Appends the batch to both lists in the same order; a null batch throws during iteration.
     */
    public void addItemLast(List<PicListItem> datas) {
        for(PicListItem item : datas){
            searchResultList.add(item);
        }
        mInfos.addAll(datas);
    }

    /**
     * Converts items into ItemDispInfo, skipping nulls; the image source is the thumbnail, not the
     * full image.
     */
    List<ItemDispInfo> processSearchItems(List<PicListItem> datas){
        List<ItemDispInfo> list = new ArrayList<ItemDispInfo>();
        for(PicListItem item : datas){
            if(item != null){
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
     * Each item is pushed to the front, so a batch [a, b] ends up as b, a. Both lists change
     * the same way, so positions agree.
     */
    public void addItemTop(List<PicListItem> datas) {
        for(PicListItem info : datas){
            mInfos.addFirst(info);
            searchResultList.add(0, info);
        }
    }

    /**
     * Unlike the add methods, this one notifies the view itself.
     */
    public void clear(){
        mInfos.clear();
        searchResultList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException when position is past the items added by addItemLast or addItemTop.
     */
    public PicListItem getSearchItem(int position) {
        return searchResultList.get(position);
    }

}
