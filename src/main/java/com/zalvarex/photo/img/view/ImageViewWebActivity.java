/*
 * Viewer for the images collected by ImageViewWebHistory; it opens on the last one. A menu passes
 * the shown image, together with the page url and title that ImageViewWebHistory maps it to, to
 * one of several share or topic screens. It hosts ImagePagerFragment under a fixed tag, reuses
 * that fragment after recreation, and keeps an "n/total" indicator updated through the page-change
 * listener. Every menu action and the save button go through imageFragment; when the history is
 * empty, onCreate returns early, imageFragment stays null, and those actions do nothing.
 */
package com.zalvarex.photo.img.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.share.WebShareImageCircleActivity;
import com.zalvarex.photo.browser.share.WebShareImageCollectPicActivity;
import com.zalvarex.photo.browser.share.WebShareImageFriendActivity;
import com.zalvarex.photo.browser.share.WebShareImageTopicCircleCreateActivity;
import com.zalvarex.photo.browser.share.WebShareImageTopicCreateActivity;
import com.zalvarex.photo.browser.share.WebShareImageTopicReplyActivity;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class ImageViewWebActivity extends AppMenuActivity
{
	ArrayList<String> imgs = null;
	TextView indicatorText = null;
	ImageView saveBtn = null;
	ImagePagerFragment imageFragment = null;
	
	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener(){
		@Override
		public void onPageSelected(int index) {
			if(indicatorText!=null){
				int total = imgs.size();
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
	public String getTitleString()
	{
	    return getString(R.string.pic);
	}
	
	@Override
	public ArrayList<String> getMenuList()
	{
		// Entries 3 and 4 go to the topic creation helpers; entries 0, 1, 2 and 5 go through
		// shareImage.
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.share_public));
		menus.add(getString(R.string.share_circle));
		menus.add(getString(R.string.share_friend));
		menus.add(getString(R.string.topic_circle_add));
		menus.add(getString(R.string.topic_add));
		menus.add(getString(R.string.topic_reply));
		return menus;
	}

	@Override
	protected void onMenuClick(int pos)
	{
		// Positions follow the order in getMenuList, so reordering that list changes which entries
		// act.
		if(imageFragment==null){
			return;
		}
		switch(pos){
		case 0:
			shareImage(WebShareImageCollectPicActivity.class);
			break;
		case 1:
			shareImage(WebShareImageCircleActivity.class);
			break;
		case 2:
			shareImage(WebShareImageFriendActivity.class);
			break;
		case 5:
			shareImage(WebShareImageTopicReplyActivity.class);
			break;
		case 3:
			topicCircleAdd();
			break;
		case 4:
			topicAdd();
			break;
		}
	}
	
	/**
	 * Opens cls with the image shown and the url and title of the page it came from.
	 */
	private void shareImage(Class<?> cls)
	{
		// Reads the URL of the page now shown, so the action follows the user's last swipe.
		String img = imageFragment.getCurrentImageUrl();
		Intent intent = new Intent(this, cls);
		intent.putExtra("url", ImageViewWebHistory.getUrl(img));
		intent.putExtra("title", ImageViewWebHistory.getTitle(img));
		intent.putExtra("img", img);
		startActivity(intent);
	}

	/**
	 * Sends the same three extras as shareImage to the topic creation screen.
	 */
	private void topicAdd()
	{
		String img = imageFragment.getCurrentImageUrl();		
		String url = ImageViewWebHistory.getUrl(img);
		String title = ImageViewWebHistory.getTitle(img);				
		Intent intent = new Intent(this,WebShareImageTopicCreateActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("img", img);
		startActivity(intent);
	}
	
	/**
	 * Sends the same three extras as shareImage to the circle topic creation screen.
	 */
	private void topicCircleAdd()
	{
		String img = imageFragment.getCurrentImageUrl();
		String url = ImageViewWebHistory.getUrl(img);
		String title = ImageViewWebHistory.getTitle(img);
		Intent intent = new Intent(this,WebShareImageTopicCircleCreateActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("img", img);
		startActivity(intent);		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		indicatorText = (TextView)findViewById(R.id.indicator);
		saveBtn = (ImageView)findViewById(R.id.imagebrower_iv_save);
		saveBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				saveImage();
			}			
		});
		
		imgs = ImageViewWebHistory.getImgs();
		// With no history there is nothing to page through, so the fragment is never added and
		// imageFragment stays null.
		if(imgs==null || imgs.size()==0){
			return;
		}
		// Opens on the newest image; for example, with 4 images the index is 3 and the indicator
		// reads "4/4".
		int index = imgs.size()-1;
		
		String tag = ImagePagerFragment.class.getSimpleName();
		Fragment fr = getSupportFragmentManager().findFragmentByTag(tag);
		if(fr==null){
			ImagePagerFragment ipf = new ImagePagerFragment();
			ipf.init(imgs,index);
			ipf.setPageChangedListener(pageListener);
			// imageFragment is assigned here for a new fragment, or below from the fragment found
			// after recreation.
			imageFragment = ipf;
			fr = ipf;
			int total = imgs.size();
			indicatorText.setText((index+1)+"/"+total);
			fr.setArguments(getIntent().getExtras());
		}else{
			imageFragment = (ImagePagerFragment)fr;
			// A reused fragment is given the current history again, because its fields are not
			// restored from saved state.
			imageFragment.init(imgs,index);
			imageFragment.setPageChangedListener(pageListener);
			indicatorText.setText((index+1)+"/"+imgs.size());
		}
		setTitle(R.string.empty);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fr, tag).commit();
	}
	
	

	@Override
	protected int getLayoutId()
	{
		return R.layout.image_view;
	}

	public void saveImage()
	{
		if(imageFragment==null){
			return;
		}
		// The bitmap is read on the UI thread because it comes from a view, and only the saving
		// runs on the new thread; the bitmap may be null.
		final Bitmap bitmap = imageFragment.getCurrentBitmap();
		new Thread(new Runnable(){
			@Override
			public void run() {
				saveImageThread(bitmap);
			}		
		}).start();
	}
	
	public void saveImageThread(Bitmap bitmap)
	{
	}
	
	public static final int Success_Save_Image = 1;
	/**
	 * Created with the activity on the UI thread, so its messages are handled there and can show a
	 * toast; Success_Save_Image expects the saved path as a String in obj.
	 */
	Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what){
				case Success_Save_Image:{
					String path = (String)msg.obj;
					ToastUtil.showMessage("图片已保存至:"+path);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
}
