/*
 * Shows a pull-to-refresh, load-more list of shop entries fetched page by page through ShopApi,
 * with a three-tab filter bar above it. Every request goes through ShopApi.query with a page
 * number "p" and, while a search is active, the search text "q". Each reply is parsed in
 * onQueryCompleted and appended to the adapter. pageIdx and searchText are shared by refresh,
 * load-more and search, so a refresh or a next page repeats the current search. onCreateView must
 * run before any reply arrives, because replies write into the list view and adapter it creates.
 */
package com.zalvarex.photo.map.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.movie.MovieDetailActivity;
import com.zalvarex.photo.discover.movie.MovieListItem;
import com.zalvarex.photo.discover.movie.MovieListParser;
import com.zalvarex.photo.discover.movie.MovieTabSelectClass;
import com.zalvarex.photo.discover.movie.MovieTabSelectLoc;
import com.zalvarex.photo.discover.movie.MovieTabSelectSort;
import com.zalvarex.photo.discover.samecity.shops.ShopApi;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.map.shop.view.ExpandTabView;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopListFragment extends Fragment {
    
    /**
     * Created in onCreateView and null before it; clear checks for this, but onQueryCompleted and
     * getItem do not.
     */
    private PullRefreshAndLoadMoreListView listView = null;
    private ShopListItemAdapter listAdapter = null;
    int type = 0;
    
    private ExpandTabView expandTabView;
    private MovieTabSelectClass viewLeft;
    private MovieTabSelectLoc viewMiddle;
    private MovieTabSelectSort viewRight;
    /**
     * Filter views in tab order. Their index here is the title index used by expandTabView, and
     * getPositon relies on that.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    HashMap<String, String> queryMap = new HashMap<String, String>();

   /**
    * Zero-based page number sent as "p". Refresh, search and loadFirstPage reset it to 0, and each
    * load-more adds one.
    */
   int pageIdx = 0;
   /**
    * True while a search request is pending. Calls to search during that time still clear the list
    * and reset the page; their text is sent once the pending request returns, and its response is
    * then dropped.
    */
   boolean searching = false;
   /**
    * Text of the current search, sent as "q" with every later page. Null when not searching.
    */
   private String searchText = null;
   /**
    * True when search was called while another search request was pending.
    */
   private boolean searchPending = false;
   
   /**
    * Starts over at page 0 with no search text, so the request carries only "p", and any queued
    * search is dropped.
    */
   public void loadFirstPage() {
       pageIdx = 0;
       searchText = null;
       searchPending = false;
       clear();
       
       ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
       NameValuePair nvpage = new NameValuePair("p", String.valueOf(pageIdx));
       list.add(nvpage);

       ShopApi.getInstance().query(list, new OnTaskCompleted() {
           @Override
           public void onTaskCompleted(String result) {
               onQueryCompleted(result);
           }          
       });
   }
   
   /**
    * Sends the current page and adds "q" whenever a search is active, so refreshes and later pages
    * stay within the search; for example, after search("cafe") a load-more sends p=1, q=cafe.
    */
   private void loadItems() {
       ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
       NameValuePair nvpage = new NameValuePair("p", String.valueOf(pageIdx));
       list.add(nvpage);
       if (searchText != null) {
           list.add(new NameValuePair("q", searchText));
       }
       ShopApi.getInstance().query(list, new OnTaskCompleted() {
           @Override
           public void onTaskCompleted(String result) {
               onQueryCompleted(result);
           }
       });
   }
   
   /**
    * Appends rather than replaces, which is why refresh and search clear the adapter first. Both
    * completion calls are made because this handler serves both pull-to-refresh and load-more, and
    * whichever indicator is showing must stop.
    */
   protected void onQueryCompleted(String result) {
       ArrayList<MovieListItem> list = MovieListParser.parse(result);
       
       listAdapter.addList(list);
       listAdapter.notifyDataSetChanged();
       
       listView.onRefreshComplete();
       listView.onLoadMoreComplete();       
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View v = inflater.inflate(R.layout.shop_main_fragment_list, container, false);

       listView = (PullRefreshAndLoadMoreListView)v.findViewById(R.id.item_list);
       listAdapter = new ShopListItemAdapter(this.getActivity());
       listView.setAdapter(listAdapter);

       listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

           @Override
           public void onLoadMore() {
               onLoadMoreStart();
           }
        });

       listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

           @Override
           public void onRefresh() {
               onRefreshStart();
           }
       });

       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
               onItemClickStart(parent, view, pos, id);
           }
       });
       
       // initView creates the three tab views that initValue and initListener then use, so this
       // order is required.
       initView(v);
       
       initValue();
       
       initListener();
       
       return v;
   }

   private void initView(View v) {
       expandTabView = (ExpandTabView) v.findViewById(R.id.expandtab_view);
       viewLeft = new MovieTabSelectClass(getActivity());
       viewMiddle = new MovieTabSelectLoc(getActivity());
       viewRight = new MovieTabSelectSort(getActivity());
   }
   
   private void initValue() {
       mViewArray.add(viewLeft);
       mViewArray.add(viewMiddle);
       mViewArray.add(viewRight);
       // The three labels are index-matched to mViewArray and also become the initial tab titles
       // below.
       ArrayList<String> mTextArray = new ArrayList<String>();
       mTextArray.add("类别");
       mTextArray.add("地区");
       mTextArray.add("排序");
       expandTabView.setValue(mTextArray, mViewArray);
       expandTabView.setTitle("类别", 0);
       expandTabView.setTitle("地区", 1);
       expandTabView.setTitle("排序", 2);
   }
   
   private void initListener() {
       viewLeft.setOnSelectListener(new MovieTabSelectClass.OnSelectListener() {

           @Override
           public void getValue(String distance, String showText) {
               onRefresh(viewLeft, showText);
           }
       });

       viewMiddle.setOnSelectListener(new MovieTabSelectLoc.OnSelectListener() {
           @Override
           public void getValue(String distance, String showText) {
               onRefresh(viewMiddle, showText);
           }
       });

       viewRight.setOnSelectListener(new MovieTabSelectSort.OnSelectListener() {
           @Override
           public void getValue(String distance, String showText) {
               onRefresh(viewRight, showText);
           }
       });
   }

   /**
    * Runs when a filter is picked: it closes the open tab panel, then shows the picked text as
    * that tab's title. A view not found in mViewArray gives -1 and leaves every title as it is. No
    * request is sent from here.
    */
   private void onRefresh(View view, String showText) {
       expandTabView.onPressBack();
       int position = getPositon(view);
       if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
           expandTabView.setTitle(showText, position);
       }
   }

   /**
    * Matches by identity, not equals, and returns the first matching index or -1.
    */
   private int getPositon(View tView) {
       for (int i = 0; i < mViewArray.size(); i++) {
           if (mViewArray.get(i) == tView) {
               return i;
           }
       }
       return -1;
   }

   /**
    * pos comes from the list view and counts header rows, so getItem shifts it before reading the
    * adapter.
    */
   protected void onItemClickStart(AdapterView<?> parent, View view, int pos, long id) {
       MovieListItem item = getItem(pos);
       String itemId = item.getId();
       String title = item.getTitle();
       
       Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
       intent.putExtra("id", itemId);
       intent.putExtra("title", title);
       startActivity(intent);
   }

   /**
    * Restarts at page 0 but keeps searchText, so refreshing during a search reloads the search
    * results.
    */
   void onRefreshStart() {
       pageIdx = 0;
       
       clear();
       
       loadItems();
   }
   
   /**
    * Advances before loading, so the first load-more asks for page 1.
    */
   void onLoadMoreStart() {
       pageIdx++;
       queryMap.put("p", ("" + pageIdx));
       loadItems();
   }

   /**
    * Does nothing before onCreateView has created the adapter.
    */
   public void clear() {
       if (listAdapter != null) {
           listAdapter.clear();
           listAdapter.notifyDataSetChanged();
       }  
   }
   
   /**
    * Turns a list-view position into an adapter index by subtracting header rows: with one header,
    * position 3 reads adapter item 2.
    */
   public MovieListItem getItem(int position) {
       int hcnt = listView.getHeaderViewsCount();
       MovieListItem item = listAdapter.getItem(position-hcnt);
       return item;
   }

   /**
    * Example: search("a") sends p=0, q=a and sets searching. A call to search("ab") before that
    * reply clears the list, sets searchText to "ab" and marks searchPending. When the "a" reply
    * arrives, search("ab") sends its own request, and the "a" result is never shown.
    */
   public void search(String text) {
       clear();
       
       pageIdx = 0;
       searchText = text;
       
       if (searching) {
           searchPending = true;
       } else {
           searching = true;
           
           ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
           NameValuePair nvpage = new NameValuePair("p", String.valueOf(pageIdx));
           list.add(nvpage);
           
           NameValuePair nvkey = new NameValuePair("q", text);
           list.add(nvkey);
           
           ShopApi.getInstance().query(list, new OnTaskCompleted() {
               @Override
               public void onTaskCompleted(String result) {
                   // Cleared first, so the search re-issued below is sent instead of being queued
                   // again.
                   searching = false;
                   if (searchPending) {
                       searchPending = false;
                       search(searchText);
                       return;
                   }
                   onQueryCompleted(result);
               }          
           });
       }
   }
}
