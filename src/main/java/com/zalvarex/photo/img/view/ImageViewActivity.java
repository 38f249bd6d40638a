/*
 * Full-screen viewer for the image URLs passed in the intent under "imgs", opening at "index". It
 * hosts ImagePagerFragment and keeps an "n/total" indicator in step through the fragment's
 * page-change callback. The page shown is tracked in currentIndex, written to the saved state, and
 * used by the save button to pass that URL to ImageSaveUtil. When "type" is 1, a tap on an image
 * closes the activity.
 */
package com.zalvarex.photo.img.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.ImageSaveUtil;

import java.util.ArrayList;

public class ImageViewActivity extends AppBaseActivity implements View.OnClickListener
{
	private int type = 0;
	ArrayList<String> imgs = null;
	TextView indicatorText = null;
	ImageView saveBtn = null;
	int currentIndex = 0;
	
	/**
	 * Records the shown page so that saving and the saved state use it; for example, page 0 of 3
	 * shows "1/3".
	 */
	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener(){
		@Override
		public void onPageSelected(int index) {
			if(indicatorText!=null){
				int total = imgs.size();
				currentIndex = index;
				indicatorText.setText((index+1)+"/"+total);
			}			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int index) {
		}		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		indicatorText = (TextView)findViewById(R.id.indicator);
		saveBtn = (ImageView)findViewById(R.id.btn_save);
		Bundle bundle = getIntent().getExtras();
		imgs = bundle.getStringArrayList("imgs");
		int index = bundle.getInt("index");
		type = bundle.getInt("type");
		currentIndex = index;
		if(savedInstanceState!=null){
			// On recreation the saved page takes precedence over the intent's index.
			currentIndex = savedInstanceState.getInt("currentIndex", index);
		}
		
		String tag = ImagePagerFragment.class.getSimpleName();
		Fragment fr = getSupportFragmentManager().findFragmentByTag(tag);
		// After recreation the fragment manager already holds the tagged fragment. That fragment
		// is reused; the images, the page and the listeners are set on either.
		if(fr==null){
			ImagePagerFragment ipf = new ImagePagerFragment();
			fr = ipf;
			// A newly created fragment opens on the intent's index.
			currentIndex = index;
			fr.setArguments(getIntent().getExtras());
		}
		ImagePagerFragment pager = (ImagePagerFragment)fr;
		// Runs before the replace transaction commits, so the fragment's onCreateView sees these
		// images and this page.
		pager.init(imgs,currentIndex);
		pager.setPageChangedListener(pageListener);
		pager.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onFramgentClick(v);
			}
		});
		indicatorText.setText((currentIndex+1)+"/"+imgs.size());
		setTitle(R.string.empty);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fr, tag).commit();
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, R.string.pic, this);
		saveBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				int total = imgs.size();
				// Guards the list lookup against an index past the end.
				if(currentIndex<total){
					String imgurl = imgs.get(currentIndex);
					ImageSaveUtil.saveImage(imgurl);
				}				
			}			
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("currentIndex", currentIndex);
	}
	
	protected void onFramgentClick(View v)
	{
		// Only type 1 closes on tap; every other type ignores the tap.
		if(type==1){
			finish();
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.image_view;
	}
	

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// The back button in the top bar hides the keyboard and then closes.
			case R.id.btn_left:
				hideSoftKeyboard();
				finish();				
			default:
				break;
		}
	}
}
