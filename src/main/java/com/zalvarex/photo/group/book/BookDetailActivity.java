/*
 * Shows one book article. It reads the id, title and groupId from the intent and creates or
 * restores a BookDetailFragment with menu type 15, which fetches the article by id. Buttons open
 * the chapter list for the same article and group, add the article to favourites, or close the
 * screen.
 */
package com.zalvarex.photo.group.book;

import android.content.Intent;
import android.os.Bundle;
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

public class BookDetailActivity extends AppMenuActivity {
	
    private String articleId="";
    private String articleTitle="";
    private String groupId="";
    BookDetailFragment detailFragment=null;

    // the default container layout carries no 目录/收藏 buttons
    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_book_detail;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		articleId = intent.getStringExtra("id");
		articleTitle = intent.getStringExtra("title");
		groupId = intent.getStringExtra("groupId");
		setTitle(articleTitle);
		// On first creation the fragment is added. After recreation the fragment manager has
		// already restored it, so it is looked up instead of being added a second time. It is then
		// initialised and loaded again, because a restored instance starts with the default type.
		if(savedInstanceState==null) {
			detailFragment= new BookDetailFragment();
			detailFragment.init(15, this);

			detailFragment.loadItem(articleId);
		
			// The commit comes after the fetch starts. The reply is applied only if the fragment
			// is attached by then, because loadItem(String) drops replies that arrive while
			// getActivity() is null.
			getSupportFragmentManager().beginTransaction().add(R.id.container, detailFragment).commit();
	    } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookDetailFragment) {
			detailFragment = (BookDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			detailFragment.init(15, this);
			detailFragment.loadItem(articleId);
	    }
    }

	//章节
    public void onChapterClick(View view){
       // The chapter list receives the article title, id and groupId under the extra names it
       // reads.
       Intent intent=new Intent(BookDetailActivity.this, GroupArticleListActivity.class);
       intent.putExtra("title", articleTitle);
       intent.putExtra("articleId", articleId);
       intent.putExtra("groupId", groupId);
       startActivity(intent);
	}
    //收藏 (as the other readers of a group)
    public void onFavClick(View view){
        // An unparseable reply shows the server error toast. Otherwise the server's message is
        // shown, and a not-logged-in status also opens login, which is brought to the front if it
        // already exists in the task.
        UserFavApi.getInstance().addFav(articleId, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                JSONCallRet ret = JSONResult.parseRet(result);
                if (ret == null) {
                    ToastUtil.showMessage(R.string.server_error);
                    return;
                }
                ToastUtil.showMessage(ret.message);
                if (ret.status == StatusCode.Api_Not_Logined) {
                    Intent intent = new Intent(BookDetailActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        });
    }
    //返回
    public void onBackClick(View view){
    	this.finish();
	}
}
