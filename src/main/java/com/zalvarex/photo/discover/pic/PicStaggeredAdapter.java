package com.zalvarex.photo.discover.pic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.detail.PicAlbumDetailActivity;
import com.zalvarex.photo.discover.pic.list.PicViewItem;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.user.PicUserActivity;
import com.zalvarex.photo.discover.pic.viewer.PicViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The Class PicStaggeredAdapter.
 */
public class PicStaggeredAdapter extends BaseAdapter {
    
    /** The user id. */
    String userId = "";
    String circleId = "";
    private String tag = "";

    /** The search result list. */
    private ArrayList<PicListItem> searchResultList = new ArrayList<PicListItem>();
    
    /** The m infos. */
    private LinkedList<PicListItem> mInfos;

    /**
     * Instantiates a new staggered adapter.
     */
    public PicStaggeredAdapter() {
        mInfos = new LinkedList<PicListItem>();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.albumName = (TextView) convertView.findViewById(R.id.albumName);

            holder.tag0     = (TextView) convertView.findViewById(R.id.tag0);
            holder.tag1     = (TextView) convertView.findViewById(R.id.tag1);
            holder.tag2     = (TextView) convertView.findViewById(R.id.tag2);

            holder.photo    = (ImageView) convertView.findViewById(R.id.photo);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.delView  = (TextView) convertView.findViewById(R.id.delete);
            
            convertView.setTag(holder);
        }


        final PicListItem dspInfo = mInfos.get(position);
        ViewHolder holder = (ViewHolder)convertView.getTag();
        
        // The delete view shows only when the signed-in user's id equals the item owner's id, and
        // is hidden in every other case so a recycled row doesn't keep it.
        if( PreferenceUtils.getUserId().equals( dspInfo.getUserId()) ){
            holder.delView.setVisibility(View.VISIBLE);
        }else{
            holder.delView.setVisibility(View.GONE);
        }

        holder.imageView.setImageWidth(dspInfo.getImageWidth());
        holder.imageView.setImageHeight(dspInfo.getImageHeight());
        
        String title = dspInfo.getTitle();
        
        if( title != null && !title.equals("") ){
            holder.titleView.setText(title);
            holder.titleView.setVisibility(View.VISIBLE);
        }else{
            holder.titleView.setVisibility(View.GONE);
        }
        
        
        String userName = dspInfo.getUserName();
        // A null or empty user name falls back to the user id, so the name field is always set.
        if( userName != null && !userName.equals("") ){
            holder.userName.setText(userName);
        }else{
            holder.userName.setText(dspInfo.getUserId());
        }
        
        
        
        String albumName = dspInfo.getAlbumName();
        if( albumName != null && !albumName.equals("") ){
            holder.albumName.setText(dspInfo.getAlbumName());
            holder.albumName.setVisibility(View.VISIBLE);
        }else{
            holder.albumName.setVisibility(View.GONE);
        }

        // Rows are recycled, so all three tag views are hidden first. Otherwise a row with fewer
        // tags would still show tags from an earlier item.
        holder.tag0.setVisibility(View.GONE);
        holder.tag1.setVisibility(View.GONE);
        holder.tag2.setVisibility(View.GONE);
        ArrayList<String> tags = dspInfo.getTags();
        // Tags are filled from the highest index down, and only as many as the list holds: 2 tags
        // show tag0 and tag1 and leave tag2 hidden. An empty list shows none, and a null list
        // throws here.
        final int tagsLen = tags.size();


