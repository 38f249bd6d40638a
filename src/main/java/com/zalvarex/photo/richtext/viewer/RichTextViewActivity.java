/*
 * Shows one article fetched by the id in the launching intent, and offers share actions for it.
 * onCreate stores that id in docId, attaches a RichTextViewFragment and starts a detail request
 * through ArticleApi. The result is parsed by ArticleDetailParser and handed to the fragment,
 * which draws it. A pull-to-refresh in the fragment calls back here to reload using docId. The
 * options menu offers three share actions to non-visitors, and each one reads the article item
 * currently held by the fragment.
 */
package com.zalvarex.photo.richtext.viewer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.article.ArticleApi;
import com.zalvarex.photo.article.ArticleDetailParser;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.browser.share.WebShareImageNewsActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.social.SocialShareUtil;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.TextUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class RichTextViewActivity extends AppMenuActivity {

	RichTextViewFragment listFragment = null;
	UListDialog shareDlgSocial = null;
	/**
	 * Id from the launching intent. The refresh reload reads it, and it is passed as the "id"
	 * extra to the circle and news share screens.
	 */
	private String docId = "";

	@Override
	public ArrayList<String> getMenuList() {
		// Visitors get an empty menu. The order of the entries added here must match the positions
		// 0, 1 and 2 handled in onMenuClick.
		ArrayList<String> menus = new ArrayList<String>();

		if (!PreferenceUtils.isUserVisitor()) {
			menus.add(getString(R.string.share_circle));
			menus.add(getString(R.string.share_to_news));
			menus.add(getString(R.string.share_to_social));
		}
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		// The visitor check is repeated here so that a click position is never acted on for a
		// visitor.
		if (!PreferenceUtils.isUserVisitor()) {
			switch (pos) {
			case 0:
				shareCircle();
				break;
			case 1:
				shareNews();
				break;
			case 2:
				shareSocial();
				break;
			}
		}

	}

	@SuppressWarnings("unused")
	private void saveToMyArticle() {

	}

	private void shareSocial() {
		UListDialog dlg = getSocialShareDlg();
		dlg.show();
	}

	private UListDialog getSocialShareDlg() {
		// The dialog is built on first use and cached in shareDlgSocial, so later shares reuse the
		// same instance and listener.
		if (shareDlgSocial != null)
			return shareDlgSocial;

		shareDlgSocial = new UListDialog(this,
				R.array.webview_image_actions_social);

		shareDlgSocial.setTitle(getString(R.string.share));
		shareDlgSocial
				.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(Dialog d, int position) {
						onMenuSocialClicked(d, position);
					}
				});

		return shareDlgSocial;
	}

	private void onMenuSocialClicked(Dialog d, int position) {
		doSocialClick(position);
	}

	private void doSocialClick(int position) {
		ArticleListItem articleItem = listFragment.getArticleItem();
		
		// Nothing is shared until the fragment holds a loaded article.
		if (articleItem != null) {
			String title = articleItem.getTitle();
			String id = articleItem.getId();
			
			ArrayList<String> imgs = articleItem.getImgs();


			// The shared link is built from the item's own id rather than docId.
			String url = ServerConfig.getArticleUrl(id);
			
			// Positions 0 to 4 select the five share targets below, and any other position does
			// nothing.
			switch (position) {
			case 0:
				SocialShareUtil.shareWeixinFriend(url,title,imgs);
				break;
			case 1:
				SocialShareUtil.shareWeixinCircle(url,title,imgs);
				break;
			case 2:
				SocialShareUtil.shareQQFriend(this,url,title,imgs);
				break;
			case 3:
				SocialShareUtil.shareQZone(this,url,title,imgs);
				break;
			case 4:
				SocialShareUtil.shareWeibo(this,url,title,imgs);
				break;
			}
		}

	}

	private void shareNews() {
		ArticleListItem articleItem = listFragment.getArticleItem();
		if (articleItem == null) {
			return;
		}

		Intent intent = new Intent(this, WebShareImageNewsActivity.class);

		intent.putExtra("url", articleItem.getUrl());
		intent.putExtra("title", articleItem.getTitle());
		intent.putExtra("imgs", articleItem.getImgs());
		// Unlike the title and images, the id comes from docId and not from the item.
		intent.putExtra("id", docId);
		startActivity(intent);

	}

	private void shareCircle() {
		if (listFragment != null) {
			ArticleListItem articleListItem = listFragment.getArticleItem();
			if (articleListItem == null) {
				return;
			}
			Intent intent = new Intent(this, ArticleShareCircleActivity.class);
			intent.putExtra("id", docId);
			intent.putExtra("title", articleListItem.getTitle());
			// The image is the fragment's first body image, or an empty string when the body has
			// none.
			intent.putExtra("img", listFragment.getFirstImg());
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getTopBarView().setTitle(getString(R.string.view));

		String id = getIntent().getStringExtra("id");
		String title = getIntent().getStringExtra("title");
		// docId must be set before the refresh listener below can run, because that listener reads
		// it.
		docId = id;

		listFragment = new RichTextViewFragment();

		// The info string is a fixed prefix followed by the id and the title, joined with colons.
		listFragment.setFragmentInfo("查看文章:" + id + ":" + title);
		listFragment
				.setOnRefreshListener(new RichTextViewFragment.OnRefreshListener() {
					@Override
					public void runRefreshStart() {
						// docId is read when the refresh happens, not captured when the listener
						// is created.
						String currentId = docId;
						loadRichTextContent(currentId);
					}
				});

		// When the id is missing or empty, no request is made and the fragment stays empty.
		if (id != null && !StringUtils.isEmpty(id)) {
			loadRichTextContent(id);
		}

		// A non-empty title replaces the default title set above.
		if (title != null && !TextUtil.isEmpty(title)) {
			this.getTopBarView().setTitle(title);
		}

		// The fragment may get its article before or after its view exists; setArticleItem stores
		// the item, and onCreateView draws it.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, listFragment).show(listFragment).commit();

	}

	private void loadRichTextContent(String id) {
		ArticleApi.getInstance().noteDetail(id, new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String result) {
				onLoadRichTextContentCompleted(result);

			}

		});
	}

	private void onLoadRichTextContentCompleted(String result) {
		// A null parse result means the load failed. It is still passed to the fragment so that
		// its refresh indicator stops.
		ArticleListItem item = ArticleDetailParser.parse(result);
		if (item == null) {
			ToastUtil.showMessage(this.getString(R.string.loading_fail));
			listFragment.setArticleItem(item);
		} else {
			listFragment.setArticleItem(item);
		}

	}

}
