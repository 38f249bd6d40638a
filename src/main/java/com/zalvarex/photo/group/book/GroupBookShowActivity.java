/*
 * A search list of a group's books filtered by groupId, t0 and t1, the three extras
 * BookFilterT1Activity sends.
 */
package com.zalvarex.photo.group.book;

import android.os.Bundle;

import com.zalvarex.photo.R;
import com.zalvarex.photo.search.SearchGroupArticleActivity;

public class GroupBookShowActivity extends SearchGroupArticleActivity {
	
	@Override
	public int getViewResId() {
		return R.layout.activity_group_base;
	}	
	@Override
	protected String[] getFilterFields() {
		String[] filters = {"groupId", "t0", "t1"};
		return filters;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
	}
}
