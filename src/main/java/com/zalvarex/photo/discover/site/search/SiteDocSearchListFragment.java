/*
 * Shows a paged, filterable list of one site's documents, with a three-tab filter bar above a
 * pull-to-refresh list. The first two tabs are two-level menus and the third picks a sort. Each
 * menu pick or pull-down calls firstLoad, which bumps requestSeq, clears the list and fetches page
 * 0. Reaching the bottom fetches the next page while hasMore holds and no load is running. Replies
 * whose sequence no longer matches requestSeq are dropped; fresh replies are parsed into items,
 * which are appended, and facets, which rebuild both filter menus. loadFragment must run before
 * the view is created, since creation sends the first request with the stored site id.
 */
package com.zalvarex.photo.discover.site.search;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.config.SearchSortConfig;
import com.zalvarex.photo.discover.site.SiteApi;
import com.zalvarex.photo.discover.site.detail.list.SiteDocListAdapter;
import com.zalvarex.photo.discover.site.detail.list.SiteDocListItem;
import com.zalvarex.photo.discover.site.search.menu.Menu2Level;
import com.zalvarex.photo.discover.site.search.menu.MenuSort;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.expandtab.ExpandTabView;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SiteDocSearchListFragment extends Fragment {

	protected SwipeListView mListView;

	protected SiteDocListAdapter listAdapter = new SiteDocListAdapter();

	int resId = R.layout.site_doc_search_result;

	private String navId = "";

	private String siteId = "";

	private String navName = "";

	/**
	 * Set false once a page comes back empty, which stops the bottom listener from loading more
	 * until firstLoad sets it true again.
	 */
	boolean hasMore = true;

	/**
	 * Keeps the bottom listener from starting a second page load while one is in flight.
	 */
	boolean dataLoading = false;

	private String userId = "";

	boolean editable = false;

	private String tag = "";

	/**
	 * Page number sent with the next request. loadItemList reads it inside loadData, and callers
	 * then add one, so firstLoad sends page 0 and leaves it at 1.
	 */
	int currentPage = 0;

	private ExpandTabView expandTabView;

	private Menu2Level menu0;

	private Menu2Level menu1;

	private MenuSort viewRight;

	private ArrayList<View> mViewArray = new ArrayList<View>();

	/**
	 * Latitude and longitude stay 0.0 until the "dist" sort finds a location; after that they go
	 * out with every later request.
	 */
	double lat = 0.0;

	double lng = 0.0;

	/**
	 * Selected row of each level in the two menus. loadItemList treats position 0 as the "all"
	 * row.
	 */
	int menuPos00 = 0;
	int menuPos01 = 0;
	int menuPos10 = 0;
	int menuPos11 = 0;

	private String menu01 = "";
	private String menu11 = "";
	private String menu00 = "";
	private String menu10 = "";
	/**
	 * Query text sent with every search; nothing in this class assigns it.
	 */
	private String q = "";

	private String sortField = "score_total";
	private String sortOrder = "desc";

	/**
	 * Tells getResult to clear the adapter once before appending the first page of a new search.
	 */
	boolean isRefresh = false;

	/**
	 * firstLoad increments this, and each reply checks it against the value captured when its
	 * request was sent.
	 */
	int requestSeq = 0;

	protected SwipeRefreshLayout swipeLayout;

	public interface OnFragmentActionListener {
		void onDelNavCompleted(String navId);
	}

	public SiteDocSearchListFragment() {
	}

	/**
	 * Stores the ids and tag used by requests and by the adapter; call before onCreateView, which
	 * starts the first load.
	 */
	public void loadFragment(String userId, String siteId, String navId,
			String navName, String tag) {
		this.userId = userId;
		this.siteId = siteId;
		this.navId = navId;
		this.navName = navName;
		this.tag = tag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(resId, container, false);

		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) rootView.findViewById(R.id.listview);

		// initView must come first, because initValue and initListener use the menus it creates.
		initView(rootView);
		initValue();
		initListener();

		swipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						onRefreshCompleted();
					}
				});

		mListView.setAdapter(listAdapter);

		// On a first creation the page is 0, so page 0 loads. If the view is rebuilt while the
		// fragment keeps its state, only the list's bottom state is reset.
		if (currentPage == 0) {
			loadData();
			currentPage++;
		} else {
			mListView.onBottomComplete();
		}

		mListView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasMore && !dataLoading) {
					loadData();
					currentPage++;
				}
			}
		});

		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});

		return rootView;
	}

	private void initView(View v) {
		expandTabView = (ExpandTabView) v.findViewById(R.id.expandtab_view);
		expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
			public void onClick(int selectPosition) {
			}
		});
		menu0 = new Menu2Level(getActivity());
		menu0.setType(Menu2Level.MenuType.Left);
		menu1 = new Menu2Level(getActivity());
		menu1.setType(Menu2Level.MenuType.Mid);
		viewRight = new MenuSort(getActivity());
	}

	private void initListener() {
		menu0.setOnSelectListener(new Menu2Level.OnSelectListener() {
			@Override
			public void getValue(String level0, String level1, int pos0,
					int pos1) {
				onRefresh(menu0, level1);
				searchMenu0(level0, level1, pos0, pos1);
			}
		});
		
		menu1.setOnSelectListener(new Menu2Level.OnSelectListener() {
			@Override
			public void getValue(String level0, String level1, int pos0,
					int pos1) {
				onRefresh(menu1, level1);
				searchMenu1(level0, level1, pos0, pos1);
			}
		});

		viewRight.setOnSelectListener(new MenuSort.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewRight, showText);
				searchMenuSort(distance, showText);
			}
		});
	}

	/**
	 * For "dist" a location is needed; without one the pick is ignored and the previous sort
	 * stays. Otherwise sortField takes the value, and SearchSortConfig gives the matching order
	 * before a new search starts.
	 */
	private void searchMenuSort(String sortValue, String sortName) {
		Activity act = getActivity();
		if (act != null) {
			if (sortValue != null) {
				if (sortValue.equals("dist")) {
					Location loc = MainApp.getInstance().getLocation(act);
					if (loc == null) {
						return;
					}
					lat = loc.getLatitude();
					lng = loc.getLongitude();
					ToastUtil.showMessage("lat:" + lat + " lng:" + lng);
				}
				sortField = sortValue;
				sortOrder = SearchSortConfig.getSortOrder(sortField);
				firstLoad();
			}

		}

	}

	private void searchMenu1(String level0, String level1, int pos0, int pos1) {
		this.menu10 = level0;
		this.menu11 = level1;
		this.menuPos10 = pos0;
		this.menuPos11 = pos1;
		firstLoad();

	}

	private void searchMenu0(String level0, String level1, int pos0, int pos1) {
		this.menu00 = level0;
		this.menu01 = level1;
		this.menuPos00 = pos0;
		this.menuPos01 = pos1;
		firstLoad();
	}

	/**
	 * The adapter is emptied at once, and isRefresh makes getResult clear it again just before the
	 * first page is appended.
	 */
	private void firstLoad() {
		hasMore = true;
		isRefresh = true;
		requestSeq++;
		currentPage = 0;
		listAdapter.clear();
		loadData();
		currentPage++;
	}

	/**
	 * Closes the open dropdown. If the tab that raised the pick shows different text, it updates
	 * the title and re-selects the stored picks in both menus. Those picks are the ones held
	 * before searchMenu0 or searchMenu1 runs, since the listeners call this first.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
			menu0.selectLevel2(menu00, menu01);
			menu1.selectLevel2(menu10, menu11);
		}
	}

	/**
	 * Index in mViewArray, which follows the tab order set in initValue. A view that is not
	 * registered gives -1, and onRefresh then leaves every title alone.
	 */
	private int getPositon(View tView) {

		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void initValue() {
		// The order added here fixes the tab positions 0, 1 and 2 that getPositon returns and
		// setTitle uses.
		mViewArray.add(menu0);
		mViewArray.add(menu1);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("区域");
		mTextArray.add("类别");
		mTextArray.add("综合");
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle("所有区域", 0);
		expandTabView.setTitle("所有类别", 1);
		expandTabView.setTitle("综合", 2);
		viewRight.selectByName("综合");
	}

	/**
	 * dataLoading stays true until getResult runs, an empty reply arrives or no network is found.
	 */
	private void loadData() {
		dataLoading = true;
		boolean isConn = MainApp.getInstance().isNetworkAvailable();
		if (isConn) {
			loadItemList();
		} else {
			mListView.onBottomComplete();
			swipeLayout.setRefreshing(false);
			// Callers increment currentPage after loadData, so the page is requested again later.
			currentPage--;
			dataLoading = false;
		}
	}

	private void loadItemList() {
		
		String menu01txt = "";
		String menu11txt = "";
		String menu00txt = menu00;
		String menu10txt = menu10;
		// Position 0 in each level is the "all" row, so 0/0 sends no filter. A level0 pick with
		// level1 at 0 sends only level0. Picking both sends them joined in the text filter, for
		// example "A" and "B" become "A_B", with level0 sent empty. The chosen level0 stays in
		// its field, so the next page or sort sends the same filter.
		if(menuPos00==0&&menuPos01==0){
			menu00 = "";
			menu01 = "";
			menu01txt = "";
			menu00txt = "";
		}else if(menuPos00>0 && menuPos01==0){
			menu01 = "";
			menu01txt = "";
		}else if(menuPos00>0 && menuPos01>0){
			menu01txt = menu00+"_"+menu01;
			menu00txt = "";
		}
		
		
		if(menuPos10==0&&menuPos11==0){
			menu10 = "";
			menu11 = "";
			menu11txt = "";
			menu10txt = "";
		}else if(menuPos10>0 && menuPos11==0){
			menu11 = "";
			menu11txt = "";
		}else if(menuPos10>0 && menuPos11>0){
			menu11txt = menu10+"_"+menu11;
			menu10txt = "";
		}
		
		// Captured when the request is sent so that the callback can tell whether a newer search
		// has started since.
		final int seq = requestSeq;
		SiteApi.getInstance().searchDocList(q, this.siteId, menu00txt, menu01txt,
				menu10txt, menu11txt, lat, lng, sortField, sortOrder, currentPage,
				new OnTaskCompleted() {
					@Override
					public void onTaskCompleted(String result) {
						// A newer firstLoad has run. This stale reply returns without touching
						// dataLoading or the list, which now belong to the newer request.
						if (seq != requestSeq) {
							return;
						}
						if (!StringUtils.isEmpty(result)) {
							getResult(result);
						} else {
							// 如果网络请求出错时，需要关闭swipeLayout加载
							swipeLayout.setRefreshing(false);
							dataLoading = false;
							mListView.onBottomComplete();
						}
					}
				});
	}

	/**
	 * Every page reply, not only the first, rebuilds both filter menus from its facets.
	 */
	private void getResult(String result) {

		listAdapter.setTag(this.tag);
		listAdapter.setUserId(this.userId);

		if (this.isRefresh) {
			this.isRefresh = false;
			listAdapter.clear();
		}

		// 下拉刷新完毕，关闭 swipeLayout加载
		swipeLayout.setRefreshing(false);

		ArrayList<SiteDocListItem> list = SiteDocSearchListJson
				.readItems(result);

		ArrayList<SiteDocFacet> facetList = SiteDocSearchListJson
				.readFacet(result);

		SiteDocMenu siteMenu = new SiteDocMenu(facetList);

		setSiteMenu(siteMenu);

		dataLoading = false;

		// An empty page ends paging. The parser also returns an empty list for bad JSON, so a
		// malformed reply ends paging too.
		if (list == null || list.size() == 0) {
			hasMore = false;
			swipeLayout.setRefreshing(false);
			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
		} else {
			hasMore = true;
			mListView.setHasMore(hasMore);
			listAdapter.appendList(list);
			mListView.onBottomComplete();
		}
	}

	/**
	 * With no facets the tab bar is hidden. Otherwise each menu gets an "all" row first so it sits
	 * at position 0, which loadItemList reads as no filter. One row per facet group follows, in
	 * HashMap iteration order. The stored picks are re-selected before loadMenu redraws.
	 */
	private void setSiteMenu(SiteDocMenu siteMenu) {
		if (!siteMenu.isHasMenu()) {
			expandTabView.setVisibility(View.GONE);
		} else {
			expandTabView.setVisibility(View.VISIBLE);
			// 设置左侧菜单
			this.menu0.clearAll();
			this.menu1.clearAll();

			ArrayList<String> allArea = new ArrayList<String>();
			allArea.add("所有区域");
			this.menu0.addRow("区域", allArea);
			// This local map shadows the menu0 field, so the field is reached through this.
			HashMap<String, ArrayList<String>> menu0 = siteMenu.getMenu0();

			Iterator<Map.Entry<String, ArrayList<String>>> iter = menu0.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ArrayList<String>> entry = iter.next();
				String key = entry.getKey();
				ArrayList<String> val = entry.getValue();
				this.menu0.addRow(key, val);
			}

			ArrayList<String> allType = new ArrayList<String>();
			allType.add("所有类别");
			this.menu1.addRow("类别", allType);
			HashMap<String, ArrayList<String>> menu1 = siteMenu.getMenu1();
			Iterator<Map.Entry<String, ArrayList<String>>> iter1 = menu1.entrySet()
					.iterator();
			while (iter1.hasNext()) {
				Map.Entry<String, ArrayList<String>> entry = iter1.next();
				String key = entry.getKey();
				ArrayList<String> val = entry.getValue();
				this.menu1.addRow(key, val);
			}

			this.menu0.selectLevel2(menu00, menu01);
			this.menu1.selectLevel2(menu10, menu11);

			this.menu0.loadMenu();
			this.menu1.loadMenu();

		}
	}

	private void onRefreshCompleted() {
		this.firstLoad();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	OnFragmentActionListener onFragmentActionListener = null;

	public void setOnFragmentActionListener(
			OnFragmentActionListener onFragmentActionListener) {
		this.onFragmentActionListener = onFragmentActionListener;
	}

}
