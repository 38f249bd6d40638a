/*
 * Shows AppDownMgr's downloads in a pull-to-refresh list. Each load clears the adapter and re-adds
 * the manager's whole list, so a refresh and a load-more show the same items. Tapping an
 * unfinished download toggles pause; tapping a finished one opens the package installer on the
 * saved APK through a FileProvider URI.
 */
package com.zalvarex.photo.discover.appstore;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

public class AppDownListFragment extends Fragment {

    private PullRefreshAndLoadMoreListView listView = null;
    private AppDownListItemAdapter listAdapter = null;

    int type = 0;

    private ArrayList<View> mViewArray = new ArrayList<>();

    int pageIdx = 0;
    boolean searching = false;

    /**
     * Called from onCreateView once the adapter is attached. It ends both the refresh and the
     * load-more indicators.
     */
    public void loadFirstPage() {
        pageIdx = 0;
        clear();
        ArrayList<AppDownItem> list = AppDownMgr.getInst().getItems();
        listAdapter.addList(list);

        listAdapter.notifyDataSetChanged();

        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    private void loadItems() {
        ArrayList<AppDownItem> list = AppDownMgr.getInst().getItems();
        listAdapter.addList(list);

        listAdapter.notifyDataSetChanged();

        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.down_list, container, false);

        listView = (PullRefreshAndLoadMoreListView) v.findViewById(R.id.item_list);
        listAdapter = new AppDownListItemAdapter(getActivity());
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickStart(parent, view, position, id);
            }
        });

        loadFirstPage();

        return v;
    }

    private void onRefresh(View view, String showText) {
        int pos = getPositon(view);
    }

    /**
     * Finds tView by identity rather than equals and returns -1 when it is absent.
     */
    private int getPositon(View tView) {
        int position = -1;
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                position = i;
                break;
            }
        }
        return position;
    }

    // ListView Item Click Listener
    protected void onItemClickStart(AdapterView<?> parent, View view, int pos, long id) {

        // The list position includes header views; getItem converts it to an adapter index.
        AppDownItem item = getItem(pos);
        if(!item.isFinished()){
            item.pause();
        }else{
            String downPath = item.getDownloadPath();
            Intent intent = new Intent("android.intent.action.VIEW");
            // A FileProvider content URI is used instead of a file path. The read grant lets the
            // installer open the file.
            intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.zalvarex.photo.fileprovider", new File(downPath)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getActivity().startActivity(intent);
        }
    }

    void onRefreshStart() {
        pageIdx = 0;
        clear();
        loadItems();
    }

    /**
     * Like a refresh, this clears and reloads the full list; pageIdx only counts.
     */
    void onLoadMoreStart() {
        pageIdx++;
        clear();

        loadItems();
    }

    public void clear() {
        if (listAdapter != null) {
            // Clears only the adapter's own list; AppDownMgr's list is left intact.
            listAdapter.clear();
            listAdapter.notifyDataSetChanged();
        }
    }

    public AppDownItem getItem(int position) {
        // ListView positions count header views first. With one header, for example, position 1 is
        // adapter index 0.
        int hcnt = listView.getHeaderViewsCount();
        AppDownItem item = listAdapter.getItem(position - hcnt);
        return item;
    }
}
