/*
 * Backs the circle post list: it holds CircleItem rows, builds a CircleItemView for each row or
 * reuses a recycled one, and picks a layout method from the item's share type. Items of any other
 * type use the single-image layout when they have at most one image and the multi-image layout
 * otherwise. A map from doc id to the last view bound for it lets addComment refresh that view
 * directly. Delete clicks go to the action listener, and a row is removed only when
 * onDeleteCompleted is called.
 */
package com.zalvarex.photo.discover.circle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.zalvarex.photo.config.ShareConfig;

public class CircleItemListAdapter extends BaseAdapter {

    public List<CircleItem> lists = new ArrayList<CircleItem>();

    public void appendList(List<CircleItem> list) {
        // Skips the whole page only when every item in it is already present, judged by
        // CircleItem.equals. Example: with A,B held, appending [B,C] gives A,B,B,C, while
        // appending [A,B] changes nothing. An empty page adds nothing but still notifies.
        if (!lists.containsAll(list)) {
            if(list != null && list.size() > 0) {
                lists.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    private String viewUserId = "";

    CircleItemActionListener actionListener = null;
    public void setActionListener(CircleItemActionListener listener) {
        actionListener = listener;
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
        // The id is the row position, so it is not stable when rows are removed or cleared.
        return position;
    }

    private boolean linkNone = false;

    /**
     * A recycled view is cast and reused as it is, so the adapter's type reaches only views that
     * are newly constructed.
     */
    @Override
    public View getView(int position, View vw, ViewGroup parent) {
        CircleItemView newItemView = null;

        if (vw == null) {
            newItemView = new CircleItemView(parent.getContext(), type);
        } else {
            newItemView = (CircleItemView) vw;
        }

        newItemView.setViewUserId(viewUserId);
        newItemView.setLinkNone(linkNone);
        newItemView.setParentId(parentId);

        initView(newItemView, position);
        return newItemView;
    }

    /**
     * Doc id to the view last bound to it. An entry is added on every bind, and clear and
     * onDeleteCompleted leave the map unchanged.
     */
    HashMap<String, CircleItemView> viewMap = new HashMap<String, CircleItemView>();

    CircleItemView initView(CircleItemView newItemView, int position) {

        final CircleItem doc = lists.get(position);
        int type = doc.getType();
        newItemView.setDoc(doc);
        String docId = doc.getId();
        viewMap.put(docId, newItemView);

        String photo = doc.getUserAvatar();
        // Display name precedence: userName, then userNick, then userId. Example: nick "Lee" with
        // an empty name shows "Lee". Nick and name must not be null, because equals is called on
        // them.
        String userTitle = doc.getUserId();
        String userNick = doc.getUserNick();
        String userName = doc.getUserName();
        if(!userNick.equals("")) {
            userTitle = userNick;
        }
        if(!userName.equals("")) {
            userTitle = userName;
        }
        String datestr = doc.getDateReadable();
        String title = doc.getTitle();
        String text = doc.getText();

        // 图书
        if(type == ShareConfig.ShareBook) {
            newItemView.setBook(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        }
        // 电影
        else if(type == ShareConfig.ShareMovie) {
            newItemView.setMovie(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        }
        else if(type == ShareConfig.Comment_Movie_Short) {
            newItemView.setMovie(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        }
        else if(type == ShareConfig.Comment_Movie_Long) {
            newItemView.setMovieArticle(photo, userTitle, datestr, title, text, doc.getImgs(), doc.getType(), doc.getUrl());
        }
        else if(type == ShareConfig.Like_Movie) {
            newItemView.setMovie(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        }
        // 链接
        else if(type == ShareConfig.ShareWebPage) {
            newItemView.setLink(photo, userTitle, datestr, title, text, doc.getImgs(), doc.getType(), doc.getUrl());
        }
        else if(type == ShareConfig.ShareArticle) {
            newItemView.setLink(photo, userTitle, datestr, title, text, doc.getImgs(), doc.getType(), doc.getUrl());
        }
        else if(type == ShareConfig.ShareVideo) {
            newItemView.setLink(photo, userTitle, datestr, title, text, doc.getImgs(), doc.getType(), doc.getUrl());
        }
        // 地址
        else if(type == ShareConfig.SharePos) {
            newItemView.setPos(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        }
        // 商店
        else if(type == ShareConfig.Share_Shop) {
            newItemView.setShop(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        }
        // 商店
        else if(type == ShareConfig.Comment_Shop_Short) {
            newItemView.setShop(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        }
        // 商店
        else if(type == ShareConfig.Comment_Shop_Long) {
            newItemView.setShop(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        }
        // 商店
        else if(type == ShareConfig.Like_Shop) {
            newItemView.setShop(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        }
        // 景点
        else if(type == ShareConfig.Share_Spot) {
            newItemView.setSpot(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        }
        // 景点
        else if(type == ShareConfig.Comment_Spot_Short) {
            newItemView.setSpot(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        }
        else if(type == ShareConfig.Comment_Spot_Long) {
            newItemView.setMovieArticle(photo, userTitle, datestr, title, text, doc.getImgs(), doc.getType(), doc.getUrl());
        }
        // 景点
        else if(type == ShareConfig.Like_Spot) {
            newItemView.setSpot(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        }
        // 单图
        else if(doc.getImgCount() <= 1) {
           
            newItemView.setSingleImage(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        // default 多图
        } else {
            newItemView.setImages(photo, userTitle, datestr, title, text, doc.getImgs(), doc.getType(), doc.getUrl());
        }

        // The listener captures the doc for this bind, and rebinding a recycled view replaces it.
        newItemView.setOnDeleteClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onDeleteDoc(doc);
            }
        });

        // With no adapter listener, a recycled view keeps whatever listener it was given earlier.
        if(actionListener != null) {
            newItemView.setActionListener(actionListener);
        }

        return newItemView;

    }

    protected void onDeleteDoc(final CircleItem doc) {
        if(actionListener != null) {
            actionListener.onDeleteDoc(doc);
        }
    }

    public void onDeleteCompleted(String result, CircleItem doc) {
        // Removes by equals and ignores result; the row disappears after the notify.
        lists.remove(doc);
        notifyDataSetChanged();
    }

    /**
     * Linear search returning the first item whose id matches, or null if none does.
     */
    public CircleItem getDocById(String docId) {
        for(CircleItem item:lists) {
            String dic = item.getId();
            if(docId.equals(dic)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adds the comment to the model, rebinds the mapped view if one exists, and notifies even when
     * no doc has that id.
     */
    public void addComment(String docId, int type, String target, String userId, String targetName, String userName, String text) {

        CircleItem doc = getDocById(docId);
        if(doc != null) {
            doc.addComment(type, target, userId, targetName, userName, text);

            String docId1 = doc.getId();
            CircleItemView view = viewMap.get(docId1);

            if(view != null) {
                view.setDoc(doc);
            }
        }

        notifyDataSetChanged();
    }

    public void removeComment(String docId, int pos) {

        CircleItem doc = getDocById(docId);
        if(doc != null) {
            // pos is handed unchanged to the doc's removeComment.
            doc.removeComment(pos);
        }

        notifyDataSetChanged();
    }

    /**
     * Passed only to the CircleItemView constructor in getView.
     */
    private int type = 0;
    public void setType(int type) {
        this.type = type;
    }

    public void setViewUserId(String viewUserId) {
        this.viewUserId = viewUserId;
    }

    public void setLinkNone(boolean linkNone) {
        this.linkNone = linkNone;
    }

    private String parentId;

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    private boolean isReply;

    public void setIsReply(boolean isReply) {
        this.isReply = isReply;
    }

}
