/*
 * Holds a single browser mode code, Search_Page, with value 1.
 */
package com.zalvarex.photo.config;

public class BrowserType {
    public static final int Search_Page = 1;
}
