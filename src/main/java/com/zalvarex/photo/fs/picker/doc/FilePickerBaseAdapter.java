/*
 * Generic list adapter over a List supplied by the caller: getView gets a recycled or new row
 * holder from FileItemViewHolder and lets the subclass's convert fill it with the item at that
 * position.
 */
package com.zalvarex.photo.fs.picker.doc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class FilePickerBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;

    public FilePickerBaseAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * Removes from the list passed in; the caller must call notifyDataSetChanged afterwards, as
     * deleteLongClickedImage does.
     */
    public void remove(int pos) {
        mDatas.remove(pos);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a remove.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileItemViewHolder viewHolder = getViewHolder(position, convertView,
                parent);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(FileItemViewHolder helper, T item);

    private FileItemViewHolder getViewHolder(int position, View convertView,
                                             ViewGroup parent) {
        return FileItemViewHolder.get(mContext, convertView, parent, mItemLayoutId,
                position);
    }

}
