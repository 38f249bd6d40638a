/*
 * Backs the shop grid with an in-memory list of ShopItem objects and binds each one to a
 * ShopListItemView, reusing recycled views. Each row shows the name as its title, the address with
 * region1 in front when present, one image and the readable date. Items leave the list through
 * clear, a row's delete click or onDeleteCompleted, each followed by notifyDataSetChanged.
 */
package com.zalvarex.photo.discover.samecity.shops;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopListAdapter extends BaseAdapter {

    public List<ShopItem> lists = new ArrayList<ShopItem>();

    ShopListItemActionListener actionListener = null;

    /**
     * Maps each item id to the view most recently bound for it; because views are recycled, one
     * view can appear under several ids.
     */
    HashMap<String, ShopListItemView> viewMap = new HashMap<String, ShopListItemView>();

    private int type = 0;

    private String tag;
    private String userId = "";

    /**
     * The batch is added only when some item in it is not already in lists, and containsAll uses
     * ShopItem's identity equality, so a batch parsed again from the same JSON is still added. An
     * empty batch is never added, because any list contains all of an empty one, but listeners are
     * still notified.
     */
    public void appendList(List<ShopItem> list) {
        if (list != null && !lists.containsAll(list))
            if (list.size() >= 0) {
                lists.addAll(list);
            }

        notifyDataSetChanged();

    }

    public void setActionListener(ShopListItemActionListener listener) {
        this.actionListener = listener;
    }

    public void clear() {
        lists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        // 没有view传入的时候需要生成view对象
        ShopListItemView newItemView;
        if (convertView == null) {
            // type is read only here, so setType affects views created after the call, not
            // recycled ones.
            newItemView = new ShopListItemView(parent.getContext(), type);
        } else {
            // The cast relies on every recycled view having been created by this adapter.
            newItemView = (ShopListItemView) convertView;
        }
        initView(newItemView, position);

        // A new listener is attached on every bind; its delete handler removes the bound item by
        // identity and refreshes the grid.
        newItemView.setNewsItemListener(new ShopListItemView.ItemListener() {


            @Override
            public void OnDeleteClick(ShopItem item) {
                lists.remove(item);
                notifyDataSetChanged();
            }

            @Override
            public void OnNewsClick(ShopItem item) {

            }

            @Override
            public void OnNewsTagClick(ShopItem item, String title) {

            }
        });

        return newItemView;
    }

    ShopListItemView initView(ShopListItemView newItemView, int position) {

        final ShopItem doc = lists.get(position);
        newItemView.setSelectedTag(tag);
        newItemView.setSelectedUserId(userId);
        newItemView.setDoc(doc);

        String id = doc.get_id();
        viewMap.put(id, newItemView);

        String datestr = doc.getDateReadable();
        String title = doc.getName();
        String text = doc.getAddress();
        doc.getPrice();

        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(doc.getImg());

        // For example, region1 "A" and address "B" give the row text "A B"; an empty region1
        // leaves the address unchanged.
        String category1 = doc.getRegion1();
        if (!StringUtils.isEmpty(category1))
            text = category1 + " " + text;

        newItemView.setLink(title, text, imgs, "", "", datestr);

        return newItemView;
    }


    protected void onDeleteDoc(ShopItem doc) {
        if (actionListener != null)
            actionListener.onDeleteDoc(doc);
    }

    public void onDeleteCompleted(String result, ShopItem doc) {
        lists.remove(doc);
        notifyDataSetChanged();
    }

    /**
     * Scans lists in order and returns the first item with a matching id, or null if none matches;
     * docId must not be null because equals is called on it.
     */
    public ShopItem getDocById(String docId) {
        for (ShopItem item : lists) {
            String id = item.get_id();
            if (docId.equals(id))
                return item;
        }
        return null;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
