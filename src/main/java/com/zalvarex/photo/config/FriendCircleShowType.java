/*
 * Filter codes choosing whether all items, circle-only items or user-only items are shown.
 */
package com.zalvarex.photo.config;

public class FriendCircleShowType {

    public static final int All = 0;
    public static final int Circle_Only = 1;
    public static final int User_Only = 2;

}
