/*
 * Integer modes for a topic list: all, one user's, replies.
 */
package com.zalvarex.photo.topic.detail;

public class TopicTypeList {
    public static final int Topic_All = 0;
    public static final int Topic_User = 1;
    public static final int Topic_Reply = 2;
}