        if( tagsLen >= 3 ){
            final String t = tags.get(2);
            holder.tag2.setText(t);
            holder.tag2.setVisibility(View.VISIBLE);
            holder.tag2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v, t);
                }
            });
        }

        if( tagsLen >= 2 ){
            final String t = tags.get(1);
            holder.tag1.setText(t);
            holder.tag1.setVisibility(View.VISIBLE);
            holder.tag1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v, t);
                }
            });
        }

        if( tagsLen >= 1 ){
            final  String t = tags.get(0);
            holder.tag0.setText(t);
            holder.tag0.setVisibility(View.VISIBLE);
            holder.tag0.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v, t);
                }
            });
        }
        
        

        // Stored so the item-click listener can read the row and item back from the clicked view's
        // tag.
        holder.position = position;
        holder.info     = dspInfo; 

        
        holder.photo.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
               
                onPhotoClick(position, v);
                
            }
        });

        holder.userName.setTag(dspInfo);
        holder.userName.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
               
                onUserNameClick(position, v);
                
            }
        });
        
        holder.albumName.setTag(dspInfo);
        holder.albumName.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
               
                onAlbumNameClick(v);
                
            }
        });

        holder.imageView.imgsrc = dspInfo.getThumb();
        GlideUtil.displayImage(dspInfo.getThumb(), holder.imageView);

        GlideUtil.displayImage(dspInfo.getUserPhoto(), holder.photo);

        final View v = convertView.findViewById(R.id.image_layout);

        holder.imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onImageClick(position, v);
            }
        });

        setItemOnClickListener(v);

        return convertView;
    }


    /**
     * On tag click.
     *
     * @param v the v
     * @param tag the tag
     */
    private void onTagClick(View v, final String tag) {
        Context context = v.getContext();

        Intent intent = new Intent( context, PicFilterViewActivity.class);
        intent.putExtra("tag", tag );
        context.startActivity(intent);
    }


    /**
     * On image click.
     *
     * @param position the position
     * @param v the v
     */
    private void onImageClick(final int position, View v) {
        if( v == null )
            return;
        Context context = v.getContext();

        PicListItem item = getSearchItem(position);

        if( item == null ){

            return;
        }

        // The full item is handed over here before the viewer starts. The intent itself carries
        // only the id, the title and the adapter's tag.
        PicViewItem.setViewItem( item, userId, circleId, type );
        
        Intent intent = new Intent( context, PicViewActivity.class);
        intent.putExtra("id", item.getId() );
        intent.putExtra("title", item.getTitle());
        intent.putExtra("tag", tag );
        context.startActivity(intent);
    }

    /**
     * On photo click.
     *
     * @param position the position
     * @param v the v
     */
    protected void onPhotoClick(final int position, View v) {
        // No null or range check: position must be valid in searchResultList.
        PicListItem item = getSearchItem(position);
        String userPhoto = item.getUserPhoto();
        String userName  = item.getUserName();
        String userId    = item.getUserId();
        
        Context cxt = v.getContext();
        
        openUserPicActivity(cxt, userName, userPhoto, userId);
    }

    /**
     * Open user pic activity.
     *
     * @param cxt the cxt
     * @param userName the user name
     * @param userPhoto the user photo
     * @param userId the user id
     */
    private void openUserPicActivity(Context cxt, String userName, String userPhoto, String userId) {
        Intent intent = new Intent(cxt, PicUserActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("userId", userId);
        intent.putExtra("userPhoto", userPhoto);
        cxt.startActivity(intent);
    }

    /**
     * On album name click.
     *
     * @param v the v
     */
    protected void onAlbumNameClick(View v) {
        // The item comes from the view's tag, set in getView. This handler does not look up a
        // position.
        PicListItem item = (PicListItem)v.getTag();
        String albumName   = item.getAlbumName();
        String albumId = item.getAlbumId();
        
        Context cxt = v.getContext();
        
        Intent intent = new Intent(cxt, PicAlbumDetailActivity.class);
        // Brings a running PicAlbumDetailActivity to the front instead of stacking a new one. The
        // extras still arrive through the new intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("albumName", albumName);
        intent.putExtra("albumId", albumId);
        cxt.startActivity(intent);
    }

    /**
     * On user name click.
     *
     * @param position the position
     * @param v the v
     */
    protected void onUserNameClick(final int position, View v) {
        PicListItem item = getSearchItem(position);
        String userName   = item.getUserName();
        String userPhoto = item.getUserPhoto();
        String userId    = item.getUserId();
        
        Context cxt = v.getContext();
        
        openUserPicActivity(cxt, userName, userPhoto, userId);
    }

    /** The type. */
    int type = 0;

    /**
     * Sets the item on click listener.
     *
     * @param v the new item on click listener
     */
    private void setItemOnClickListener(View v) {
        OnClickListener l = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns without acting when the clicked view carries no ViewHolder or the holder
                // has no item.
                ViewHolder holder = (ViewHolder) v.getTag();
                if( holder == null || holder.info == null )
                    return;
                final String id = holder.info.getId();
                String title = holder.info.getTitle();

                loadItem( v, holder.position, id, title );
            }
        };

        v.setOnClickListener(l);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Load item.
     *
     * @param v the v
     * @param position the position
     * @param id the id
     * @param title the title
     */
    private void loadItem(View v, int position, final String id, String title) {
        if( v == null )
            return;

        PicListItem item = getSearchItem(position);

        if( item == null ){

            return;
        }

        PicViewItem.setViewItem( item, userId, circleId, type );
        Intent intent = new Intent( v.getContext(), PicViewActivity.class);
        intent.putExtra("id", item.getId() );
        intent.putExtra("title", item.getTitle());
        intent.putExtra("tag", tag );
        v.getContext().startActivity(intent);

    }

    /**
     * Sets the user id.
     *
     * @param userId the new user id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return mInfos.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids can't tell items apart.
        return 0;
    }

    /**
     * The Class ViewHolder.
     */
    class ViewHolder {
        
        /** The image view. */
        ScaleImageView imageView;
        
        /** The user name. */
        TextView      userName;

        /** The tag0. */
        TextView      tag0;
        TextView      tag1;
        TextView      tag2;
        
        
        /** The album name. */
        TextView      albumName;
        
        /** The photo. */
        ImageView     photo;
        
        /** The title view. */
        TextView      titleView;
        
        /** The time view. */
        TextView      timeView;
        
        /** The del view. */
        TextView      delView; 
        
        /** The position. */
        int position  = 0;
        
        /** The info. */
        PicListItem info;
    }

    /**
     * Adds the item last.
     *
     * @param datas the datas
     */
    public void addItemLast(List<PicListItem> datas) {
        
        // Both lists get the same items in the same order, so position N means the same item in
        // getView and getSearchItem. Like addItemTop, this does not call notifyDataSetChanged; the
        // caller must.
        for( PicListItem item : datas ){
            searchResultList.add(item);
        }

        mInfos.addAll(datas);
    }
    
    /**
     * Process search items.
     *
     * @param datas the datas
     * @return the list
     */
    List<ItemDispInfo> processSearchItems(List<PicListItem> datas) {
        List<ItemDispInfo> list = new ArrayList<ItemDispInfo>();
        
        for( PicListItem item : datas ){
            // Null entries are skipped, so the result can be shorter than the input.
            if( item != null ){
                ItemDispInfo info = new ItemDispInfo();
                info.setId(item.getId() );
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
     * Adds the item top.
     *
     * @param datas the datas
     */
    public void addItemTop(List<PicListItem> datas) {
        // Items go in one at a time with addFirst, so their order flips: adding [a, b, c] leaves
        // c, b, a at the head of mInfos. searchResultList gets the same items at its head, so
        // positions read through getSearchItem still match the rows shown.
        for (PicListItem info : datas) {
            mInfos.addFirst(info);
            searchResultList.add(0, info);
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Both lists are emptied together, which keeps positions aligned. Unlike the add methods,
        // this one notifies the view itself.
        mInfos.clear();
        
        searchResultList.clear();
        notifyDataSetChanged();
    }

    /**
     * Gets the search item.
     *
     * @return the search item
     */
    public PicListItem getSearchItem( int position ) {
        
        // Click handlers resolve rows through this list, not mInfos. The position must be in range
        // here or get() throws. The add methods keep the two lists index-aligned.
        return searchResultList.get(position);
    }

}
