/*
 * Backs a list of picture posts. lists holds the PicListItem data, and getView builds
 * PicListItemView rows for it, plus a single PicUserItemView header at position 0 when
 * topicListType is 1. Adapter-wide context such as userId, circleId and topicListType is set
 * through setters and copied into each row before the row is bound. Views are tagged Integer 1 for
 * the header and 0 for item rows, so recycling can tell them apart. Rows report delete taps
 * through the shared action listener, and onDeleteCompleted removes the doc from the list.
 */
package com.zalvarex.photo.discover.pic.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.discover.pic.models.PicListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicListMainAdapter extends BaseAdapter {
    public List<PicListItem> lists = new ArrayList<PicListItem>();
    PicListMainItemActionListener actionListener = null;
    HashMap<String, PicListItemView> viewMap = new HashMap<String, PicListItemView>();
    PicUserItemView topicUserItemView = null;

    private String circleId;
    private String userId, userName, userPhoto;
    private int topicListType;
    private int type = 0;

    private String topicRootTitle;
    private String topicRootText;
    private String topicRootImg;

    public void appendList(List<PicListItem> list) {

        int size = lists.size();

        int idx = 0;
        for (PicListItem item : list) {
            idx++;
            if (idx <= size) {
                continue;
            }
        }

        // A batch already fully contained in lists is skipped, while a partly overlapping batch is
        // appended whole: [a, b] plus [b, c] gives [a, b, b, c].
        if (!lists.containsAll(list) && list != null && list.size() > 0) {
            lists.addAll(list);
        }

        notifyDataSetChanged();
    }

    public void setActionListener(PicListMainItemActionListener listener){
        actionListener = listener;
    }

    public void clear() {
        lists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Types 1 and 2 reserve one extra slot at position 0; with three items and type 1 the
        // count is 4.
        if(topicListType == 1){
            //one for the circle header;
            return lists.size() + 1;
        }
        else if(topicListType == 2){
            return lists.size() + 1;
        }
        else {
            return lists.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Shifts past the reserved slot, so with type 1, position 1 maps to lists.get(0).
        if(topicListType == 1) {
            return lists.get(position - 1);
        }
        else if(topicListType == 2) {
            return lists.get(position - 1);
        }
        else {
            return lists.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        PicListItemView newItemView = null;
        if(topicListType == 1 && position == 0) {
            // The header is built once and cached; user fields set after its first creation do not
            // reach it.
            if (topicUserItemView == null) {
                topicUserItemView = new PicUserItemView(parent.getContext());
                topicUserItemView.setUserId(this.userId);
                topicUserItemView.setUserName(this.userName);
                topicUserItemView.setUserPhoto(this.userPhoto);
                topicUserItemView.load();
            }
            topicUserItemView.setTag(new Integer(1));
            view = topicUserItemView;
        }
        else {
            if (convertView == null) {
                newItemView = new PicListItemView(parent.getContext(), type);
                view = newItemView;
                view.setTag(new Integer(0));
            } else {
                // A recycled header (tag 1) cannot be reused as an item row, so a fresh
                // PicListItemView replaces it; item rows (tag 0) are reused directly.
                int topicType = (Integer) convertView.getTag();
                if (topicType == 1) {
                    newItemView = new PicListItemView(parent.getContext(), type);
                    view = newItemView;
                    view.setTag(new Integer(0));
                } else{
                    newItemView = (PicListItemView)convertView;
                    view = convertView;
                }
            }

            newItemView = initView(newItemView, position);
            newItemView.setActionListener(actionListener);
        }

        return view;

    }

    PicListItemView initView(PicListItemView newItemView, int position) {

        PicListItem doc = (PicListItem) getItem(position);

        // The context must be copied before setDoc, because setDoc reads the user and circle ids
        // to decide which parts to hide.
        newItemView.setUserId(this.userId);
        newItemView.setCircleId(this.circleId);
        newItemView.setTopicListType(this.topicListType);

        newItemView.setDoc(doc);

        String id = doc.getId();

        // Keeps the last row bound to each doc id. Entries are never removed, so a recycled row
        // stays mapped under every id it has shown.
        viewMap.put(id, newItemView);
        return newItemView;
    }

    public void onDeleteCompleted(String result, PicListItem doc)
    {
        // Removes by equals, then redraws; a doc that is not in the list only triggers the redraw.
        lists.remove(doc);
        notifyDataSetChanged();
    }

    /**
     * Scans the list and returns the first item whose id equals docId, or null if none matches.
     * docId itself must be non-null.
     */
    public PicListItem getDocById(String docId){
        PicListItem doc = null;

        for(PicListItem item:lists){
            String dic = item.getId();
            if(docId.equals(dic)) {
                doc = item;
                break;
            }
        }
        return doc;
    }

    public void addComment(String docId, int type, String target, String userId, String targetName, String userName, String text){
    }

    public void removeComment(String docId, int pos){
    }

    public void setType(int type){
        this.type = type;
    }
    public void setUserId(String userId){
        this.userId = userId;
    }
    public void setTopicListType(int topicListType){this.topicListType = topicListType;}
    public void setUserName(String userName){
        this.userName = userName;
    }
    public void setUserPhoto(String userPhoto){
        this.userPhoto = userPhoto;
    }
    public void setCircleId(String circleId){this.circleId = circleId;}
    public void setTopicRootTitle(String topicRootTitle){
        this.topicRootTitle = topicRootTitle;
    }
    public void setTopicRootText(String topicRootText){
        this.topicRootText = topicRootText;
    }
    public void setTopicRootImg(String topicRootImg){
        this.topicRootImg = topicRootImg;
    }
}
