package com.zalvarex.photo.widget.waterfall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for waterfall cells. Given the picture's own width and height, it takes the width it
 * is offered and a height that keeps the picture's aspect ratio, so a cell has its final size
 * before the picture has loaded. imgsrc holds the address of the picture shown.
 */
public class ScaleImageView extends ImageView {

	public String imgsrc = null;

	private int imageWidth = 0;
	private int imageHeight = 0;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageWidth(int w) {
		if (imageWidth != w) {
			imageWidth = w;
			requestLayout();
		}
	}

	public void setImageHeight(int h) {
		if (imageHeight != h) {
			imageHeight = h;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (imageWidth > 0 && imageHeight > 0
				&& MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
			int height = (int) ((long) width * imageHeight / imageWidth);
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
