/*
 * Declares a public class with no fields or methods.
 */
package com.zalvarex.photo.chatting;

public class ChattingItemClickUtil {

}
