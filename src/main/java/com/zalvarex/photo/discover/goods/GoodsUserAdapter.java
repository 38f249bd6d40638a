/*
 * Binds goods items to waterfall list cells and routes taps from them. getView fills a reused cell
 * through a ViewHolder kept in the view's tag. It sends avatar and user-name taps to
 * GoodsUserActivity, album-name taps to GoodsAlbumDetailActivity, and image-area taps to the
 * GoodsSearchItemListener given to the constructor. Items arrive through addItemLast or
 * addItemTop, and addItemLast also copies them into a second list that getSearchItem reads by
 * position, so the two lists line up only while items are added at the end.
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

public class GoodsUserAdapter extends BaseAdapter  {

    /**
     * Rows shown by the list, in display order; getCount, getItem and getView all index into it.
     */
    private LinkedList<GoodsItem> mInfos;
    /**
     * Receives image-area taps through loadItem; it comes from the constructor, and a null
     * listener would throw once such a tap arrives.
     */
    GoodsSearchItemListener searchListener = null;
    /**
     * Items appended by addItemLast and nothing else, read back by getSearchItem; addItemTop never
     * adds here.
     */
    private ArrayList<GoodsItem> searchResultList = new ArrayList<GoodsItem>();
    public GoodsUserAdapter(GoodsSearchItemListener listener) {
        super();
        mInfos = new LinkedList<GoodsItem>();
        searchListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are inflated and looked up only for a new cell; a recycled cell already
        // carries its ViewHolder in its tag, so the code below always reads the holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pic_list_item_user, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            // Avatar and user name start hidden and nothing below shows them again, though their
            // text, image and click handlers are still bound on every call.
            holder.photo.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);

            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.userInfoBar = convertView.findViewById(R.id.user_info_bar);

            convertView.setTag(holder);
        }

        GoodsItem dspInfo = mInfos.get(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();

        String albumName = dspInfo.getAlbumName();
        // The info bar is shown only for a non-empty album name, so null or "" hides it; both
        // branches set visibility because a recycled cell may still carry the previous row's
        // state.
        if (albumName == null || albumName.equals("")) {
            if (holder.userInfoBar != null) {
                holder.userInfoBar.setVisibility(View.GONE);
            }
        } else {
            if (holder.userInfoBar != null) {
                holder.userInfoBar.setVisibility(View.VISIBLE);
            }
        }
        // Dimensions are set on each bind so a recycled cell does not keep the previous row's
        // values.
        holder.imageView.setImageWidth(dspInfo.getImageWidth());
        holder.imageView.setImageHeight(dspInfo.getImageHeight());

        String title = dspInfo.getTitle();
        if (title == null || title.equals("")) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(title);
            holder.titleView.setVisibility(View.VISIBLE);
        }

        holder.userName.setText(dspInfo.getUserName());
        holder.albumName.setText(dspInfo.getAlbumName());
        // Position and item are stored for the image-area click handler and overwritten on every
        // bind, keeping them in step with recycled cells.
        holder.position = position;
        holder.info = dspInfo;

        // Each clickable child carries its own item in the tag, which the click handlers cast back
        // to GoodsItem; new listener objects are created on each bind.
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

        GlideUtil.displayImage(dspInfo.getThumb(),  holder.imageView) ;

        GlideUtil.displayImage(dspInfo.getUserPhoto(), holder.photo);

        // The image area's tag is the whole holder rather than the item, because the click handler
        // needs both the position and the item.
        View v = convertView.findViewById(R.id.image_layout);
        v.setTag(holder);

        this.setItemOnClickListener(v);

        return convertView;
    }

    protected void onPhotoClick(View v) {
        GoodsItem item = (GoodsItem)v.getTag();
        String userPhoto = item.getUserPhoto();
        String userName = item.getUserName();
        String userId = item.getUserId();
        Context cxt = v.getContext();
        openUserPicActivity(cxt, userName, userPhoto, userId);
    }

    /**
     * Starts the user's page with name and id; userPhoto is accepted but not put in the intent.
     * REORDER_TO_FRONT brings an existing GoodsUserActivity in the task forward instead of
     * stacking a new one.
     */
    private void openUserPicActivity(Context cxt,String userName, String userPhoto, String userId) {
        Intent intent = new Intent(cxt, GoodsUserActivity.class);
        intent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("userName", userName);
        intent.putExtra("userId", userId);
        cxt.startActivity(intent);
    }

    /**
     * Opens the album detail screen with the tapped item's album name and id, bringing an existing
     * instance forward in the same way.
     */
    protected void onAlbumNameClick(View v) {
        GoodsItem item = (GoodsItem)v.getTag();
        String albumName = item.getAlbumName();
        String albumId = item.getAlbumId();
        Context cxt = v.getContext();

        Intent intent = new Intent(cxt, GoodsAlbumDetailActivity.class);
        intent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("albumName", albumName);
        intent.putExtra("albumId", albumId);
        cxt.startActivity(intent);
    }

    /**
     * Same target as onPhotoClick, so tapping the name or the avatar leads to the same user page.
     */
    protected void onUserNameClick(View v) {
        GoodsItem item = (GoodsItem)v.getTag();
        String userName = item.getUserName();
        String userPhoto = item.getUserPhoto();
        String userId = item.getUserId();
        Context cxt = v.getContext();
        openUserPicActivity(cxt, userName, userPhoto, userId);
    }

    /**
     * Reports an image-area tap to searchListener with the holder's position, id and title; a tag
     * with no holder or no item is ignored.
     */
    private void setItemOnClickListener(View v) {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder)v.getTag();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    /**
     * Appends the page to both lists, so searchResultList index i matches row i while only this
     * method adds items; callers must call notifyDataSetChanged themselves.
     */
    public void addItemLast(List<GoodsItem> datas) {
        for (GoodsItem item : datas) {
            searchResultList.add(item);
        }

        mInfos.addAll(datas);
    }

    /**
     * Builds one GoodsDispInfo per non-null item, copying text as msg and thumb as image source;
     * null entries are dropped, so three items with one null give two results.
     */
    List<GoodsDispInfo> processSearchItems(List<GoodsItem> datas) {
        List<GoodsDispInfo> list = new ArrayList<GoodsDispInfo>() ;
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
        return  list;
    }


    /**
     * Each item is pushed to the front in turn, so the batch ends up reversed: adding [a, b] to
     * [x] gives [b, a, x]. searchResultList is untouched and no change is notified.
     */
    public void addItemTop(List<GoodsItem> datas) {
        for (GoodsItem info : datas) {
            mInfos.addFirst(info);
        }
    }
    /**
     * Empties both lists and notifies, bringing them back in step.
     */
    public void clear() {
        mInfos.clear();
        searchResultList.clear();
        notifyDataSetChanged();

    }
    /**
     * Reads the appended copy, not mInfos; an index at or past its size throws.
     */
    public GoodsItem getSearchItem(int position) {
        return searchResultList.get(position);
    }


    /**
     * Per-cell cache of child views plus the row it currently shows; timeView is never assigned in
     * getView.
     */
    class ViewHolder {
        GoodsItem info;
        ScaleImageView imageView;

        TextView timeView;
        TextView titleView;

        TextView userName;

        TextView albumName;
        ImageView photo;

        View userInfoBar;
        int position = 0;
    }

}
