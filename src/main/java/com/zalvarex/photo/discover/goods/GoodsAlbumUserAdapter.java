/*
 * Backs a list of one user's albums with the same row layout and bind steps as the recent-albums
 * list, but hides the user info bar on each inflated row. Rows come from mInfos, and addItemLast
 * also fills searchResultList in the same order for getSearchItem. Taps on the photo, user name
 * and album name each show that value in a toast. A tap on the image area passes the row position,
 * id and title to the GoodsSearchItemListener given to the constructor.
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
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GoodsAlbumUserAdapter extends BaseAdapter {
    /**
     * Receives loadItem from the image-area listener; it is set only in the constructor and must
     * be non-null before a row is tapped.
     */
    GoodsSearchItemListener searchListener = null;
    /**
     * Kept in the same order as mInfos by addItemLast, so a row position from the list finds the
     * same item here.
     */
    private ArrayList<GoodsItem> searchResultList = new ArrayList<GoodsItem>();
    /**
     * Rows shown by the list, indexed by getCount, getItem and getView.
     */
    private LinkedList<GoodsItem> mInfos = new LinkedList<GoodsItem>();


    /**
     * Views of one row, cached as its tag; position and info change on each bind so clicks report
     * the current item.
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

    public GoodsAlbumUserAdapter(GoodsSearchItemListener listener) {
        searchListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and given a holder; recycled rows reuse theirs.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pic_album_list_item, null);
            ViewHolder holder = new ViewHolder();

            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.contentView = (TextView) convertView.findViewById(R.id.title);

            View v2 = convertView.findViewById(R.id.user_info_bar);
            // Hidden once at inflation, and a recycled row keeps it hidden because only fresh rows
            // come from this layout here.
            v2.setVisibility(View.GONE);

            convertView.setTag(holder);
        }

        // position must be below getCount(); LinkedList.get walks to that index.
        GoodsItem dspInfo = mInfos.get(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.imageView.setImageWidth(dspInfo.getImageWidth());
        holder.imageView.setImageHeight(dspInfo.getImageHeight());
        holder.contentView.setText(dspInfo.getTitle());
        holder.userName.setText(dspInfo.getUserName());
        holder.albumName.setText(dspInfo.getAlbumName());
        // A recycled row holds the values of its previous item, so these are reset on every bind.
        holder.position = position;
        holder.info = dspInfo;

        // Each clickable child carries its GoodsItem as its tag for the handler below; the
        // listeners are replaced on every bind.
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

        // The image area is tagged with the holder, so its listener gets both the position and the
        // item.
        View v = convertView.findViewById(R.id.image_layout);
        v.setTag(holder);
        setItemOnClickListener(v);
        return convertView;
    }

    /**
     * Shows the user photo value of the tagged item as a toast.
     */
    protected void onPhotoClick(View v) {
        GoodsItem item = (GoodsItem) v.getTag();
        String userPhoto = item.getUserPhoto();
        ToastUtil.showMessage(userPhoto);
    }

    protected void onAlbumNameClick(View v) {
        GoodsItem item = (GoodsItem) v.getTag();
        String albumName = item.getAlbumName();
        ToastUtil.showMessage(albumName);
    }

    protected void onUserNameClick(View v) {
        GoodsItem item = (GoodsItem) v.getTag();
        String userName = item.getUserName();
        ToastUtil.showMessage(userName);
    }

    /**
     * A new listener is set on every bind; the tag checks cover a view without a filled holder.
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
     * Returns 0 for every row, so positions, not ids, identify items.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * datas must not be null. Both lists grow together so index i names one item in each. The
     * caller must call notifyDataSetChanged.
     */
    public void addItemLast(List<GoodsItem> datas) {
        for (GoodsItem item : datas) {
            searchResultList.add(item);
        }

        mInfos.addAll(datas);
    }

    /**
     * Skips null items, so [a, null, b] maps to two entries.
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
     * Pushing each item to the front reverses the batch: [a, b] on [x] gives [b, a, x]. Only
     * mInfos changes, and nothing is notified.
     */
    public void addItemTop(List<GoodsItem> datas) {
        for (GoodsItem info : datas) {
            mInfos.addFirst(info);
        }
    }

    /**
     * Clears both lists so they stay aligned, then redraws.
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
