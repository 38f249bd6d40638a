/*
 * Shows one group article. It reads id, title and groupId from the starting intent and loads the
 * article into a BaseDetailFragment under search type 15. onChapterClick opens
 * GroupArticleListActivity with this article as the parent. onFavClick sends the favourite
 * request, and onFavCompleted turns the server reply into a toast, followed by the login screen or
 * the success hook.
 */
package com.zalvarex.photo.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.account.LoginActivity;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserFavApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.group.base.BaseDetailFragment;
import com.zalvarex.photo.group.base.StatFragmentActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.ToastUtil;

public class GroupArticleDetailActivity extends StatFragmentActivity {

	private String articleId = "";
	private String articleTitle = "";
	private String groupId = "";
	
	BaseDetailFragment detailFragment = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_group_article_detail); // with 目录, 收藏
        // The fields are filled on every creation; a recreated instance finds its restored
        // fragment and loads it again.
        Intent intent = getIntent();
        // The "id" extra is both the article shown and the parent passed to the chapter list; the
        // "articleId" extra is not read here.
        articleId = intent.getStringExtra("id");
        articleTitle = intent.getStringExtra("title");
        groupId = intent.getStringExtra("groupId");
        setTitle(articleTitle);
        if (savedInstanceState == null) {
    
        	detailFragment = new BaseDetailFragment();
        	// 15 is the same search type that GroupArticleListFragment uses.
        	detailFragment.setSearchType(15);
        	detailFragment.loadItem(articleId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, detailFragment)
                    .commit();
        } else {
        	// The restored fragment in the container is reused rather than adding a second one.
        	detailFragment = (BaseDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        	detailFragment.setSearchType(15);
        	detailFragment.loadItem(articleId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
        return true;
    }
 
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }
    
    public void onChapterClick(View view) {
    	
    	Intent intent =new Intent(this, GroupArticleListActivity.class);                 
    	intent.putExtra("title", articleTitle);
    	// The chapter list receives this article's id as articleId and uses it for its parentId
    	// query.
    	intent.putExtra("articleId", articleId);
    	intent.putExtra("groupId", groupId);
    	startActivity(intent);
    }
    
    @Override
    public void onBackClick(View view) {
    	
    	finish();
    }
    
    public void onFavClick(View view) {
    	
    	UserFavApi.getInstance().addFav(articleId, new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String result) {
				 onFavCompleted(result);
			}
    	});
    }
    
    private void onFavCompleted(String result) {
    	
		JSONCallRet ret = JSONResult.parseRet(result);
		// A reply that cannot be parsed shows the generic server error and stops there.
		if (ret == null) {
			ToastUtil.showMessage(R.string.server_error);
			return;
		}
		
		// The server message is shown before the status is checked; a not-logged-in status then
		// opens the login screen, and OK runs onFavOk.
		ToastUtil.showMessage(ret.message);
		
		if (ret.status == StatusCode.Api_Not_Logined) {
			startLoginActivity();
		} else if (ret.status == StatusCode.Api_OK) {
			onFavOk();
		}
    }
    
    private void onFavOk() {
    }
    
    private void startLoginActivity() {
    	
        Intent intent = new Intent(this, LoginActivity.class);
        // REORDER_TO_FRONT brings an existing login screen forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
    
}
