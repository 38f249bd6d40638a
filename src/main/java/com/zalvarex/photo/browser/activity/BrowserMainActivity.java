package com.zalvarex.photo.browser.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.WebHistoryApi;
import com.zalvarex.photo.browser.database.HistoryDatabase;
import com.zalvarex.photo.browser.edit.BrowseHtmlEditActivity;
import com.zalvarex.photo.browser.edit.BrowseHtmlParser;
import com.zalvarex.photo.browser.edit.BrowserVideosActivity;
import com.zalvarex.photo.browser.history.HistoryViewActivity;
import com.zalvarex.photo.browser.hot.SiteHotListActivity;
import com.zalvarex.photo.browser.share.ScreenShotShareDlg;
import com.zalvarex.photo.browser.share.WebShareImageFavoriteActivity;
import com.zalvarex.photo.browser.share.WebShareImageGoodsActivity;
import com.zalvarex.photo.browser.share.WebShareMgr;
import com.zalvarex.photo.browser.view.HtmlPageJSON;
import com.zalvarex.photo.browser.view.LightningView;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.img.view.ImageViewWebActivity;
import com.zalvarex.photo.img.view.ImageViewWebHistory;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 浏览器: 多标签网页浏览. 打开 extra "url" 的网页(没有时打开导航首页), "title" 作为标题;
 * 已打开时再收到 "url"(REORDER_TO_FRONT) 在新标签中打开. 每个打开的网页记入本机浏览历史和服务器.
 * 菜单: 新建标签页, 所有标签页(BrowserTabsFragment), 浏览历史, 热门网站, 编辑网页, 网页视频, 截图分享.
 * 长按网页中的图片: 查看图片(可分享, 采集, 发话题), 收藏图片, 收藏为商品.
 */
public class BrowserMainActivity extends BrowserActivity implements View.OnClickListener {

	public static final int Request_History = 1;
	public static final int Request_Hot_Site = 2;

	ArrayList<LightningView> tabs = new ArrayList<LightningView>();
	LightningView currentTab = null;

	FrameLayout webContainer = null;
	View tabsContainer = null;
	EditText urlEdit = null;
	TextView tabsBtn = null;

	BrowserTabsFragment tabsFragment = null;

	UListDialog imageMenuDlg = null;
	String longPressImg = "";

