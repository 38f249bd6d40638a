/*
 * Lets the pager keep working when the base ViewPager's touch interception throws
 * IllegalArgumentException or ArrayIndexOutOfBoundsException: the exception is logged and the
 * event is reported as not intercepted.
 */
package com.zalvarex.photo.discover.pic.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalvarex.photo.utils.LogUtil;

/**
 * ViewPager that swallows touch-interception exceptions thrown by zoomable child views.
 */
public class PicGalleryViewPager extends ViewPager {

    /**
     * Log tag shared by both catch branches.
     */
    private static final String TAG = "HackyViewPager";

    public PicGalleryViewPager(Context context) {
        super(context);
    }

    public PicGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);        
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Starts as false, so when interception throws, the event is left for the child view to
        // handle.
        boolean result = false;
        try
        {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException iae)
        {
        	LogUtil.e(TAG, "hacky viewpager error1");
        } catch (ArrayIndexOutOfBoundsException e)
        {
        	LogUtil.e(TAG, "hacky viewpager error2");
        }

        return result;
    }
}
