/*
 * Lets the user pick existing articles and add them to a works. On a fresh start it builds a
 * selectable ArticleListFragment for the signed-in user. Each check updates the top bar's finish
 * button, which shows the checked count and is enabled only while something is checked. Tapping
 * finish sends the checked ids, with the "worksId" extra, through CreativeNewsApi.addDocList. The
 * screen closes only when the server reports success.
 */
package com.zalvarex.photo.discover.creative.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.article.ArticleListFragment;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.article.ArticleListItemView;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.editor.RichTextEditActivity;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class CreativeNewsAddActivity extends AppMenuActivity {

	/**
	 * Assigned only in the fresh-start branch of onCreate; finishBtnClicked and onItemChecked both
	 * read its checked list.
	 */
	ArticleListFragment mainFragment = null;
	String userId = "";
	String userName = "";

	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.add_article));
		return menus;
	}

	protected void onMenuClick(int pos) {
		switch (pos) {
		case 0:
			// Opens the editor with no extras, so nothing here links the new article to worksId.
			startNoteCreateActivity();
			break;

		default:
			break;
		}
	}

	private void startNoteCreateActivity() {
		Intent intent = new Intent(this, RichTextEditActivity.class);
		startActivity(intent);
	}

	@Override
	public String getTitleString() {
		return getString(R.string.note);
	}

	public void back_click(View v) {
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup runs only on a fresh start, not when the activity is recreated from saved state.
		if (savedInstanceState == null) {
			// 创建一个 Fragment 并且给它一个 容器（containner）
			getTopBarView().showFinishBtn();
			// Finish stays disabled until onItemChecked sees at least one checked item.
			getTopBarView().disableFinishBtn();

			getTopBarView().getFinishBtn().setOnClickListener(
					new View.OnClickListener() {

						public void onClick(View v) {
							finishBtnClicked(v);
						}
					});

			// Null if the launching intent lacks "worksId"; the value is sent unchanged with the
			// add request.
			worksId = getIntent().getStringExtra("worksId");
			userId = PreferenceUtils.getUserId();
			userName = "";

			mainFragment = new ArticleListFragment();
			mainFragment.setUserId(userId);
			mainFragment.setSelectable(true);

			mainFragment
					.setListItemActionListener(new ArticleListItemView.NewItemListener() {
						@Override
						public void OnNewsClick(ArticleListItem newsItem) {
						}

						@Override
						public void OnNewsTagClick(ArticleListItem newsItem,
								String tag) {
						}

						@Override
						public void OnDeleteClick(ArticleListItem item) {
						}

						@Override
						public void OnCheck(ArticleListItem item) {
							// OnCheck is the only callback acted on; the click, tag and delete
							// callbacks are left empty.
							onItemChecked(item);
						}
					});

			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, mainFragment).show(mainFragment)
					.commit();

			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

			if (userName != null && !userName.equals("")) {
				getTopBarView().setTitle(userName + getString(R.string.note_sufix));
			}

			// userId was read from the same preference just above, so this normally replaces the
			// title with the "my notes" string.
			if (userId.equals(PreferenceUtils.getUserId())) {
				getTopBarView().setTitle(getString(R.string.note_my));
			}
		}
	}

	private String worksId = "";

	private void finishBtnClicked(View v) {
		// Checked items are reduced to their ids; tags stays empty, so the request carries an
		// empty tag array.
		ArrayList<ArticleListItem> list = mainFragment.getCheckItemList();
		ArrayList<String> idList = ArticleListItem.getIdList(list);
		ArrayList<String> tags = new ArrayList<String>();

		// The response arrives later through the listener and is handled by onAddDocListCompleted.
		CreativeNewsApi.getInstance().addDocList(worksId, idList, tags,
				new OnTaskCompleted() {
					public void onTaskCompleted(String result) {
						onAddDocListCompleted(result);
					}
				});
	}

	private void onItemChecked(ArticleListItem item) {
		ArrayList<ArticleListItem> list = mainFragment.getCheckItemList();
		if (list.size() > 0) {
			// The label shows the count over 99, e.g. three checked items show "3/99"; nothing
			// here enforces that limit.
			getTopBarView().setFinishText(list.size() + "/99");
			getTopBarView().enableFinishBtn();
		} else {
			getTopBarView().setFinishText(getString(R.string.finish));
			getTopBarView().disableFinishBtn();
		}
	}

	private void onAddDocListCompleted(String result) {
		// A refused or failed add keeps the screen open with the server's message.
		JSONCallRet ret = JSONResult.parseRet(result);
		// A null ret has no server message, so the generic loading-failure string is shown
		// instead.
		if (ret == null || ret.status != StatusCode.Api_OK) {
			ToastUtil.showMessage(ret == null ? getString(R.string.loading_fail) : ret.message);
			return;
		}
		ToastUtil.showMessage(getString(R.string.add_article_completed));
		// Reached only on Api_OK, after the success toast.
		finish();
	}
}
