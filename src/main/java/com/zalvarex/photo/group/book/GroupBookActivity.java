/*
 * Entry screen for a group's books, built on the group detail screen with its own layout. It
 * registers itself with GroupActivityMgr under the group id, and both back buttons close through
 * that manager with the same id. The search, type filter and favourites buttons each open their
 * screen for the group.
 */
package com.zalvarex.photo.group.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.GroupActivityMgr;
import com.zalvarex.photo.group.GroupDetailActivity;

public class GroupBookActivity extends GroupDetailActivity{
	
	public int getViewResId() {
		return R.layout.activity_group_book;
	}

	@Override
	protected int getLayoutId() {
		return getViewResId();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Registration uses the same group id that close receives in the back handlers.
	    GroupActivityMgr.getInstance().addActivity(getGroupId(), this);
	}
	public void onBackAllClick(View view){
		GroupActivityMgr.getInstance().close(getGroupId());
	}
    @Override
    public void onBackClick(View view){
    	GroupActivityMgr.getInstance().close(getGroupId());
	}
    
    //显示搜索框
    @Override
    public void onSearchClick(View view){
       Intent intent=new Intent(GroupBookActivity.this, GroupBookSearchActivity.class);
       intent.putExtra("groupId", getGroupId());
       // REORDER_TO_FRONT brings an existing search screen forward instead of stacking a new one,
       // and NO_ANIMATION skips the transition.
       intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
       startActivity(intent);
	}    
    //过滤器
    @Override
    public void onFilterClick(View view){
        Intent intent=new Intent(GroupBookActivity.this, GroupBookTypesActivity.class);
		intent.putExtra("groupId", getGroupId());
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
    //显示收藏列表
    public void onFavClick(View view){
        Intent intent=new Intent(GroupBookActivity.this, GroupBookFavActivity.class);
        intent.putExtra("groupId", getGroupId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
	}
}
