/*
 * Plain holder for a conversation's user name and time text, kept in public fields.
 */
package com.zalvarex.photo.chatting.model;

public class ConversationItem {
    public CharSequence mUsername;
    public CharSequence mTimeDescribe;
}
