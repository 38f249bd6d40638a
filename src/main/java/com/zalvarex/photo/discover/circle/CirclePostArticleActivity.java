/*
 * Hosts a RichTextEditFragment for composing an article and publishes it to a circle in two steps:
 * the fragment saves the document, then, when the save succeeds, the saved document id is shared
 * through UserShareApi along with the parentId and circleId from the intent. The isSaving flag
 * blocks a second publish while one is running and is reset when the save or the share fails.
 * onActivityResult routes picked images and article lists into the fragment by request code, and
 * pressing back asks for confirmation before closing.
 */
package com.zalvarex.photo.discover.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.article.ArticleApi;
import com.zalvarex.photo.article.ArticleDetailParser;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.editor.RichTextEditFragment;
import com.zalvarex.photo.richtext.json.RichTextJsonUtil;
import com.zalvarex.photo.ui.dialog.UAlertDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class CirclePostArticleActivity extends AppMenuActivity {

	/**
	 * No menu entries are offered, so onMenuClick has nothing to handle.
	 */
	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menuArray = new ArrayList<String>();
		return menuArray;
	}

	@Override
	protected void onMenuClick(int position) {

	}

	@Override
	public void onBackPressed() {

		// Only the dialog's positive button closes the screen; dismissing it keeps the edit in
		// place.
		UAlertDialog d = UAlertDialog.buildAlert(this,
				R.string.exit_rich_text_edit, null,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						exitOk();
					}
				});
		d.setTitle(R.string.exit);
		d.show();

	}

	private void exitOk() {

		hideSoftKeyboard();
		finish();
	}

	/**
	 * Request codes that onActivityResult compares to choose which fragment method receives the
	 * returned data.
	 */
	public static final int Request_Image = 1;
	public static final int Request_Image_Set = 2;
	public static final int Request_Image_Set_Add = 3;
	public static final int Request_List_Add = 4;
	private String circleId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		String docId = getIntent().getStringExtra("id");
		String initTitle = getIntent().getStringExtra("title");
		parentId = getIntent().getStringExtra("parentId");
		circleId = getIntent().getStringExtra("circleId");
		// After recreation the fragment manager restores the existing fragment in the container;
		// reusing it, and adding a new one only when none was found, avoids stacking two editors.
		Object restored = getSupportFragmentManager().findFragmentById(R.id.container);
		listFragment = restored instanceof RichTextEditFragment
				? (RichTextEditFragment) restored : new RichTextEditFragment();
		// String concatenation turns missing "id" or "title" extras into the text "null" here.
		listFragment.setFragmentInfo("文章编辑:" + docId + ":" + initTitle);
		if (docId != null && !StringUtils.isEmpty(docId)) {
		}

		if (!(restored instanceof RichTextEditFragment)) {
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, listFragment)
				.show(listFragment).commit();
		}

		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt,
				R.drawable.btn_style_green, null,
				getString(R.string.finish), getString(R.string.post_article_circle),
				null, this);

		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.text_right:

			publish_click();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Set before doSave starts; cleared after a save failure, a share failure or a successful
	 * finish.
	 */
	boolean isSaving = false;
	private String parentId = "";

	private void publish_click() {
		
		// A second tap while a save or share is running only shows a toast.
		if (isSaving){
			ToastUtil.showMessage("正在保存");
			return;
		}
		isSaving = true;

		listFragment
		.doSave(new RichTextEditFragment.OnSaveListener() {

			@Override
			public void OnSaveCompleted(int code) {
				if (code == StatusCode.Api_OK) {
					doSaveFinishClick();

				} else {
					isSaving = false;
					ToastUtil.showMessage("发布失败，请重试");
				}

			}

		});

	}

	RichTextEditFragment listFragment = null;

	/**
	 * Runs only after a successful save, so getDocId returns the id of the document just stored;
	 * the share uses the article type and an empty third argument.
	 */
	private void doSaveFinishClick() {

		String articleId =  listFragment.getDocId();
		int shareType = ShareConfig.ShareArticle;

		
		UserShareApi.getInstance().addShare(shareType, articleId, "",parentId, circleId, new OnTaskCompleted() {
			
			@Override
			public void onTaskCompleted(String result) {
				onShareCompleted(result);
			}
		});
		
		
	}
	
	/**
	 * A refused or failed share keeps the screen open with a message, so publishing can be tried
	 * again. Otherwise success is reported and the screen closes.
	 */
	private void   onShareCompleted(String result){
		// A null parse and a non-OK status are handled the same way, as a failure.
		JSONCallRet jret = JSONResult.parseRet(result);
		if (jret == null || jret.status != StatusCode.Api_OK) {
			isSaving = false;
			ToastUtil.showMessage("发布失败，请重试");
			return;
		}
		ToastUtil.showMessage("发布成功");
		finish();
		isSaving = false;
	}

	/**
	 * Fetches the note detail for docId and hands the result to onLoadRichTextContentCompleted,
	 * which fills the fragment.
	 */
	private void loadRichTextContent(String docId) {

		ArticleApi.getInstance().noteDetail(docId,
				new OnTaskCompleted() {

					@Override
					public void onTaskCompleted(String result) {
						onLoadRichTextContentCompleted(result);
					}

					
				});
	}

	private void onLoadRichTextContentCompleted(String result) {
		ArticleListItem item = ArticleDetailParser
				.parse(result);
		if (item == null) {
			ToastUtil.showMessage(getString(R.string.loading_fail));

		} else {
			String jsonText = item.getText();

			ArrayList<RichTextNode> list = RichTextJsonUtil
					.getRichTextNodeListFromJsonString(jsonText);
			// If the text does not parse into nodes but is not empty, it is wrapped as a single
			// text node, so plain "hello" becomes one node rather than being lost.
			if ((list == null || list.size() == 0) && jsonText != null
					&& jsonText.length() > 0) {
				list = new ArrayList<RichTextNode>();
				RichTextNode node = RichTextNode.getTextNode(jsonText);
				list.add(node);
			}
			listFragment.setRichTextNodeList(list);

			
			// The article's source URL is passed to the fragment along with its nodes.
			String originUrl = item.getUrl();
			listFragment.setOriginUrl(originUrl);
			

		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data, such as a cancelled picker, are ignored.
		if (data == null) {
			return;
		}

		if (requestCode == Request_Image) {

			ArrayList<String> uploadPath = data
					.getStringArrayListExtra("path");

			// Each image branch requires at least one path before calling the fragment.
			if (uploadPath != null && uploadPath.size() >= 1) {
				listFragment.addImages(uploadPath);
			}
		} else if (requestCode == Request_Image_Set) {

			ArrayList<String> uploadPath = data.getStringArrayListExtra("path");

			if (uploadPath != null && uploadPath.size() >= 1) {
				listFragment.addImageSet(uploadPath);
			}
		} else if (requestCode == Request_Image_Set_Add) {

			ArrayList<String> uploadPath = data.getStringArrayListExtra("path");

			if (uploadPath != null && uploadPath.size() >= 1) {
				listFragment.addImageSetAdd(uploadPath);
			}
		} else if (requestCode == Request_List_Add) {

			// The "list" extra holds a JSON array of articles; the first item's id is toasted once
			// nodes are added.
			String jsonListStr = data.getStringExtra("list");
			ArrayList<ArticleListItem> list = ArticleListItem
					.parseJSONList(jsonListStr);

			int sz = list.size();
			if (sz > 0) {
				listFragment.addListNode(list);
				ToastUtil.showMessage("Request_List_Add:" + list.get(0).getId());
			}

		}

	}
}
