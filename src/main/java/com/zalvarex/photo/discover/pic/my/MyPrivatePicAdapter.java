/*
 * Binds each PicListItem in a linked list to one row of the private picture list. It reuses a
 * ViewHolder, fills in the title, user name, album name and up to three tags, hides the optional
 * parts when they are empty, and loads the picture and the user photo through GlideUtil. A click
 * on the image area goes back to the OnSearchItemListener given to the constructor, with the row's
 * position, id and title. A click on the album name opens MyPrivatePicAlbumDetailActivity for that
 * album, and the other clicks show a toast. Items added by addItemLast go into both the displayed
 * list and a parallel list that getSearchItem reads by position.
 */
package com.zalvarex.photo.discover.pic.my;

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
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyPrivatePicAdapter extends BaseAdapter {

    /**
     * Set once by the constructor, and called on every click of a row's image area.
     */
    OnSearchItemListener searchListener = null;
    /**
     * Receives only items appended by addItemLast, in the same order as mInfos; getSearchItem
     * reads from this list, not from mInfos.
     */
    private ArrayList<PicListItem> searchResultList = new ArrayList<PicListItem>();
    /**
     * The list shown on screen, read by getCount, getItem and getView; addItemTop prepends to this
     * list alone.
     */
    private LinkedList<PicListItem> mInfos = new LinkedList<PicListItem>();

    public MyPrivatePicAdapter(OnSearchItemListener listener) {
        super();
        searchListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when no recycled row is passed in; the holder stored as its tag
        // saves the findViewById lookups on later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_list_item_my_private, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
            holder.userInfoBar = convertView.findViewById(R.id.user_info_bar);
            holder.tag0 = (TextView) convertView.findViewById(R.id.tag0);
            holder.tag1 = (TextView) convertView.findViewById(R.id.tag1);
            holder.tag2 = (TextView) convertView.findViewById(R.id.tag2);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(holder);

        }

        // The position indexes mInfos directly, with no header offset.
        final PicListItem dspInfo = mInfos.get(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The item's image size is handed to the ScaleImageView on every bind, before its picture
        // is loaded.
        holder.imageView.setImageWidth(dspInfo.getImageWidth());
        holder.imageView.setImageHeight(dspInfo.getImageHeight());

        String title = dspInfo.getTitle();
        // A null or empty title hides the view with GONE, so it takes no space in the row.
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

        // A recycled row may still show tags from its previous item, so all three tags are hidden
        // first and only those the current item has are shown again. For example, a row last bound
        // to three tags and now bound to an item with one tag shows only tag0.
        holder.tag0.setVisibility(View.GONE);
        holder.tag1.setVisibility(View.GONE);
        holder.tag2.setVisibility(View.GONE);

        // The item's tag list must not be null, because size() is called on it directly.
        ArrayList<String> tags = dspInfo.getTags();
        int tagsLen = tags.size();
        // Each check uses a count threshold, so an item with two tags fills tag1 and tag0; tags
        // after the third are never shown.
        if(tagsLen>=3){
            final String t = tags.get(2);
            holder.tag2.setText(t);
            holder.tag2.setVisibility(View.VISIBLE);
            // The listener captures this row's tag text; each bind replaces the listener, so a
            // recycled row never reports an older item's tag.
            holder.tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v , t);
                }
            });
        }

        if(tagsLen>=2){
            final String t = tags.get(1);
            holder.tag1.setText(t);
            holder.tag1.setVisibility(View.VISIBLE);
            holder.tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v , t);
                }
            });
        }

        if(tagsLen>=1){
            final String t = tags.get(0);
            holder.tag0.setText(t);
            holder.tag0.setVisibility(View.VISIBLE);
            holder.tag0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v , t);
                }
            });
        }

        // The info bar stays visible if there is a non-empty album name or at least one tag; the
        // user name alone does not keep it shown.
        if((albumName != null && !albumName.equals("")) || tagsLen>=1){
            holder.userInfoBar.setVisibility(View.VISIBLE);
        }else{
            holder.userInfoBar.setVisibility(View.GONE);
        }

        // Stored on the holder so that code reading the holder back from a view tag can find the
        // bound position and item.
        holder.position = position;
        holder.info = dspInfo;

        // 点击不同的文字可以有不同的响应
        holder.photo.setTag(dspInfo);
        // onPhotoClick reads the item back from the tag set just above, so that tag must be in
        // place before any click.
        holder.photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPhotoClick(v);
            }
        });

        holder.userName.setTag(dspInfo);
        holder.userName.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                onUserNameClick(v);
            }
        });

        // The album name view gets no tag; the item reaches onAlbumNameClick through the captured
        // dspInfo instead.
        holder.albumName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAlbumNameClick(v , dspInfo);
            }
        });

        // The thumbnail URL is recorded on imgsrc and also loaded into the view.
        String timg = dspInfo.getThumb();
        holder.imageView.imgsrc = timg;
        GlideUtil.displayImage(timg, holder.imageView);
        GlideUtil.displayImage(dspInfo.getUserPhoto(), holder.photo);

        // The position, id and title are captured at bind time and passed to the listener when the
        // image area is clicked.
        final View v = convertView.findViewById(R.id.image_layout);

        final String itemId = dspInfo.getId();
        final String itemTitle = dspInfo.getTitle();

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vd) {
                searchListener.loadItem(position, itemId, itemTitle);
            }
        });

        return convertView;
    }

    /**
     * Shows the tag text after a "t:" prefix as a toast.
     */
    private void onTagClick(View v, String t) {
        ToastUtil.showMessage("t:" + t);
    }

    /**
     * Relies on getView having set the PicListItem as this view's tag; any other tag fails the
     * cast.
     */
    protected void onPhotoClick(View v) {
        PicListItem item = (PicListItem) v.getTag();
        String userPhoto = item.getUserPhoto();

        ToastUtil.showMessage(userPhoto);
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing album detail screen to the front instead
     * of stacking a new one. The "albumName" and "albumId" extras are the keys that
     * MyPrivatePicAlbumDetailActivity reads.
     */
    protected void onAlbumNameClick(View v, PicListItem item) {
        String albumName = item.getAlbumName();
        String albumId = item.getAlbumId();

        Context cxt = v.getContext();
        Intent intent = new Intent(cxt, MyPrivatePicAlbumDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("albumName" , albumName);
        intent.putExtra("albumId" , albumId);
        cxt.startActivity(intent);
    }

    protected void onUserNameClick(View v) {

        PicListItem item = (PicListItem)v.getTag();
        String userName = item.getUserName();

        ToastUtil.showMessage(userName);

    }

    /**
     * The listener reads a ViewHolder from the clicked view's tag at click time; a null holder, or
     * a holder with no item, makes the click do nothing.
     */
    private void setItemOnClickListener(View v){
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                ViewHolder holder = (ViewHolder) tag;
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
     * Appends to both lists in the same order, so getItem(i) and getSearchItem(i) return the same
     * item while only this method adds items. The caller must call notifyDataSetChanged.
     */
    public void addItemLast(List<PicListItem> datas) {
        for(PicListItem item : datas){
            searchResultList.add(item);
        }
        mInfos.addAll(datas);
    }

    /**
     * Copies each non-null item into a new ItemDispInfo, mapping text to msg and thumb to isrc.
     * Null entries are skipped, so the result can be shorter than the input.
     */
    List<ItemDispInfo> processSearchItems(List<PicListItem> datas){
        List<ItemDispInfo> list = new ArrayList<ItemDispInfo>();

        for (PicListItem s : datas) {
            if (s == null) {
                continue;
            }

            ItemDispInfo item = new ItemDispInfo();
            item.setId(s.getId());
            item.setTitle(s.getTitle());
            item.setMsg(s.getText());
            item.setIsrc(s.getThumb());
            item.setWidth(s.getImageWidth());
            item.setHeight(s.getImageHeight());

            item.setUserId(s.getUserId());
            item.setUserName(s.getUserName());
            item.setUserPhoto(s.getUserPhoto());

            list.add(item);
        }

        return list;
    }

    /**
     * Each item is put at the front in turn, so a batch [a, b] ends up as b, a, followed by the
     * old items. Only mInfos changes, and no change is notified.
     */
    public void addItemTop(List<PicListItem> datas) {
        for (PicListItem info : datas) {
            mInfos.addFirst(info);
        }
    }

    /**
     * Empties both lists together, so getSearchItem positions and the shown rows stay aligned, and
     * then refreshes the list.
     */
    public void clear() {
        mInfos.clear();
        searchResultList.clear();
        notifyDataSetChanged();
    }

    public PicListItem getSearchItem(int position) {
        return searchResultList.get(position);
    }


    class ViewHolder {
        int position = 0;
        ScaleImageView imageView;
        TextView userName;
        TextView albumName;
        ImageView photo;
        TextView timeView;
        TextView titleView;
        PicListItem info;
        View userInfoBar;
        TextView tag0;
        TextView tag1;
        TextView tag2;
    }
}
