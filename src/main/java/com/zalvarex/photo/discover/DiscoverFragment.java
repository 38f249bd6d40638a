/*
 * Builds the Discover tab: onCreateView inflates fragment_discover, finds one clickable tile per
 * feature by id and gives each a listener that forwards to a matching on...Click handler. Each
 * handler builds an explicit Intent for one screen and starts it, either through the host activity
 * or through the fragment. The more, video and circle handlers also add an extra before starting.
 * No state is kept between clicks, but every handler needs the fragment to be attached so that
 * getActivity() or getContext() returns the host. The visibility hook, refresh and the TabFragment
 * callbacks have empty bodies.
 */
package com.zalvarex.photo.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.appstore.AppStoreMainActivity;
import com.zalvarex.photo.discover.book.BookHomeActivity;
import com.zalvarex.photo.discover.circle.CircleActivity;
import com.zalvarex.photo.discover.creative.CreativeMainActivity;
import com.zalvarex.photo.discover.goods.GoodsMainActivity;
import com.zalvarex.photo.discover.movie.MovieHomeActivity;
import com.zalvarex.photo.discover.news.NewsListActivity;
import com.zalvarex.photo.discover.pic.PicMainActivity;
import com.zalvarex.photo.discover.samecity.shops.ShopListActivity;
import com.zalvarex.photo.discover.site.main.SiteMainActivity;
import com.zalvarex.photo.discover.travel.TravelListActivity;
import com.zalvarex.photo.map.MapLocationActivity;
import com.zalvarex.photo.topic.circle.TopicCircleListActivity;
import com.zalvarex.photo.ui.TabFragment;
import com.zalvarex.photo.video.VideoHomeActivity;

public class DiscoverFragment extends TabFragment {

	private static final int Open_Circle_Main = 4;
	
	/**
	 * Layout inflated by onCreateView. It must contain all sixteen *_click ids looked up there,
	 * since findViewById returns null for a missing id and the setOnClickListener call that
	 * follows would then throw a NullPointerException.
	 */
	int resId = R.layout.fragment_discover;
	
	/**
	 * Returns 0. The view this fragment shows is built from resId inside the overridden
	 * onCreateView, not from this value.
	 */
	@Override
	protected int getLayoutId() {
		return 0;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * Visibility changes are ignored, since the tiles never need reloading.
	 */
	public void onFragmentVisible(boolean isVisible) {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing container with attachToRoot false gives the root view the container's layout
		// params, while leaving the actual attach to the fragment framework.
		View v = inflater.inflate(resId, container, false);  
		
		// Every block below follows the same pattern. The listener's own v parameter shadows the
		// root view and is the tile that was tapped.
		View circleView = v.findViewById(R.id.circle_click);
		circleView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onCircleClick(v);
			}
		});
		
		View creativeView = v.findViewById(R.id.creative_click);
		creativeView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onCreativeClick(v);
			}
		});
		
		View picView = v.findViewById(R.id.pic_click);
		picView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onPicClick(v);
			}
		});
		
		View mapView = v.findViewById(R.id.map_click);
		mapView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onMapClick(v);
			}
		});
		
		View browserView = v.findViewById(R.id.browser_click);
		browserView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBrowserClick(v);
			}
		});
		
		View topicView = v.findViewById(R.id.topic_click);
		topicView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onTopicClick(v);
			}
		});
		
		View shopView = v.findViewById(R.id.shop_click);
		shopView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onShopClick(v);
			}
		});
		
		View newsView = v.findViewById(R.id.news_click);
		newsView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onNewsClick(v);
			}
		});
		
		View bookView = v.findViewById(R.id.book_click);
		bookView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBookClick(v);
			}
		});
		
		View movieView = v.findViewById(R.id.movie_click);
		movieView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onMovieClick(v);
			}
		});
		
		View videoView = v.findViewById(R.id.video_click);
		videoView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onVideoClick(v);
			}
		});
		
		View appStoreView = v.findViewById(R.id.appstore_click);
		appStoreView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onAppStoreClick(v);
			}
		});
		
		// Here the pub tile opens SiteMainActivity. DiscoverMoreFragment's pub tile opens
		// PubnoHomeActivity instead.
		View pubView = v.findViewById(R.id.pub_click);
		pubView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onPubPlatformClick(v);
			}
		});
		
		// Opens the second page of tiles, which DiscoverMoreFragment provides.
		View moreView = v.findViewById(R.id.more_click);
		moreView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onMoreClick(v);
			}
		});
		
		View goodsView = v.findViewById(R.id.goods_click);
		goodsView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onGoodsClick(v);
			}
		});
		
		View travelView = v.findViewById(R.id.travel_click);
		travelView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onTravelClick(v);
			}
		});
		
		return v;   
	}
	
	/**
	 * Needs the fragment attached, because getContext() returns null otherwise.
	 */
	private void onMapClick(View v) {
		Context context = getContext();
		Intent intent = new Intent(context, MapLocationActivity.class); 
		context.startActivity(intent);
	}
	
	private void onCreativeClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, CreativeMainActivity.class); 
		act.startActivity(intent);
	}
	
	/**
	 * ServerConfig.Pub_Home is sent under the key "url", so the target must read that exact key.
	 */
	private void onMoreClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, DiscoverMoreActivity.class);  
		intent.putExtra("url", ServerConfig.Pub_Home);
		act.startActivity(intent);
	}
	
	/**
	 * Sends the same "url" extra as the more tile.
	 */
	private void onVideoClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, VideoHomeActivity.class);  
		intent.putExtra("url", ServerConfig.Pub_Home);
		act.startActivity(intent);
	}
	
	private void onPubPlatformClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, SiteMainActivity.class);  
		act.startActivity(intent);
	}
	
	/**
	 * Has nothing to reload, because the tiles are fixed in the layout.
	 */
	public void refresh() {
	}
	
	/**
	 * Starts through Fragment.startActivity, and act serves only as the Intent's package context.
	 * Fragment.startActivity throws IllegalStateException if the fragment is not attached. The
	 * handlers below that call startActivity directly share this rule.
	 */
	protected void onShopClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, ShopListActivity.class);  
		startActivity(intent);
	}
	
	protected void onAppStoreClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, AppStoreMainActivity.class);  
		startActivity(intent);
	}
	
	protected void onTravelClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, TravelListActivity.class);  
		startActivity(intent);
	}
	
	protected void onGoodsClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, GoodsMainActivity.class);  
		startActivity(intent);
	}
	
	protected void onNewsClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, NewsListActivity.class);  
		startActivity(intent);
	}
	
	protected void onMovieClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, MovieHomeActivity.class);  
		startActivity(intent);
	}
	
	protected void onBookClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, BookHomeActivity.class);  
		startActivity(intent);
	}
	
	protected void onTopicClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, TopicCircleListActivity.class);  
		startActivity(intent);
	}
	
	/**
	 * This is the only handler that adds a boolean extra. It is read under the key "hasMenu".
	 */
	protected void onCircleClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, CircleActivity.class);  
	
		intent.putExtra("hasMenu", true);
		act.startActivity(intent);
	}
	
	protected void onPicClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, PicMainActivity.class); 
		act.startActivity(intent);
	}
	
	protected void onBrowserClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, BrowserMainActivity.class); 
		act.startActivity(intent);
	}

	/**
	 * Re-selecting or releasing the tab needs no work, because the fragment holds nothing beyond
	 * its own views.
	 */
	@Override
	public void onTabFragmentClick() {
	}
	
	@Override
	public void onReleaseTabUI() {
	}
}
