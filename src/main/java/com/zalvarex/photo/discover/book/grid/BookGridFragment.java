/*
 * Book browser tab: a single-column swipe grid of books, filtered by a top-level channel (type0),
 * a sub-channel (type1) and optional search text, and paged by pageIdx. Tab selections from
 * GridTabFragment set the type fields and call onRefreshStart. Swipe-refresh reloads page 0 and
 * reaching the bottom asks for the next page, both through loadItems, while search builds its own
 * request. Every response goes to onQueryCompleted, which appends the items or shows an empty or
 * error message, and then stops both loading indicators. searchText stays set after a search, so
 * later pages keep the same query until a refresh sets it back to null.
 */
package com.zalvarex.photo.discover.book.grid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.GridTabFragment;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.book.BookApi;
import com.zalvarex.photo.discover.book.BookChannels;
import com.zalvarex.photo.discover.book.BookDetailActivity;
import com.zalvarex.photo.discover.book.BookListItem;
import com.zalvarex.photo.discover.book.BookListParser;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.TextUtil;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.ArrayList;

public class BookGridFragment extends GridTabFragment {

	protected SwipeRefreshLayout swipeLayout;
	
	private SwipeGridView listView = null;
	private BookGridItemAdapter listAdapter = null;
	/**
	 * Shown only while the adapter has no rows and a request fails or returns nothing.
	 */
	TextView emptyView = null;
	
	int type = 0;
	
	/**
	 * Top-level channel name sent as t0. An empty string means every channel.
	 */
	private String type0 = "";
	private String type1 = "";
	
	int pageIdx = 0;
	
	/**
	 * Set when search() starts and cleared in its callback, so a second search call made before
	 * the response comes back is dropped.
	 */
	boolean searching = false;
	
	/**
	 * null means channel browsing. Any non-null value, even "", makes loadItems send q and leave
	 * out t1.
	 */
	private String searchText = null;
	
