/*
 * Declares an empty parser type with no fields or methods.
 */
package com.zalvarex.photo.html;

public class HtmlParser {

}
