/*
 * Backs a list of recent albums. Each row shows a scaled image, title, user name, album name and
 * user photo from one GoodsItem, with both images loaded through GlideUtil. addItemLast appends
 * each batch to two lists kept in step: mInfos, which drives the rows, and searchResultList, which
 * getSearchItem reads by position. Tapping the photo or the user name opens GoodsUserActivity for
 * that item's user, and tapping the album name shows it in a toast. Tapping the image area passes
 * the row position, id and title to the GoodsSearchItemListener given to the constructor.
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

public class GoodsAlbumRecentAdapter extends BaseAdapter {
    /**
     * Receives loadItem calls when a row's image area is tapped; it is set only by the constructor
     * and must be non-null before any tap, because the click handler calls it directly.
     */
    GoodsSearchItemListener searchListener = null;
    /**
     * Filled by addItemLast in the same order as mInfos, so a row position read from the list
     * finds the same item here through getSearchItem.
     */
    private ArrayList<GoodsItem> searchResultList = new ArrayList<GoodsItem>();
    /**
     * Rows shown by the list; getCount, getItem and getView all index into it, and addItemTop
     * pushes onto its front.
     */
    private LinkedList<GoodsItem> mInfos = new LinkedList<GoodsItem>();


    /**
     * Child views of one inflated row, stored as that row's tag so a recycled row skips
     * findViewById; position and info are rewritten on every bind.
     */
    class ViewHolder {
        ScaleImageView imageView;
        TextView timeView;
        TextView contentView;
        TextView userName;
        TextView albumName;
        ImageView photo;

        int position = 0;
        GoodsItem info;
    }

    public GoodsAlbumRecentAdapter(GoodsSearchItemListener listener) {
        searchListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and given a holder; a recycled convertView already carries
        // one from an earlier call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pic_album_list_item, null);
            ViewHolder holder = new ViewHolder();

            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.contentView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        }

        // position must be below getCount(); LinkedList.get walks the list, so the lookup takes
        // longer for rows further down.
        GoodsItem dspInfo = mInfos.get(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.imageView.setImageWidth(dspInfo.getImageWidth());
        holder.imageView.setImageHeight(dspInfo.getImageHeight());
        holder.contentView.setText(dspInfo.getTitle());
        holder.userName.setText(dspInfo.getUserName());
        holder.albumName.setText(dspInfo.getAlbumName());
        // A recycled row still holds the values of the item it showed last, so these are reset on
        // every bind for the image-area listener to read.
        holder.position = position;
        holder.info = dspInfo;

        // Each clickable child gets the bound GoodsItem as its tag, and its handler casts that tag
        // back; the listeners are replaced on every bind.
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

        // The image area gets the holder, not the item, as its tag, so its listener can read both
        // the row position and the item.
        View v = convertView.findViewById(R.id.image_layout);
        v.setTag(holder);
        setItemOnClickListener(v);
        return convertView;
    }

    /**
     * Opens the user screen for the item that getView stored as this view's tag.
     */
    protected void onPhotoClick(View v) {
        GoodsItem item = (GoodsItem) v.getTag();
        String userPhoto = item.getUserPhoto();
        String userName = item.getUserName();
        String userId = item.getUserId();

        Context cxt = v.getContext();
        openUserPicActivity(cxt, userName, userPhoto, userId);
    }

    /**
     * Sends "userName" and "userId" as extras; FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
     * GoodsUserActivity forward instead of stacking a new one.
     */
    private void openUserPicActivity(Context cxt, String userName, String userPhoto, String userId) {
        Intent intent = new Intent(cxt, GoodsUserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("userName", userName);
        intent.putExtra("userId", userId);

        cxt.startActivity(intent);
    }

    protected void onAlbumNameClick(View v) {
        GoodsItem item = (GoodsItem) v.getTag();
        String albumName = item.getAlbumName();
        ToastUtil.showMessage(albumName);
    }

    protected void onUserNameClick(View v) {
        GoodsItem item = (GoodsItem) v.getTag();
        String userName = item.getUserName();
        String userPhoto = item.getUserPhoto();
        String userId = item.getUserId();

        Context cxt = v.getContext();
        openUserPicActivity(cxt, userName, userPhoto, userId);
    }

    /**
     * A new listener is built on every bind; the null checks cover a view whose tag is not a
     * filled holder.
     */
    private void setItemOnClickListener(View v) {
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

    /**
     * Every row reports id 0, so item-click callbacks get no usable id and rows are identified by
     * position instead.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * datas must not be null. Both lists grow in the same order, so index i names one item in
     * each. This method does not call notifyDataSetChanged, so the caller must.
     */
    public void addItemLast(List<GoodsItem> datas) {
        for (GoodsItem item : datas) {
            searchResultList.add(item);
        }

        mInfos.addAll(datas);
    }

    /**
     * Null entries are skipped, so the result can be shorter than the input: [a, null, b] gives
     * two GoodsDispInfo.
     */
    List<GoodsDispInfo> processSearchItems(List<GoodsItem> datas) {
        List<GoodsDispInfo> list = new ArrayList<GoodsDispInfo>();

        for (GoodsItem item : datas) {
            if (item == null) {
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
     * Each item goes to the front in turn, so a batch lands reversed: adding [a, b] to [x] gives
     * [b, a, x]. Only mInfos changes, and nothing is notified.
     */
    public void addItemTop(List<GoodsItem> datas) {
        for (GoodsItem info : datas) {
            mInfos.addFirst(info);
        }
    }

    /**
     * Empties both lists together so they stay aligned, and redraws at once.
     */
    public void clear() {
        mInfos.clear();
        searchResultList.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list that addItemLast filled.
     */
    public GoodsItem getSearchItem(int position) {
        return searchResultList.get(position);
    }

}
