/*
 * Builds a second page of Discover tiles from fragment_discover_more. onCreateView wires seven
 * tiles, and each listener forwards to a handler that starts one screen with an explicit Intent.
 * Several handlers share names with DiscoverFragment's but open different targets: shop opens
 * ShopMainActivity, pub opens PubnoHomeActivity, and the site tile opens GroupActivity. The pub
 * handler passes ServerConfig.Pub_Home under the "url" key. No state is kept between clicks, and
 * every handler needs the fragment to be attached to a host activity.
 */
package com.zalvarex.photo.discover;

import android.app.Activity;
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
import com.zalvarex.photo.discover.goods.GoodsMainActivity;
import com.zalvarex.photo.discover.movie.MovieHomeActivity;
import com.zalvarex.photo.discover.news.NewsListActivity;
import com.zalvarex.photo.discover.pic.PicMainActivity;
import com.zalvarex.photo.discover.travel.TravelListActivity;
import com.zalvarex.photo.group.GroupActivity;
import com.zalvarex.photo.map.shop.activity.ShopMainActivity;
import com.zalvarex.photo.pubplatform.pubno.PubnoHomeActivity;
import com.zalvarex.photo.topic.circle.TopicCircleListActivity;
import com.zalvarex.photo.ui.TabFragment;
import com.zalvarex.photo.video.VideoHomeActivity;

/**
 * Second page of Discover tiles, following the same pattern as DiscoverFragment. Only the book,
 * movie, goods, shop, travel, site and public-account tiles are wired here.
 */
public class DiscoverMoreFragment extends TabFragment {

	private static final int Open_Circle_Main = 4;
	
	/**
	 * This layout must contain book_click, movie_click, goods_click, shop_click, travel_click,
	 * site_click and pub_click. A missing id makes onCreateView throw on setOnClickListener.
	 */
	int resId = R.layout.fragment_discover_more;

	boolean firstLoad = true;
	
	/**
	 * Returns 0. The view comes from resId in the overridden onCreateView, not from this value.
	 */
	@Override
	protected int getLayoutId() {
		return 0;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	public void onFragmentVisible(boolean isVisible) {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setting attachToRoot to false leaves adding the view to container to the fragment
		// framework, while the view still takes the container's layout params.
		View v = inflater.inflate(resId, container, false);  
		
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
		
		View goodsView = v.findViewById(R.id.goods_click);
		goodsView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onGoodsClick(v);
			}
		});
		
		View shopView = v.findViewById(R.id.shop_click);
		shopView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onShopClick(v);
			}
		});
		
		View travelView = v.findViewById(R.id.travel_click);
		travelView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onTravelClick(v);
			}
		});
		
		// The site tile opens GroupActivity, not the SiteMainActivity used by DiscoverFragment's
		// pub tile.
		View siteClick = v.findViewById(R.id.site_click);
		siteClick.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onSiteClick(v);
			}
		});
		
		// Opens PubnoHomeActivity with the "url" extra, whereas DiscoverFragment's pub tile opens
		// SiteMainActivity with no extra.
		View pubView = v.findViewById(R.id.pub_click);
		pubView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onPubPlatformClick(v);
			}
		});
		
		return v;   
	}
	
	/**
	 * Starts through the host activity, so getActivity() must be non-null, which means the
	 * fragment must be attached.
	 */
	private void onSiteClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, GroupActivity.class);  
		act.startActivity(intent);
	}

	private void onVideoClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, VideoHomeActivity.class);  
		intent.putExtra("url", ServerConfig.Pub_Home);
		act.startActivity(intent);
	}
	
	/**
	 * ServerConfig.Pub_Home is sent under the key "url", and the target must read that same key.
	 */
	private void onPubPlatformClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, PubnoHomeActivity.class);  
		intent.putExtra("url", ServerConfig.Pub_Home);
		act.startActivity(intent);
	}
	
	public void refresh() {
	}
	
	/**
	 * Opens ShopMainActivity from the map.shop package, not the ShopListActivity that
	 * DiscoverFragment's shop tile opens.
	 */
	protected void onShopClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, ShopMainActivity.class);  
		startActivity(intent);
	}
	
	protected void onAppStoreClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, AppStoreMainActivity.class);  
		startActivity(intent);
	}
	
	/**
	 * Uses Fragment.startActivity, which throws IllegalStateException when the fragment is not
	 * attached. act only supplies the Intent's package context.
	 */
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
	 * Tab re-selection and release need no work, because no data or resources are held beyond the
	 * views.
	 */
	@Override
	public void onTabFragmentClick() {
	}
	
	@Override
	public void onReleaseTabUI() {
	}
}
