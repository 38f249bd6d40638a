/*
 * Hosts a rich-text editor for a web page that an earlier screen stored in BrowseHtmlParser, and
 * offers menu actions to share or manage the edited article. onCreate takes the shared HtmlPage,
 * attaches a RichTextEditFragment, then asks ArticleApi for a stored article at the same URL; the
 * reply decides whether the editor shows the server copy or the page's own nodes. Each share
 * action first calls the fragment's doSave and goes on only when the save reports error code 0,
 * then reads title, document id and images back from the fragment. When no page was stored,
 * listFragment stays null, so the save-gated actions and the reset do nothing.
 */
package com.zalvarex.photo.browser.edit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.article.ArticleApi;
import com.zalvarex.photo.article.ArticleDetailParser;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.article.ArticleListUserActivity;
import com.zalvarex.photo.browser.share.WebShareImageNewsActivity;
import com.zalvarex.photo.browser.view.HtmlPage;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.site.main.SiteUserActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.editor.RichTextEditFragment;
import com.zalvarex.photo.richtext.json.RichTextJsonUtil;
import com.zalvarex.photo.richtext.viewer.ArticleShareCircleActivity;
import com.zalvarex.photo.social.SocialShareUtil;
import com.zalvarex.photo.social.open.QQShareApi;
import com.zalvarex.photo.social.open.WeixinShareApi;
import com.zalvarex.photo.ui.dialog.UListDialog;

import java.util.ArrayList;

public class BrowseHtmlEditActivity extends AppMenuActivity {
	/**
	 * Request code that onActivityResult matches to receive picked image paths under the "path"
	 * extra.
	 */
	public static final int Request_Image = 1;

	/**
	 * Created on first use by getImageMenuDialogSocial and kept for later shows.
	 */
	UListDialog shareDlgSocial = null;

	/**
	 * Source page URL, copied from the page in onCreate; empty until then, and sent as the "url"
	 * extra by doShareNews.
	 */
	private String url = "";

	/**
	 * Page handed over through BrowseHtmlParser; its nodes are the fallback content and what
	 * resetNews restores.
	 */
	HtmlPage page = null;

	private String title = "";

	/**
	 * Editor fragment; null when onCreate found no page, which the share and reset paths check
	 * before use.
	 */
	RichTextEditFragment listFragment = null;

	@Override
	public ArrayList<String> getMenuList() {
		// The order of entries here fixes the positions that onMenuClick switches on: 0 circle, 1
		// news, 2 social, 3 my articles, 4 reset to the page.
		ArrayList<String> menus = new ArrayList<String>();

		menus.add(getString(R.string.share_circle));
		menus.add(getString(R.string.share_to_news));

		menus.add(getString(R.string.share_to_social));
		menus.add(getString(R.string.my_article));
		menus.add(getString(R.string.edit_web_reset));

		return menus;

	}

