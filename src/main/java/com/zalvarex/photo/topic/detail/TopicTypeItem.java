/*
 * Integer tags telling a regular topic entry from a special entry.
 */
package com.zalvarex.photo.topic.detail;

public class TopicTypeItem {
    
    public static final int TopicItem = 0;
    public static final int SpecialItem = 1;
    
}
