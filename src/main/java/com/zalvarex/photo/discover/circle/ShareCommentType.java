/*
 * Integer codes for comment kinds: normal 0, reply 1, like 2.
 */
package com.zalvarex.photo.discover.circle;

public class ShareCommentType {
	
	public static final int Normal = 0;
	
	public static final int Reply = 1;
	
	public final static  int Like = 2; 


}