	@Override
	protected int getLayoutId() {
		return R.layout.browser_main;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.browser);
	}

	@Override
	public ArrayList<String> getMenuList() {
		// The order fixes the positions onMenuClick switches on.
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.browser_new_tab));
		menus.add(getString(R.string.browser_all_tabs));
		menus.add(getString(R.string.history));
		menus.add(getString(R.string.browser_hot_sites));
		menus.add(getString(R.string.edit_web));
		menus.add(getString(R.string.get_videos));
		menus.add(getString(R.string.browser_screen_shot));
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		switch (pos) {
		case 0:
			newTab(ServerConfig.Navigation_Home);
			break;
		case 1:
			showTabs();
			break;
		case 2:
			startActivityForResult(new Intent(this, HistoryViewActivity.class), Request_History);
			break;
		case 3:
			startActivityForResult(new Intent(this, SiteHotListActivity.class), Request_Hot_Site);
			break;
		case 4:
			editPage();
			break;
		case 5:
			pageVideos();
			break;
		case 6:
			shareScreenShot();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webContainer = (FrameLayout) findViewById(R.id.webview_container);
		tabsContainer = findViewById(R.id.tabs_container);
		urlEdit = (EditText) findViewById(R.id.url_edit);
		tabsBtn = (TextView) findViewById(R.id.tabs_btn);

		findViewById(R.id.go_btn).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.forward_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);
		findViewById(R.id.refresh_btn).setOnClickListener(this);
		tabsBtn.setOnClickListener(this);

		urlEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					goToInput();
					return true;
				}
				return false;
			}
		});

		tabsFragment = new BrowserTabsFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.tabs_container, tabsFragment).commit();

		String url = getIntent().getStringExtra("url");
		newTab(StringUtils.isEmpty(url) ? ServerConfig.Navigation_Home : url);

		String title = getIntent().getStringExtra("title");
		if (!StringUtils.isEmpty(title)) {
			setActionBarTitle(title);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String url = intent.getStringExtra("url");
		if (!StringUtils.isEmpty(url)) {
			newTab(url);
			String title = intent.getStringExtra("title");
			if (!StringUtils.isEmpty(title)) {
				setActionBarTitle(title);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.go_btn) {
			goToInput();
		} else if (id == R.id.back_btn) {
			if (currentTab != null && currentTab.getWebView().canGoBack()) {
				currentTab.getWebView().goBack();
			}
		} else if (id == R.id.forward_btn) {
			if (currentTab != null && currentTab.getWebView().canGoForward()) {
				currentTab.getWebView().goForward();
			}
		} else if (id == R.id.home_btn) {
			loadInCurrentTab(ServerConfig.Navigation_Home);
		} else if (id == R.id.refresh_btn) {
			if (currentTab != null) {
				currentTab.getWebView().reload();
			}
		} else if (id == R.id.tabs_btn) {
			if (tabsContainer.getVisibility() == View.VISIBLE) {
				hideTabs();
			} else {
				showTabs();
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onBackPressed() {
		if (tabsContainer != null && tabsContainer.getVisibility() == View.VISIBLE) {
			hideTabs();
		} else if (currentTab != null && currentTab.getWebView().canGoBack()) {
			currentTab.getWebView().goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The address typed in the address bar: a full address as it is, a bare host with "http://".
	 */
	private void goToInput() {
		String text = urlEdit.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		hideSoftKeyboard();
		if (!text.contains("://")) {
			text = "http://" + text;
		}
		loadInCurrentTab(text);
	}

	private void loadInCurrentTab(String url) {
		if (currentTab == null) {
			newTab(url);
		} else {
			currentTab.loadUrl(url);
			urlEdit.setText(url);
		}
	}

	// ---- tabs ----

	/**
	 * Opens url in a new tab and shows it.
	 */
	public LightningView newTab(String url) {
		LightningView lv = new LightningView(this, url);
		lv.setOnPageListener(pageListener);
		webContainer.addView(lv.getWebView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		tabs.add(lv);
		switchToTab(lv);
		hideTabs();
		return lv;
	}

	private void switchToTab(LightningView lv) {
		for (LightningView t : tabs) {
			t.getWebView().setVisibility(t == lv ? View.VISIBLE : View.GONE);
		}
		currentTab = lv;
		urlEdit.setText(lv.getUrl());
		String title = lv.getTitle();
		setActionBarTitle(StringUtils.isEmpty(title) ? getTitleString() : title);
		updateTabsButton();
	}

	private void closeTab(LightningView lv) {
		tabs.remove(lv);
		webContainer.removeView(lv.getWebView());
		lv.destroy();
		if (currentTab == lv) {
			currentTab = null;
		}
		updateTabsButton();
	}

	private void updateTabsButton() {
		tabsBtn.setText(getString(R.string.browser_tabs_count, tabs.size()));
	}

	public ArrayList<LightningView> getTabs() {
		return tabs;
	}

	public LightningView getCurrentTab() {
		return currentTab;
	}

	/**
	 * Shows the tab grid in place of the page.
	 */
	public void showTabs() {
		getSupportFragmentManager().executePendingTransactions();
		tabsFragment.clearAll();
		tabsFragment.addTabBitmapList(tabs, currentTab);
		webContainer.setVisibility(View.GONE);
		tabsContainer.setVisibility(View.VISIBLE);
	}

	public void hideTabs() {
		tabsContainer.setVisibility(View.GONE);
		webContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTabSelected() {
		LightningView lv = tabsFragment.getSelectedWebView();
		if (lv != null && tabs.contains(lv)) {
			switchToTab(lv);
		}
		hideTabs();
	}

	@Override
	public void onTabDeleted() {
		LightningView lv = tabsFragment.getDeletedWebView();
		if (lv == null || !tabs.contains(lv)) {
			return;
		}
		boolean wasCurrent = lv == currentTab;
		tabsFragment.removeWebView(lv);
		closeTab(lv);
		if (tabs.isEmpty()) {
			newTab(ServerConfig.Navigation_Home);
			return;
		}
		if (wasCurrent) {
			switchToTab(tabs.get(tabs.size() - 1));
			tabsFragment.clearAll();
			tabsFragment.addTabBitmapList(tabs, currentTab);
		}
	}

	// ---- page events ----

	LightningView.OnPageListener pageListener = new LightningView.OnPageListener() {

		@Override
		public void onPageStarted(LightningView view, String url) {
			if (view == currentTab) {
				urlEdit.setText(url);
			}
		}

		@Override
		public void onPageFinished(LightningView view, String url, String title) {
			if (view == currentTab) {
				urlEdit.setText(url);
			}
			recordHistory(title, url);
		}

		@Override
		public void onReceivedTitle(LightningView view, String title) {
			if (view == currentTab && !StringUtils.isEmpty(title)) {
				setActionBarTitle(title);
			}
		}

		@Override
		public void onImageLongPress(LightningView view, String img) {
			showImageMenu(img);
		}
	};

	/**
	 * Records a visited web page in this device's history and on the server.
	 */
	void recordHistory(String title, String url) {
		if (!StringUtils.isHttp(url)) {
			return;
		}
		String userId = PreferenceUtils.getUserId();
		HistoryDatabase.getInstance(MainApp.getContext()).visitHistoryItem(userId, url);
		if (!StringUtils.isEmpty(userId)) {
			WebHistoryApi.getInstance().add(title == null ? "" : title, url, System.currentTimeMillis(), null);
		}
	}

	// ---- page tools ----

	/**
	 * The page shown in the current tab, titled as the tab (HtmlPageJSON keeps no title of its own),
	 * so the editor and the video download start from the page's title.
	 */
	private HtmlPageJSON currentPage() {
		final String title = currentTab.getTitle();
		return new HtmlPageJSON(currentTab.getUrl(), currentTab.getPageJson()) {
			@Override
			public String getTitle() {
				return title;
			}
		};
	}

	private void editPage() {
		if (currentTab == null) {
			return;
		}
		BrowseHtmlParser.setPage(currentPage());
		startActivity(new Intent(this, BrowseHtmlEditActivity.class));
	}

	private void pageVideos() {
		if (currentTab == null) {
			return;
		}
		BrowseHtmlParser.setPage(currentPage());
		startActivity(new Intent(this, BrowserVideosActivity.class));
	}

	/**
	 * The page as it is shown goes to WebShareMgr under its url, for the screenshot share screen.
	 */
	private void shareScreenShot() {
		if (currentTab == null) {
			return;
		}
		Bitmap bitmap = currentTab.capture(1f);
		if (bitmap == null) {
			ToastUtil.showMessage(getString(R.string.browser_screen_shot_fail));
			return;
		}
		String url = currentTab.getUrl();
		WebShareMgr.getInstance().addBitmap(url, bitmap);
		Intent intent = new Intent(this, ScreenShotShareDlg.class);
		intent.putExtra("url", url);
		intent.putExtra("title", currentTab.getTitle());
		startActivity(intent);
	}

	// ---- long press on an image ----

	void showImageMenu(String img) {
		longPressImg = img;
		if (imageMenuDlg == null) {
			imageMenuDlg = new UListDialog(this, R.array.browser_image_actions);
			imageMenuDlg.setTitle(getString(R.string.pic));
			imageMenuDlg.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
				@Override
				public void onDialogItemClick(Dialog d, int position) {
					onImageMenuClick(position);
				}
			});
		}
		imageMenuDlg.show();
	}

	/**
	 * Positions follow R.array.browser_image_actions: 0 view the image, 1 favourite, 2 goods.
	 */
	void onImageMenuClick(int position) {
		if (currentTab == null || StringUtils.isEmpty(longPressImg)) {
			return;
		}
		String url = currentTab.getUrl();
		String title = currentTab.getTitle();
		Intent intent;
		switch (position) {
		case 0:
			ImageViewWebHistory.add(longPressImg, url, title);
			intent = new Intent(this, ImageViewWebActivity.class);
			break;
		case 1:
			intent = new Intent(this, WebShareImageFavoriteActivity.class);
			break;
		case 2:
			intent = new Intent(this, WebShareImageGoodsActivity.class);
			break;
		default:
			return;
		}
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("img", longPressImg);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == Request_History || requestCode == Request_Hot_Site) && resultCode == RESULT_OK
				&& data != null) {
			String url = data.getStringExtra("EXTRA_ID_URL");
			if (StringUtils.isEmpty(url)) {
				return;
			}
			if (data.getBooleanExtra("EXTRA_ID_NEW_TAB", false)) {
				newTab(url);
			} else {
				loadInCurrentTab(url);
			}
		}
	}

	@Override
	protected void onPause() {
		for (LightningView lv : tabs) {
			lv.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (LightningView lv : tabs) {
			lv.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		for (LightningView lv : tabs) {
			lv.destroy();
		}
		tabs.clear();
		if (imageMenuDlg != null && imageMenuDlg.isShowing()) {
			imageMenuDlg.dismiss();
		}
		super.onDestroy();
	}
}
