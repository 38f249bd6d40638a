package com.zalvarex.photo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvarex.photo.R;

/**
 * Five ImageViews in a row, each showing an on, half or off star bitmap.
 */
public class FiveStarView extends LinearLayout {

	Bitmap starOn=null;
	Bitmap starHalf = null;
	Bitmap starOff = null;
	ImageView [] imgs = new ImageView[5];
	
	public FiveStarView(Context context) {
		this(context, null);
	}

	public FiveStarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		starOn = BitmapFactory.decodeResource(getResources(), R.drawable.star_on);
		starOff = BitmapFactory.decodeResource(getResources(),
				R.drawable.star_off);
		starHalf = BitmapFactory.decodeResource(getResources(),
				R.drawable.star_half);

		// All five stars start as off, and setScore resets them to off before setting stars on or half.
		for (int i = 0; i < 5; i++) {
			ImageView img = new ImageView(context);
			img.setImageBitmap(starOff);
			img.setAdjustViewBounds(true);
			img.setMaxWidth(32);
			img.setMaxHeight(32);
			imgs[i] = img;
			addView(img);
		}

	}

	// Each half star stands for 10 points of the score, rounded to the nearest half star.
	public void setScore(double score){
		double level= score/10;
		
		// Rounds to the nearest half star: score 73 gives level 7.3, so 7 halves, meaning three
		// full stars and a half on the fourth.
		int half = (int) Math.floor(0.5+level);	
		int starFull = half/2;
		
		for(int i=0;i<imgs.length; i++)
			imgs[i].setImageBitmap(starOff);
		for(int i=0;i<starFull; i++){
			imgs[i].setImageBitmap(starOn);
		}
		if(half%2==1)
			imgs[starFull].setImageBitmap(starHalf);
	}
	
	
}
