/*
 * Shows a paged, pull-to-refresh list of favorite items fetched through FavoriteApi, and lets the
 * user delete an item after confirming in a dialog. onCreateView wires up the views and requests
 * page 0. Reaching the bottom of the list requests the next page while hasMore is set and no
 * request is in flight, and a pull refresh clears the list and restarts at page 0. getResult
 * appends each parsed page to both the adapter and listsModles, so the two stay in the same order.
 * currentPage, dataLoading and hasMore are the paging state shared by the scroll, refresh and
 * response callbacks.
 */
package com.zalvarex.photo.my.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListFragment extends  BaseFragment implements SwipeRefreshLayout.OnRefreshListener{	
	
	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;	
	protected FavoriteItemListAdapter listAdapter = new FavoriteItemListAdapter();
	protected List<FavoriteItem> listsModles =new ArrayList<FavoriteItem>();
    /**
     * The next page to request. Callers pass it with post-increment, so after the first load it is
     * 1.
     */
    int currentPage=0;
    private boolean isRefresh = false;
	/**
	 * Sent to FavoriteApi.query as the channel argument; setChannelName changes it for later loads
	 * only.
	 */
	private String channelName="全部";
	boolean firstLoad = true;
	View commentDialogView = null;
	View commentDeleteBtn = null;
	Dialog commentDlg = null;
	Dialog deleteDlg = null;
	int resId = R.layout.fragment_circle;
	View loadingView=null;	
	
	/**
	 * The item picked for deletion, held between docDeleteClicked showing the dialog and the
	 * confirm click.
	 */
	FavoriteItem currentDeletedDoc = null;
	protected RelativeLayout inputBar;
	
	/**
	 * True from loadData until a response arrives or the network check fails; the bottom listener
	 * checks it so a second page request is not started in parallel.
	 */
	boolean dataLoading = false;
		
	/**
	 * Cleared when a page comes back empty, which stops bottom-triggered loads until runRefresh
	 * sets it again.
	 */
	boolean hasMore =true;
	private String userId="";
	
	int type=0;
	
	private int shareType=0;	

	@Override
	protected int getLayoutId() {
		return resId;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View v = inflater.inflate(resId, container, false);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);
		inputBar =(RelativeLayout) v.findViewById(R.id.inputBar);
		loadingView = v.findViewById(R.id.loading_tips_area);
		
		//创建变量
		 listsModles = new ArrayList<FavoriteItem>();
			
		//设置刷新条
		//此处是对SwiperRefreshLayout的一个监听，监听的回调就在下面的onRefresh()中
		swipeLayout.setOnRefreshListener(this);		
				
		//评论菜单
		commentDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_menu_layout, null);
		commentDeleteBtn = commentDialogView.findViewById(R.id.btn_delete);
		commentDlg = DialogUtil.getMenuDialog(getActivity(), commentDialogView);
		
		//删除对话框
		initDocDeleteDlg();
		commentDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		//初始化ListAdatper
		mListView.setAdapter(listAdapter);
		
		listAdapter.setActionListener(new FavoriteActionListener() {				
			@Override
			public void onDeleteDoc(FavoriteItem doc) {
				docDeleteClicked(doc);
			}
		});
		
		//首次创建时开始加载数据
        if(currentPage==0){
        	loadData(currentPage++,this.channelName,this.type,true);			  
	    }else{
		    loadingView.setVisibility(View.GONE);
	        mListView.onBottomComplete();
         }
		
		//监听列表滑到最底端
  		mListView.setOnBottomListener(new View.OnClickListener(){
  		@Override
            public void onClick(View v){
  		    if(!hasMore) return;  		    
    		if(!dataLoading){
    			// Example: with pages 0 and 1 loaded, currentPage is 2, so this requests page 2
    			// and leaves currentPage at 3.
    			loadData(currentPage++,FavoriteListFragment.this.channelName,FavoriteListFragment.this.type,false);
  			}
  		  }
   	   });	   
  		
  		// Returning false lets the list still handle the touch for scrolling and clicks, after any
  		// open dialog, the input bar and the soft keyboard are dismissed.
  		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {				
				hideAllInputControls();
				return false;
			}
		});
  		loadingView = v.findViewById(R.id.loading_tips_area);
  		return v;
	}

	protected void hideAllInputControls() {
		if(deleteDlg!=null){
			deleteDlg.dismiss();
		}
		if(commentDlg!=null){
			commentDlg.dismiss();
		}
		if(inputBar!=null){
			inputBar.setVisibility(View.GONE);
		}
		InputMethodManager im = (InputMethodManager)(getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
		im.hideSoftInputFromWindow(inputBar.getWindowToken(), 0); 
	}
	
	private void initDocDeleteDlg() {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.share_delete_layout, null);
		deleteDlg = DialogUtil.getMenuDialog(getActivity(), v);
		
		View cv = v.findViewById(R.id.cancel_click);
		cv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteDlg.dismiss();				
			}
		});
		
		View confirmV = v.findViewById(R.id.confirm_click);
		confirmV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				onDeleteDoc(v);
			}
		});
	}
	
	/**
	 * Deletes the item stored by docDeleteClicked, then closes the dialog without waiting for the
	 * server reply.
	 */
	protected void onDeleteDoc(View v) {
		doDeleteDoc(currentDeletedDoc);
		deleteDlg.dismiss();
	}
	
	/**
	 * Does nothing for null; otherwise sends the item id to FavoriteApi.delete and hands the raw
	 * reply and the item to the adapter, which updates its rows.
	 */
	private void doDeleteDoc(final FavoriteItem doc) {
		if(doc!=null){
			String id = doc.getId();
			FavoriteApi.delete(id, new OnTaskCompleted(){
				@Override
				public void onTaskCompleted(String result) {
					listAdapter.onDeleteCompleted(result,doc);
				}
			});
		}
	}

	/**
	 * Only records the item and shows the dialog; the delete request is sent on confirm.
	 */
	protected void docDeleteClicked(FavoriteItem doc) {
		if(deleteDlg!=null){
			currentDeletedDoc = doc;
			deleteDlg.show();
		}
	}

	private void loadData(int currentPage,String channelId,int type,boolean isRefresh) {
		// Set before the network check so the bottom listener cannot start another request;
		// without network the flag is reset and the footer completed at once.
		dataLoading = true;
	    if(MainApp.getInstance().isNetworkAvailable()){
			loadItemList(currentPage,channelId,type,isRefresh);
        }else{
		   mListView.onBottomComplete();
		   loadingView.setVisibility(View.GONE);
		   dataLoading = false;
        }
	}
	
	@Override
	public void onRefresh() {
		//延时1秒后刷新
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			   runRefresh();
			}
		}, 1000); 
	}

	/**
	 * Resets paging: hasMore is set back to true, both lists are cleared, and page 0 is requested,
	 * leaving currentPage at 1. isRefresh makes getResult clear once more before appending.
	 */
	protected void runRefresh() {
		hasMore = true;
		isRefresh = true;
	    currentPage=0;
	    listAdapter.clear();
	    listsModles.clear();
	    loadData(currentPage++,this.channelName,this.type,true);	
	}
	
    protected void onItemClick(int position){
	    // Position 0 is treated as 1, so positions 0 and 1 both open listsModles item 0; larger
	    // positions shift down by one, e.g. position 3 opens item 2. Out-of-range positions are
	    // ignored.
	    position = position == 0 ? 1 : position;
		int pos=position-1;
		if(pos>=0 && pos<listsModles.size()){
		    FavoriteItem newModle = listsModles.get(pos);	
		    enterDetailActivity(newModle);
		}		
	}

	protected void onItemLongClick(int position) {
	}
	
    public void enterDetailActivity(FavoriteItem post) {
    }
   
	void loadItemList(int currentPage,String channelId,int type,boolean isRefresh){
	    // Skips the request once a page has come back empty.
	    if(hasMore){
	    	getFriendCircleList(currentPage,channelId, type);
	    }
	}
	
	private void getFriendCircleList(final int currentPage,String channelId,int type){
		FavoriteApi.query(currentPage, channelId, type,shareType,  new OnTaskCompleted(){

			@Override
			public void onTaskCompleted(String result) {
				loadingView.setVisibility(View.GONE);
				if(!StringUtils.isEmpty(result)){
					getResult(result);
				} else {
					swipeLayout.setRefreshing(false);
					dataLoading = false;
					// On an empty response, the page that was requested is written back, so the
					// next bottom scroll retries it rather than skipping it. Example: a failed
					// request for page 2 leaves currentPage at 2, not 3.
					FavoriteListFragment.this.currentPage = currentPage;
					mListView.onBottomComplete();
				}
			}

			
		});
	}
   
	/**
	 * Parses one page. An empty or null list clears hasMore and tells the list view there is no
	 * more. A non-empty list is appended to the adapter and listsModles together, so onItemClick
	 * indices match the adapter rows.
	 */
	public void getResult(String result) {
		// After a pull refresh, the first parsed response replaces the list rather than appending
		// to it.
		if(isRefresh){
			isRefresh = false;
			listAdapter.clear();
			listsModles.clear();
		}
		loadingView.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		List<FavoriteItem> list = FavoriteListJson.instance().readItems(result);
		dataLoading = false;
		if(list!=null && list.size()!=0){
			hasMore=true;
		    mListView.setHasMore(hasMore);
		   	listAdapter.appendList(list);
		   	listAdapter.setViewUserId(userId);
		    listsModles.addAll(list);
		    mListView.onBottomComplete();
		}else{
			hasMore=false;
			swipeLayout.setRefreshing(false);
			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	public String getChannelName() {
		return channelName;
	}
	/**
	 * setType, setChannelName and setShareType only affect later requests; the loaded list is not
	 * reloaded until a refresh.
	 */
	public void setType(int t) {
		this.type = t;
	}
	
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * Runs the same reset as a pull refresh, at once rather than after onRefresh's one-second
	 * delay.
	 */
	protected void refresh() {
		runRefresh();
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
