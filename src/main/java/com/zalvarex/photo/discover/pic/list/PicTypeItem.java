/*
 * Integer codes for two kinds of items.
 */
package com.zalvarex.photo.discover.pic.list;

public class PicTypeItem {
    public static final int TopicItem = 0;
    public static final int SpecialItem = 1;
}
