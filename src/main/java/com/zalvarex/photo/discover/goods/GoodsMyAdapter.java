/*
 * Binds goods entries to rows of a list using the pic_list_item_user layout, with the avatar and
 * user name hidden. Data comes in through addItemLast, addItemTop and clear, and getView binds
 * mInfos[position] into a recycled row through a ViewHolder kept in the row's tag. Image-area taps
 * go to the GoodsSearchItemListener given at construction, along with the row position. Album-name
 * taps open GoodsAlbumDetailActivity, while avatar and name taps only show a toast.
 * searchResultList mirrors appended items and backs getSearchItem.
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

public class GoodsMyAdapter  extends BaseAdapter {
    /**
     * Called from the image-area click handler without a null check, so it must be set before rows
     * are tapped.
     */
    GoodsSearchItemListener searchListener = null;		// 查询项侦听接口

    /**
     * Filled only by addItemLast, in append order; getSearchItem reads from it.
     */
    private ArrayList<GoodsItem> searchResultList = new ArrayList<GoodsItem>();
    private LinkedList<GoodsItem> mInfos = new LinkedList<GoodsItem>();

    public GoodsMyAdapter(GoodsSearchItemListener listener) {
        super();
        this.searchListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The avatar and name are hidden once, when the row is inflated; getView never shows them
        // again, so they stay hidden on every rebind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_list_item_user, null);

            ViewHolder holder = new ViewHolder();
            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);// 图片
            holder.userName = (TextView) convertView.findViewById(R.id.userName);// 用户名
            holder.albumName = (TextView) convertView.findViewById(R.id.albumName);// 相册名
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);// 用户头像
            holder.titleView = (TextView) convertView.findViewById(R.id.title);//信息内容

            holder.photo.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);

            convertView.setTag(holder);
        }

        final GoodsItem dspInfo = mInfos.get(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.imageView.setImageWidth(dspInfo.getImageWidth());
        holder.imageView.setImageHeight(dspInfo.getImageHeight());

        String title = dspInfo.getTitle();
        // Title visibility is set both ways because a recycled row may still hide or show it from
        // an earlier item.
        if(title != null && !title.equals("")) {
            holder.titleView.setText(title);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        // Set with no null or empty check; the album label's visibility is left as the layout
        // defines it.
        holder.userName.setText(dspInfo.getUserName());
        holder.albumName.setText(dspInfo.getAlbumName());

        // Read back by the image-area click handler to report the tapped row.
        holder.position = position;
        holder.info = dspInfo; // add info

        //点击旅友头像的操作
        holder.photo.setTag(dspInfo);
        // Each label carries the current item in its tag and gets a fresh listener on every bind,
        // so a recycled row acts on the item it now shows.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onPhotoClick(v);
            }
        });

        holder.userName.setTag(dspInfo);
        holder.userName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onUserNameClick(v);
            }
        });

        holder.albumName.setTag(dspInfo);
        holder.albumName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onAlbumNameClick(v);
            }
        });

        // imgsrc records the full image URL from getImg, while the view itself loads the thumbnail
        // URL from getThumb.
        holder.imageView.imgsrc = dspInfo.getImg();
        GlideUtil.displayImage(dspInfo.getThumb(), holder.imageView);

        GlideUtil.displayImage(dspInfo.getUserPhoto(), holder.photo);

        // The holder set as this container's tag is how the item click handler finds the position
        // and item.
        View v = convertView.findViewById(R.id.image_layout);
        v.setTag(holder);
        setItemOnClickListener(v);

        return convertView;
    }

    /**
     * Shows the tagged item's avatar URL as a toast; no screen is opened.
     */
    protected void onPhotoClick(View v) {
        GoodsItem item = (GoodsItem)v.getTag();
        String userPhoto = item.getUserPhoto();
        ToastUtil.showMessage(userPhoto);
    }

    /**
     * Opens the album detail; FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance in the
     * task forward instead of creating another.
     */
    protected void onAlbumNameClick(View v) {
        GoodsItem item = (GoodsItem) v.getTag();

        String albumName = item.getAlbumName();
        String albumId = item.getAlbumId();

        Context cxt = v.getContext();

        Intent intent = new Intent(cxt, GoodsAlbumDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("albumName", albumName);    // 相册名
        intent.putExtra("albumId", albumId);    // 相册id
        cxt.startActivity(intent);
    }

    /**
     * Shows the tagged item's user name as a toast.
     */
    protected void onUserNameClick(View v) {
        GoodsItem item = (GoodsItem)v.getTag();
        String userName = item.getUserName();
        ToastUtil.showMessage(userName);
    }

    /**
     * 设置子项点击侦听
     */
    private void setItemOnClickListener(View v) {
        // Taps on a view with no holder or item are ignored; otherwise position, id and title go
        // to searchListener.
        View.OnClickListener l = new View.OnClickListener() {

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
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart by position only.
        return 0;
    }

    /**
     * Appends the batch to both lists in the same order; the caller triggers the redraw.
     */
    public void addItemLast(List<GoodsItem> datas) {
        for (GoodsItem info : datas) {
            searchResultList.add(info);
        }
        mInfos.addAll(datas);
    }

    /**
     * Maps non-null items to GoodsDispInfo with id, title, text, thumbnail, size and user fields;
     * nulls are dropped, so the result may be shorter than the input.
     */
    List<GoodsDispInfo> processSearchItems(List<GoodsItem> datas) {
        List<GoodsDispInfo> list = new ArrayList<GoodsDispInfo>();
        for (GoodsItem item : datas) {
            if(item == null) {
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
     * Each item goes to the head in turn, so [a, b, c] added before x yields c, b, a, x;
     * searchResultList is not changed and no notify is sent.
     */
    public void addItemTop(List<GoodsItem> datas) {
        for (GoodsItem info : datas) {
            mInfos.addFirst(info);
        }
    }

    /**
     * Empties both lists and notifies the list to redraw with no rows.
     */
    public void clear() {
        mInfos.clear();
        searchResultList.clear();
        notifyDataSetChanged();
    }

    public GoodsItem getSearchItem(int position) {
        return searchResultList.get(position);
    }

    class ViewHolder {
        ScaleImageView imageView;
        TextView titleView;
        TextView userName;
        TextView albumName;
        TextView timeView;
        ImageView photo;
        int position = 0;
        GoodsItem info;
    }
}
