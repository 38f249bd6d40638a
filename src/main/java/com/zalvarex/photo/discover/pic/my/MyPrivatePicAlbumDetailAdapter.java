/*
 * Binds each PicListItem of an album to a detail row, showing the title, user name, album name,
 * the full image and the user photo, with no tags. Clicks on the image area go through one
 * listener that reads the row's ViewHolder from the view's tag and calls
 * OnSearchItemListener.loadItem with the stored position, id and title; the fragment implements
 * that call to open the picture detail. Clicks on the photo, user name and album name only show a
 * toast. addItemLast keeps a parallel list that getSearchItem reads by position.
 */
package com.zalvarex.photo.discover.pic.my;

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

public class MyPrivatePicAlbumDetailAdapter extends BaseAdapter {

    OnSearchItemListener searchListener = null;
    private ArrayList<PicListItem> searchResultList = new ArrayList<PicListItem>();
    private LinkedList<PicListItem> mInfos = new LinkedList<PicListItem>();

    public MyPrivatePicAlbumDetailAdapter(OnSearchItemListener listener) {
        super();
        searchListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, and only when no recycled row is passed in.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_album_detail_list, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.contentView = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(holder);

        }

        final PicListItem dspInfo = mInfos.get(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.imageView.setImageWidth(dspInfo.getImageWidth());
        holder.imageView.setImageHeight(dspInfo.getImageHeight());

        String title = dspInfo.getTitle();
        if (title != null && !title.equals("")) {
            holder.contentView.setText(title);
            holder.contentView.setVisibility(View.VISIBLE);

        } else {
            holder.contentView.setVisibility(View.GONE);

        }
        holder.userName.setText(dspInfo.getUserName());
        // The album name is set on every bind, empty or not; here it is never hidden.
        holder.albumName.setText(dspInfo.getAlbumName());

        holder.position = position;
        // The image-area listener reads these fields at click time, so they must be rewritten on
        // every bind; otherwise a recycled row would report the position of its previous item.
        holder.info = dspInfo;

        // 点击不同的文字可以有不同的响应
        holder.photo.setTag(dspInfo);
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

        holder.albumName.setTag(dspInfo);
        holder.albumName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAlbumNameClick(v);
            }
        });

        // Unlike the private list, this adapter loads getImg rather than the thumbnail.
        holder.imageView.imgsrc = dspInfo.getImg();
        GlideUtil.displayImage(dspInfo.getImg(), holder.imageView);
        GlideUtil.displayImage(dspInfo.getUserPhoto(), holder.photo);

        final View v = convertView.findViewById(R.id.image_layout);
        // The holder is stored as this view's tag, which is what the listener from
        // setItemOnClickListener reads.
        v.setTag(holder);

        // The listener looks the holder up when the click happens instead of capturing values, so
        // it always sees the latest bind.
        setItemOnClickListener(v);

        return convertView;
    }

    protected void onPhotoClick(View v) {
        PicListItem item = (PicListItem) v.getTag();
        String userPhoto = item.getUserPhoto();

        ToastUtil.showMessage(userPhoto);
    }

    protected void onAlbumNameClick(View v) {

        PicListItem item = (PicListItem)v.getTag();
        String albumName = item.getAlbumName();

        ToastUtil.showMessage(albumName);
    }

    protected void onUserNameClick(View v) {

        PicListItem item = (PicListItem)v.getTag();
        String userName = item.getUserName();

        ToastUtil.showMessage(userName);

    }

    private void setItemOnClickListener(View v){
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                ViewHolder holder = (ViewHolder) tag;
                // A view without a holder tag, or a holder not yet bound to an item, is ignored.
                if (holder != null && holder.info != null) {
                    String id = holder.info.getId();
                    String title = holder.info.getTitle();
                    // holder.position is the adapter position; the fragment adds its header count
                    // (0) before looking up the item.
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
     * Appends to both lists in the same order, keeping getSearchItem(i) equal to getItem(i); the
     * caller notifies the list.
     */
    public void addItemLast(List<PicListItem> datas) {
        for(PicListItem item : datas){
            searchResultList.add(item);
        }
        mInfos.addAll(datas);
    }

    /**
     * Copies each non-null item into an ItemDispInfo and skips null entries, so the output can be
     * shorter than the input.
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
     * Prepends the items one by one, reversing the batch, and only in mInfos; no change is
     * notified.
     */
    public void addItemTop(List<PicListItem> datas) {
        for (PicListItem info : datas) {
            mInfos.addFirst(info);
        }
    }

    /**
     * Empties both lists and refreshes the list view.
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
        TextView contentView;
        PicListItem info;
    }
}
