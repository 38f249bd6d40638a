/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.zalvarex.photo.search;

public class SearchHistoryMgr {
}
