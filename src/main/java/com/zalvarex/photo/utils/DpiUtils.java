/*
 * Converts dip to pixels with the context's display metrics; the cast truncates, so 3 dip at
 * density 1.5 gives 4.
 */
package com.zalvarex.photo.utils;

import android.content.Context;
import android.util.TypedValue;

public class DpiUtils {
	public static int getPixel(Context ctx,int dip){  
	    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, ctx.getResources().getDisplayMetrics());  
	}  
}
