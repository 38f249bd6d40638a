/*
 * Shows the downloads held by SiteFileDownMgr in a list that supports pull-to-refresh and
 * load-more. Creating the view fills the adapter. Refresh and load-more both empty the adapter,
 * copy the manager's whole list back in, and close both list indicators. Clicking a row pauses or
 * resumes a running download, or opens a finished file with an ACTION_VIEW intent.
 */
package com.zalvarex.photo.discover.site.down;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

public class SiteFileDownListFragment extends Fragment {

    private PullRefreshAndLoadMoreListView listView = null;
    private SiteFileDownListItemAdapter listAdapter = null;
    int type = 0;
    private ArrayList<View> mViewArray = new ArrayList<View>();

    /**
     * Copies the manager's items into the adapter's own list. Downloads added to the manager later
     * appear only after the next reload.
     */
    public void loadFirstPage() {
        pageIdx = 0;
        clear();
        ArrayList<SiteFileDownItem> list = SiteFileDownMgr.getInst().getItems();
        listAdapter.addList(list);
        listAdapter.notifyDataSetChanged();
        // Both indicators are closed because the same steps serve first load, refresh and
        // load-more.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    private void loadItems() {
        ArrayList<SiteFileDownItem> list = SiteFileDownMgr.getInst().getItems();
        listAdapter.addList(list);
        listAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.down_list, container, false);
        this.listView = (PullRefreshAndLoadMoreListView) v.findViewById(R.id.item_list);

        listAdapter = new SiteFileDownListItemAdapter(this.getActivity());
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                onItemClickStart(arg0, arg1, arg2, arg3);

            }
        });
        // Runs only after listAdapter and listView are assigned, because loadFirstPage uses both.
        loadFirstPage();
        return v;
    }

    private void onRefresh(View view, final String showText) {
        getPositon(view);
    }

    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    protected void onItemClickStart(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        final SiteFileDownItem item = this.getItem(pos);
        // Not finished covers both downloading and paused items, so each click flips the pause
        // state.
        if (!item.isFinished()) {
            // 下载过程中，则点击暂停
            item.pause();
        }
        else {
            String downPath = item.getDownloadPath();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // opened as the type of the downloaded file (an APK where the type is not known)
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(item.fileType);
            // The file is passed as a file Uri built from the path chosen in startDownload.
            intent.setDataAndType(Uri.fromFile(new File(downPath)), mime != null ? mime : "application/vnd.android.package-archive");
            this.getActivity().startActivity(intent);
        }
    }

    int pageIdx = 0;
    boolean searching = false;

    void onRefreshStart() {
        pageIdx = 0;
        clear();
        loadItems();
    }

    /**
     * Load-more clears the list and reloads all of it, so no separate page is appended.
     */
    void onLoadMoreStart() {
        pageIdx++;
        clear();
        loadItems();
    }

    public void clear() {
        if (listAdapter != null) {
            listAdapter.clear();
            listAdapter.notifyDataSetChanged();
        }
    }

    public SiteFileDownItem getItem(int position) {
        // List positions include header views. For example, with one header, position 3 maps to
        // adapter index 2.
        int hcnt = listView.getHeaderViewsCount();
        SiteFileDownItem item = listAdapter.getItem(position - hcnt);
        return item;
    }

}