	/**
	 * The page is always sent. t0 and t1 are added only when non-empty, so an empty type means no
	 * filter at that level. Refresh drops earlier search text; load-more after a search sends
	 * its "q" and leaves out t1, as search() does.
	 */
	private void loadItems() {
		ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();
		
		queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));
		
		if (!TextUtil.isEmpty(type0)) {
			queryMap.add(new NameValuePair("t0", type0));
		}
		
		if (searchText == null && !TextUtil.isEmpty(type1)) {
			queryMap.add(new NameValuePair("t1", type1));
		}
		
		if (searchText != null) {
			queryMap.add(new NameValuePair("q", searchText));
		}
		
		BookApi.getInstance().query(queryMap, new OnTaskCompleted() {
			
			@Override
			public void onTaskCompleted(String result) {
				onQueryCompleted(result);
				
			}}); 
		
	}
	
	protected void onQueryCompleted(String result) {
		// The response can arrive after the fragment has been detached, and getString needs an
		// attached activity.
		if (getActivity() == null)
			return; 
		
		ArrayList<BookListItem> list = BookListParser.parse(result);

		if (list == null || list.size() == 0) {
			// null means the request failed, an empty list means no results
			if (list == null) {
				emptyView.setText(getString(R.string.error_request_pull_refresh));
				// The error text becomes visible only when the list is empty, so a failed
				// load-more keeps the rows already shown.
				if (listAdapter != null && listAdapter.getCount() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
				
			} else {
				emptyView.setText(getString(R.string.main_empty_result));
				if (listAdapter != null  && listAdapter.getCount() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} 
			}
			// Both indicators are reset on every path, so neither the bottom loader nor the swipe
			// spinner stays active.
			listView.onBottomComplete();
			
			swipeLayout.setRefreshing(false);
			return;
		}
		
		emptyView.setVisibility(View.GONE);
		listAdapter.addList(list);
		listAdapter.notifyDataSetChanged();

		listView.onBottomComplete();
		swipeLayout.setRefreshing(false);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		// The base class inflates the layout that holds listview, swipe_container and empty_tv.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		listView = (SwipeGridView) v.findViewById(R.id.listview);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		emptyView.setVisibility(View.GONE);
		
		listAdapter = new BookGridItemAdapter(getActivity());
		
		// One column with no spacing makes the grid look like a plain list.
		listView.setNumColumns(1);
		listView.setHorizontalSpacing(0);
		listView.setVerticalSpacing(0);
		
		listView.setAdapter(listAdapter);
		
		listView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 onLoadMoreStart();
				
			}});
		
		swipeLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
      	
      	// The Handler is bound to the main looper, so onRefreshStart runs on the UI thread 500 ms
      	// after the swipe.
      	android.os.Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
          	onRefreshStart();
          }
        }, 500);
      }
    });
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			    long rowId) {
				onItemClickStart(parent, view, position, rowId);
			}});
		
		 // The first load is a search for "", so searchText becomes "". Later bottom loads then
		 // send q="" and no t1 until a refresh or a tab change resets it to null.
		 search("");
		
		return v;
	}
	
	protected void onItemClickStart(AdapterView<?> parent, View view,
      int pos, long rowId) {
		// Grid positions map straight to adapter rows. The detail screen receives the item's id
		// and title as extras.
		BookListItem item = getItem(pos);
		
		String id = item.getId();
		String title = item.getTitle();
		
		Intent intent = new Intent(getActivity(), BookDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		
    startActivity(intent);
		
  }

	void onRefreshStart() {
  	pageIdx = 0;
  	// Setting searchText to null puts loadItems back in channel mode, so t1 is sent again.
  	searchText = null;
  	clear();
  	loadItems();
  }
	
	void onLoadMoreStart() {
		// The next page reuses the current type0, type1 and searchText, so the filters stay the
		// same across pages.
		pageIdx ++;
		loadItems();
	}

	public void clear() {
		 if (listAdapter != null) {
			 listAdapter.clear();
			 listAdapter.notifyDataSetChanged();
		 }
	}
	
	public BookListItem getItem(int position) {
		// The grid has no header offset, so the position is used as the adapter index.
		int hcnt = 0;
		BookListItem item = listAdapter.getItem(position - hcnt);
		return item;
	}

	/**
	 * Resets to page 0, clears the rows and stores text so load-more repeats the query. The
	 * request carries p, an optional t0 and q, but never t1. Before onCreateView, listView is null
	 * and no request is sent.
	 */
	public void search(String text) {
		if (searching) 
			return;

		searching = true;
			
		pageIdx = 0;
		
		if (listView != null) {
			clear();
			searchText = text;
			ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();
			
			queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));
			
			if (!TextUtil.isEmpty(type0)) {
				queryMap.add(new NameValuePair("t0", type0));
			}
			queryMap.add(new NameValuePair("q", text));
			
			BookApi.getInstance().query(queryMap, new OnTaskCompleted() {
	
				@Override
				public void onTaskCompleted(String result) {
					// Cleared before onQueryCompleted, so the flag drops even when that method
					// returns early for a detached fragment.
					searching = false;
					onQueryCompleted(result);
				}
			});
		}
	}

	public void setType0(String type0) {
		this.type0 = type0;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}
	
	@Override
	public ArrayList<ChannelItem> getChannelList1(String channel) {
		// Maps a top-level channel name to its fixed sub-channel list. A name not listed,
		// including "", gets a new empty list instead of null.
		ArrayList<ChannelItem> list = null;
		
		if (StringUtils.isEquals(channel, "小说")) {
			list = BookChannels.novelChannels; 
		} else if (StringUtils.isEquals(channel, "传记")) {
			list = BookChannels.bioChannels; 
		} else if (StringUtils.isEquals(channel, "少儿")) {
			list = BookChannels.childChannels; 
		} else if (StringUtils.isEquals(channel, "经济")) {
			list = BookChannels.ecoChannels; 
		} else if (StringUtils.isEquals(channel, "管理")) {
			list = BookChannels.mgrChannels; 
		} else if (StringUtils.isEquals(channel, "心理学")) {
			list = BookChannels.pychChannels; 
		} else if (StringUtils.isEquals(channel, "励志成功")) {
			list = BookChannels.successChannels; 
		}  else if (StringUtils.isEquals(channel, "计算机与网络")) {
			list = BookChannels.computerChannels; 
		}  else if (StringUtils.isEquals(channel, "保健健身")) {
			list = BookChannels.healthChannels; 
		}  else if (StringUtils.isEquals(channel, "动漫幽默")) {
			list = BookChannels.comicChannels; 
		}  else if (StringUtils.isEquals(channel, "医学")) {
			list = BookChannels.medicChannels; 
		}  else if (StringUtils.isEquals(channel, "历史")) {
			list = BookChannels.historyChannels; 
		}  else if (StringUtils.isEquals(channel, "哲学")) {
			list = BookChannels.philosophyChannels; 
		}  else if (StringUtils.isEquals(channel, "国学")) {
			list = BookChannels.guoxueChannels; 
		} else if (StringUtils.isEquals(channel, "宗教")) {
			list = BookChannels.religionChannels; 
		} else if (StringUtils.isEquals(channel, "工程技术")) {
			list = BookChannels.engineerChannels; 
		} else if (StringUtils.isEquals(channel, "家教育儿")) {
			list = BookChannels.familyeduChannels; 
		} else if (StringUtils.isEquals(channel, "建筑")) {
			list = BookChannels.archChannels; 
		} else if (StringUtils.isEquals(channel, "金融投资")) {
			list = BookChannels.moneyChannels; 
		} else if (StringUtils.isEquals(channel, "政治军事")) {
			list = BookChannels.poliChannels; 
		} else if (StringUtils.isEquals(channel, "文化")) {
			list = BookChannels.cultureChannels; 
		} else if (StringUtils.isEquals(channel, "文学")) {
			list = BookChannels.literalChannels; 
		} else if (StringUtils.isEquals(channel, "旅游")) {
			list = BookChannels.travelChannels; 
		} else if (StringUtils.isEquals(channel, "法律")) {
			list = BookChannels.lawChannels; 
		} else if (StringUtils.isEquals(channel, "烹饪美食")) {
			list = BookChannels.cookChannels; 
		} else if (StringUtils.isEquals(channel, "社会科学")) {
			list = BookChannels.socialChannels; 
		} else if (StringUtils.isEquals(channel, "自然科学")) {
			list = BookChannels.scienceChannels; 
		} else if (StringUtils.isEquals(channel, "艺术")) {
			list = BookChannels.artChannels; 
		} else if (StringUtils.isEquals(channel, "青春文学")) {
			list = BookChannels.youthChannels; 
		} else {
			list = new ArrayList<ChannelItem>();
		}
		return list;
    
	}

	@Override
  public ArrayList<ChannelItem> getChannelList() {
		return BookChannels.homeChannels;
  }
	
	@Override
  protected void onMenuTab0Selected(int position) {
	  // The position indexes homeChannels, and the entry named 全部 clears the top-level filter.
	  String typeName = getChannelList().get(position).getName();
	  if ("全部".equals(typeName)) {
	  	setType0("");
	  } else {
	  	setType0(typeName);
	  }
	  // The sub-channel filter is reset because the second tab row depends on the new type0.
	  setType1("");
	  initTabCol1();
	  onRefreshStart();
  }
	
	@Override
  protected void onMenuTab1Selected(int position) {
	  // A negative position is ignored and starts no reload. The sub-channel list is looked up
	  // from the current type0.
	  if (position >= 0) {
	  	String type1Name = getChannelList1(this.type0).get(position).getName();
	  	if ("全部".equals(type1Name)) {
	  		setType1("");
	  	} else {
	  		setType1(type1Name);
	  	}
	  	onRefreshStart();
	  }
	  
  }

}
