package com.zalvarex.photo.topic.detail;

/**
 * Reads the topics of a topic query reply; the same reading as TopicListJson.readItems.
 */
public class TopicRecentListJson extends TopicListJson {
}
