/*
 * Integer codes for article categories, held as plain constants rather than an enum, so callers
 * compare and store them as ints; 0 is reserved for the "all types" case.
 */
package com.zalvarex.photo.discover.site.main;

/**
 * 说明：文章类型
 *
 */
public class ArticleType {
	
	/**
	 * Matches every type rather than one category, so it should not be reused for a real category.
	 */
	public final static int All = 0;
	
	public final static int Article = 1;
	public final static int Video = 2;
	public final static int Image = 3;
	
	
	public final static int Book = 4; //书籍
	public final static int Movie = 5;
	public final static int Shop = 6;
	public final static int Comic_Book = 7;
	public final static int Novel = 8;
	
	public final static int TV_Series = 9;
	public final static int Cartoon = 10;
	public final static int Goods = 11;
	public final static int News = 12;
	public final static int Opensource_Project = 13;
	
	public final static int APK = 14;
	public final static int iOS_App = 15;
	

}
