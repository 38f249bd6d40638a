/*
 * Backs a list view of TopicItem rows. Items are appended without duplicates, removed after a
 * delete, and found by id. Each row is a TopicListItemView that gets the adapter's user id, circle
 * id, list type and action listener before it is shown, so those setters should be called before
 * rows render. viewMap records the view most recently bound to each document id.
 */
package com.zalvarex.photo.topic.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.topic.TopicItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {

    /**
     * Public: code that changes lists directly must call notifyDataSetChanged itself.
     */
    public List<TopicItem> lists = new ArrayList<TopicItem>();
    /**
     * Passed only to newly built row views. A recycled view keeps the type it was created with.
     */
    private int type = 0;

    /**
     * Only the items of a batch that are not already in lists are appended. A batch that is fully
     * present already changes nothing, though the view is still refreshed.
     */
    public void appendList(List<TopicItem> list) {
        // list must be non-null, because this loop iterates it before the later null check.
        int i = lists.size();
        for (TopicItem p : list) {
            i++;
        }
        // Duplicates are found with contains, so TopicItem.equals decides identity. For example,
        // lists [A,B] plus batch [B,C] gives [A,B,C]. A batch [C,C] adds C once, since the first
        // copy is already present when the second is checked.
        if (!lists.containsAll(list)) {
            if (list != null && list.size() > 0) {
                for (TopicItem item : list) {
                    if (!lists.contains(item)) {
                        lists.add(item);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    TopicListItemActionListener actionListener = null;

    public void setActionListener(TopicListItemActionListener listener) {
        actionListener = listener;
    }

    public void clear() {
        lists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (topicListType == 1) {
            return lists.size();
        } else {
            return lists.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (topicListType == 1) {
            return lists.get(position);
        } else {
            return lists.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicListItemView newItemView = null;
        // Views are tagged 0 when built, and tag 1 marks a view that must not be reused, so a
        // fresh row replaces it. A convertView whose tag is not an Integer makes the cast fail.
        if (convertView == null) {
            newItemView = new TopicListItemView(parent.getContext(), type);
            newItemView.setTag(0);
        } else {
            int tag = (Integer) convertView.getTag();
            if (tag == 1) {
                newItemView = new TopicListItemView(parent.getContext(), type);
                newItemView.setTag(0);
            } else {
                newItemView = (TopicListItemView) convertView;
            }

        }
        initView(newItemView, position);
        // Set on every bind, so a recycled row always reports to the current listener.
        newItemView.setActionListener(actionListener);
        return newItemView;
    }

    /**
     * An entry is overwritten on each bind. Because rows are recycled, one view may appear under
     * several ids that it no longer shows.
     */
    HashMap<String, TopicListItemView> viewMap = new HashMap<String, TopicListItemView>();

    /**
     * The user, circle and list type are applied to the view before setDoc binds the document.
     */
    TopicListItemView initView(TopicListItemView view, int position) {
        TopicItem doc = (TopicItem) getItem(position);
        TopicListItemView newItemView = view;
        newItemView.setUserId(userId);
        newItemView.setCircleId(circleId);
        newItemView.setTopicListType(topicListType);
        newItemView.setDoc(doc);
        final String docId = doc.getId();
        viewMap.put(docId, newItemView);
        return newItemView;
    }


    private String userId;
    private int topicListType;

    private String userName;
    private String userPhoto;
    private String circleId;
    private String topicRootTitle;
    private String topicRootText;
    private String topicRootImg;
    TopicUserItemView topicUserItemView = null;
    TopicRootItemView topicItemView = null;

    /**
     * The result string is not inspected. If doc is not in lists, nothing is removed, but the view
     * is still refreshed.
     */
    public void onDeleteCompleted(String result, TopicItem doc) {
        lists.remove(doc);
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first item whose id matches, or null if none does. A null docId
     * throws on equals.
     */
    public TopicItem getDocById(String docId) {
        for (TopicItem doc : lists) {
            String dic = doc.getId();
            if (docId.equals(dic)) {
                return doc;
            }
        }
        return null;
    }

    public void addComment(String docId, int type, String target, String userId, String targetName, String userName, String text) {

    }

    public void removeComment(String docId, int pos) {

    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTopicListType(int topicListType) {
        this.topicListType = topicListType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setTopicRootTitle(String topicRootTitle) {
        this.topicRootTitle = topicRootTitle;
    }

    public void setTopicRootText(String topicRootText) {
        this.topicRootText = topicRootText;
    }

    public void setTopicRootImg(String topicRootImg) {
        this.topicRootImg = topicRootImg;
    }

}
