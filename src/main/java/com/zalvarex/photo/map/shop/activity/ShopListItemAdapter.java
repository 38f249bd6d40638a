/*
 * Adapter over an in-memory list of MovieListItem rows that grows through addItem and addList and
 * is emptied by clear. Rows are inflated from one layout and bound through a view holder kept in
 * each row's tag.
 */
package com.zalvarex.photo.map.shop.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.movie.MovieListItem;
import com.zalvarex.photo.discover.movie.MovieListItemViewHolder;

import java.util.ArrayList;

public class ShopListItemAdapter extends BaseAdapter {
    static int resId = R.layout.item_list_movie;

    private ArrayList<MovieListItem> list = null;
    private Activity activity = null;

    public ShopListItemAdapter(Activity activity) {
        this.activity = activity;
        list = new ArrayList<MovieListItem>();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Neither add method notifies observers, so callers call notifyDataSetChanged themselves, as
     * the fragment does after addList.
     */
    public void addItem(MovieListItem item) {
        list.add(item);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is cleared and refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieListItem item = list.get(position);

        MovieListItemViewHolder holder;
        // A new row gets a holder stored as its tag; a recycled row reuses the holder already
        // there.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(resId, parent, false);

            holder = new MovieListItemViewHolder(activity, convertView);

            convertView.setTag(holder);
        } else {
            holder = (MovieListItemViewHolder) convertView.getTag();
        }

        // Binding is skipped when the recycled holder already shows an item with the same id, so a
        // row that scrolls back to the same entry is not bound again.
        MovieListItem oldItem = holder.getItem();
        if (oldItem == null || !oldItem.getId().equals(item.getId())) {
            holder.setItem(item);
        }

        return convertView;
    }

    public void addList(ArrayList<MovieListItem> slist) {
        for (MovieListItem item : slist) {
            list.add(item);
        }
    }

    /**
     * Unlike the add methods, clear notifies observers itself.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public MovieListItem getItem(int position) {
        return list.get(position);
    }
}
