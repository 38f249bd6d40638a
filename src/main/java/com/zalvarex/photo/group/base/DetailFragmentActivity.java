/*
 * Base activity with a favourite action: onFavClick reads getArticleId, sends the id through
 * UserFavApi and turns the reply into a toast, opening LoginActivity when the status says the user
 * is not logged in.
 */
package com.zalvarex.photo.group.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.account.LoginActivity;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserFavApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.ToastUtil;

public class DetailFragmentActivity extends StatFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	     
	}
	
	/**
	 * Returns an empty id here, so onFavClick sends nothing unless a subclass overrides this.
	 */
	public String getArticleId(){
		return "";
	}
	
	public void onFavClick(View view){
        String articleId = getArticleId();
        // A null or empty id skips the request entirely.
        if(articleId!= null && !articleId.equals("")){
        	UserFavApi.getInstance().addFav(articleId,new OnTaskCompleted() {
                
                @Override
                public void onTaskCompleted(String result) {
                    onFavCompleted(result);
                }
            });
        }
    }
    
    private void onFavCompleted(String result){
        // An unreadable reply shows the generic server-error text; otherwise the server message is
        // shown first, then the status decides whether login is requested.
        JSONCallRet ret  = JSONResult.parseRet(result);
        if(ret==null){
             ToastUtil.showMessage(R.string.server_error);
        }else{
            ToastUtil.showMessage(ret.message);
            //处理未登录，弹出登录界面
            if(ret.status==StatusCode.Api_Not_Logined){
                startLoginActivity();
            }else if(ret.status==StatusCode.Api_OK){
                onFavOk();
            }
        }
    }
    
    private void onFavOk(){
    }
    
    private void startLoginActivity(){
        Intent intent=new Intent(this,LoginActivity.class);  
        // REORDER_TO_FRONT reuses an existing login screen in the task instead of stacking
        // another.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent); 
    }
	
	
}
