/*
 * Pages a server search into a list. The query map carries the page number under key "p" next to
 * free query keys, while filters and facet names travel separately to SearchListApi.queryGet. init
 * registers the fragment as its own load-more and pull-refresh listener and sets page 0.
 * onLoadMore moves to the next page and fetches it, and onRefresh goes back to page 0 and fetches
 * again. Each reply goes raw to onLoadResultString, is parsed by QueryItemList with the current
 * searchType and is handed to loadList, with the loading flag set from request to reply.
 */
package com.zalvarex.photo.group.base;

import android.app.Activity;

import com.zalvarex.photo.group.SearchListApi;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.QueryItemList;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchItemListFragment extends ItemListFragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, PullToRefreshListView.OnRefreshListener{
	
    int pageIdx =0;
    HashMap<String, String> queryMap= new HashMap<String, String>();
    HashMap<String, String> filterMap= new HashMap<String, String>();
    ArrayList<String> facetList= new ArrayList<String>();
    @Override
    public void init(int menuType, Activity activity) {
    	super.init(menuType, activity);
		this.setOnLoadMoreListener(this);
		this.setOnRefreshListener(this);
		// The page is stored as a string because every query value is a string; after two
		// load-more calls "p" holds "2".
		queryMap.put("p", ""+pageIdx);
	}
    @Override
    public void onLoadMore() {
    	pageIdx++;
		queryMap.put("p", ""+pageIdx);
    	loadItems();
    }
    @Override
    public void clear() {
    	super.clear();
    	pageIdx=0;
		queryMap.put("p", ""+pageIdx);
	}

    public void setQuery(String key, String value) {
    	if(value!=null)
    		queryMap.put(key, value);
    }
    public void addFilter(String name, String val) {
    	if(name!=null && val!=null)
    		filterMap.put(name, val);
    }
    public void addFacet(String val) {
    	if(val!=null)
    		facetList.add(val);
    }
    public void removeQuery(String key) {
    	if(key!=null)
    		queryMap.remove(key);
    }
    public String getQuery(String key) {
    	// A null key gives "", but a key that is absent from the map gives null.
    	return (key!=null) ? queryMap.get(key):"";
    }

	public void loadItems(){
		setLoading(true);
		SearchListApi.getInstance().queryGet(getActivity(), searchType, queryMap, filterMap, facetList, new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				// Subclasses get the raw reply here before it is parsed; the base does nothing
				// with it.
				onLoadResultString(result);
				ArrayList<ListItem> slist = QueryItemList.parse(searchType, result);
				loadList(slist);
				setLoading(false);
			}
		
		});
	}

	protected void onLoadResultString(String result) {
	}

	@Override
	public void onRefresh() {
		// clear resets the page to 0, so a refresh always asks for the first page again.
		clear();
		loadItems();
	}

}
