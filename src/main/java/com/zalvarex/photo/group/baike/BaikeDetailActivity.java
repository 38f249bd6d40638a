/*
 * Shows the detail of one article named by the launching intent's "id" extra, hosting a
 * BaikeDetailFragment in R.id.container that fetches and renders it with search type 15. The
 * "title" extra becomes the screen title. The id, title and group id are kept so the chapter
 * button can open GroupArticleListActivity for the same article. The favourite button sends the id
 * through UserFavApi, and the parsed reply becomes a toast; a not-logged-in status also opens
 * LoginActivity.
 */
package com.zalvarex.photo.group.baike;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.account.LoginActivity;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserFavApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.group.GroupArticleListActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.ToastUtil;

public class BaikeDetailActivity extends AppMenuActivity {


    /**
     * Intent extras copied in onCreate; each is null when the launching intent lacks that extra,
     * since getStringExtra returns null then.
     */
    private String articleId = "";
    private String articleTitle = "";
    private String groupId = "";

    /**
     * Fragment in R.id.container; after recreation it is the instance the fragment manager
     * restored, or null if none is found there.
     */
    BaikeDetailFragment detailFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on a fresh start, because the fragment manager restores the fragment after
        // recreation and adding it again would stack a second one. The extras are read on every
        // creation, and a restored fragment is asked to load its content again.
        Intent intent = getIntent();
        articleId = intent.getStringExtra("id");
        articleTitle = intent.getStringExtra("title");
        groupId = intent.getStringExtra("groupId");
        setTitle(articleTitle);
        if (savedInstanceState == null) {
            detailFragment = new BaikeDetailFragment();
            // Type 15 is set before loadItem, because loadItem copies searchType into the request
            // at the moment it is called.
            detailFragment.setSearchType(15);
            //取详情
            detailFragment.loadItem(articleId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, detailFragment).commit();
        } else {
            detailFragment = (BaikeDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (detailFragment != null) {
                detailFragment.setSearchType(15);
                detailFragment.loadItem(articleId);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true without adding items shows an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // The action bar's home button closes this screen; every other item returns false so
            // it can be handled elsewhere.
            case android.R.id.home:
                finish();
                ret = true;
                break;

            default:
                break;
        }
        return ret;
    }

    /**
     * Bound to a view click; the id is passed under the "articleId" key, not the "id" key this
     * screen was started with.
     */
    public void onChapterClick(View view) {
        Intent intent = new Intent(BaikeDetailActivity.this, GroupArticleListActivity.class);
        intent.putExtra("title", articleTitle);
        intent.putExtra("articleId", articleId);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * The reply comes back through OnTaskCompleted and is handled in onFavCompleted.
     */
    public void onFavClick(View view) {

        UserFavApi.getInstance().addFav(articleId, new OnTaskCompleted() {

            @Override
            public void onTaskCompleted(String result) {
                onFavCompleted(result);
            }
        });
    }

    private void onFavCompleted(String result) {
        // A null parse result means the reply could not be read, so the generic server-error text
        // is shown; otherwise the server's own message is always shown before the status is
        // checked.
        JSONCallRet ret = JSONResult.parseRet(result);
        if (ret == null) {
            ToastUtil.showMessage(R.string.server_error);
        } else {
            ToastUtil.showMessage(ret.message);
            //处理未登录，弹出登录界面
            if (ret.status == StatusCode.Api_Not_Logined) {
                startLoginActivity();
            } else if (ret.status == StatusCode.Api_OK) {
                onFavOk();
            }
        }
    }

    private void onFavOk() {
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // REORDER_TO_FRONT brings an existing LoginActivity in the task forward instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
