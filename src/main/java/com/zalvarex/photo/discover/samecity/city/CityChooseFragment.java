/*
 * Shows the city list with a search box and returns the city the user taps. On creation it loads
 * the full list from CityData into a CityAdapter. Each text change starts a SearchListTask that
 * filters in the background, then swaps in a new adapter on the UI thread. inSearchMode records
 * which list the shown adapter uses, and clicks index into filterList or contactList to match. A
 * click puts the item's display text in the "cityname" extra, sets result code 4 on the host
 * activity and finishes it.
 */
package com.zalvarex.photo.discover.samecity.city;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zalvarex.photo.R;

import java.util.ArrayList;
import java.util.List;

public class CityChooseFragment extends Fragment
{
    private static final String TAG = "MainActivity2";
    protected EditText searchBox;
    protected ContactListViewImpl listview;
    private CityAdapter adapter;
    List<ContactItemInterface>  filterList;
    boolean inSearchMode = false;
    List<ContactItemInterface> contactList;
    private SearchListTask curSearchTask = null;
    private String searchString;
    /**
     * Guards the swap of filterList, inSearchMode and the adapter in onPostExecute.
     */
    private Object searchLock;
    private Context context_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.activity_choose_city, container, false);
        listview=(ContactListViewImpl)v.findViewById(R.id.listview);
        searchBox=(EditText)v.findViewById(R.id.input_search_query);



        // init must run before initView, because initView attaches the adapter that init builds to
        // the list view.
        init();
        initView();

        return v;
    }

    public void init(){
        context_ = getContext();
        // onPostExecute synchronizes on this object, so it must exist before any search can
        // finish.
        searchLock = new Object();
        filterList = new ArrayList<ContactItemInterface>();
        // The full list is kept so an empty query can restore it without loading the data again.
        contactList = CityData.getSampleContactList();

        adapter = new CityAdapter(context_, R.layout.city_item, contactList);
    }

    public void initView(){
        listview.setFastScrollEnabled(true);
        listview.setAdapter(adapter);
        searchBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s)
            {
                afterTextChanged2(s);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                onItemClick2(position);
            }
        });
    }

    protected void onItemClick2(int position)
    {
        // The position comes from whichever adapter is shown. While searching, it indexes the
        // filtered list; for example, position 0 is the first match and not the first city.
        List<ContactItemInterface> list = (inSearchMode) ? filterList : contactList;


        Intent intent = new Intent();
        String cityName =  list.get(position).getDisplayInfo();
        intent.putExtra("cityname", cityName);
        // The caller has to match on result code 4 and the "cityname" key to read the choice.
        getActivity().setResult(4, intent);
        getActivity().finish();


    }

    public void afterTextChanged2(Editable s)
    {
        // The query is trimmed and upper-cased so letter queries match the upper-cased full names
        // below; for example, " sh " becomes "SH".
        searchString = searchBox.getText().toString().trim().toUpperCase();

        // An unfinished earlier search is cancelled so its result cannot replace a newer one. A
        // cancelled AsyncTask does not run onPostExecute.
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
                Log.i(TAG, "Fail to cancel running search task");
            }
        }
        // Each keystroke gets its own task, because an AsyncTask instance can be executed only
        // once.
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }
    private class SearchListTask extends AsyncTask<String, Void, String>
    {
        /**
         * Each task fills its own list, so only a task that completes replaces filterList.
         */
        private List<ContactItemInterface> newFilterList = new ArrayList<ContactItemInterface>();
        private boolean newSearchMode;

        @Override
        protected String doInBackground(String... params)
        {
            String keyword = params[0];
            // With an empty keyword the new filter list stays empty, and onPostExecute shows
            // contactList again.
            newSearchMode = (keyword.length() > 0);

            if (newSearchMode)
            {
                for (ContactItemInterface c : contactList)
                {
                    // The cast relies on every item being a CityItem, which is how CityData builds
                    // the list.
                    CityItem contact = (CityItem) c;

                    // An item is kept if the keyword occurs in its upper-cased full name or
                    // anywhere in its nick name; otherwise the loop skips it.
                    boolean isPinyin = (contact.getFullName().toUpperCase().indexOf(keyword) > -1);
                    boolean isHanzi  = contact.getNickName().indexOf(keyword) > -1;


                    if (!isPinyin && !isHanzi)
                    {
                        continue;
                    }

                    newFilterList.add(c);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {

            // This runs on the UI thread, so the adapter can be replaced safely. The mode flag and
            // the list change together, so later clicks index the list that is on screen.
            synchronized (searchLock)
            {
                filterList = newFilterList;
                inSearchMode = newSearchMode;
                if (inSearchMode)
                {
                    // A new adapter is built for each result instead of the shown one being
                    // changed. Both the adapter and the list view are told the mode.
                    CityAdapter adapter = new CityAdapter(context_,  R.layout.city_item, filterList);
                    adapter.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(adapter);
                }
                else
                {
                    CityAdapter adapter = new CityAdapter(context_,  R.layout.city_item, contactList);
                    adapter.setInSearchMode(false);
                    listview.setInSearchMode(false);
                    listview.setAdapter(adapter);
                }
            }
        }
    }

}
