/*
 * Empty class with no members; it holds no cookie logic.
 */
package com.zalvarex.photo.utils;

public class CookieUtil {
}
