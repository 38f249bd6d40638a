/*
 * Lists the accounts stored in preferences and logs in as the one tapped. onCreateView wires up
 * the list and calls onRefresh, which after one second resets the paging flags, empties the
 * adapter and loads the stored list through loadItems and loadList. clearLoad does the same at
 * once, replacing the rows. A row tap sends that account's stored id and access key to login2.
 * onLoginedTaskCompleted then either saves the new session and opens MainActivity, or logs out and
 * returns to LoginActivity, both through delayed mHandler runnables.
 */
package com.zalvarex.photo.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONLoginRet;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.contact.ContactsCache;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;

public class RecentAccountListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    protected SwipeListView mListView;
    protected SwipeRefreshLayout swipeLayout;
    protected ProgressBar mProgressBar;
    protected RecentAccountListAdapter listItemAdapter = null;

    TextView emptyView = null;
    int pageIdx = 0;
    boolean loading = false;
    boolean hasMore = true;
    boolean isRefresh = true;

    /**
     * Bound to the looper of the thread that constructed the fragment. It is shared by the delayed
     * switches to the login and main screens.
     */
    private Handler mHandler = new Handler();

    /**
     * Both runnables finish the host activity right after starting the next screen. Once the
     * fragment has left its activity, they do nothing.
     */
    Runnable goLoginActivity = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
    };

    Runnable goMainActivity = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
    };
    /**
     * The account of the last tapped row. onLoginedTaskCompleted reads its id when the login reply
     * arrives, so a second tap before that reply changes which id is saved.
     */
    RecentAccountJSON targetUser = null;

    String queryStr = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);

        // SwipeRefreshLayout
        swipeLayout = (SwipeRefreshLayout) v
                .findViewById(R.id.swipe_container);
        // ListView
        mListView = (SwipeListView) v.findViewById(R.id.listview);

        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        emptyView = (TextView) v.findViewById(R.id.empty_tv);
        // Until the first load only the progress bar shows. The empty view appears later, and only
        // if a load leaves the adapter with no rows.
        emptyView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        swipeLayout.setOnRefreshListener(this);

        listItemAdapter = new RecentAccountListAdapter(getActivity());
        mListView.setAdapter(listItemAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                RecentAccountListFragment.this.onItemClick(parent, view, position, id);
            }
        });

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadItems leaves loading set to true, and only runRefresh and clearLoad clear
                // it. The bottom listener therefore starts a load only after one of those has
                // reset the flags, and pageIdx counts the loads begun since that reset.
                if (!hasMore) return;
                if (!loading) {
                    loadItems();
                    pageIdx++;
                }
            }
        });


        // Starts the first load. The list fills about one second later, because onRefresh delays
        // it.
        onRefresh();
        return v;
    }



    private void loadList(ArrayList<RecentAccountJSON> slist, boolean clear) {
        // A load can finish after the fragment is detached, and getString below needs an attached
        // activity.
        if (getActivity() == null) {
            return;
        }
        // A null list gets the pull-to-refresh error text and an empty one gets the no-result
        // text. In both cases paging stops, and the empty view shows only if no rows are already
        // on screen.
        if (slist == null || slist.size() <= 0) {
            if (slist == null) {
                emptyView.setText(getString(R.string.error_request_pull_refresh));
            } else {
                emptyView.setText(getString(R.string.main_empty_result));
            }

            if (listItemAdapter != null) {
                if (listItemAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            hasMore = false;
            swipeLayout.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
            mListView.setHasMore(hasMore);
            mListView.onBottomComplete();
        } else {
            for (int i = 0; i < slist.size(); i++) {
            }
            // clearLoad passes true to replace the rows. loadItems passes false and appends,
            // relying on runRefresh having already emptied the adapter.
            if (clear) {
                listItemAdapter.clear();
            }
            listItemAdapter.addItemList(slist);
            listItemAdapter.notifyDataSetChanged();
            mListView.onBottomComplete();
            swipeLayout.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
            hasMore = true;
            mListView.setHasMore(hasMore);
            emptyView.setVisibility(View.GONE);
        }

    }

    public void clear() {
        if (listItemAdapter != null) {
            listItemAdapter.clear();
            listItemAdapter.notifyDataSetChanged();
        }
        // Resets paging, so the next load counts as the first page.
        pageIdx = 0;
    }

    @Override
    public void onRefresh() {
        // Posted with a one-second delay to the calling thread's looper. This delay applies both
        // to pull-to-refresh and to the first load from onCreateView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runRefresh();
            }
        }, 1000);
    }


    public void runRefresh() {
        // All flags are reset before clear and loadItems, since loadItems returns at once while
        // loading is set.
        hasMore = true; isRefresh = true; loading = false; pageIdx = 0;
        clear();
        loadItems();
        pageIdx++;
    }

    private void loadItems() {
        if (loading) return;
        loading = true;

        // The list comes from local preferences, not the server, so loadList runs synchronously
        // inside this call.
        ArrayList<RecentAccountJSON> slist = PreferenceUtils.getRecentAccountList();
        loadList(slist, false);
    }


    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // ListView positions include header views. With one header, a tap at position 3 reads
        // adapter row 2.
        int headerCount = mListView.getHeaderViewsCount();
        targetUser = listItemAdapter.getSearchItem(position - headerCount);
        if (targetUser != null) {
            AccountApi.getInstance().login2(targetUser.getUserId(), targetUser.getAccessKey(),
                    new OnTaskCompleted() {
                        @Override
                        public void onTaskCompleted(String result) {
                            onLoginedTaskCompleted(result);
                        }
                    });
        }
    }

    protected void onLoginedTaskCompleted(String result) {
        JSONLoginRet ret =JSONLoginRet.parseRet(result);
        // An unparseable reply only shows a toast, if the fragment still has its activity. A parsed
        // reply with any non-OK status logs out and opens login one second later.
        if (ret == null) {
            if (getActivity() != null) {
                ToastUtil.showMessage(getString(R.string.errormsg_server));
            }
            return;
        }
        if (ret.status != StatusCode.Api_OK) {
            MainApp.getInstance().logout();
            mHandler.postDelayed(goLoginActivity, 1000);
            return;
        }

        if (ret.status == StatusCode.Api_OK) {
            // The user id comes from the tapped row, while the access key and chat credentials
            // come from the reply.
            loginSuccess(targetUser.getUserId(), ret.accessKey,
                    ret.chatId, ret.chatPwd,
                    ret.name, ret.photo, ret.uploadId, ret.contacts);
        }

    }


    private void loginSuccess(String userId, String accessKey,
                              String chatId, String chatPwd,
                              String userName, String userPhoto,
                              String uploadId,
                              ArrayList<ListItemUser> contacts) {
        // The account is saved before the chat login and the contact load. MainActivity then opens
        // 100 ms later through goMainActivity.
        PreferenceUtils.setAccountInfo(userId, accessKey, chatId, chatPwd, userName, userPhoto, uploadId);
        MainApp.getInstance().loginChatServer(chatId, chatPwd);
        ContactsCache.getInstance().load(contacts);
        doLauncherAction();

        // Records the sign-in with the analytics library under the user id just saved.
        MobclickAgent.onProfileSignIn("zalvarex_auto", PreferenceUtils.getUserId());
    }

    private void doLauncherAction() {
        mHandler.postDelayed(goMainActivity, 100);
    }

    public void addQuery(String q) {
        queryStr = q;
    }

    /**
     * Resets the paging flags and reloads the stored list in place of the rows shown.
     */
    public void clearLoad() {
        hasMore = true; isRefresh = true; loading = false; pageIdx = 0;
        // Runs synchronously, unlike onRefresh, so a search shows its rows at once. pageIdx ends
        // at 1, as it does after runRefresh.
        ArrayList<RecentAccountJSON> slist = PreferenceUtils.getRecentAccountList();
        loadList(slist, true);
        pageIdx++;
    }
}
