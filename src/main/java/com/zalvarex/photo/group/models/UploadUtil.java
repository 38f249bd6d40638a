/*
 * Declares an empty class with no fields or methods.
 */
package com.zalvarex.photo.group.models;

public class UploadUtil {
}
