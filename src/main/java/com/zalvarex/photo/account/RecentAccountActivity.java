/*
 * Shows the accounts stored on this device in a RecentAccountListFragment, with a search box and a
 * top bar, and returns to LoginActivity on back. Pressing Enter in the box or tapping the search
 * button hands the typed text to the fragment and reloads its list. Each row's add-friend button
 * sends a friend request for that row's user and toasts the reply. searchInput relies on
 * listFragment having been set in onCreate.
 */
package com.zalvarex.photo.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserFriendApi;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.ToastUtil;

public class RecentAccountActivity extends AppMenuActivity {
    EditText searchText = null;
    RecentAccountListFragment listFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchText = (EditText) findViewById(R.id.input_search_query);
        searchText.setOnEditorActionListener( new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // Only a key event carrying Enter starts a search. Editor actions that arrive with
                // a null event are reported as unhandled, so the default behaviour runs.
                if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    searchInput();
                    handled = true;
                }
                return handled;
            }
        });

        // On a fresh start the fragment is created and added. After recreation the system has
        // already restored it into the container, so it is looked up instead of adding a second
        // copy.
        if (savedInstanceState == null) {
            listFragment = new RecentAccountListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, listFragment)
                    .commit();
        } else {
            listFragment = (RecentAccountListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
        }

        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt,
                -1, R.string.recent_account, RecentAccountActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back leads to the login screen with no transition animation, and this screen is
        // finished.
        Intent intent=new Intent(this,LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_recent;
    }

    public void onSearchClick(View v) {
        searchInput();
    }

    /**
     * The add-friend button of a row (item_list_user, android:onClick): its tag is the row's
     * RecentAccountJSON, set in RecentAccountItemViewHolder.setItem. The server's message shows.
     */
    public void onAddFriendClick(View v) {
        RecentAccountJSON account = (RecentAccountJSON) v.getTag();
        UserFriendApi.getInstance().addFriend(account.getUserId(), new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                JSONCallRet jret = JSONResult.parseRet(result);
                // A reply that cannot be parsed shows the please-log-in string instead of a server
                // message.
                ToastUtil.showMessage(jret != null ? jret.message : getString(R.string.login_please));
            }
        });
    }

    private void searchInput() {
        if (searchText != null) {
            String query = searchText.getText().toString();
            // The query is stored first, and then clearLoad reloads the rows in place of the ones
            // shown.
            listFragment.addQuery(query);
            listFragment.clearLoad();
        }
    }


}
