/*
 * Backs the pubno list with an in-memory list of PubnoListItem that grows page by page through
 * addList and is emptied by clear. getView recycles rows. A new row inflates the layout and stores
 * a PubnoListItemViewHolder as its tag, and a holder is rebound only when it shows an item with a
 * different id.
 */
package com.zalvarex.photo.pubplatform.pubno;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;

import java.util.ArrayList;
import java.util.Iterator;

public class PubnoListItemAdapter extends BaseAdapter {
    static int resId = R.layout.item_list_pubno;

    private ArrayList<PubnoListItem> list = null;
    private Activity activity = null;

    public PubnoListItemAdapter(Activity activity) {
        this.activity = activity;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public void addItem(PubnoListItem item) {
        list.add(item);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a clear and reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PubnoListItemViewHolder holder;
        PubnoListItem item = list.get(position);
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(resId, parent,
                    false);
            holder = new PubnoListItemViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PubnoListItemViewHolder) convertView.getTag();
        }

        PubnoListItem oldItem = holder.getItem();
        // A recycled row that already shows the same id is left alone, which avoids reloading its
        // image. Because only ids are compared, an item with changed content but the same id keeps
        // its old text.
        if (oldItem == null || !oldItem.getId().equals(item.getId())) {
            holder.setItem(item);
        }
        return convertView;
    }


    /**
     * Appends in order and does not notify; the caller must call notifyDataSetChanged, as
     * onQueryCompleted does.
     */
    public void addList(ArrayList<PubnoListItem> slist) {

        Iterator<PubnoListItem> lt = slist.iterator();
        while (lt.hasNext()) {
            PubnoListItem item = lt.next();
            list.add(item);
        }

    }

    /**
     * Notifies at once so the view drops its rows immediately.
     */
    public void clear() {
        list.clear();
        this.notifyDataSetChanged();
    }


    @Override
    public PubnoListItem getItem(int position) {
        return list.get(position);
    }
}