	/**
	 * 功能表点击
	 * 
	 * @param pos
	 */
	@Override
	protected void onMenuClick(int pos) {
		// Any position outside 0-4 is ignored.
		switch (pos) {
		case 4:
			resetNews();
			break;
		case 1:
			shareNews();
			break;
		case 0:
			shareCircle();
			break;
		case 2:
			shareSocial();
			break;
		case 3:
			myArticle();
			break;
		}
	}

	
	/**
	 * Builds the dialog once from an array resource and caches it in shareDlgSocial, so later
	 * shows reuse the same dialog and listener.
	 */
	private UListDialog getImageMenuDialogSocial() {
		if (shareDlgSocial != null) {
			return shareDlgSocial;
		}

		shareDlgSocial = new UListDialog(this, R.array.webview_image_actions_social);
		shareDlgSocial.setTitle(getString(R.string.share));
		shareDlgSocial.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(Dialog d, int position) {
				onMenuSocialClicked(d, position);
			}
		});
		return shareDlgSocial;
	}

	/**
	 * The position is captured and used only after the asynchronous save succeeds, so the link
	 * refers to the saved document; a non-zero errCode drops the click with no message.
	 */
	private void onMenuSocialClicked(Dialog d, final int position) {
		if (listFragment == null) {
			return;
		}
		listFragment.doSave(new RichTextEditFragment.OnSaveListener() {
			@Override
			public void OnSaveCompleted(int errCode) {
				//保存OK
				if (errCode == 0) {
					doSocialClick(position);
				}
			}
		});
	}

	/**
	 * 各种社交圈子的分享
	 * @param position
	 */
	private void doSocialClick(int position) {
		// Reads the nodes once and derives title and images from that same list so they agree; the
		// link is the server article URL built from the fragment's document id.
		ArrayList<RichTextNode> list = listFragment.getRichTextNodeList();

		String title = listFragment.getTitle(list);
		String id = listFragment.getDocId();
		ArrayList<String> imgs = listFragment.getImages(list);
		String url = ServerConfig.getArticleUrl(id);

		// Positions 0-4 pick the share target in the dialog's item order; other positions do
		// nothing.
		switch (position) {
		case 0:
			shareWeixinFriend(url, title, imgs);
			break;
		case 1:
			shareWeixinCircle(url, title, imgs);
			break;
		case 2:
			shareQQFriend(url, title, imgs);
			break;
		case 3:
			shareQZone(url, title, imgs);
			break;
		case 4:
			shareWeibo(url, title, imgs);
			break;
		}
	}

	private void shareWeibo(String url, String title, ArrayList<String> imgs) {
		String img = "";
		if (imgs != null && imgs.size() > 0) {
			img = imgs.get(0);
		}
		// Unlike the other targets, the whole image list is handed to SocialShareUtil.
		SocialShareUtil.shareWeibo(this, url, title, imgs);
	}

	private void shareSocial() {
		UListDialog dlg = getImageMenuDialogSocial();
		dlg.show();
	}

	/**
	 * Each share helper sends only the first image, or an empty string when the list is null or
	 * empty, plus an empty description; this call and shareWeixinFriend differ only in the last
	 * argument, true here and false there.
	 */
	private void shareWeixinCircle(String url, String title, ArrayList<String> imgs) {
		String img = "";
		if (imgs != null && imgs.size() > 0) {
			img = imgs.get(0);
		}
		WeixinShareApi.shareWebPage(url, title, "", img, true);
	}

	private void shareWeixinFriend(String url, String title, ArrayList<String> imgs) {
		String img = "";
		if (imgs != null && imgs.size() > 0) {
			img = imgs.get(0);
		}
		WeixinShareApi.shareWebPage(url, title, "", img, false);
	}

	private void shareQZone(String url, String title, ArrayList<String> imgs) {
		String img = "";
		if (imgs != null && imgs.size() > 0) {
			img = imgs.get(0);
		}
		// The listener ignores completion, error and cancel, so the share outcome is not reported
		// to the user.
		QQShareApi.shareToQzone(this, url, title, "", img, new IUiListener() {

			@Override
			public void onComplete(Object arg0) {

			}

			@Override
			public void onError(UiError arg0) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	private void shareQQFriend(String url, String title, ArrayList<String> imgs) {

		String img = "";
		if (imgs != null && imgs.size() > 0) {
			img = imgs.get(0);
		}

		QQShareApi.shareWebPageQQFriend(this, url, title, "", img, new IUiListener() {

			@Override
			public void onComplete(Object arg0) {

			}

			@Override
			public void onError(UiError arg0) {

			}

			@Override
			public void onCancel() {

			}
		});

	}

	private void shareTopicCircle() {

	}

	/**
	 * Saves first so the circle share refers to the stored document; doShareCircle runs only on
	 * errCode 0.
	 */
	private void shareCircle() {
		if (listFragment == null) {
			return;
		}
		listFragment.doSave(new RichTextEditFragment.OnSaveListener() {
			@Override
			public void OnSaveCompleted(int errCode) {
				if (errCode == 0) {
					doShareCircle();
				}
			}
		});
	}

	/**
	 * Passes id and title, and adds "img" only when at least one image exists, so a text-only
	 * article arrives with no img extra.
	 */
	private void doShareCircle() {
		ArrayList<RichTextNode> list = listFragment.getRichTextNodeList();

		String title = listFragment.getTitle(list);
		String id = listFragment.getDocId();
		ArrayList<String> imgs = listFragment.getImages(list);

		Intent intent = new Intent(this, ArticleShareCircleActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		if (imgs.size() > 0) {
			intent.putExtra("img", imgs.get(0));
		}
		startActivity(intent);
	}

	/**
	 * Clears the fragment with reset and then loads the page's nodes, returning the editor to the
	 * page content; nothing is saved here.
	 */
	private void resetNews() {
		if (this.page != null && listFragment != null) {
			ArrayList<RichTextNode> list = this.page.getRichTextNodeList();
			listFragment.reset();

			listFragment.setRichTextNodeList(list);
		}
	}
	
	/**
	 * Same save-then-act pattern as shareCircle.
	 */
	private void shareNews() {
		if (listFragment == null) {
			return;
		}
		listFragment.doSave(new RichTextEditFragment.OnSaveListener() {
			@Override
			public void OnSaveCompleted(int errCode) {
				if (errCode == 0) {
					doShareNews();
				}
			}
		});
	}

	/**
	 * Sends the source page URL in "url" next to the article id, with title and the full image
	 * list taken from one read of the nodes.
	 */
	private void doShareNews() {
		Intent intent = new Intent(this, WebShareImageNewsActivity.class);
		intent.putExtra("url", url);
		ArrayList<RichTextNode> list = listFragment.getRichTextNodeList();

		String title = listFragment.getTitle(list);
		ArrayList<String> imgs = listFragment.getImages(list);
		intent.putExtra("title", title);
		intent.putExtra("imgs", imgs);

		intent.putExtra("id", listFragment.getDocId());
		startActivity(intent);
	}

	private void mySiteActivity() {
		Intent intent = new Intent(this, SiteUserActivity.class);
		intent.putExtra("userId", PreferenceUtils.getUserId());
		startActivity(intent);
	}

	/**
	 * Shows the current user's article list, keyed by the stored user id.
	 */
	private void myArticle() {
		Intent intent = new Intent(this, ArticleListUserActivity.class);
		intent.putExtra("userId", PreferenceUtils.getUserId());
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getTopBarView().setTitle(getString(R.string.edit_web));

		// With no stored page, no fragment is attached and the screen shows only its title bar and
		// menu.
		page = BrowseHtmlParser.getPage();
		if (page != null) {
			url = page.getUrl();
			title = page.getTitle();

			listFragment = new RichTextEditFragment();
			listFragment.setOriginUrl(url);
			listFragment.setPageTitle(title);

			// The fragment is attached before the load starts so the load callback has a fragment
			// to fill.
			getSupportFragmentManager().beginTransaction().replace(R.id.container, listFragment).show(listFragment).commit();

			// 下载服务器的转为本地的
			loadEditDoc();
		}
	}

	/**
	 * 是否存在服务器
	 */
	private void loadEditDoc() {
		loadRichTextContent(url);
	}

	private void loadRichTextContent(final String url) {
		// Looks the article up by source URL; the raw result string goes to
		// onLoadRichTextContentCompleted.
		ArticleApi.getInstance().docDetailByUrl(url, new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String result) {
				onLoadRichTextContentCompleted(result);
			}
		});
	}

	/**
	 * Three outcomes: no parsed item shows the page's nodes if there are any; an item whose text
	 * yields no nodes keeps its id and owner but shows the page nodes; otherwise the saved nodes
	 * replace the page content.
	 */
	private void onLoadRichTextContentCompleted(String result) {
		ArticleListItem item = ArticleDetailParser.parse(result);

		if (item == null) {
			ArrayList<RichTextNode> list = page.getRichTextNodeList();
			if (list != null && list.size() > 0) {
				listFragment.setRichTextNodeList(list);
			}
		} else {
			String id = item.getId();
			// Stores the server id and owner on the fragment; the share paths later read the id
			// back with getDocId.
			listFragment.setDocId(id);

			String userId = item.getUserId();
			listFragment.setUserId(userId);

			String text = item.getText();
			ArrayList<RichTextNode> list = RichTextJsonUtil.getRichTextNodeListFromJsonString(text);
			if (list == null || list.size() == 0) {
				list = page.getRichTextNodeList();
				listFragment.setRichTextNodeList(list);
			} else {
				listFragment.setRichTextNodeList(list);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code is accepted as long as data carries a non-empty "path" list.
		if (requestCode == Request_Image && data != null) {
			ArrayList<String> uploadPath = data.getStringArrayListExtra("path");
			if (uploadPath == null || uploadPath.size() < 1) {
				return;
			}

			listFragment.addImages(uploadPath);
		}
	}

}
