/*
 * Integer codes for list kinds; Topic_User marks a single user's list.
 */
package com.zalvarex.photo.discover.pic.list;

public class PicTypeList {
    public static final int Topic_All = 0;
    public static final int Topic_User = 1;
    public static final int Topic_Reply = 2;
}
