/*
 * Supplies the channel list from VideoChannelNames.selectChannels to its base class and builds one
 * fragment for each channel name. The "关注" channel gets a focus list tied to the stored user id,
 * "全部" gets an unfiltered list, and any other name gets a list filtered by that name as a tag.
 * Menu entry 0 opens VideoChannelAddActivity, and img_click opens the image viewer at the tapped
 * picture.
 */
package com.zalvarex.photo.video.channels.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.circle.ImagePosItem;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.video.channels.VideoChannelNames;
import com.zalvarex.photo.video.channels.create.VideoChannelAddActivity;
import com.zalvarex.photo.video.channels.select.focus.VideoChannelFocusSelectListFragment;

import java.util.ArrayList;

public class VideoChannelSelectActivity extends AppViewPagerActivity{
	
	/**
	 * Read from the intent only on first creation; after recreation from saved state they keep
	 * their empty defaults.
	 */
	String topicId="";
	String topicName="";
	
	@Override
    public String getTitleString() {
        return getString(R.string.video_channel_select);
    }	

	@Override
	public ArrayList<String> getMenuList()
	{
		// The menu has one entry, so position 0 is the only case onMenuClick handles.
		ArrayList<String>txts=new ArrayList<String>();
		txts.add(getString(R.string.channel_add_video));
		return txts;
	}
	
	@Override
	protected void onMenuClick(int pos)
	{
		switch(pos)
		{
		case 0:
			startAdd();
			break;
		}
	}
	
	private void startAdd()
	{
		Intent intent=new Intent(this,VideoChannelAddActivity.class);
		startActivity(intent);
	}
	
		
	public void img_click(View v)
	{
		Object obj=v.getTag();
		if(obj!=null)
		{
			// The view's tag must be an ImagePosItem for the cast to succeed.
			ImagePosItem item= (ImagePosItem)obj;
			int pos=item.getIndex();
			ArrayList<String> imgs=item.getImgs();
			// The index is bounds-checked, so a tap with index 3 on a three-image list opens
			// nothing.
			if(imgs!=null&&pos>=0&&pos<imgs.size())
			{
				Intent intent=new Intent(this,ImageViewActivity.class);
				intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX",2);
				Bundle bundle=new Bundle();
				// The viewer receives the whole list plus the start index in one bundle.
				bundle.putStringArrayList("imgs",imgs);
				bundle.putInt("index",pos);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}	
	}
	
	public void back_click(View v)
	{
		this.finish();
	}
	@Override
	public void onCreate( Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null){
			topicId=this.getIntent().getStringExtra("id");
			topicName=this.getIntent().getStringExtra("name");
		}
	}
	
	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return VideoChannelNames.selectChannels;
	}
	
	@Override
	protected Fragment initFragment(final String channelName) {
		VideoChannelSelectListFragment fragment1;
		VideoChannelFocusSelectListFragment fragment2;
		// channelName must not be null, since equals is called on it.
		if(channelName.equals("关注"))
		{
			fragment2=new VideoChannelFocusSelectListFragment();
			fragment2.setUserId(PreferenceUtils.getUserId());
			fragment2.setFragmentInfo("视频频道:标签:"+channelName);
			return fragment2;
		}else if(channelName.equals("全部"))
		{
			// This branch differs from the default only in that no tag name is set, so the list is
			// not filtered.
			fragment1=new VideoChannelSelectListFragment();
			fragment1.setFragmentInfo("视频频道:标签:"+channelName);
			return fragment1;
		}else
		{		
			fragment1=new VideoChannelSelectListFragment();
			fragment1.setFragmentInfo("视频频道:标签:"+channelName);
			fragment1.setTagName(channelName);
			return fragment1;
		}
	}
}
