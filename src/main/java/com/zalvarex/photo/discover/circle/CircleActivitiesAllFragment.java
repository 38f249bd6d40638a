/*
 * Fragment with a pager of circle channels and a shortcut toolbar of posting and creating actions.
 * The toolbar buttons each open a screen for posting text, image, video, article or location, or
 * for creating a topic circle or video channel. getUserChannelLists picks the channel set from the
 * app variant and the visitor status. initFragment maps each channel name to the fragment that
 * lists it.
 */
package com.zalvarex.photo.discover.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.ViewPagerFragment;
import com.zalvarex.photo.cloud.disk.CloudDiskVideoShareUploadActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.map.MapLocationActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.circle.TopicCircleAllListFragment;
import com.zalvarex.photo.topic.circle.create.TopicCircleAddActivity;
import com.zalvarex.photo.video.channels.VideoChannelsAllListFragment;
import com.zalvarex.photo.video.channels.create.VideoChannelAddActivity;

import java.util.ArrayList;

public class CircleActivitiesAllFragment extends ViewPagerFragment {
	/**
	 * Set through setHasToolbar before the view is created. The visitor check in onCreateView then
	 * decides the final visibility anyway.
	 */
	boolean hasToolbar = false;
	/**
	 * Stays empty in this class. It is passed as the "circleId" extra when posting a video.
	 */
	private String circleId = "";

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user_activities;
	}

	public void setHasToolbar(boolean hasToolbar) {
		this.hasToolbar = hasToolbar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		View shortcut_toolbar = v.findViewById(R.id.shortcut_toolbar);
		if (hasToolbar) {
			shortcut_toolbar.setVisibility(View.VISIBLE);
		} else {
			shortcut_toolbar.setVisibility(View.GONE);
		}

		// Overrides the hasToolbar result: visitors never see the shortcut toolbar, and signed-in
		// users always do.
		if (PreferenceUtils.isUserVisitor()) {
			shortcut_toolbar.setVisibility(View.GONE);
		} else {
			shortcut_toolbar.setVisibility(View.VISIBLE);
		}

		View post_img = v.findViewById(R.id.post_img_action);
		View post_text_action = v.findViewById(R.id.post_text_action);
		View post_video_action = v.findViewById(R.id.post_video_action);
		View post_article_action = v.findViewById(R.id.post_article_action);
		View post_position_action = v.findViewById(R.id.post_position_action);
		
		View create_circle_action = v.findViewById(R.id.create_circle_action);
		View create_channel_action = v.findViewById(R.id.create_channel_action);

		post_text_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPostText();
			}
		});

		post_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPostImage();
			}
		});

		post_video_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPostVideo();
			}
		});

		post_article_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPostArticle();
			}
		});
		
		post_position_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPostPostion();
			}
		});

		create_circle_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCreateTopicCircle();
			}
		});
		
		create_channel_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCreateChannel();
			}
		});
		
		return v;
	}

	private void onPostText() {
		Intent intent = new Intent(this.getActivity(), CircleItemTextActivity.class);
		this.startActivity(intent);
	}
	
	private void onCreateTopicCircle() {
		Intent intent = new Intent(this.getActivity(), TopicCircleAddActivity.class);
		this.startActivity(intent);
	}
	
	private void onCreateChannel() {
		Intent intent = new Intent(this.getActivity(), VideoChannelAddActivity.class);
		this.startActivity(intent);
	}
	
	private void onPostArticle() {
		Intent i = new Intent(this.getActivity(), CirclePostArticleActivity.class);
		this.startActivity(i);
	}

	private void onFriendCircle() {
		Activity act = this.getActivity();
		Intent intent = new Intent(act, CircleActivity.class);
		intent.putExtra("hasMenu", true);
		act.startActivity(intent);
	}

	private void onPostImage() {
		Intent i = new Intent(this.getActivity(), ImagePickerActivity.class);
		i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
		startActivity(i);
	}

	/**
	 * Starts the map screen through the fragment's context rather than through startActivity on
	 * the fragment.
	 */
	private void onPostPostion() {
		Context context = getContext();
		Intent intent = new Intent(context, MapLocationActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * The video share upload screen receives this fragment's circle id.
	 */
	private void onPostVideo() {
		Intent i = new Intent(this.getActivity(), CloudDiskVideoShareUploadActivity.class);
		i.putExtra("circleId", circleId);
		startActivity(i);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		// Four channel sets: photo app or main app, each split by visitor or signed-in user.
		if (ServerConfig.APP_Name == ServerConfig.APP_Photo) {
			return PreferenceUtils.isUserVisitor() ? CircleChannels.photoVisitorChannels
					: CircleChannels.photoChannels;
		} else {
			return PreferenceUtils.isUserVisitor() ? CircleChannels.mainVisitorChannels
					: CircleChannels.mainChannels;
		}
	}

	@Override
	protected Fragment initFragment(String channelName) {
		// 在这里初始化fragment
		CircleItemListFragment fragment = null;

		// Name-based mapping: "全部", "热门" and "最近" give a type-0 list with an info label. "频道" and
		// "视频频道" give the video channel list. "话题" gives a type-0 list filtered by channel name.
		// "圈子" gives the topic circle list. "我的", "朋友圈" and "朋友" give a type-1 list.
		if (channelName.equals("全部") || channelName.equals("热门")
				|| channelName.equals("最近")) {
			fragment = new CircleItemListFragment();
			fragment.setType(0);
			fragment.setFragmentInfo("动态:" + channelName);

			// Both branches turn the list toolbar off, so visitors and signed-in users alike see
			// none here.
			if (PreferenceUtils.isUserVisitor()) {
				fragment.setHasToolbar(false);
			} else {
				fragment.setHasToolbar(false);
			}
			
			if(ServerConfig.APP_Name == ServerConfig.APP_Photo) {
			
			}
		} else if (channelName.equals("频道")) {
			return new VideoChannelsAllListFragment();
		} else if (channelName.equals("视频频道")) {
			return new VideoChannelsAllListFragment();
		} else if (channelName.equals("话题")) {
			fragment = new CircleItemListFragment();
			fragment.setType(0);
			fragment.setChannelName(channelName);
			fragment.setFragmentInfo("动态:" + channelName);

			if (PreferenceUtils.isUserVisitor()) {
				fragment.setHasToolbar(false);
			} else {
				fragment.setHasToolbar(false);
			}
		} else if (channelName.equals("圈子")) {
			return new TopicCircleAllListFragment();
		} else if (channelName.equals("我的") || channelName.equals("朋友圈")
				|| channelName.equals("朋友")) {
			// Type 1 gets neither a channel name nor an info label.
			fragment = new CircleItemListFragment();
			fragment.setType(1);

			if (PreferenceUtils.isUserVisitor()) {
				fragment.setHasToolbar(false);
			} else {
				fragment.setHasToolbar(false);
			}
		} else {
			// Any unrecognised name becomes a type-0 list filtered by that channel name, and its
			// toolbar flag is left unset.
			fragment = new CircleItemListFragment();
			fragment.setChannelName(channelName);
			fragment.setType(0);
			fragment.setFragmentInfo("动态:" + channelName);
		}

		return fragment;
	}
}
