/*
 * Shows one picture with a favorite button. onCreate gets or creates a PicDetailFragment, reads
 * "id" and "title" from the intent, shows the title, and asks the fragment to load the picture by
 * id. Tapping favorite sends the id to UserFavApi. The reply is parsed and shown as a toast, and a
 * not-logged-in status also opens LoginActivity.
 */
package com.zalvarex.photo.group.pic;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.account.LoginActivity;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserFavApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.group.base.StatFragmentActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.ToastUtil;

public class PicDetailActivity extends StatFragmentActivity {

    private String articleId = "";
    private String articleTitle = "";

    PicDetailFragment detailFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pic_detail); // with 收藏
        // Runs on every creation; only the first adds the fragment, a recreated instance finds
        // its restored fragment and loads it again.
        {
            // The cast expects the fragment restored into R.id.container to be a
            // PicDetailFragment.
            detailFragment = savedInstanceState == null ? new PicDetailFragment()
                    : (PicDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            // init only stores the search type in the fragment.
            detailFragment.init(15, this);

            Intent intent = getIntent();
            articleId = intent.getStringExtra("id");
            articleTitle = intent.getStringExtra("title");
            setTitle(articleTitle);

            TextView titleText = findViewById(R.id.title_txt);
            titleText.setText(articleTitle);

            // The fetch starts before the fragment is committed; the fragment drops the reply if
            // it has no activity when it arrives.
            detailFragment.loadItem(articleId);

            if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, detailFragment)
                    .commit();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be shown even though nothing is inflated into it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return false;
    }

    /**
     * The chapter button has no action on this screen.
     */
    public void onChapterClick(View view) {
    }

    @Override
    public void onBackClick(View view) {
        this.finish();
    }

    public void onFavClick(View view) {
        // The request is asynchronous; the result is handled in onFavCompleted.
        UserFavApi.getInstance().addFav(articleId, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onFavCompleted(result);
            }
        });
    }


    /**
     * A null parse result shows the generic server error string. Otherwise the server's own
     * message is always shown first, then the status decides: not logged in opens the login
     * screen, OK calls onFavOk, and any other status ends with the toast alone.
     */
    private void onFavCompleted(String result) {
        JSONCallRet ret = JSONResult.parseRet(result);
        if (ret == null) {
            ToastUtil.showMessage(R.string.server_error);
        } else {
            ToastUtil.showMessage(ret.message);
            if (ret.status == StatusCode.Api_Not_Logined) {
                startLoginActivity();
            } else if (ret.status == StatusCode.Api_OK) {
                onFavOk();  // add fav success
            }
        }
    }

    /**
     * Called only on a successful add; the body is empty, so success shows just the toast.
     */
    private void onFavOk() {

    }

    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // REORDER_TO_FRONT brings an existing login screen in the task forward instead of stacking
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }


}
