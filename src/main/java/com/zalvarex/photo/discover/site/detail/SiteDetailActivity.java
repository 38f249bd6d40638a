/*
 * Shows one site as a set of tabs, one SiteArticleListFragment per nav, in read-only or edit mode
 * chosen by the intent's "editable" extra. On first creation loadNavs fetches the site's tags, and
 * the reply adds an all-documents tab followed by one tab per tag. The base pager class builds
 * each tab's fragment through initFragment. In edit mode the add button opens SiteNavAddDialog,
 * whose confirm creates a nav on the server and adds its tab, while each fragment's delete reports
 * back through onFragmentActionListener so the tab is removed. The owner, when not editing, also
 * gets menu entries for a home-screen shortcut and for edit mode.
 */
package com.zalvarex.photo.discover.site.detail;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppEditViewPagerActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.site.SiteApi;
import com.zalvarex.photo.discover.site.search.SiteDocSearchResultActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class SiteDetailActivity extends AppEditViewPagerActivity {
	boolean editable = false;
	String siteId = "";
	String ownerId = "";
	String siteName = "";

	SiteNavAddDialog dlg = null;
	/**
	 * Shared by every tab fragment; a successful nav deletion in any of them removes that nav's
	 * tab here.
	 */
	SiteArticleListFragment.OnFragmentActionListener onFragmentActionListener = new SiteArticleListFragment.OnFragmentActionListener() {
		@Override
		public void onDelNavCompleted(String id) {
			removeNav(id);
		}
	};
	
	@Override
	public String getTitleString() {
		return getString(R.string.subscribe_number);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.menu_screenner));
		
		// Positions must match onMenuClick: an owner viewing read-only gets screener, shortcut and
		// edit at 0, 1 and 2, while anyone else, or the edit screen, gets only position 0.
		if (!editable) {
			if (StringUtils.isEquals(ownerId, PreferenceUtils.getUserId())) {
				menus.add(getString(R.string.site_shortcut));
				menus.add(getString(R.string.site_edit));
			}
		}
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		switch (pos) {
		case 0:
			startSearchResultActivity();
			break;			
		case 1:
			addShortcut();
			break;
		case 2:
			startSiteEditActivity();
			break;
		}
	}
	
	private void addShortcut() {
		
		Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, siteName);
		shortcut.putExtra("duplicate", false); // 不允许重复创建

		ComponentName comp = new ComponentName(
                this.getPackageName(), "."
                        + this.getLocalClassName());

		shortcut.putExtra(
                Intent.EXTRA_SHORTCUT_INTENT,
                new Intent(Intent.ACTION_MAIN).setComponent(comp));

		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                .fromContext(this, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconRes);

		// The shortcut reopens this activity read-only for the same site, with the extras onCreate
		// reads.
		Intent todo = new Intent(this, SiteDetailActivity.class);
		todo.putExtra("editable", false);
		todo.putExtra("ownerId", ownerId);
		todo.putExtra("title", siteName);
		todo.putExtra("id", siteId);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, todo);
		
		sendBroadcast(shortcut);
	}
	
	private void startSiteEditActivity() {
		// Edit mode is a second instance of this activity with editable true, which makes its menu
		// hold only the screener entry.
		Intent intent = new Intent(this,SiteDetailActivity.class);
		intent.putExtra("id", siteId);
		intent.putExtra("title", siteName);
		intent.putExtra("editable", true);
		startActivity(intent);
	}
	
	private void startSearchResultActivity() {
		Intent intent = new Intent(this, SiteDocSearchResultActivity.class);
		intent.putExtra("siteId", siteId);
		intent.putExtra("siteName", siteName);
		startActivity(intent);
	}
	
	@Override
	protected boolean getEditable() {
		return editable;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both are set before super.onCreate, so any call the base class makes to getEditable or
		// getMenuList during creation already sees the intent values.
		editable = getIntent().getBooleanExtra("editable", false);
		ownerId = getIntent().getStringExtra("ownerId");
		super.onCreate(savedInstanceState);
		
		// The site and title are read on every creation; the tabs are loaded on a first start.
		String title = getIntent().getStringExtra("title");
		siteName = title;
		siteId = getIntent().getStringExtra("id");
		if (editable) {
			getTopBarView().setTitle(getString(R.string.edit_site_prefix) + title);
		} else {
			getTopBarView().setTitle(title);
		}
		if (savedInstanceState == null) {
			if (!editable) {
				hideAddNavBtn();
			} else {
				showAddNavBtn();
			}
			loadNavs();
		}
	}
	
	private void loadNavs() {
		SiteApi.getInstance().queryTags(siteId, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				loadTagsCompleted(result);
			}
		});
	}
	
	private void loadTagsCompleted(String result) {
		// The all-documents tab is added before the parsed tags, so it comes ahead of every tag
		// tab; its navId is empty, which hides the edit toolbar in its fragment.
		addNav(siteId,"","全部");//新加一个全部的Tab
		ArrayList<SiteTagListItem> navList = SiteTagListParser.parse(result);
		int sz = navList.size();
		// With no tags a viewer gets no nav bar and sees only the all-documents list, while an
		// editor still sees the bar.
		if (sz > 0) {
			navbarView.setVisibility(View.VISIBLE);
		} else {
			if (editable) {
				navbarView.setVisibility(View.VISIBLE);
			} else {
				navbarView.setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < sz; i++) {
			SiteTagListItem navItem = navList.get(i);
			addNav(siteId,navItem.getId() ,navItem.getTitle());
		}
	}
	
	SiteNavAddDialog getSiteNavAddDialog() {
		// The dialog is created once and reused, so its listener is attached only on first use.
		if (dlg != null) {
			return dlg;
		} else {
			dlg = new SiteNavAddDialog(this);
			dlg.setOnClickListener(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onClickWhich(which);
					}
			});
		}
		return dlg;
	}
	private void onClickWhich(int which) {
		switch (which) {
		// Button index 2 is the confirm button set up in SiteNavAddDialog. A name shorter than two
		// characters is rejected before any request, e.g. "A" shows the too-short toast while "AB"
		// is sent.
		case 2:// 确定
			final String title = dlg.getTitle();
			if ((title == null) || title.length() < 2) {
				ToastUtil.showMessage(getString(R.string.name_too_short));
				return;
			}
			SiteApi.getInstance().addNav(siteId, title, new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(String result) {
					onAddNavCompleted(title,result);
				}
			});
			break;
		}
	}
	
	private void onAddNavCompleted(String title,String result) {
		JSONCallRet ret = JSONResult.parseRet(result);
		if (ret.status == StatusCode.Api_OK) {
			// On success the reply's content is used as the new nav's id for its tab.
			addNav(siteId,ret.content,title);
		} else {
			ToastUtil.showMessage(getString(R.string.add_nav_fail));
		}
	}
	
	@Override
	protected Fragment initFragment(String siteId, String tag) {
		SiteArticleListFragment f = new SiteArticleListFragment();
		String s = tag;
		if (tag != null) {
			// The all-documents label is mapped to an empty tag, so that tab's fragment queries
			// without a tag filter.
			if (tag.equals("全部")) {
				s = "";
			}
		}
		f.setEditable(editable);
		// newNavId is the id of the tab being added ("" for 全部, which has no edit toolbar).
		f.loadFragment(0, "", siteId, newNavId,  "", s);
		f.setOnFragmentActionListener(onFragmentActionListener);
		return f;
	}
	
	@Override
	protected void onChannelMoreClick(View v) {
		getSiteNavAddDialog().show();
	}
}
