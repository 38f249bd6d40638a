/*
 * Shows one news article. onCreate reads the id and title extras, hosts a RichTextViewFragment and
 * asks NewsApi for the article; ArticleDetailParser parses the result and it is handed to the
 * fragment. The share handlers behind the menu read the loaded ArticleListItem back from the
 * fragment, so they do nothing until a load has produced an item. The current article id lives in
 * docId, which the refresh listener and the share screens also read. Social sharing uses one list
 * dialog, built on first use, whose item positions pick the target API.
 */
package com.zalvarex.photo.discover.news;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.NewsApi;
import com.zalvarex.photo.article.ArticleDetailParser;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.browser.share.WebShareImageNewsActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.viewer.ArticleShareCircleActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewFragment;
import com.zalvarex.photo.social.open.QQShareApi;
import com.zalvarex.photo.social.open.WeixinShareApi;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.TextUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class NewsDetailActivity extends AppMenuActivity {

    /**
     * Assigned in onCreate. Every share path and the load callback reach the article through it.
     */
    RichTextViewFragment listFragment = null;

    /**
     * Visitors get an empty list. For other users, the order here fixes the positions onMenuClick
     * switches on (position 1 is shareNews), so the two must change together.
     */
    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();
        if (!PreferenceUtils.isUserVisitor()) {
            menus.add(getString(R.string.share_circle));
            menus.add(getString(R.string.share_news));
            menus.add(getString(R.string.share_to_social));
        }
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        // Repeats the visitor check, so no share runs for a visitor even if a click arrives.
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
                default:
                    break;
            }

        }

    }

    private void saveToMyArticle() {
    }

    /**
     * Built on first use by getSocialShareDlg and reused afterwards, so its listener is attached
     * only once.
     */
    UListDialog shareDlgSocial = null;

    private void shareSocial() {
        getSocialShareDlg().show();

    }

    private UListDialog getSocialShareDlg() {
        if (shareDlgSocial != null) {
            return shareDlgSocial;
        }

        // The entries of this array resource must line up with the positions in doSocialClick: 0
        // and 1 go to WeixinShareApi, 2 and 3 to QQShareApi, and 4 to shareWeibo.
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

    private void onMenuSocialClicked(Dialog d, int position) {
        doSocialClick(position);

    }

    private void doSocialClick(int position) {
        // While the fragment holds no parsed article, every position does nothing.
        ArticleListItem articleItem = listFragment.getArticleItem();
        if (articleItem != null) {
            String title = articleItem.getTitle();
            String id = articleItem.getId();
            ArrayList<String> imgs = articleItem.getImgs();
            // The shared link is built from the article id by ServerConfig, not taken from the
            // item's own URL as shareNews does.
            String url = ServerConfig.getArticleUrl(id);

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
                default:
                    break;
            }
        }
    }

    private void shareWeibo(String url, String title, ArrayList<String> imgs) {
        if (imgs != null && imgs.size() > 0) {
            String img0 = imgs.get(0);
        }

    }

    private void shareWeixinCircle(String url, String title, ArrayList<String> imgs) {
        String img0 = "";
        if (imgs != null && imgs.size() > 0) {
            img0 = imgs.get(0);
        }
        // The first image becomes the thumbnail, or an empty string when the list is null or
        // empty, and the description is always empty. The final flag is true here and false in
        // shareWeixinFriend, which is the only difference between the two methods.
        WeixinShareApi.shareWebPage(url, title, "", img0, true);

    }

    private void shareWeixinFriend(String url, String title, ArrayList<String> imgs) {
        String img0 = "";
        if (imgs != null && imgs.size() > 0) {
            img0 = imgs.get(0);
        }
        WeixinShareApi.shareWebPage(url, title, "", img0, false);

    }

    private void shareQZone(String url, String title, ArrayList<String> imgs) {
        String img0 = "";
        if (imgs != null && imgs.size() > 0) {
            img0 = imgs.get(0);
        }
        // The listener's callbacks are empty, so the activity ignores the outcome of the share.
        QQShareApi.shareToQzone(this, url, title, "", img0, new IUiListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object obj) {

            }

            @Override
            public void onError(UiError uiError) {

            }
        });
    }

    private void shareQQFriend(String url, String title, ArrayList<String> imgs) {
        String img0 = "";
        if (imgs != null && imgs.size() > 0) {
            img0 = imgs.get(0);
        }
        QQShareApi.shareWebPageQQFriend(this, url, title, "", img0, new IUiListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object obj) {

            }

            @Override
            public void onError(UiError uiError) {

            }
        });

    }

    private void shareNews() {
        // Returns without doing anything when no article has loaded yet.
        ArticleListItem articleItem = listFragment.getArticleItem();
        if (articleItem == null) {
            return;
        }
        Intent intent = new Intent(this, WebShareImageNewsActivity.class);
        intent.putExtra("url", articleItem.getUrl());
        intent.putExtra("title", articleItem.getTitle());
        intent.putExtra("imgs", articleItem.getImgs());
        // The id comes from docId (the intent extra), while url, title and images come from the
        // parsed item.
        intent.putExtra("id", docId);

        startActivity(intent);
    }

    private void shareTopicCircle() {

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
            // The image comes from the fragment's getFirstImg rather than from the item's image
            // list.
            intent.putExtra("img", listFragment.getFirstImg());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default title, replaced below only when the intent carries a non-empty title.
        getTopBarView().setTitle(getString(R.string.view));

        String id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        // Stored before the refresh listener is set, so a refresh reloads the same article id.
        docId = id;

        listFragment = new RichTextViewFragment();
        listFragment.setFragmentInfo("查看文章:" + id + ":" + title);

        // Each refresh sends a new newsDetail request for docId, and its result goes through the
        // same completion path as the first load.
        listFragment.setOnRefreshListener(new RichTextViewFragment.OnRefreshListener() {
            @Override
            public void runRefreshStart() {
                String id = docId;
                loadRichTextContent(id);
            }
        });

        // With a missing or empty id no request is made and the fragment never receives an
        // article, so the share handlers do nothing.
        if (id != null && !StringUtils.isEmpty(id)) {
            loadRichTextContent(id);
        }

        if (title != null && !TextUtil.isEmpty(title)) {
            getTopBarView().setTitle(title);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.container, listFragment)
                .show(listFragment).commit();

    }

    /**
     * Starts as an empty string; onCreate overwrites it with the id extra, which may be null.
     */
    private String docId = "";

    private void loadRichTextContent(String id) {

        NewsApi.getInstance().newsDetail(id, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onLoadRichTextContentCompleted(result);
            }
        });

    }

    private void onLoadRichTextContentCompleted(String result) {
        ArticleListItem item = ArticleDetailParser.parse(result);
        // A null parse result shows the loading-failure toast. Both branches pass the parsed
        // value, null or not, to the fragment.
        if (item == null) {
            ToastUtil.showMessage(getString(R.string.loading_fail));
            listFragment.setArticleItem(item);
        } else {

            listFragment.setArticleItem(item);
        }
    }

}
