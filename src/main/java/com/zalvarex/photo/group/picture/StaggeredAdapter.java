/*
 * Feeds a waterfall list with picture cards built from ListItem results. addItemLast appends the
 * raw items to searchResultList and their converted ItemDispInfo entries to mInfos. addItemTop
 * converts items and prepends them to mInfos only. getCount, getItem and getView read mInfos,
 * while getSearchItem reads searchResultList. On a tap, a card hands its position, id and title to
 * the OnSearchItemListener. clear empties both lists and notifies the list view, but the add
 * methods do not notify, so the caller must call notifyDataSetChanged after adding for the view to
 * refresh.
 */
package com.zalvarex.photo.group.picture;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.ItemDispInfo;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.widget.waterfall.view.XListView;
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StaggeredAdapter extends BaseAdapter {
    private Context mContext;
    private LinkedList<ItemDispInfo> mInfos;
    private XListView mListView;
    private Activity activity;
    OnSearchItemListener searchListener = null;

    private ArrayList<ListItem> searchResultList = new ArrayList<ListItem>();

    public StaggeredAdapter(Activity context, XListView xListView,
            OnSearchItemListener listener) {
        mInfos = new LinkedList<ItemDispInfo>();
        mListView = xListView;
        activity = context;
        mContext = context;
        searchListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cards are inflated once and then reused; the ViewHolder kept in the tag caches the child
        // views, so findViewById runs only for newly inflated cards.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.infos_list, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ScaleImageView) convertView
                    .findViewById(R.id.news_pic);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.news_content);
            convertView.setTag(holder);
        }
        ItemDispInfo dspInfo = mInfos.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The card's dimensions come from the stored item data, not from the downloaded bitmap,
        // and are set before the image load starts.
        holder.imageView.setImageWidth(dspInfo.getWidth());
        holder.imageView.setImageHeight(dspInfo.getHeight());
        holder.contentView.setText(dspInfo.getTitle());
        // Position and info are rewritten on every bind, because a recycled card may have shown a
        // different row before.
        holder.position = position;
        holder.info = dspInfo;
        holder.imageView.imgsrc = dspInfo.getIsrc();
        GlideUtil.displayImage(dspInfo.getIsrc(), holder.imageView);
        // The listener reads the holder from the clicked view's tag when the click happens, so it
        // reports the row the card shows at that moment.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                if (holder != null && holder.info != null) {
                    String picId = holder.info.getId();
                    String title = holder.info.getTitle();
                    searchListener.loadItem(holder.position, picId, title);
                }
            }
        };
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    class ViewHolder {
        public int position = 0;
        public ScaleImageView imageView;
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public ItemDispInfo info;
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
        return 0;
    }

    /**
     * Items go into searchResultList exactly as given, nulls included, while processSearchItems
     * drops nulls before they reach mInfos.
     */
    public void addItemLast(List<ListItem> datas) {
        for (ListItem item : datas) {
            searchResultList.add(item);
        }
        List<ItemDispInfo> infos = processSearchItems(datas);
        mInfos.addAll(infos);
    }

    /**
     * Builds one ItemDispInfo per non-null item by copying id, title, text, image source and size;
     * for input [a, null, b] it returns two entries, in input order.
     */
    List<ItemDispInfo> processSearchItems(List<ListItem> datas) {
        List<ItemDispInfo> list = new ArrayList<ItemDispInfo>();
        for (ListItem item : datas) {
            if (item != null) {
                ItemDispInfo info = new ItemDispInfo();
                info.setId(item.getId());
                info.setTitle(item.getTitle());
                info.setMsg(item.getText());
                info.setIsrc(item.getImageSrc());
                info.setWidth(item.getImageWidth());
                info.setHeight(item.getImageHeight());
                list.add(info);
            }
        }

        return list;
    }

    /**
     * Each converted entry is pushed to the front in turn, so the batch ends up reversed: adding
     * [a, b] to [x] gives [b, a, x].
     */
    public void addItemTop(List<ListItem> datas) {
        List<ItemDispInfo> infos = processSearchItems(datas);
        for (ItemDispInfo info : infos) {
            mInfos.addFirst(info);
        }
    }

    public void clear() {
        mInfos.clear();
        searchResultList.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException when position falls outside searchResultList.
     */
    public ListItem getSearchItem(int position) {
        return searchResultList.get(position);
    }

}
