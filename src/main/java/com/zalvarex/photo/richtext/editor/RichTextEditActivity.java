/*
 * Hosts the rich text editing fragment and feeds it content. With an "id" extra, it fetches the
 * note through ArticleApi, turns its text into rich text nodes and passes them and the note's URL
 * to the fragment. Results from pickers come back through onActivityResult and are routed by
 * request code to the matching fragment method. Back press asks for confirmation before closing.
 */
package com.zalvarex.photo.richtext.editor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.article.ArticleApi;
import com.zalvarex.photo.article.ArticleDetailParser;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.json.RichTextJsonUtil;
import com.zalvarex.photo.ui.dialog.UAlertDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class RichTextEditActivity extends AppMenuActivity {
	/**
	 * Request codes told apart in onActivityResult; the three image codes read a "path" list,
	 * while Request_List_Add reads a "list" JSON string.
	 */
	public final static int Request_Image = 1;
	public final static int Request_Image_Set = 2;
	public final static int Request_Image_Set_Add = 3;
	public final static int Request_List_Add = 4;
	RichTextEditFragment listFragment = null;

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		// The menu is empty, so onMenuClick has no positions to handle.
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {

	}

	@Override
	public void onBackPressed() {
		// super is not called, so back press closes the editor only through the dialog's confirm
		// button.
		UAlertDialog alert = UAlertDialog.buildAlert(this,
				R.string.exit_rich_text_edit, null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitOk();
					}
				});
		alert.setTitle(R.string.exit);
		alert.show();
	}

	private void exitOk() {
		// The keyboard is hidden before the activity goes away.
		hideSoftKeyboard();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopBarView().setTitle(getString(R.string.edit));

		String id = getIntent().getStringExtra("id");
		String title = getIntent().getStringExtra("title");
		// The fragment restored into the container is reused, otherwise a new one is made; doc id
		// and info are set on either.
		Object restored = getSupportFragmentManager().findFragmentById(R.id.container);
		listFragment = restored instanceof RichTextEditFragment
				? (RichTextEditFragment) restored : new RichTextEditFragment();
		listFragment.setFragmentInfo("文章编辑:" + id + ":" + title);
		listFragment.setDocId(id);

		// Without an id this is a new document and nothing is fetched.
		if (id != null && !StringUtils.isEmpty(id)) {
			loadRichTextContent(id);
		}

		// Adding only when no fragment was restored keeps a single fragment in the container.
		if (!(restored instanceof RichTextEditFragment)) {
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, listFragment).show(listFragment).commit();
		}
	}

	private void loadRichTextContent(String id) {
		ArticleApi.getInstance().noteDetail(id, new OnTaskCompleted() {
			public void onTaskCompleted(String result) {
				onLoadRichTextContentCompleted(result);
			}
		});
	}

	private void onLoadRichTextContentCompleted(String result) {
		ArticleListItem item = ArticleDetailParser.parse(result);
		// A failed parse leaves the fragment's current content as it is.
		if (item == null) {
			ToastUtil.showMessage(getString(R.string.loading_fail));
		} else {
			String text = item.getText();
			ArrayList<RichTextNode> list = RichTextJsonUtil
					.getRichTextNodeListFromJsonString(text);
			// Text that yields no nodes but is non-empty is wrapped whole as one text node; for
			// example, plain "hello" becomes a one-node list, while empty text passes the null or
			// empty list on unchanged.
			if ((list == null || list.size() == 0) && text != null
					&& text.length() > 0) {
				list = new ArrayList<RichTextNode>();
				list.add(RichTextNode.getTextNode(text));
			}

			listFragment.setRichTextNodeList(list);
			String url = item.getUrl();
			listFragment.setOriginUrl(url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消选择时没有返回数据
		if (data == null) {
			return;
		}
		// The three image branches read the same "path" extra and ignore a missing or empty list;
		// they differ only in the fragment method called.
		if (requestCode == Request_Image) {
			ArrayList<String> uploadPath = data.getStringArrayListExtra("path");
			if (uploadPath == null || uploadPath.size() < 1) {
				return;
			}
			listFragment.addImages(uploadPath);
		} else if (requestCode == Request_Image_Set) {
			ArrayList<String> uploadPath = data.getStringArrayListExtra("path");
			if (uploadPath == null || uploadPath.size() < 1) {
				return;
			}
			listFragment.addImageSet(uploadPath);

		} else if (requestCode == Request_Image_Set_Add) {
			ArrayList<String> uploadPath = data.getStringArrayListExtra("path");
			if (uploadPath == null || uploadPath.size() < 1) {
				return;
			}
			listFragment.addImageSetAdd(uploadPath);

		} else if (requestCode == Request_List_Add) {
			// The JSON string comes from RichTextAddListActivity's finish button; only a non-empty
			// parsed list is added.
			String jsonstr = data.getStringExtra("list");
			ArrayList<ArticleListItem> list = ArticleListItem
					.parseJSONList(jsonstr);

			int sz = list.size();
			if (sz > 0) {
				listFragment.addListNode(list);
				ToastUtil
						.showMessage("Request_List_Add:" + list.get(0).getId());
			}
		}
	}

}
