/*
 * Hosts the paged detail screen for one shop, taking its id and title from the launching intent.
 * initFragment builds one fragment per channel from MovieChannels.detailChannels: the 简介 channel
 * gets a ShopDetailFragment that fetches the shop, and the other named channels get a
 * CircleItemListFragment aimed at the same id. For users who are not visitors, the top menu offers
 * circle sharing, social sharing, and short or long comments. These actions read the item held by
 * detailFragment and launch nothing while that item is null.
 */
package com.zalvarex.photo.discover.samecity.shops.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.circle.CircleItemListFragment;
import com.zalvarex.photo.discover.movie.AddCommentLongActivity;
import com.zalvarex.photo.discover.movie.AddCommentShortActivity;
import com.zalvarex.photo.discover.movie.MovieChannels;
import com.zalvarex.photo.discover.movie.MovieShareCircleActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.editor.RichTextEditActivity;
import com.zalvarex.photo.social.open.SocialShareApi;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class ShopDetailActivity extends AppViewPagerActivity {

    /**
     * Shop id from the intent's id extra; passed as the id extra to the comment and circle-share
     * screens and as the target of the list channels.
     */
    private String docId = "";
    /**
     * Title from the intent's title extra, shown as the screen and top bar title.
     */
    private String docTitle = "";


    /**
     * Set only when initFragment builds the 简介 channel; the menu actions take the loaded
     * ShopDetailItem from it.
     */
    ShopDetailFragment detailFragment = null;

    /**
     * Built on first use by getImageMenuDialogSocial and reused for later share taps.
     */
    UListDialog shareDlgSocial = null;


    @Override
    public String getTitleString() {
        return getString(R.string.movie);
    }

    @Override
    public ArrayList<String> getMenuList() {
        // Entry order here fixes the positions handled in onMenuClick; visitors get an empty list.
        ArrayList<String> menus = new ArrayList<String>();
        if(!PreferenceUtils.isUserVisitor()) {
            menus.add(getString(R.string.share_circle));
            menus.add(getString(R.string.share_to_social));
            menus.add(getString(R.string.comment_short));
            menus.add(getString(R.string.comment_long));
        }
        return menus;
    }

    private void startArticleAddActivity() {
        Intent intent = new Intent(this, RichTextEditActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onMenuClick(int pos) {
        // Clicks are ignored for visitors, matching the empty menu in getMenuList. Positions are
        // menu indexes, matching the entry order in getMenuList.
        if(!PreferenceUtils.isUserVisitor()) {
            switch (pos) {
                case 0:
                    shareCircle();
                    break;
                case 1:
                    shareSocial();

                    break;
                case 2:
                    addCommentShort();
                    break;
                case 3:
                    addCommentLong();
                    break;
                default:
                    break;
            }
        }
    }

    private void addCommentLong() {
        // Launches the long-comment editor only once the detail has loaded; the title and image
        // come from the item, while the id comes from docId.
        ShopDetailItem detailItem = detailFragment.getDetailItem();
        if(detailItem != null) {
            Intent intent = new Intent(this, AddCommentLongActivity.class);
            intent.putExtra("type", "商店");
            intent.putExtra("id", docId);
            intent.putExtra("title", detailItem.getName());
            intent.putExtra("img", detailItem.getImg());

            startActivity(intent);
        }
    }

    private void addCommentShort() {
        // Mirrors addCommentLong, handing the same four extras to the short-comment screen.
        ShopDetailItem detailItem = detailFragment.getDetailItem();
        if(detailItem != null) {
            Intent intent = new Intent(this, AddCommentShortActivity.class);
            intent.putExtra("type", "商店");
            intent.putExtra("id", docId);
            intent.putExtra("title", detailItem.getName());
            intent.putExtra("img", detailItem.getImg());

            startActivity(intent);
        }
    }

    private void shareSocial() {
        UListDialog dialog = getImageMenuDialogSocial();
        dialog.show();
    }

    /**
     * Creates the dialog once from the webview_image_actions_social entries; a tap's position is
     * passed on to onMenuSocialClicked.
     */
    private UListDialog getImageMenuDialogSocial() {
        if (shareDlgSocial == null) {
            shareDlgSocial = new UListDialog(this, R.array.webview_image_actions_social);
            shareDlgSocial.setTitle(getString(R.string.share));
            shareDlgSocial.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(Dialog d, int position) {
                    onMenuSocialClicked(d, position);
                }
            });
        }

        return shareDlgSocial;
    }
    /**
     * Positions index the dialog's entries in array order. Unlike the comment actions, the share
     * link is built from the item's own id through ServerConfig.getShopUrl, and the image list
     * holds just the main image.
     */
    private void onMenuSocialClicked(Dialog d, int position) {
        if(detailFragment != null) {

            ShopDetailItem doc = detailFragment.getDetailItem();
            if (doc == null) {
                return;
            }
            String img = doc.getImg();
            ArrayList<String> imgs = new ArrayList<String>();
            imgs.add(img);

            String title = doc.getName();
            String url = ServerConfig.getShopUrl(doc.getId());
            switch (position) {
                //分享微信
                case 0:
                    SocialShareApi.shareWeixinFriend(url, title , imgs);
                    break;

                //分享微信朋友圈
                case 1:
                    SocialShareApi.shareWeixinCircle(url, title , imgs);
                    break;
                //分享到qq
                case 2:
                    SocialShareApi.shareQQFriend(this, url, title , imgs);
                    break;
                //分享到qzone
                case 3:
                    SocialShareApi.shareQZone(this, url, title , imgs);
                    break;
                default:
                    break;
            }
        }
    }

    private void shareCircle() {
        ShopDetailItem detailItem = detailFragment.getDetailItem();
        if(detailItem != null) {
            // Opens the circle-share screen with id, title and img; unlike the comment screens, it
            // gets no type extra.
            Intent intent = new Intent(this, MovieShareCircleActivity.class);
            intent.putExtra("id", docId);
            intent.putExtra("title", detailItem.getName());
            intent.putExtra("img", detailItem.getImg());

            startActivity(intent);
        }
    }

    /**
     * Shows the share result message as a toast.
     */
    protected void onShareCompleted(String msg) {
        ToastUtil.showMessage(msg);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start reads the extras and sets the titles here; initFragment reads the id
        // and title again on its own, so the fragments still get them after a restore.
        if(savedInstanceState == null) {
            // we are not restoring
            // do your normal initialization
            Intent intent = getIntent();

            docId = intent.getStringExtra("id");
            docTitle = intent.getStringExtra("title");
            setTitle(docTitle);
            this.getTopBarView().setTitle(docTitle);

        }
    }



    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        // Reuses the movie detail channel list; initFragment maps each channel name to a fragment.
        return MovieChannels.detailChannels;
    }

    @Override
    protected Fragment initFragment(String channelName) {
        Fragment fragment;

        Intent intent = getIntent();

        docId = intent.getStringExtra("id");
        docTitle = intent.getStringExtra("title");


        // The 简介 channel starts the shop request right away, before the fragment has a view;
        // ShopDetailFragment keeps the result until onCreateView binds its views.
        if (channelName.equals("简介")) {
            detailFragment = new ShopDetailFragment();
            setTitle(docTitle);
            detailFragment.loadItem(docId);
            fragment = detailFragment;
        } else if(channelName.equals("评论")) {
            CircleItemListFragment circle = new CircleItemListFragment();
            fragment = circle;
            circle.setTargetId(docId);
            circle.setLinkNone(true);
        } else if (channelName.equals("互动")) {
            CircleItemListFragment circle = new CircleItemListFragment();
            fragment = circle;
            circle.setTargetId(docId);
            circle.setLinkNone(true);
        } else if (channelName.equals("动态")) {
            CircleItemListFragment circle = new CircleItemListFragment();
            fragment = circle;
            circle.setTargetId(docId);
            circle.setLinkNone(true);
        } else {
            fragment = new Fragment();
        }

        return fragment;
    }

}
