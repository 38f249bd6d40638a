/*
 * Shows the paged same-city recommendation list, with pull-to-refresh and load-more at the bottom.
 * Each load goes from loadData through loadItemList to CityApi.recommendQuery. The reply comes
 * back to getResult, which parses it with CityHotListJson and appends the items to the adapter.
 * The bottom listener starts a load only when hasMore is set and dataLoading is clear. onRefresh
 * delays the reload by half a second, and nothing happens until the view exists.
 */
package com.zalvarex.photo.samecity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.List;

public class CityHotListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener 
{
	protected SwipeRefreshLayout swipeLayout;
	protected RelativeLayout inputBar;
	
	protected SwipeListView mListView;
	protected CityHotListAdapter listAdapter = new CityHotListAdapter();

	
	protected ProgressBar mProgressBar;
	
	private boolean isRefresh = false;
	
	
	private String channelName = "全部";

	int resId = R.layout.fragment_swipe_list;

	boolean firstLoad = true;
	Dialog deleteDlg = null;

	TextView emptyView = null;
	// 当前页数
	int currentPage = 0;

	boolean dataLoading = false;
	boolean hasMore = true;

	/**
	 * Set at the end of onCreateView; runRefresh ignores calls made before that, since the list
	 * views do not exist yet.
	 */
	boolean viewInited = false;
	
	public CityHotListFragment()
	{
		// Field initialisers have run by now, so the adapter gets the field's initial userId;
		// setUserId replaces it later.
		listAdapter.setUserId(userId);
    }

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	String circleId = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(resId, container, false);
		
		
		swipeLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);
		
		
		swipeLayout.setOnRefreshListener(this);        
		mListView.setAdapter(listAdapter);

		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		emptyView.setVisibility(View.GONE);

		// A recreated view after the first load skips loading and only closes the bottom
		// indicator; the adapter field still holds the earlier items.
		if (currentPage == 0)
		{
			loadData(currentPage++);
			
		} else
		{
			mProgressBar.setVisibility(View.GONE);
			mListView.onBottomComplete();
		}
		mListView.setOnBottomListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (hasMore && (!dataLoading))
				{
					loadData(currentPage++);
				}
			}
		});

		mListView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				hideAllInputControls();
				return false;
			}
		});

		initLoadingDlg();

		viewInited = true;
		return v;
	}

	private void initLoadingDlg()
	{

	}


	protected void hideAllInputControls()
	{
		if (deleteDlg != null)
		{
			deleteDlg.dismiss();
		}
		if (inputBar != null)
		{
			inputBar.setVisibility(View.GONE);
		}
	}

	private void loadData(int index)
	{
		dataLoading = true;
		// Without a network the request is skipped and dataLoading is cleared, so a later load is
		// not blocked.
		if (MainApp.getInstance().isNetworkAvailable())
		{
			loadItemList(index);
		} else
		{
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			dataLoading = false;
		}

	}

	@Override
	public void onRefresh()
	{
		// Runs on the calling thread's looper after 500 ms; both the swipe gesture and
		// CityFragment.setCity come through here.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				runRefresh();
			}
		}, 500);
	}

	protected void runRefresh()
	{
		if (viewInited)
		{
			// Resets paging to page 0 and empties the adapter before the reload; isRefresh makes
			// getResult clear it once more when the reply arrives.
			hasMore = true;
			isRefresh = true;
			currentPage = 0;
			listAdapter.clear();
			loadData(currentPage++);
		}
	}

	
	protected void onItemLongClick(final int position) 
	{
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
		listAdapter.setUserId(userId);
	}
	
	String tag = "";

	public void setTagName(String tag)
	{
		this.tag = tag;

		if (listAdapter != null)
		{
			listAdapter.setTag(tag);
		}
	}	
	
	private String city = "";
	public void setCity(String city)
	{
		this.city = city;
	}
	
	String userId = "";
	void loadItemList(int index) 
	{
		// The query always uses the city stored in preferences, replacing the value that setCity
		// stored.
		city = PreferenceUtils.getCity();
		CityApi.getInstance().recommendQuery(city, index, new OnTaskCompleted()
		{
			@Override
			public void onTaskCompleted(String result)
			{
				if (!StringUtils.isEmpty(result))
				{
					getResult(result);
				} else
				{
					swipeLayout.setRefreshing(false);
					mProgressBar.setVisibility(View.GONE);
					mListView.onBottomComplete();
					dataLoading = false;
				}
			}
		});

	}

	int type = 0;
	

	public void getResult(String result)
	{

		Activity activity = getActivity();
		// The reply can arrive after the fragment has left its activity; it is then dropped
		// without touching the views.
		if (activity == null)
		{
			// 操作太快按返回
			return;
		}

		if (isRefresh)
		{
			isRefresh = false;
			listAdapter.clear();
		}

		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		List<CityHotItem> list = CityHotListJson.readItems(result);

		dataLoading = false;

		// A null list gets the request-error text and an empty one the no-result text; either way
		// hasMore is cleared so bottom loads stop, and the message shows only when the adapter
		// holds no items.
		if (list == null || list.size() == 0)
		{
			if (list == null)
			{
				emptyView.setText(getString(R.string.error_request_pull_refresh));
				if (listAdapter != null && listAdapter.getCount() == 0)
				{
					emptyView.setVisibility(View.VISIBLE);
				}
			} else
			{
				emptyView.setText(getString(R.string.main_empty_result));
				if (listAdapter != null && listAdapter.getCount() == 0)
				{
					emptyView.setVisibility(View.VISIBLE);
				}

			}

			hasMore = false;
			swipeLayout.setRefreshing(false);
			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
			
			
			return;

		} else
		{

			hasMore = true;
			mListView.setHasMore(hasMore);
			emptyView.setVisibility(View.GONE);
			listAdapter.appendList(list);
			
			mListView.onBottomComplete();
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
	}


	@Override
	public void onPause()
	{
		super.onPause();
	}

	public String getChannelName()
	{
		return channelName;
	}
	
	public void setType(int t)
	{
		type = t;
	}	

	public void setChannelName(String channelName)
	{
		this.channelName = channelName;
	}

	protected void refresh()
	{
		runRefresh();
	}

    public void setCircleId(String id)
    {
        this.circleId = id;
    }

	@Override
	protected int getLayoutId()
	{
		return this.resId;
	}
}
