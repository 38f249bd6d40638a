package com.zalvarex.photo.img;

/**
 * Declares no fields or methods.
 */
public class ImageLoadOptions {
}
