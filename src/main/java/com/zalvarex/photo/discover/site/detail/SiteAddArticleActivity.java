/*
 * Lets the user pick articles from their own list and add them to one nav of a site. onCreate
 * reads siteId and navId from the launching intent, sets up an ArticleListFragment in selectable
 * mode for the stored user, and wires its check callback to onItemChecked. onItemChecked keeps the
 * finish button's count and enabled state in step with the selection. Pressing finish sends the
 * checked ids through SiteApi.addDocList, and the reply closes the screen; the menu offers note
 * creation and the browser.
 */
package com.zalvarex.photo.discover.site.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.article.ArticleListFragment;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.article.ArticleListItemView;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.discover.site.SiteApi;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.editor.RichTextEditActivity;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class SiteAddArticleActivity extends AppMenuActivity {
	ArticleListFragment mainFragment = null;
	String userId = "";
	String userName = "";
	private String navId = "";
	private String siteId = "";
	
	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.add_note));
		menus.add(getString(R.string.browser));
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		// Positions follow the order in which getMenuList adds entries: 0 opens the rich-text
		// editor and 1 opens the browser.
		switch(pos){
		case 0:
			startNoteCreateActivity();
			break;
		case 1:
			startBrowserActivity();
			break;
		}
	}

	private void startBrowserActivity() {
		Intent intent = new Intent(this,BrowserMainActivity.class);
		startActivity(intent);
	}
	
	private void startNoteCreateActivity() {
		Intent intent = new Intent(this,RichTextEditActivity.class);
		startActivity(intent);
	}

	@Override
	public String getTitleString() {
		return getString(R.string.note);
	}
	
	public void back_click(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on first creation. On recreation the fragment manager restores
		// the added fragment itself, so adding it again here would stack a second list.
			getTopBarView().showFinishBtn();
			getTopBarView().disableFinishBtn();
			getTopBarView().getFinishBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishBtnClicked(v);
				}
			});
			// Both ids come from SiteArticleListFragment.onAddClicked and are only passed on to
			// addDocList in finishBtnClicked.
			navId = getIntent().getStringExtra("navId");
			siteId = getIntent().getStringExtra("siteId");
			userId = PreferenceUtils.getUserId();
			userName = "";
			if (savedInstanceState == null) {
				mainFragment = new ArticleListFragment();
			} else {
				// On recreation the existing fragment is looked up by its container id, so the
				// listener and settings below attach to the restored instance rather than to a new
				// one that is never shown.
				mainFragment = (ArticleListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			}
			mainFragment.setUserId(userId);
			mainFragment.setSelectable(true);
			// Only OnCheck is handled; delete, open and tag taps do nothing on this selection
			// screen.
			mainFragment.setListItemActionListener(new ArticleListItemView.NewItemListener() {
				@Override
				public void OnDeleteClick(ArticleListItem item) {
				}
				
				@Override
				public void OnNewsClick(ArticleListItem item) {
				}

				@Override
				public void OnNewsTagClick(ArticleListItem item, String tag) {

				}
				
				@Override
				public void OnCheck(ArticleListItem item) {
					onItemChecked(item);
				}
			});
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction()
					.add(R.id.container, mainFragment)
					.show(mainFragment)
					.commit();
			}
			
			// 启动硬件加速
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			
			if (userName == null || userName.equals("")) {
			} else {
				getTopBarView().setTitle(
						userName + getString(R.string.note_sufix));
			}
			if (userId.equals(PreferenceUtils.getUserId())) {
				getTopBarView().setTitle(getString(R.string.note_my));
			}
	}
	
	private void finishBtnClicked(View v) {
		// The checked items are read from the fragment at click time, so the id list reflects the
		// current selection; the finish button is only enabled while at least one item is checked.
		ArrayList<ArticleListItem> list = mainFragment.getCheckItemList();
		ArrayList<String> idList = ArticleListItem.getIdList(list);
		SiteApi.getInstance().addDocList(siteId,navId,idList, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				onAddDocListCompleted(result);
			}
		});
	}
	
	private void onItemChecked(ArticleListItem item) {
		ArrayList<ArticleListItem> list = mainFragment.getCheckItemList();
		// The label shows the checked count over 99, e.g. three checked items give "3/99" and an
		// enabled button; unchecking the last one restores the plain finish label and disables the
		// button again.
		if (list.size() > 0) {
			getTopBarView().setFinishText(list.size() + "/99");
			getTopBarView().enableFinishBtn();
		} else {
			getTopBarView().setFinishText(getString(R.string.finish));
			getTopBarView().disableFinishBtn();
		}
	}
	
	private void onAddDocListCompleted(String result) {
		// Any completion shows the confirmation and closes this screen, which returns to the list
		// that launched it.
		ToastUtil.showMessage(getString(R.string.add_article_completed));
		finish();
	}

}
