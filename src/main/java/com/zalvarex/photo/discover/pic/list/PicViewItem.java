/*
 * Holds one picture item with its user id, circle id and view mode in static fields, so a single
 * value is shared by every caller in the process.
 */
package com.zalvarex.photo.discover.pic.list;

import com.zalvarex.photo.discover.pic.models.PicListItem;

public class PicViewItem {

    public static final int View_Public = 0;
    public static final int View_Private = 1;

    private static PicListItem viewItem = null;
    private static String viewUserId = "";
    private static String viewCircleId = "";
    private static int viewType = View_Public;

    public static PicListItem getViewItem() {
        return viewItem;
    }

    public static String getViewUserId() {
        return viewUserId;
    }

    public static String getViewCircleId() {
        return viewCircleId;
    }

    public static int getViewType() {
        return viewType;
    }

    /**
     * Replaces all four values together; a later call overwrites an earlier one.
     */
    public static void setViewItem(PicListItem item, String userId, String circleId, int type) {
        viewItem = item;
        viewUserId = userId;
        viewCircleId = circleId;
        viewType = type;
    }

    /**
     * Restores the starting state: no item, empty ids and View_Public.
     */
    public static void clear() {
        viewItem = null;
        viewUserId = "";
        viewCircleId = "";
        viewType = View_Public;
    }
}
