/*
 * Shows the current account's stored downloads in a pull-to-refresh list. Each load clears the
 * adapter and refills it from FileDownDb.getItems, which already swaps in downloads still running
 * in memory, so refresh and load-more both read the whole list again. Tapping a row pauses or
 * resumes a running download, or opens a finished file in another app by its content type.
 */
package com.zalvarex.photo.file.down;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

public class FileDownListFragment extends Fragment {

    private PullRefreshAndLoadMoreListView listView = null;
    private FileDownListItemAdapter listAdapter = null;
    int type = 0;

    private ArrayList<View> mViewArray = new ArrayList<View>();

    int pageIdx = 0;

    boolean searching = false;



    /**
     * With no signed-in user or no rows it returns before the list's complete methods are called.
     */
    public void loadFirstPage() {

        pageIdx = 0;
        clear();
        FileDownDb fileDb = FileDownDb.getInstance(MainApp.getContext());
        if(fileDb != null){
            ArrayList<FileDownItem>  items = fileDb.getItems();
            if(items.size() == 0){
                return;
            }
            listAdapter.addList(items);
            listAdapter.notifyDataSetChanged();

            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
        }
    }

    /**
     * Unlike loadFirstPage, both complete methods are always called, even when there is no user or
     * no rows.
     */
    private void loadItems() {
        FileDownDb fileDb = FileDownDb.getInstance(MainApp.getContext());
        if(fileDb != null){
            ArrayList<FileDownItem>  items = fileDb.getItems();
            if(items.size() != 0){
                listAdapter.addList(items);
                listAdapter.notifyDataSetChanged();
            }
        }

        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }


    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.down_list, container, false);
        listView = (PullRefreshAndLoadMoreListView) v.findViewById(R.id.item_list);

        listAdapter = new FileDownListItemAdapter(getActivity());

        listView.setAdapter(listAdapter);

        // set on load more listener
        listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onLoadMoreStart();
            }
        });

        // set on refresh listener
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

        // Runs after the adapter and listeners are set, so the first load can fill the list.
        loadFirstPage();
        return v;
    }


    private void onRefresh(View view, String showText) {
        getPositon(view);
    }

    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView)
                return i;
        }
        return -1;
    }

    /**
     * The position counts header rows, which getItem subtracts; a downloading item toggles pause,
     * any other status opens the saved file with ACTION_VIEW and the stored content type.
     */
    protected void onItemClickStart(AdapterView<?> parent, View view, int position, long id) {
        FileDownItem item = getItem(position);
        if(item.getStatus() == FileDownDb.Status_Downloading){
            item.pause();
        }else{
            String downPath = item.getDownloadPath();
            String contentType = item.getContentType();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(downPath)), contentType);
            getActivity().startActivity(intent);
        }
    }

    void onRefreshStart() {
        pageIdx = 0;
        clear();
        loadItems();
    }

    /**
     * Load-more also clears first, so the full list is read again instead of appended.
     */
    void onLoadMoreStart() {
        pageIdx++;
        clear();
        loadItems();
    }

    public void clear(){
        if(listAdapter != null){
            listAdapter.clear();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns a list position into an adapter index, e.g. with one header row position 3 is adapter
     * item 2.
     */
    public FileDownItem getItem(int position){
        int hcnt =  listView.getHeaderViewsCount();
        FileDownItem item = listAdapter.getItem(position - hcnt);
        return item;
    }
}
