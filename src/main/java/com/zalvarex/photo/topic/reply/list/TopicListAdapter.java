/*
 * List adapter that holds TopicItem entries and binds each to a TopicListItemView, passing on the
 * user id, circle id and list type that the owning fragment sets. appendList adds pages and skips
 * items already present. clear and onDeleteCompleted remove items, and each of these calls
 * notifyDataSetChanged. viewMap keeps the view last bound for each item id.
 */
package com.zalvarex.photo.topic.reply.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.topic.TopicItem;
import com.zalvarex.photo.topic.detail.TopicRootItemView;
import com.zalvarex.photo.topic.detail.TopicUserItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {
    public List<TopicItem> lists = new ArrayList<TopicItem>();

    TopicListItemActionListener actionListener = null;

    /**
     * Item id mapped to the view last bound to it in initView. Entries are overwritten as views
     * are recycled and are never removed.
     */
    HashMap<String, TopicListItemView> viewMap = new HashMap<String, TopicListItemView>();

    TopicUserItemView topicUserItemView = null;

    TopicRootItemView topicItemView = null;

    /**
     * contains uses TopicItem's equals, so with A and B held, a batch of B and C adds only C. Each
     * check scans the whole list.
     */
    public void appendList(List<TopicItem> list) {
        int size = this.lists.size();
        int idx = 0;
        for (TopicItem doc : list) {
            idx++;
        }

        // The batch is skipped when every item is already present, which includes an empty batch.
        // If only some items overlap, only the items not yet present are added.
        if (lists.containsAll(list) == false) {
            if (list != null) {
                if (list.size() > 0) {
                    for (TopicItem item : list) {
                        if (!lists.contains(item)) {
                            lists.add(item);
                        }
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public void setActionListener(TopicListItemActionListener listener) {
        this.actionListener = listener;
    }

    public void clear() {
        lists.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.topicListType == 1) {
        }
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        if (this.topicListType == 1) {
        }
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A convertView tagged 1 is replaced by a new view, and views created here are tagged 0 and
     * reused as they are. The cast assumes every convertView carries an Integer tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicListItemView newItemView;
        if (convertView == null) {
            newItemView = new TopicListItemView(parent.getContext(), this.type);

            newItemView.setTag(Integer.valueOf(0));
        } else if (((Integer) convertView.getTag()).intValue() == 1) {
            newItemView = new TopicListItemView(parent.getContext(), this.type);

            newItemView.setTag(Integer.valueOf(0));
        } else {
            newItemView = (TopicListItemView) convertView;
        }

        initView(newItemView, position);
        newItemView.setActionListener(actionListener);
        return newItemView;
    }

    /**
     * Applies the adapter's current settings before the item, then records the view under the item
     * id.
     */
    TopicListItemView initView(TopicListItemView newItemView, int position) {
        TopicItem doc = (TopicItem) getItem(position);
        newItemView.setUserId(this.userId);
        newItemView.setCircleId(this.circleId);
        newItemView.setTopicListType(this.topicListType);
        newItemView.setDoc(doc);
        String docId = doc.getId();
        viewMap.put(docId, newItemView);

        return newItemView;
    }

    /**
     * Removes the item by equals without reading result.
     */
    public void onDeleteCompleted(String result, TopicItem doc) {
        lists.remove(doc);
        this.notifyDataSetChanged();
    }

    /**
     * Linear search that returns the first item with the id, or null. docId must be non-null,
     * since equals is called on it.
     */
    public TopicItem getDocById(String docId) {
        TopicItem ret = null;
        for (TopicItem item : lists) {
            String dic = item.getId();
            if (docId.equals(dic)) {
                ret = item;
                break;
            }
        }
        return ret;
    }

    private int type = 0;

    private String userId;

    private int topicListType;

    private String userName;

    private String userPhoto;

    private String topicRootTitle;

    private String topicRootText;

    private String topicRootImg;

    private String circleId;

    public void addComment(final String docId, int type, String target,
                           String userId, String targetName, String userName, String text) {

    }

    public void removeComment(final String docId, int pos) {

    }

    /**
     * type is passed only to TopicListItemView instances created afterwards, so views that already
     * exist keep their old type.
     */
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
