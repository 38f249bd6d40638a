/*
 * Backs the recent-account ListView with an in-memory list. getView inflates item_list_user or
 * reuses a recycled row, keeping its RecentAccountItemViewHolder in the view's tag, and rebinds it
 * to the row at that position. getItem and getItemId return the position itself, so callers fetch
 * the row object through getSearchItem.
 */
package com.zalvarex.photo.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;

import java.util.ArrayList;

public class RecentAccountListAdapter extends BaseAdapter {

    private ArrayList<RecentAccountJSON> resultList = null;;
    private Activity activity = null;

    public RecentAccountListAdapter(Activity activity) {
        this.activity = activity;
        resultList = new ArrayList<RecentAccountJSON>();
    }
    @Override
    public int getCount() {
        return resultList == null ? 0 : resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        RecentAccountJSON item = resultList.get(position);
        RecentAccountItemViewHolder holder;
        // A null convertView means no recycled row is available, so a new row and holder are made.
        // Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_list_user, parent, false);
            holder = new RecentAccountItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (RecentAccountItemViewHolder) view.getTag();
        }
        holder.setItem(item);
        return view;
    }

    /**
     * Appends without notifying the list view, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void addItemList(ArrayList<RecentAccountJSON> slist) {
        for (RecentAccountJSON item : slist) {
            resultList.add(item);
        }
    }

    /**
     * Unlike addItemList, this refreshes the view itself.
     */
    public void clear() {
        resultList.clear();
        this.notifyDataSetChanged();
    }

    public RecentAccountJSON getSearchItem(int position) {
        return resultList.get(position);
    }

}
