/*
 * Shows a paged list of shops for one city, filtered by two-level region and category menus and
 * ordered by a sort menu in an expandable tab bar. onCreateView builds the views and menus and
 * loads page 0. Reaching the bottom of the list loads the next page while hasMore is true and no
 * request is pending. A menu choice stores its levels in the menu fields, updates the tab title
 * and calls runRefresh, which resets paging and clears the adapter. loadItemList copies those
 * choices into the query fields, reloads both menus' options and queries ShopApi, and getResult
 * appends the parsed items and updates the paging flags.
 */
package com.zalvarex.photo.discover.samecity.shops;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.config.SearchSortConfig;
import com.zalvarex.photo.discover.site.search.menu.Menu2Level;
import com.zalvarex.photo.discover.site.search.menu.MenuSort;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.ui.expandtab.ExpandTabView;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected RelativeLayout inputBar;
    protected SwipeRefreshLayout swipeLayout;

    protected SwipeListView mListView;
    protected ProgressBar mProgressBar;

    /**
     * Created with the fragment, so it outlives a recreated view; onCreateView reattaches it and,
     * when pages were already loaded, shows the existing items without a new request.
     */
    protected ShopListAdapter listAdapter = new ShopListAdapter();
    /**
     * Set by runRefresh so that the first result after a refresh clears the adapter again before
     * appending, dropping any rows that arrived in between.
     */
    private boolean isRefresh = false;
    private String channelName = "全部";
    int resId = R.layout.activity_shop_list;
    boolean firstLoad = true;

    Dialog deleteDlg = null;

    ExpandTabView expandTabView = null;

    private Menu2Level menuRegion;
    private Menu2Level menuCategory;
    private MenuSort menuSort;
    private ArrayList<View> mViewArray = new ArrayList<View>();

    /**
     * Becomes true at the end of onCreateView; runRefresh does nothing before that because it
     * needs the list, progress bar and swipe layout.
     */
    boolean viewInited = false;
    boolean titleInited = false;

    /**
     * Sent with every query but only updated when the distance sort is chosen and a location is
     * known; otherwise they keep their previous values, starting at 0.
     */
    double lat = 0;
    double lng = 0;

    /**
     * Selected menu texts: menu00 and menu01 hold the region's first and second level, menu10 and
     * menu11 the category's. loadSiteMenu and loadItemList copy them into region, region1,
     * category and category1 before each request.
     */
    private String menu01 = "";
    private String menu11 = "";
    private String menu00 = "";
    private String menu10 = "";

    int menuPos00 = 0;
    int menuPos01 = 0;
    int menuPos10 = 0;
    int menuPos11 = 0;

    private String q = "";

    private String sortField = "score_total";
    private String sortOrder = "desc";

    /**
     * Index of the next page to request; callers pass currentPage++, so the request uses the old
     * value, e.g. page 0 is requested and currentPage becomes 1.
     */
    int currentPage = 0;
    ShopItem currentDeletedDoc = null;


    /**
     * True from loadData until a response or the offline fallback arrives; together with hasMore
     * it keeps the bottom listener from issuing overlapping or pointless page requests.
     */
    boolean dataLoading = false;
    boolean hasMore = true;
    String circleId = "";
    String userId = "";
    String tag = "";

    String city = "";
    String region = "";
    String region1 = "";
    String category = "";
    String category1 = "";

    int type = 0;

    /**
     * The adapter gets the field's initial userId here; setUserId replaces it later.
     */
    public ShopListFragment() {
        listAdapter.setUserId(userId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(resId, container, false);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) v.findViewById(R.id.listview);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);
        swipeLayout.setOnRefreshListener(this);

        initDocDeleteDlg();

        mListView.setAdapter(listAdapter);
        initExpandTab(v);

        // A zero page means nothing has been requested yet. When the view is recreated after pages
        // were loaded, the retained adapter already holds them, so only the loading indicators are
        // cleared.
        if (currentPage == 0) {
            loadData(currentPage++);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mListView.onBottomComplete();
        }

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the request when the last page came back empty or a request is still
                // running.
                if (hasMore && !dataLoading) {
                    loadData(currentPage++);
                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideAllInputControls();
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles clicks after the input controls are hidden.
                return false;
            }
        });

        initLoadingDlg();

        viewInited = true;

        return v;
    }

    private void initExpandTab(View v) {
        expandTabView = (ExpandTabView) v.findViewById(R.id.expandtab_view);
        expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
            @Override
            public void onClick(int selectPosition) {
            }

        });
        menuRegion = new Menu2Level(getActivity());
        menuRegion.setType(Menu2Level.MenuType.Left);

        menuCategory = new Menu2Level(getActivity());
        menuCategory.setType(Menu2Level.MenuType.Mid);

        menuSort = new MenuSort(getActivity());

        // Cleared first because onCreateView, and with it this method, can run again for the same
        // fragment. The order of adds fixes tab positions 0, 1 and 2, which getPositon and
        // setTitle rely on.
        mViewArray.clear();
        mViewArray.add(menuRegion);
        mViewArray.add(menuCategory);

        mViewArray.add(menuSort);

        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("区域");
        mTextArray.add("类别");
        mTextArray.add("综合");

        expandTabView.setValue(mTextArray, mViewArray);

        expandTabView.setTitle("所有区域", 0);
        expandTabView.setTitle("所有类别", 1);
        expandTabView.setTitle("综合", 2);

        menuSort.selectByName("综合");

        // Each listener first records the choice, then onRefresh updates the tab and reloads the
        // list, so the stored values are in place before the reload reads them.
        menuRegion.setOnSelectListener(new Menu2Level.OnSelectListener() {

            @Override
            public void getValue(String level0, String level1, int pos0, int pos1) {
                searchMenu0(level0, level1, pos0, pos1);
                onRefresh(menuRegion, level1);
            }
        });

        menuCategory.setOnSelectListener(new Menu2Level.OnSelectListener() {

            @Override
            public void getValue(String level0, String level1, int pos0, int pos1) {
                searchMenu1(level0, level1, pos0, pos1);
                onRefresh(menuCategory, level1);
            }
        });


        menuSort.setOnSelectListener(new MenuSort.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                searchMenuSort(distance, showText);
                onRefresh(menuSort, showText);
            }
        });

        if (!titleInited) {
            expandTabView.setTitle("所有区域", 0);
            expandTabView.setTitle("所有类别", 1);
            expandTabView.setTitle("综合", 2);
            titleInited = true;
        }

        loadSiteMenu();
    }

    /**
     * Region options are requested filtered by the selected category, and category options by the
     * selected region, so each menu offers values that fit the other. The two requests run
     * independently and their results may be applied in either order.
     */
    private void loadSiteMenu() {

        region = menu00;
        region1 = menu01;
        category = menu10;
        category1 = menu11;

        ShopApi.getInstance().queryMenuRegion(city, category, category1, new OnTaskCompleted() {

            @Override
            public void onTaskCompleted(String result) {
                onLoadSiteMenuRegionCompleted(result);
            }
        });

        ShopApi.getInstance().queryMenuCategory(city, region, region1, new OnTaskCompleted() {

            @Override
            public void onTaskCompleted(String result) {
                onLoadSiteMenuCategoryCompleted(result);
            }
        });
    }

    private void onLoadSiteMenuRegionCompleted(String result) {
        // The parser fills both maps from one response; only the region map is used here.
        ShopMenuParser parser = new ShopMenuParser(result);
        HashMap<String, ArrayList<String>> regionMap = parser.getRegionMap();
        setSiteMenuRegion(regionMap);
    }

    private void onLoadSiteMenuCategoryCompleted(String result) {
        ShopMenuParser parser = new ShopMenuParser(result);
        HashMap<String, ArrayList<String>> categoryMap = parser.getCategoryMap();
        setSiteMenuCategory(categoryMap);
    }


    /**
     * Leaves the current sort unchanged when there is no activity, no value, or a distance sort
     * without a known location; the caller still refreshes the list with the previous sort.
     */
    private void searchMenuSort(String sortValue, String sortName) {

        Activity act = getActivity();
        if (act == null) {
            return;
        }

        if (sortValue == null) {
            return;
        }

        if (sortValue.equals("dist")) {
            Location loc = MainApp.getInstance().getLocation(getActivity());
            if (loc == null) {
                return;
            }

            lat = loc.getLatitude();
            lng = loc.getLongitude();
            ToastUtil.showMessage("lat:" + lat + " lng:" + lng);
        }

        sortField = sortValue;
        // The order is looked up per field in SearchSortConfig rather than taken from the menu.
        sortOrder = SearchSortConfig.getSortOrder(sortField);
    }


    private void searchMenu1(String level0, String level1, int pos0, int pos1) {
        menu10 = level0;
        menu11 = level1;
        menuPos10 = pos0;
        menuPos11 = pos1;
    }


    /**
     * A null map hides the whole tab bar. Otherwise the menu is rebuilt with a fixed first row
     * followed by one row per map entry in HashMap iteration order, which Java does not define,
     * and the stored selection is then reapplied.
     */
    private void setSiteMenuRegion(HashMap<String, ArrayList<String>> menu0) {

        if (menu0 == null) {
            expandTabView.setVisibility(View.GONE);
            return;
        }
        expandTabView.setVisibility(View.VISIBLE);


        menuRegion.clearAll();
        ArrayList<String> allArea = new ArrayList<String>();
        allArea.add("所有区域");
        menuRegion.addRow("区域", allArea);

        for (Map.Entry<String, ArrayList<String>> entry : menu0.entrySet()) {
            String key = entry.getKey();
            ArrayList<String> val = entry.getValue();
            menuRegion.addRow(key, val);
        }

        menuRegion.loadMenu();
        // Reapplies the stored first and second level so the chosen region stays selected after
        // the options are reloaded.
        menuRegion.selectLevel2(menu00, menu01);
    }

    /**
     * Same steps as setSiteMenuRegion, applied to the category menu and its stored selection.
     */
    private void setSiteMenuCategory(HashMap<String, ArrayList<String>> menu1) {

        if (menu1 == null) {
            expandTabView.setVisibility(View.GONE);
            return;
        }

        expandTabView.setVisibility(View.VISIBLE);
        menuCategory.clearAll();
        ArrayList<String> allType = new ArrayList<String>();
        allType.add("所有类别");
        menuCategory.addRow("类别", allType);

        for (Map.Entry<String, ArrayList<String>> entry : menu1.entrySet()) {
            String key = entry.getKey();
            ArrayList<String> val = entry.getValue();
            menuCategory.addRow(key, val);
        }

        menuCategory.loadMenu();
        menuCategory.selectLevel2(menu10, menu11);
    }

    private void searchMenu0(String level0, String level1, int pos0, int pos1) {
        menu00 = level0;
        menu01 = level1;
        menuPos00 = pos0;
        menuPos01 = pos1;
    }

    /**
     * Finds a menu's tab index by identity, in the order set in initExpandTab; returns -1 for a
     * view that is not in the tab bar.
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
     * Closes the open dropdown, then renames the tab and reapplies both stored selections only
     * when the shown text changed, so picking the same entry again skips that work; the list is
     * reloaded either way.
     */
    private void onRefresh(View view, String showText) {

        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
            menuRegion.selectLevel2(menu00, menu01);
            menuCategory.selectLevel2(menu10, menu11);
        }

        runRefresh();
    }


    private void initLoadingDlg() {
    }


    /**
     * Runs on every touch of the list; both targets can be null before the view and dialog exist.
     */
    protected void hideAllInputControls() {

        if (deleteDlg != null) {
            deleteDlg.dismiss();
        }

        if (inputBar != null) {
            inputBar.setVisibility(View.GONE);
        }
    }


    /**
     * The confirm button deletes currentDeletedDoc, which docDeleteClicked sets just before
     * showing this dialog, so opening the dialog through that method keeps the target in step.
     */
    private void initDocDeleteDlg() {

        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View v = factory.inflate(R.layout.share_delete_layout, null);
        deleteDlg = DialogUtil.getMenuDialog(getActivity(), v);

        View cv = v.findViewById(R.id.cancel_click);
        cv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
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

    protected void onDeleteDoc(View v) {
        doDeleteDoc(currentDeletedDoc);
        deleteDlg.dismiss();
    }

    private void doDeleteDoc(ShopItem doc) {
    }

    /**
     * Does nothing until initDocDeleteDlg has run in onCreateView.
     */
    protected void docDeleteClicked(ShopItem doc) {
        if (deleteDlg != null) {
            currentDeletedDoc = doc;
            deleteDlg.show();
        }
    }

    /**
     * Marks a request as pending before checking the network. Without a connection the indicators
     * are stopped and currentPage is set back to index, undoing the caller's increment so the same
     * page is requested next time; e.g. offline page 2 leaves currentPage at 2 instead of 3.
     */
    private void loadData(int index) {

        dataLoading = true;

        if (MainApp.getInstance().isNetworkAvailable()) {
            loadItemList(index);
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            dataLoading = false;
            currentPage = index;
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Resets both menu selections to their first row and stores the city, but does not reload; the
     * next refresh or page load uses the new city with cleared filters. The null checks allow
     * calling it before onCreateView builds the menus.
     */
    public void setCity(String city) {
        menu00 = "";
        menu01 = "";
        menu10 = "";
        menu11 = "";

        menuPos00 = 0;
        menuPos01 = 0;
        menuPos10 = 0;
        menuPos11 = 0;

        if (menuRegion != null) {
            menuRegion.setSelect0();
        }
        if (menuCategory != null) {
            menuCategory.setSelect0();
        }

        this.city = city;
    }

    /**
     * This value and the three setters below are overwritten from the menu selections at the next
     * loadSiteMenu or loadItemList.
     */
    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegion1(String region1) {
        this.region1 = region1;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    /**
     * Swipe-to-refresh callback; the reload starts 500 ms later on the thread whose looper the new
     * Handler binds to, the main thread when the swipe layout calls this.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runRefresh();
            }
        }, 500);
    }

    /**
     * Resets paging to page 0, clears the list and loads again; isRefresh makes getResult clear
     * once more before appending.
     */
    protected void runRefresh() {
        if (!viewInited) {
            return;
        }

        hasMore = true;
        isRefresh = true;
        currentPage = 0;
        listAdapter.clear();
        loadData(currentPage++);
    }

    protected void onItemLongClick(int position) {
    }


    public void setUserId(String userId) {
        this.userId = userId;
        listAdapter.setUserId(userId);
    }

    public void setTag(String tag) {
        this.tag = tag;
        if (listAdapter != null) {
            listAdapter.setTag(tag);
        }
    }


    /**
     * Every page load also refreshes both menus' option lists for the current filters, then
     * queries that page with all filters, the sort and the coordinates.
     */
    void loadItemList(int index) {

        region = menu00;
        region1 = menu01;
        category = menu10;
        category1 = menu11;

        loadSiteMenu();

        ShopApi.getInstance().query(city, region, region1, category, category1, sortField, sortOrder, lat, lng, index,new OnTaskCompleted() {

                    @Override
                    public void onTaskCompleted(String result) {
                        // An empty response stops the indicators and clears dataLoading but leaves
                        // hasMore and currentPage unchanged, so the next bottom reach requests the
                        // following page index.
                        if (!StringUtils.isEmpty(result)) {
                            getResult(result);
                        } else {
                            swipeLayout.setRefreshing(false);
                            dataLoading = false;
                            mProgressBar.setVisibility(View.GONE);
                            mListView.onBottomComplete();
                        }
                    }
                });
    }

    /**
     * Called with a non-empty response. A null or empty item list sets hasMore to false, which
     * stops bottom loading until runRefresh sets it back; otherwise the items are appended after
     * the existing rows.
     */
    public void getResult(String result) {

        if (isRefresh) {
            isRefresh = false;
            listAdapter.clear();
        }

        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        List<ShopItem> list = ShopListJson.readItems(result);
        dataLoading = false;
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        // Same layout that onCreateView inflates.
        return resId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setType(int t) {
        type = t;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    protected void refresh() {
        runRefresh();
    }

    public void setCircleId(String id) {
        circleId = id;
    }

}
