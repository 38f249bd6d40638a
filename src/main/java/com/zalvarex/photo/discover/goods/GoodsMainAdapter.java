/*
 * Adapts a list of goods entries to rows of a waterfall list: each row shows a scaled thumbnail,
 * an optional title, price and album name, and the poster's name and avatar. Callers feed data
 * through addItemLast, addItemTop and clear. getView binds mInfos[position] into a recycled row
 * through a ViewHolder kept in the row's tag. Taps on the avatar or user name open
 * GoodsUserActivity, and taps on the album name open GoodsAlbumDetailActivity. Taps on the image
 * area go, with the row position, to the GoodsSearchItemListener given at construction, while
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
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GoodsMainAdapter  extends BaseAdapter {
    /**
     * Receives taps on a row's image area through loadItem; it must be non-null by the time a row
     * is clicked, since the click handler calls it without a check.
     */
    GoodsSearchItemListener searchListener = null;		// 查询项侦听接口

    /**
     * Holds items in the order addItemLast appended them; addItemTop does not touch it, so
     * getSearchItem indexes match mInfos only while nothing has been prepended.
     */
    private ArrayList<GoodsItem> searchResultList = new ArrayList<GoodsItem>();
    /**
     * Rows actually shown; getCount, getItem and getView all index into this list.
     */
    private LinkedList<GoodsItem> mInfos = new LinkedList<GoodsItem>();
    
    public GoodsMainAdapter(GoodsSearchItemListener listener) {
        super();
        this.searchListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has none to recycle; its views are looked up once
        // and cached in a ViewHolder stored as the row's tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_list_item, null);

            ViewHolder holder = new ViewHolder();
            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);// 图片
            holder.userName = (TextView) convertView.findViewById(R.id.userName);// 用户名
            holder.albumName = (TextView) convertView.findViewById(R.id.albumName);// 相册名
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);// 用户头像
            holder.titleView = (TextView) convertView.findViewById(R.id.title);//信息内容
            holder.priceView = (TextView) convertView.findViewById(R.id.price);//价格
            convertView.setTag(holder);
        }

        final GoodsItem dspInfo = mInfos.get(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // Set on every bind because a recycled row still holds the previous item's image
        // dimensions.
        holder.imageView.setImageWidth(dspInfo.getImageWidth());
        holder.imageView.setImageHeight(dspInfo.getImageHeight());

        String title = dspInfo.getTitle();
        // Each optional field sets its visibility both ways, since a recycled row may have hidden
        // or shown it for an earlier item.
        if(title != null && !title.equals("")) {
            holder.titleView.setText(title);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        double price = dspInfo.getPrice();
        // Zero or negative prices hide the label; otherwise the double is printed as is, e.g. 12.5
        // gives ¥12.5 and 12 gives ¥12.0.
        if(price > 0) {
            holder.priceView.setText("¥"+String.valueOf(price));
            holder.priceView.setVisibility(View.VISIBLE);
        } else {
            holder.priceView.setVisibility(View.GONE);
        }

        String userName = dspInfo.getUserName();
        // Falls back to the user id when the name is null or empty, so the name label is never
        // hidden.
        if(userName != null && !userName.equals("")) {
            holder.userName.setText(userName);
        } else {
            holder.userName.setText(dspInfo.getUserId());
        }

        String albumName = dspInfo.getAlbumName();
        if(albumName != null && !albumName.equals("")) {
            holder.albumName.setText(dspInfo.getAlbumName());
            holder.albumName.setVisibility(View.VISIBLE);
        } else {
            holder.albumName.setVisibility(View.GONE);
        }
        // position and info are read back by the image-area click handler to report which row was
        // tapped.
        holder.position = position;
        holder.info = dspInfo; // add info

        //点击旅友头像的操作
        holder.photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onPhotoClick(dspInfo, v);
            }
        });


        //点击旅友用户名的操作
        holder.userName.setTag(dspInfo);
        // Listeners are replaced on every bind so a recycled row never acts on the item it showed
        // before; the name and album views carry the item in their tag, while the avatar handler
        // captures it directly.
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

        // imgsrc records the thumbnail URL on the view itself, and GlideUtil then loads that same
        // URL into it.
        holder.imageView.imgsrc = dspInfo.getThumb();
        GlideUtil.displayImage(dspInfo.getThumb(), holder.imageView);

        GlideUtil.displayImage(dspInfo.getUserPhoto(), holder.photo);

        // The image_layout container gets the holder as its tag, which is how
        // setItemOnClickListener's handler finds the row position and item.
        View v = convertView.findViewById(R.id.image_layout);
        v.setTag(holder);
        setItemOnClickListener(v);

        return convertView;
    }

    /**
     * Opens the poster's page for the item captured when the row was bound; the view only supplies
     * the Context.
     */
    protected void onPhotoClick(final GoodsItem item, View v) {
        String userPhoto = item.getUserPhoto();
        String userName = item.getUserName();
        String userId = item.getUserId();

        Context cxt = v.getContext();

        openUserPicActivity(cxt, userName, userPhoto, userId);
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing GoodsUserActivity in the task forward
     * instead of stacking a new one; only the name and id go into the Intent.
     */
    private void openUserPicActivity(Context cxt, String userName, String userPhoto, String userId) {
        Intent intent = new Intent(cxt, GoodsUserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("userName", userName);    // 用户名
        intent.putExtra("userId", userId);    // 用户id
        cxt.startActivity(intent);
    }

    /**
     * Reads the item from the view's tag, set in getView, and opens its album detail with the
     * album name and id as extras.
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

    protected void onUserNameClick(View v) {
        GoodsItem item = (GoodsItem)v.getTag();

        String userName = item.getUserName();
        String userPhoto = item.getUserPhoto();
        String userId = item.getUserId();

        Context cxt = v.getContext();

        openUserPicActivity(cxt, userName, userPhoto, userId);
    }

    /**
     * 设置子项点击侦听
     */
    private void setItemOnClickListener(View v) {
        // The handler ignores taps on a view with no holder or item; otherwise it passes position,
        // id and title to searchListener.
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
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    /**
     * Appends the batch to both lists in the same order, keeping them aligned for appended items;
     * the caller must call notifyDataSetChanged afterwards.
     */
    public void addItemLast(List<GoodsItem> datas) {
        for (GoodsItem info : datas) {
            searchResultList.add(info);
        }
        mInfos.addAll(datas);
    }

    /**
     * Maps each non-null item to a GoodsDispInfo with id, title, text, thumbnail, size and user
     * fields; nulls are skipped, so the result can be shorter than the input.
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
     * Adds each item at the head in turn, so the batch ends up reversed: adding [a, b, c] before x
     * gives c, b, a, x. Only mInfos changes and no notify is sent.
     */
    public void addItemTop(List<GoodsItem> datas) {
        for (GoodsItem info : datas) {
            mInfos.addFirst(info);
        }
    }

    /**
     * Empties both lists and notifies the list so it redraws with no rows.
     */
    public void clear() {
        mInfos.clear();
        searchResultList.clear();
        notifyDataSetChanged();
    }

    /**
     * Indexes searchResultList, not mInfos; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public GoodsItem getSearchItem(int position) {
        return searchResultList.get(position);
    }

    class ViewHolder {
        ScaleImageView imageView;
        TextView titleView;
        TextView priceView;
        TextView userName;
        TextView albumName;
        TextView timeView;
        ImageView photo;
        int position = 0;
        GoodsItem info;
    }
}
