/*
 * Shows the signed-in user's profile tab. It inflates a layout, fills the name, id and photo
 * views, and wires each clickable row to start a matching activity. loadFirst runs when the view
 * is created and again on every resume; it uses the account info cached by AccountApi and falls
 * back to load when none is cached. load sends its request only once per fragment instance,
 * because of the loaded flag, while refresh always sends one. The reply reaches
 * onLoadUserInfoCompleted, which fills the same three views, and the share button opens a list
 * dialog that is built once and then reused.
 */
package com.zalvarex.photo.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.account.LoginActivity;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.AccountInfo;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.topic.detail.TopicListUserActivity;
import com.zalvarex.photo.api.JSONUserInfo;
import com.zalvarex.photo.article.ArticleListMyActivity;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.cloud.disk.CloudDiskActivity;
import com.zalvarex.photo.discover.circle.CircleUserActivity;
import com.zalvarex.photo.discover.news.NewsListUserActivity;
import com.zalvarex.photo.discover.pic.my.MyPicActivity;
import com.zalvarex.photo.discover.samecity.shops.ShopListActivity;
import com.zalvarex.photo.discover.travel.TravelListActivity;
import com.zalvarex.photo.downloader.activity.DownloaderMainActivity;
import com.zalvarex.photo.file.down.FileDownListActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.map.MapLocationActivity;
import com.zalvarex.photo.my.detail.MyDetailActivity;
import com.zalvarex.photo.my.favorite.FavoriteActivity;
import com.zalvarex.photo.my.invite.InviteActivity;
import com.zalvarex.photo.my.phone.list.PhoneBookListActivity;
import com.zalvarex.photo.my.record.VisitRecordActivity;
import com.zalvarex.photo.my.wallet.WalletActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.social.SocialShareUtil;
import com.zalvarex.photo.ui.TabFragment;
import com.zalvarex.photo.ui.dialog.UAlertDialog;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.GlideUtil;

public class MyMainFragment extends TabFragment {
    /**
     * These three view fields are set in onCreateView, and loadFirst and onLoadUserInfoCompleted
     * write into them. They must therefore be bound before either method runs.
     */
    private TextView userIdText = null;
    private TextView userNameText = null;
    private ImageView photoImageView = null;
    /**
     * Inflated directly by onCreateView.
     */
    int resId = R.layout.fragment_main_me;

    /**
     * Created and shown only by handleLogout.
     */
    UProgressDialog mPostingdialog = null;

    /**
     * exitClick shows this dialog only when it is non-null.
     */
    Dialog exitAccountDlg = null;

    /**
     * Set by load after its first call, so the fallback request from loadFirst goes out at most
     * once per instance; refresh does not check it.
     */
    boolean loaded = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(resId, container, false);

        // Each id must exist in fragment_main_me. A missing row makes its setOnClickListener call
        // below throw a NullPointerException.
        photoImageView = (ImageView) v.findViewById(R.id.photo);
        userIdText = (TextView) v.findViewById(R.id.userId_text);
        userNameText = (TextView) v.findViewById(R.id.userName_text);

