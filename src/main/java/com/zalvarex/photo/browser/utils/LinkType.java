/*
 * Integer constants that classify links; zero marks an unknown link.
 */
package com.zalvarex.photo.browser.utils;

public final class LinkType {
	public final static int Type_Goods = 1;
	public final static int Type_News = 2;
	public final static int Type_Unknown = 0;
}
