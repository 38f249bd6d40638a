/*
 * Drives the sign-in screen, which offers password login, QQ login, registration, invite
 * registration, visitor mode and app sharing, all dispatched from onClick. Password login and QQ
 * login both end in a loginSuccess overload. Each overload saves the account, logs in to the chat
 * server, loads contacts into ContactsCache and records an analytics sign-in, and doLauncherAction
 * then opens MainActivity and finishes this screen. QQ login goes through the Tencent SDK:
 * qq_login starts it, onActivityResult hands the result back to qqLoginListener, and login_qq_open
 * sends the QQ identity to AccountApi, which can route a first-time QQ user to
 * QQLoginFirstActivity. A single lazily built progress dialog covers the whole QQ path, and every
 * branch of the QQ result handling here dismisses it.
 */
package com.zalvarex.photo.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONLoginRet;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.contact.ContactsCache;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.main.VisitorMainActivity;
import com.zalvarex.photo.my.invite.regist.InviteRegistActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.social.SocialShareUtil;
import com.zalvarex.photo.social.open.QQLoginRet;
import com.zalvarex.photo.social.open.QQShareApi;
import com.zalvarex.photo.ui.CCPFormInputView;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.io.InvalidClassException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends AppBaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private com.zalvarex.photo.ui.CCPFormInputView mFormInputView;
    private EditText userIdEdit;
    private com.zalvarex.photo.ui.CCPFormInputView mFormInputViewPassword;
    private EditText userPwdEdit;
    private Button loginBtn;
    private Button registBtn;
    private View qqLoginBtn;
    /**
     * Progress dialog for password login only; login_login creates a new one for each attempt and
     * dismissPostingDialog clears it.
     */
    private UProgressDialog mPostingdialog;
    /**
     * Built on the first share tap by getSocialShareDlg and reused after that.
     */
    UListDialog shareDlgSocial = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initResourceRefs();
        this.registerReceiver(new String[]{"com.zalvarex.Intent_Action_SDK_CONNECT"});
        // Creating the QQ progress dialog here means every later getQQLoginDlg call, including the
        // dismiss calls made from SDK callbacks, acts on this one instance.
        getQQLoginDlg();
    }

    void onRecentAccount() {
        // Finishing after the start keeps back from RecentAccountActivity from landing on this
        // screen.
        Intent intent = new Intent(this, RecentAccountActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void abstracrRegist() {

    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back sends the user to the launcher home screen and never
        // finishes this activity.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        initConfig();
    }

    private void initConfig() {

    }

    private void initResourceRefs() {
        mFormInputView = (CCPFormInputView) findViewById(R.id.userId);
        mFormInputView.setToLowerCase(true);
        userIdEdit = mFormInputView.getFormInputEditView();
        userIdEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        mFormInputViewPassword = (CCPFormInputView) findViewById(R.id.userPwd);
        this.userPwdEdit = mFormInputViewPassword.getFormInputEditView();
        this.userPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        userIdEdit.requestFocus();
        loginBtn = (Button) findViewById(R.id.login_login_btn);
        loginBtn.setOnClickListener(this);
        // A long press on login picks one of the recent accounts instead.
        loginBtn.setOnLongClickListener(this);
        registBtn = (Button) findViewById(R.id.login_regist_btn);
        registBtn.setOnClickListener(this);
        qqLoginBtn = findViewById(R.id.qq_login_btn);
        qqLoginBtn.setOnClickListener(this);
        // QQ login is hidden when the app is configured as APP_Photo.
        if (ServerConfig.APP_Name == ServerConfig.APP_Photo) {
            qqLoginBtn.setVisibility(View.GONE);
        }
        View shareBtn = findViewById(R.id.share_app_btn);
        shareBtn.setOnClickListener(this);
        View inviteBtn = findViewById(R.id.invite_regist_btn);
        inviteBtn.setOnClickListener(this);

        Button visitBtn = (Button) findViewById(R.id.visit_btn);
        visitBtn.setOnClickListener(this);

        // An optional userId extra pre-fills the account field; a null or empty extra leaves it
        // blank.
        String userId = getIntent().getStringExtra("userId");
        if (userId != null && !userId.equals("")) {
            userIdEdit.setText(userId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {

        // Each known view id maps to one action; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.login_login_btn:
                login_login();
                break;
            case R.id.login_regist_btn:
                login_regist();
                break;
            case R.id.invite_regist_btn:
                invite_regist();
                break;
            case R.id.visit_btn:
                visit_visitor();
                break;
            case R.id.qq_login_btn:
                qq_login();
                break;
            case R.id.share_app_btn:
                share_app();
                break;
            default:
                break;
        }
    }

    private void invite_regist() {
        Intent intent = new Intent(this, InviteRegistActivity.class);
        startActivity(intent);
    }

    private void share_app() {
        getSocialShareDlg().show();
    }

    /**
     * Builds the share menu from R.array.share_app_menu once and caches it; a tap on an item is
     * forwarded with its index to onMenuSocialClicked.
     */
    private UListDialog getSocialShareDlg() {
        if (shareDlgSocial != null) {
            return shareDlgSocial;
        }
        shareDlgSocial = new UListDialog(this, R.array.share_app_menu);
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
     * The position follows the order of share_app_menu: 0 share_app_qq, 1 share_app_qzone, 2
     * share_app_weixin_friend, 3 share_app_weixin_circle, 4 share_app_weibo. Any other position
     * does nothing, and d is not used.
     */
    private void onMenuSocialClicked(Dialog d, int position) {
        switch (position) {
            case 0:
                SocialShareUtil.share_app_qq(this);
                break;
            case 1:
                SocialShareUtil.share_app_qzone(this);
                break;
            case 2:
                SocialShareUtil.share_app_weixin_friend(this);
                break;
            case 3:
                SocialShareUtil.share_app_weixin_circle(this);
                break;
            case 4:
                SocialShareUtil.share_app_weibo(this);
                break;
        }
    }

    /**
     * Gets the outcome of the Tencent login through onActivityResult. A reply with no openid only
     * closes the progress dialog; otherwise the parsed QQ identity goes to login_qq_open.
     */
    IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            QQLoginRet ret = QQLoginRet.parseJSONObject((JSONObject) o);
            if (StringUtils.isEmpty(ret.getOpenid())) {
                getQQLoginDlg().dismiss();
                return;
            }
            login_qq_open(ret);
        }

        @Override
        public void onError(UiError uiError) {
            getQQLoginDlg().dismiss();
            // The SDK error text is shown as it is, behind an "onError:" prefix.
            ToastUtil.showMessage("onError:" + uiError.toString());
        }

        @Override
        public void onCancel() {
            getQQLoginDlg().dismiss();
            ToastUtil.showMessage("取消QQ登录");
        }
    };

    private void login_qq_open(final QQLoginRet loginInput) {
        // A null parse result goes to doLoginQQSuccess together with Api_OK, and that method
        // reports the null as an unknown error. Api_QQ_First_Login goes to doLoginQQFirst, and any
        // other status closes the dialog and shows a retry toast.
        AccountApi.getInstance().login_qq(loginInput, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(final String result) {
                final JSONLoginRet ret = JSONLoginRet.parseRet(result);
                if (ret == null || ret.status == StatusCode.Api_OK) {
                    doLoginQQSuccess(loginInput, ret);
                } else if (ret.status == StatusCode.Api_QQ_First_Login) {
                    doLoginQQFirst(loginInput, ret);
                } else {
                    getQQLoginDlg().dismiss();
                    ToastUtil.showMessage("QQ登录失败，请重试");
                }
            }
        });
    }

    private void doLoginQQFirst(final QQLoginRet qqLoginReq, final JSONLoginRet ret) {
        // The server's content payload must be present, because QQLoginFirstActivity parses it for
        // the nickname and avatar. Without it the flow stops here with a retry toast.
        if (qqLoginReq == null || ret == null || StringUtils.isEmpty(ret.content)) {
            getQQLoginDlg().dismiss();
            ToastUtil.showMessage("QQ登录失败，请重试");
            return;
        }

        if (qqLoginReq != null)
            MainApp.getInstance().setQQLoginRet(qqLoginReq);
        Intent intent = new Intent(this, QQLoginFirstActivity.class);
        intent.putExtra("openid", qqLoginReq.getOpenid());
        intent.putExtra("access_token", qqLoginReq.getAccess_token());
        intent.putExtra("content", ret.content);
        startActivity(intent);
        // This screen finishes; back from the binding screen starts a new LoginActivity instead.
        finish();
        getQQLoginDlg().dismiss();
    }

    private void doLoginQQSuccess(final QQLoginRet qqLoginReq, final JSONLoginRet ret) {
        // Reached only with a null result or Api_OK, so a non-null result with any other status
        // does nothing here.
        if (ret == null) {
            ToastUtil.showMessage("未知错误,请重试");
            getQQLoginDlg().dismiss();
        } else if (ret.status == StatusCode.Api_OK) {
            String userId = ret.userId;
            getQQLoginDlg().dismiss();
            // ret.name and ret.photo fill both the display name and photo and the trailing phone,
            // photo and name arguments.
            loginSuccess(userId, ret.accessKey, ret.chatId, ret.chatPwd, ret.name, ret.photo, ret.uploadId, ret.contacts, ret.phone, ret.photo, ret.name);
        }
    }

    private void loginSuccess(String userId, String accessKey, String chatId, String chatPwd, String userName, String userPhoto, String uploadId, ArrayList<ListItemUser> contacts, String phone, String photo,
                              String name) {
        // The account is saved first, so the PreferenceUtils.getUserId call at the end reads
        // preferences after this login's data has been written.
        PreferenceUtils.setAccountInfo(userId, accessKey, chatId, chatPwd, userName, userPhoto, uploadId);
        MainApp.getInstance().loginChatServer(chatId, chatPwd);
        ContactsCache.getInstance().load(contacts);
        // Unlike the eight-argument overload, this one opens MainActivity before recording the
        // analytics sign-in.
        doLauncherAction();
        // The "zalvarex_auto" tag marks QQ sign-ins; password login uses "zalvarex_login".
        MobclickAgent.onProfileSignIn("zalvarex_auto", PreferenceUtils.getUserId());
    }

    private void qq_login() {
        // The dialog is shown before the SDK call, and qqLoginListener dismisses it on every
        // outcome it handles.
        getQQLoginDlg().show();
        QQLoginRet ret = MainApp.getInstance().getQQLoginRet();
        if (ret != null && !StringUtils.isEmpty(ret.getOpenid())
                && !StringUtils.isEmpty(ret.getAccess_token())) {
        }
        // Starts the Tencent login with scope "all"; the outcome comes back to qqLoginListener.
        QQShareApi.login(this, "all", qqLoginListener);
    }

    private void visit_visitor() {
        // Marks the session as anonymous in preferences. This screen is not finished, so it stays
        // under VisitorMainActivity in the back stack.
        PreferenceUtils.setAnonymous();
        Intent intent = new Intent(this, VisitorMainActivity.class);
        startActivity(intent);
    }

    private void login_regist() {
        Intent intent = new Intent(this, RegistActivity.class);
        startActivity(intent);
        // Finishes after the start, so back from RegistActivity does not return to this screen.
        finish();
    }

    /**
     * Created once by getQQLoginDlg and shared by every step of the QQ flow, so show and dismiss
     * always act on the same instance.
     */
    UProgressDialog qqLoginDlg = null;
    UProgressDialog getQQLoginDlg(){
        if(qqLoginDlg == null){
            qqLoginDlg = new UProgressDialog(this,R.string.login_posting_qq);
        }
        return qqLoginDlg;
    }

    private void login_login() {
        // Both fields must be non-empty before any request is made. userId is final so the
        // callback can pass it on to onLoginTaskCompleted with the raw response.
        final String userId = userIdEdit.getText().toString();
        if (StringUtils.isEmpty(userId)) {
            ToastUtil.showMessage("请输入用户名");
            return;
        }
        final String userPwd = userPwdEdit.getText().toString();
        if (StringUtils.isEmpty(userPwd)) {
            ToastUtil.showMessage("请输入密码");
            return;
        }
        hideSoftKeyboard();
        mPostingdialog = new UProgressDialog(this, R.string.login_posting);
        mPostingdialog.show();
        AccountApi.getInstance().login(userId, userPwd, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(final String result) {
                onLoginTaskCompleted(userId, result);
            }
        });
    }

    protected void onLoginTaskCompleted(String userId, String result) {
        // A null parse (an unreadable response) shows the generic server error, and a parsed
        // non-OK status shows the server's own message. The posting dialog is closed on every
        // path, and on success it is closed before loginSuccess leaves the screen.
        final JSONLoginRet jret = JSONLoginRet.parseRet(result);
        if (jret == null || jret.status != StatusCode.Api_OK) {
            if (jret != null)
                ToastUtil.showMessage(jret.message);
            else
                ToastUtil.showMessage(getString(R.string.errormsg_server));
            dismissPostingDialog();
        } else {
            dismissPostingDialog();
            if (jret.status == StatusCode.Api_OK)
                loginSuccess(userId, jret.accessKey, jret.chatId, jret.chatPwd, jret.name, jret.photo, jret.uploadId, jret.contacts);
        }
    }

    private void loginSuccess(String userId, String accessKey, String chatId, String chatPwd, String userName, String userPhoto, String uploadId, ArrayList<ListItemUser> contacts) {
        PreferenceUtils.setAccountInfo(userId, accessKey, chatId, chatPwd, userName, userPhoto, uploadId);
        MainApp.getInstance().loginChatServer(chatId, chatPwd);
        ContactsCache.getInstance().load(contacts);
        MobclickAgent.onProfileSignIn("zalvarex_login", PreferenceUtils.getUserId());
        doLauncherAction();
    }

    private void dismissPostingDialog() {
        // Does nothing unless the dialog exists and is showing; the reference is cleared only
        // after a real dismiss.
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Hands the login activity result to the Tencent SDK together with qqLoginListener, so
        // that listener gets onComplete, onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    }

    @Override
    public boolean isEnableRightSlideGesture() {
        return false;
    }

    @Override
    public boolean onLongClick(View arg0) {
        // Returning true consumes the long press on the login button, so no click fires after it.
        onRecentAccount();
        return true;
    }

    private void doLauncherAction() {
        if (ServerConfig.APP_Name == ServerConfig.APP_Photo) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // Finishing keeps back from the main screen from returning to login.
        finish();
    }

    private void saveAccount() throws InvalidClassException {


    }

    private Handler mHandler = new Handler();

    /**
     * When run, opens MainActivity and finishes this activity, the same as doLauncherAction, on
     * the Handler's thread.
     */
    Runnable goMainActivity = new Runnable() {

        @Override
        public void run() {

            if (ServerConfig.APP_Name == ServerConfig.APP_Photo) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }

            finish();
        }

    };
}
