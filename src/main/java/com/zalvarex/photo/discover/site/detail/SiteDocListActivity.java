/*
 * Hosts a single SiteArticleListFragment for the site, nav, user or tag given in the launching
 * intent, and titles the screen by joining three parts. Each part falls back from a name to an id:
 * first the user's name or id, then the site's name or id, then the nav's name, the nav's id, the
 * tag, or the generic article string. For example, userName "", userId "u1", siteName "News" and
 * no nav or tag give "u1News" followed by the article string.
 */
package com.zalvarex.photo.discover.site.detail;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

import java.util.ArrayList;

public class SiteDocListActivity extends AppMenuActivity {
	String siteId = "";
	String siteName = "";
	String navId = "";
	String navName = "";
	String userId = "";
	String userName = "";
	String tag = "";
	
	@Override
	public String getTitleString() {
		return getString(R.string.site);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extras are read and the fragment added only on first creation; after that the fragment
		// manager restores the fragment, and these fields keep their empty initial values.
		if (savedInstanceState == null) {
			siteId = getIntent().getStringExtra("siteId");
			siteName = getIntent().getStringExtra("siteName");
			navId = getIntent().getStringExtra("navId");
			navName = getIntent().getStringExtra("navName");
			userId = getIntent().getStringExtra("userId");
			userName = getIntent().getStringExtra("userName");
			tag = getIntent().getStringExtra("tag");
			
			String title = "";
			if ((userName == null) || userName.equals("")) {
				if ((userId != null) && !userId.equals("")) {
					title += userId;
				}
			} else {
				title += userName;
			}
			if ((siteName == null) || siteName.equals("")) {
				if ((siteId != null) && !siteId.equals("")) {
					title += siteId;
				}
			} else {
				title += siteName;
			}
			
			if ((navName == null) || navName.equals("")) {
				if ((navId != null) && !navId.equals("")) {
					title += navId;
				} else {
					if ((tag == null) || tag.equals("")) {
						title += getString(R.string.article);
					} else {
						title += tag;
					}
				}
			} else {
				title += navName;
			}
			
			
			getTopBarView().setTitle(title);
			SiteArticleListFragment f = new SiteArticleListFragment();
			f.loadFragment(0, userId,siteId, navId,navName,tag);
			getSupportFragmentManager().beginTransaction().add(R.id.container, f).commit();
		}
	}

}
