/*
 * Keeps bitmaps under string keys in one lazily created shared instance. Adding under an existing
 * key replaces the earlier bitmap, and getBitmap returns null for an unknown key.
 */
package com.zalvarex.photo.browser.share;

import android.graphics.Bitmap;

import java.util.HashMap;

public  class WebShareMgr {

    private static WebShareMgr mInstance = null;

    /**
     * Nothing in this class removes entries, so each stored bitmap stays referenced while the
     * instance lives.
     */
    private HashMap<String, Bitmap> bitmapHash = new HashMap<>();

    protected WebShareMgr() {
    }

    public static WebShareMgr getInstance() {
        if (null == mInstance){
            mInstance = new WebShareMgr();
        }
        return mInstance;
    }

    public void init() {
    }

    public void addBitmap(String key, Bitmap bmp) {
        bitmapHash.put(key, bmp);
    }

    public Bitmap getBitmap(String key) {

        if (bitmapHash.containsKey(key)) {
            return bitmapHash.get(key);
        }

        return null;
    }
}