        View userInfoV = v.findViewById(R.id.user_info_click);
        userInfoV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPersonalInfoClick(v);
            }
        });



        View visitRecordView = v.findViewById(R.id.visit_record_click);
        visitRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitRecordClick(v);
            }
        });

        View footprintView = v.findViewById(R.id.footprint);
        footprintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footprintClick(v);
            }
        });


        View picV = v.findViewById(R.id.pic_click);
        picV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picClick(v);
            }
        });

        View shareV = v.findViewById(R.id.share_click);
        shareV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareClick(v);
            }
        });

        View favoriteV = v.findViewById(R.id.favorite_click);
        favoriteV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteClick(v);
            }
        });


        View cloudView = v.findViewById(R.id.cloud_disk_click);
        cloudView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudClick(v);
            }
        });

        // The setting row leads to the switch-account confirmation in handleLogoutClick, not to
        // settingClick.
        View settingV = v.findViewById(R.id.setting_click);
        settingV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLogoutClick(v);
            }
        });

        View topicV = v.findViewById(R.id.topic_click);
        topicV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicClick(v);
            }
        });

        View newsV = v.findViewById(R.id.news_click);
        newsV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsClick(v);
            }
        });

        View noteView = v.findViewById(R.id.note_click);
        noteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteClick(v);
            }
        });

        View downV = v.findViewById(R.id.down_click);
        downV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downClick(v);
            }
        });

        View down2V = v.findViewById(R.id.down2_click);
        down2V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                down2Click(v);
            }
        });

        View phoneV = v.findViewById(R.id.phone_book_click);
        phoneV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneBookClick(v);
            }
        });
        View activities_click = v.findViewById(R.id.activities_click);
        activities_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyShare(v);
            }
        });

        View shopView = v.findViewById(R.id.shop_click);
        shopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShopClick(v);
            }
        });

        View travelView = v.findViewById(R.id.travel_click);
        travelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTravelClick(v);
            }
        });

        // Opens the cached share dialog from getSocialShareDlg.
        View shareAppView = v.findViewById(R.id.share_app_btn);
        shareAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSocial();
            }
        });


        View moneyView = v.findViewById(R.id.money_btn);
        moneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMoney();
            }
        });


        View inviteView = v.findViewById(R.id.invite_btn);
        inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteFriend();
            }
        });

        View browserView = v.findViewById(R.id.browser_btn);
        browserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBrowserClick(v);
            }
        });

        // Must come after the view lookups above, because loadFirst writes to the bound text and
        // image views.
        loadFirst();
        initListeners();
        initExitDlg();
        return v;
    }

    protected void onBrowserClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, BrowserMainActivity.class);
        act.startActivity(intent);
    }

    private void startMoney() {
        Intent intent = new Intent(getActivity(), WalletActivity.class);
        startActivity(intent);
    }

    private void inviteFriend() {
        Intent intent = new Intent(getActivity(), InviteActivity.class);
        startActivity(intent);

    }

    /**
     * Started for a result under RequestCode.Request_LatLng_Map, unlike the other rows, which use
     * plain startActivity.
     */
    private void footprintClick(View v) {
        Intent intent = new Intent(getActivity(), MapLocationActivity.class);
        startActivityForResult(intent, RequestCode.Request_LatLng_Map);
    }

    /**
     * Sends the current user id from PreferenceUtils under the key userId. Nothing happens when
     * the fragment is detached and getActivity returns null.
     */
    private void startMyShare(View v) {
        Context context = getActivity();
        if (context != null) {
            Intent i = new Intent(context, CircleUserActivity.class);
            i.putExtra("userId", PreferenceUtils.getUserId());
            startActivity(i);
        }

    }

    protected void onTravelClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, TravelListActivity.class);
        startActivity(intent);
    }

    protected void onShopClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, ShopListActivity.class);
        startActivity(intent);
    }

    /**
     * Adds the boolean extra hasMenu = true, as shareClick does for CircleUserActivity.
     */
    private void favoriteClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, FavoriteActivity.class);
        intent.putExtra("hasMenu", true);
        act.startActivity(intent);
    }

    private void visitRecordClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, VisitRecordActivity.class);
        act.startActivity(intent);
    }

    /**
     * Asks for confirmation first. The listener passed to buildAlert is the only path from here to
     * handleLogout.
     */
    private void handleLogoutClick(View v) {
        Context context = getActivity();
        UAlertDialog dialog = UAlertDialog.buildAlert(context,
                R.string.settings_exit_tip, null,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handleLogout();
                    }
                });
        dialog.setTitle(R.string.settings_switch_title);
        dialog.show();
    }

    private void phoneBookClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, PhoneBookListActivity.class);
        act.startActivity(intent);
    }

    /**
     * Shows a progress dialog, logs out through MainApp, then starts LoginActivity. It finishes
     * the host activity, so pressing back cannot return to this signed-in screen.
     */
    private void handleLogout() {
        mPostingdialog = new UProgressDialog(getActivity(),
                R.string.posting_logout);
        mPostingdialog.show();
        MainApp.getInstance().logout();

        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    private void downClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, FileDownListActivity.class);
        act.startActivity(intent);
    }

    private void down2Click(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, DownloaderMainActivity.class);
        act.startActivity(intent);
    }

    /**
     * Prefers the cached account info and calls load only when it is null. The name view first
     * gets the user id and is overwritten only by a non-empty name. For example, with id 1001 and
     * name "", both texts show 1001, and the id text has the zalvarex_number string in front.
     */
    private void loadFirst() {
        AccountInfo info = AccountApi.getInstance().getAccountInfo();
        if (info == null) {
            load();
        } else {
            userNameText.setText(info.getUserId());
            String userName = info.getName();
            if (userName != null && !userName.equals("")) {
                userNameText.setText(userName);
            }

            String userId = info.getUserId();
            userIdText.setText(getString(R.string.zalvarex_number) + userId);

            String photo = info.getPhoto();
            GlideUtil.displayImage(photo, photoImageView);
        }
    }



    /**
     * Starts SettingsActivity through the host activity.
     */
    protected void settingClick(View v) {
        Activity act = getActivity();
        act.startActivity(new Intent(act, SettingsActivity.class));
    }

    /**
     * Passes the current user id under the key userId so the article list is opened for this user.
     */
    protected void noteClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, ArticleListMyActivity.class);
        intent.putExtra("userId", PreferenceUtils.getUserId());
        act.startActivity(intent);
    }

    protected void contactClick(View v) {

    }

    protected void cloudClick(View v) {
        Activity act = getActivity();
        if (act != null) {
            Intent intent = new Intent(act, CloudDiskActivity.class);
            act.startActivity(intent);
        }
    }

    /**
     * Same target and userId extra as startMyShare, plus hasMenu = true.
     */
    protected void shareClick(View v) {
        Activity act = getActivity();
        if (act != null) {
            Intent intent = new Intent(act, CircleUserActivity.class);
            intent.putExtra("userId", PreferenceUtils.getUserId());
            intent.putExtra("hasMenu", true);
            act.startActivity(intent);
        }
    }

    /**
     * Unlike the other rows, the user id goes under the key id, not userId.
     */
    protected void topicClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, TopicListUserActivity.class);
        intent.putExtra("id", PreferenceUtils.getUserId());
        act.startActivity(intent);
    }

    protected void newsClick(View v) {
        Activity act = getActivity();
        if (act != null) {
            Intent intent = new Intent(act, NewsListUserActivity.class);
            intent.putExtra("userId", PreferenceUtils.getUserId());
            act.startActivity(intent);
        }
    }

    protected void bookClick(View v) {
    }

    protected void picClick(View v) {
        Activity act = getActivity();
        if (act != null) {
            Intent intent = new Intent(act, MyPicActivity.class);
            act.startActivity(intent);
        }
    }

    void initListeners() {
    }

    private void initExitDlg() {
    }

    protected void onExitClick(View v) {
        accountExit();
    }

    /**
     * Shows the exit dialog only if one has been assigned; otherwise the click is ignored.
     */
    protected void exitClick(View v) {
        if (exitAccountDlg != null) {
            exitAccountDlg.show();
        }
    }

    protected void accountExit() {
    }

    public void onPersonalInfoClick(View v) {
        startActivity(new Intent(getActivity(), MyDetailActivity.class));
    }

    /**
     * Runs loadFirst on every resume, so the views show whatever AccountApi has cached at that
     * moment. The network fallback is still limited by loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadFirst();
    }

    /**
     * loaded becomes true as soon as the asynchronous request is sent, whatever its outcome. A
     * failed first request is therefore not sent again from here; only refresh requests again.
     */
    private void load() {
        if (!loaded) {
            loadUserInfoHttp();
        }
        loaded = true;
    }

    /**
     * The callback hands the raw result string to onLoadUserInfoCompleted, where JSONUserInfo
     * parses it.
     */
    private void loadUserInfoHttp() {

        AccountApi.getInstance().accountInfo(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onLoadUserInfoCompleted(result);
            }
        });
    }

    protected void onLoadUserInfoCompleted(String result) {
        // A reply that arrives after the screen has gone is dropped.
        if (getActivity() == null) {
            return;
        }
        // Fills the views by the same rule as loadFirst: the name view falls back to the user id
        // when the parsed name is null or empty.
        JSONUserInfo info = new JSONUserInfo(result);

        String userId = info.getUserId();
        userNameText.setText(userId);

        String userName = info.getName();
        if (userName != null && !userName.equals("")) {
            userNameText.setText(userName);
        }
        userIdText.setText(getString(R.string.zalvarex_number) + userId);

        String photo = info.getPhoto();
        GlideUtil.displayImage(photo, photoImageView);
    }

    /**
     * Called through the pager fragment's refresh. It skips the loaded flag and always sends a new
     * request.
     */
    public void refresh() {
        loadUserInfoHttp();
    }

    @Override
    public void onTabFragmentClick() {
    }

    @Override
    public void onReleaseTabUI() {

    }

    /**
     * Returns 0; onCreateView inflates resId itself rather than using this id.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    // =================================share=================================
    private UListDialog shareDlgSocial = null;

    private void shareSocial() {
        getSocialShareDlg().show();
    }

    /**
     * Builds the dialog on first use and caches it in shareDlgSocial. The title and item listener
     * are set once, and later calls return the same dialog, which is tied to the activity that was
     * current when it was first built.
     */
    private UListDialog getSocialShareDlg() {
        if (shareDlgSocial != null) {
            return shareDlgSocial;
        }
        shareDlgSocial = new UListDialog(getActivity(), R.array.share_app_menu);// 分享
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

    /**
     * position is the row index in R.array.share_app_menu, so that array's order must match these
     * cases. Rows 0 to 4 call the matching SocialShareUtil helper, 5 starts InviteActivity through
     * inviteFriend, and any other index does nothing.
     */
    private void onMenuSocialClicked(Dialog d, int position) {

        switch (position) {
            case 0:
                SocialShareUtil.share_app_qq(getActivity());
                break;
            case 1:
                SocialShareUtil.share_app_qzone(getActivity());
                break;
            case 2:
                SocialShareUtil.share_app_weixin_friend(getActivity());
                break;
            case 3:
                SocialShareUtil.share_app_weixin_circle(getActivity());
                break;
            case 4:
                SocialShareUtil.share_app_weibo(getActivity());
                break;
            case 5:
                inviteFriend();
                break;
            default:
                break;
        }
    }
}
