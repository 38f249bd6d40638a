/*
 * Group category codes in steps of 100, not aligned with ArticleType values (Comic: 400 here, 200
 * there).
 */
package com.zalvarex.photo.config;

public class GroupType {
    public static final int Unknown = 0;
    public static final int Phone = 100;
    public static final int Shop = 200;
    public static final int Book = 300;
    public static final int Comic = 400;
    public static final int Pic = 500;
}
