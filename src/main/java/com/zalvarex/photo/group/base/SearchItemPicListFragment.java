/*
 * Uses the same paging scheme as SearchItemListFragment for the picture list base. Page "p", query
 * keys, filters and facets go to SearchListApi.queryGet, load-more advances the page and refresh
 * returns to page 0. Unlike the plain list, loadItems here sets no loading flag and offers no hook
 * for the raw reply; it only parses the reply and passes the items to loadList.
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

public class SearchItemPicListFragment extends ItemListPicFragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, PullToRefreshListView.OnRefreshListener{
	
    int pageIdx =0;
    HashMap<String, String> queryMap= new HashMap<String, String>();
    HashMap<String, String> filterMap= new HashMap<String, String>();
    ArrayList<String> facetList= new ArrayList<String>();
    
    @Override
    public void init(int menuType, Activity activity) {
    	super.init(menuType, activity);
		this.setOnLoadMoreListener(this);
		this.setOnRefreshListener(this);
		queryMap.put("p", ""+pageIdx);
	}
    @Override
    public void onLoadMore() {
    	pageIdx++;
		// The page must be written into the map before loadItems, because the request reads "p"
		// from the map.
		queryMap.put("p", ""+pageIdx);
    	loadItems();
    }
    public void addFilter(String name, String val) {
    	if(name!=null && val!=null)
    		filterMap.put(name, val);
    }
    public void addFacet(String val) {
    	if(val!=null)
    		facetList.add(val);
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
    public void removeQuery(String key) {
    	if(key!=null)
    		queryMap.remove(key);
    }
    public String getQuery(String key) {
    	// A null key gives "", and an unknown key gives null.
    	return (key!=null) ? queryMap.get(key):"";
    }

	public void loadItems(){
		// The request sends the current query, filter and facet collections together, so anything
		// added beforehand becomes part of this call.
		SearchListApi.getInstance().queryGet(getActivity(), searchType, queryMap, filterMap, facetList, new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				ArrayList<ListItem> slist = QueryItemList.parse(searchType, result);
				loadList(slist);
			}
		
		});
	}

	@Override
	public void onRefresh() {
		// clear goes first so that the fetch asks for page 0.
		clear();
		loadItems();
	}
}
