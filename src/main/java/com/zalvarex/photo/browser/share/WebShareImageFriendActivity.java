/*
 * Shares a web image with chosen friends. The intent's url, title and img extras fill the preview,
 * and a FriendsTargetFragment placed in friends_container lists friends to check. The top bar's
 * right button collects the checked users and sends their user ids to
 * UserShareApi.shareWebImgFriends. It then calls sendWebImageLink once per checked user with that
 * user's chat id. onShareCompleted closes the screen when the server reports success.
 */
package com.zalvarex.photo.browser.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class WebShareImageFriendActivity extends AppBaseActivity implements View.OnClickListener {

    String title = "";
    String url = "";
    String img = "";

    ImageView imageView = null;
    TextView titleTextView = null;
    TextView urlTextView = null;
    /**
     * Created and attached in addTargetFriendsList during onCreate, so shareClick relies on
     * onCreate having run first.
     */
    FriendsTargetFragment listFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        img = getIntent().getStringExtra("img");

        imageView = (ImageView) findViewById(R.id.webviewimg);
        GlideUtil.displayImage(img, imageView);

        titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText(title);

        urlTextView = (TextView) findViewById(R.id.urlTextView);
        urlTextView.setText(url);

        addTargetFriendsList();

        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green,
                null, getString(R.string.finish), getString(R.string.share_friend), null, this);
    }

    /**
     * The fragment is added in a transaction and then told right away to clear and load its items.
     */
    private void addTargetFriendsList() {
        listFragment = new FriendsTargetFragment();

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.friends_container, listFragment)
                .commit();

        listFragment.clear();
        listFragment.loadItems();
    }

    /**
     * Empty override, so the back key does not close this screen. The top bar's left button does.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * When no friend is checked, the toast is shown and the method returns before any request is
     * sent. The chat loop runs right after the request starts, without waiting for its reply.
     */
    public void shareClick() {
        ArrayList<ListItemUser> checkUsers = listFragment.getCheckUsers();

        ArrayList<String> targetUsers = getUserIdList(checkUsers);
        if (targetUsers == null || targetUsers.size() == 0) {
            ToastUtil.showMessage("必须选中目标朋友");
            return;
        }

        showProcessingDlg();
        UserShareApi.getInstance().shareWebImgFriends(url, title, img, targetUsers, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onShareCompleted(result);
            }
        });

        for (ListItemUser u : checkUsers) {
            String chatId = u.getChatId();
            sendWebImageLink(chatId, url, title, img);
        }
    }

    /**
     * Null entries are skipped, so checked users [a, null, b] give [a's id, b's id]. An empty
     * input gives an empty list, which shareClick rejects.
     */
    private ArrayList<String> getUserIdList(ArrayList<ListItemUser> checkUsers) {
        ArrayList<String> userIdList = new ArrayList<>();
        for (ListItemUser u : checkUsers) {
            if (u != null) {
                userIdList.add(u.getUserId());
            }
        }

        return userIdList;
    }

    private void sendWebImageLink(String voipId, String url, String title, String imageUrl) {
        ToastUtil.showMessage("send msg");
    }

    private void showProcessingDlg() {

    }

    /**
     * Closes only on a success, whose raw reply text is shown as the toast. Any other status shows
     * the server's message.
     */
    protected void onShareCompleted(String result) {
        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret != null && jret.status == StatusCode.Api_OK) {
            ToastUtil.showMessage(result);
            finish();
        } else if (jret != null) {
            ToastUtil.showMessage(jret.message);
        }
    }


    /**
     * Closes the screen without hiding the keyboard, unlike the btn_left case in onClick.
     */
    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_share_img_friend;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;

            case R.id.text_right:
                shareClick();
                break;
            default:
                break;
        }
    }
}
