/*
 * Shows a list of image URLs in a swipeable pager, one page per image, each loaded through
 * GlideUtil.displayImageGif. A host calls init before the view is built to set the URLs and the
 * starting page, and may register a page-change listener and a click listener. The pager's own
 * change listener passes every event on to the registered one. The inner adapter reads and writes
 * the fragment's imageUrls field and keeps the ImageView made for each position, which
 * getCurrentBitmap reads. getCurrentBitmap, setPage and getCurrentImageUrl use the pager, so
 * onCreateView must have run first.
 */
package com.zalvarex.photo.img.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class ImagePagerFragment extends Fragment
{
	public static final int INDEX = 2;
	/**
	 * The constructor runs after this initializer and sets the field to null, so the pager is
	 * empty until init or setImages supplies URLs.
	 */
	String[] imageUrls = Constants.IMAGES;
	int currentIndex = 0;
	View rootView = null;
	ViewPager.OnPageChangeListener pageListener = null;
	ImageAdapter mAdapter = null;
	ViewPager pager = null;
	View.OnClickListener listener = null;
	
	public ImagePagerFragment()
	{
		imageUrls = null;
		currentIndex = 0;
	}

	/**
	 * Copies the list into an array and records the page to open on; imgs must not be null. The
	 * pager only picks these up if this is called before onCreateView, where the adapter is built
	 * and setCurrentItem reads currentIndex.
	 */
	public void init(ArrayList<String> imgs,int index)
	{
		imageUrls = imgs.toArray(new String[imgs.size()]);
		currentIndex = index;
	}
	
	/**
	 * Replaces the images and resets currentIndex without moving the pager. If the view exists,
	 * the adapter gets the new array and is refreshed, and because getItemPosition returns
	 * POSITION_NONE every page is rebuilt.
	 */
	public void setImages(ArrayList<String> imgs)
	{
		imageUrls = imgs.toArray(new String[imgs.size()]);
		currentIndex = 0;
		if(mAdapter!=null){
			mAdapter.setAdapterImages(imageUrls);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	public void setPageChangedListener(ViewPager.OnPageChangeListener listener)
	{
		pageListener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fr_image_pager, container, false);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		mAdapter = new ImageAdapter();
		pager.setAdapter(mAdapter);
		pager.setCurrentItem(currentIndex);
		// A click listener set before the view existed is applied here; setOnClickListener handles
		// the case where the view already exists.
		if(listener!=null){
			rootView.setOnClickListener(listener);
		}
		
		// The host listener is wrapped in a fixed one, so setPageChangedListener can replace or
		// clear it at any time; each callback checks for null before forwarding.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				if(pageListener!=null){
					pageListener.onPageSelected(position);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if(pageListener!=null){
					pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}			
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				if(pageListener!=null){
					pageListener.onPageScrollStateChanged(state);
				}			
			}			
		});
		return rootView;
	}	
	
	public void setOnClickListener(View.OnClickListener listener)
	{
		this.listener = listener;
		if(rootView!=null){
			rootView.setOnClickListener(listener);
		}
	}
	
	/**
	 * Takes the ImageView cached for the current page and returns its bitmap, or null when no view
	 * is cached there or its drawable is not a BitmapDrawable.
	 */
	public Bitmap getCurrentBitmap()
	{
		Bitmap bitmap = null;
		int idx = pager.getCurrentItem();
		ImageView imageView = mAdapter.getImageView(idx);
		if(imageView!=null && imageView.getDrawable() instanceof BitmapDrawable){
			BitmapDrawable bd = (BitmapDrawable)imageView.getDrawable();
			bitmap = bd.getBitmap();
		}
		return bitmap;
	}
	
	public void setPage(int page)
	{
		// Out-of-range pages are ignored, so a bad index leaves the pager on its current page.
		if(imageUrls==null || page<0 || page>=imageUrls.length){
			return;
		}
		pager.setCurrentItem(page);
	}
	
	public String getCurrentImageUrl()
	{
		int idx = pager.getCurrentItem();
		// Returns an empty string rather than null when no URL matches the current page.
		if(imageUrls==null || idx<0 || idx>=imageUrls.length){
			return "";
		}
		return imageUrls[idx];
	}
	
	private class ImageAdapter extends PagerAdapter
	{
		ImageView[] imgViews = null;
		private LayoutInflater inflater;

		ImageAdapter()
		{
			inflater = LayoutInflater.from(getActivity());
			// imgViews stays null for a missing or empty list; getCount is then 0, so
			// instantiateItem is never called.
			if(imageUrls!=null && imageUrls.length>0){
				imgViews = new ImageView[imageUrls.length];
			}
		}
		
		public void setAdapterImages(String[] imgs)
		{
			// Writes the fragment's own imageUrls field, so the fragment and the adapter share one
			// array; imgViews is reallocated, which drops the views cached for the old list.
			imageUrls = imgs;
			if(imageUrls!=null && imageUrls.length>0){
				imgViews = new ImageView[imageUrls.length];
			}
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public int getCount()
		{
			return imageUrls==null?0:imageUrls.length;
		}

		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of
			// keeping the old ones.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position)
		{
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			ProgressBar bar = (ProgressBar) imageLayout.findViewById(R.id.loading);
			// Each page keeps the listener that was held when the page was built.
			imageLayout.setOnClickListener(listener);
			String imgPath = imageUrls[position];
			GlideUtil.displayImageGif(imgPath,imageView);
			view.addView(imageLayout, 0);
			// destroyItem does not clear this slot, so an entry stays until its position is built
			// again.
			imgViews[position] = imageView;
			return imageLayout;
		}
		
		public ImageView getImageView(int idx)
		{
			ImageView imgView = null;
			if(imgViews!=null && idx>=0 && idx<imgViews.length){
				imgView = imgViews[idx];
			}
			return imgView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// A page is identified by its root layout, which instantiateItem returns as the key.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}

		@Override
		public Parcelable saveState()
		{
			return null;
		}
	}
}
