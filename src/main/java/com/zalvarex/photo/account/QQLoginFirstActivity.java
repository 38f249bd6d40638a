/*
 * Lets a QQ user coming from LoginActivity's first-QQ-login branch bind that QQ identity to an app
 * account. The screen shows the QQ nickname and avatar taken from the content JSON extra. It
 * collects a user id and a password typed twice, then sends them with the openid and access_token
 * extras to AccountApi.qq_bind. QQBindResult parses the reply. On Api_OK the account is saved, the
 * chat login is started and contacts are loaded, and MainActivity opens after a short delay.
 */
package com.zalvarex.photo.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.contact.ContactsCache;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.CCPFormInputView;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.JSONUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 登录
 */
public class QQLoginFirstActivity extends AppMenuActivity implements View.OnClickListener, View.OnLongClickListener {

    private EditText userIdEdit;
    private EditText userPwdEdit;
    private EditText userRePwdEdit;
    private Button qqLoginBtn;
    /**
     * A new dialog is created for each bind attempt in qq_login_bind, and dismissPostingDialog
     * clears it.
     */
    private UProgressDialog mPostingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTitle(getString(R.string.bind_qq));
        initResourceRefs();
        this.registerReceiver(new String[]{"com.zalvarex.Intent_Action_SDK_CONNECT"});
    }


    @Override
    protected void onResume() {
        super.onResume();
        initConfig();
    }

    private void initConfig() {

    }

    @Override
    public void onBackPressed() {
        // A new LoginActivity is started because LoginActivity finished itself when it opened this
        // screen; NO_ANIMATION skips the transition.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    private void initResourceRefs() {
        userIdEdit = ((CCPFormInputView)findViewById(R.id.userId)).getFormInputEditView();
        userIdEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        userPwdEdit = ((CCPFormInputView)findViewById(R.id.userPwd)).getFormInputEditView();
        userPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        userRePwdEdit = ((CCPFormInputView)findViewById(R.id.userRepwd)).getFormInputEditView();
        userRePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        userIdEdit.requestFocus();
        qqLoginBtn = (Button) findViewById(R.id.qq_login_bind_btn);
        qqLoginBtn.setOnClickListener(this);

        TextView nicknameTextView = (TextView) findViewById(R.id.nickname_tv);

        // content is the JSON string LoginActivity got from the server; its nickname and
        // figureurl_qq_2 values fill the header.
        String content = getIntent().getStringExtra("content");
        JSONObject jobj = JSONUtil.parseJSONObject(content);
        String nickname = JSONUtil.getString(jobj, "nickname");
        nicknameTextView.setText(nickname);

        String figureurl_qq_2 = JSONUtil.getString(jobj, "figureurl_qq_2");
        ImageView photoView = (ImageView) findViewById(R.id.photo);
        GlideUtil.displayImage(figureurl_qq_2, photoView);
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
        return R.layout.activity_qq_login_first;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.qq_login_bind_btn:
                qq_login_bind();
                break;
            // btn_left is routed to onBackPressed, so it behaves like the back key.
            case R.id.btn_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same steps as LoginActivity's QQ success path: save the account, log in to chat
     * with chatId and chatPwd, load contacts, schedule MainActivity, then record the sign-in.
     */
    private void loginSuccess(String userId, String accessKey, String chatId, String chatPwd, String userName, String userPhoto, String uploadId, ArrayList<ListItemUser> contacts, String phone, String photo,
                              String name) {
        PreferenceUtils.setAccountInfo(userId, accessKey, chatId, chatPwd, userName, userPhoto, uploadId);
        MainApp.getInstance().loginChatServer(chatId, chatPwd);
        ContactsCache.getInstance().load(contacts);
        doLauncherAction();
        MobclickAgent.onProfileSignIn("zalvarex_auto", PreferenceUtils.getUserId());
    }

    @Override
    public boolean onLongClick(View arg0) {
        // Returns false, so a long press is not consumed.
        return false;
    }

    private void doLauncherAction() {
        // Only posts goMainActivity with a 100 ms delay, so this activity stays alive until the
        // runnable starts MainActivity and finishes it.
        mHandler.postDelayed(goMainActivity, 100);
    }

    private void qq_login_bind() {
        // The dialog is shown before the fields are read. The three fields are sent as typed, and
        // openid and access_token come from the extras that LoginActivity.doLoginQQFirst set.
        hideSoftKeyboard();
        mPostingdialog = new UProgressDialog(this, R.string.login_posting);
        mPostingdialog.show();

        String userId = userIdEdit.getText().toString();
        String userPwd = userPwdEdit.getText().toString();
        String rePwd = userRePwdEdit.getText().toString();

        String openId = getIntent().getStringExtra("openid");
        String access_token = getIntent().getStringExtra("access_token");
        AccountApi.getInstance().qq_bind(userId, userPwd, rePwd, openId, access_token, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(final String result) {
                onQQBindTaskCompleted(result);
            }
        });
    }

    private void onQQBindTaskCompleted(String result) {
        // The dialog is closed first so every outcome leaves it dismissed. A null parse shows a
        // generic retry message, Api_OK completes the login, and any other status shows the
        // server's message.
        dismissPostingDialog();
        QQBindResult ret = QQBindResult.parseRet(result);
        if (ret == null) {
            ToastUtil.showMessage("未知错误,请重试");
        } else if (ret.status == StatusCode.Api_OK) {
            loginSuccess(ret.userId, ret.accessKey, ret.chatId, ret.chatPwd, ret.name, ret.photo, ret.uploadId, ret.contacts, ret.phone, ret.photo, ret.name);
        } else {
            ToastUtil.showMessage(ret.message);
        }

    }

    private void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created as the activity is constructed, so posted runnables run on the thread it was built
     * on.
     */
    private Handler mHandler = new Handler();

    Runnable goMainActivity = new Runnable() {

        @Override
        public void run() {
            startActivity(new Intent(QQLoginFirstActivity.this, MainActivity.class));
            // Finishing keeps back from MainActivity from returning to the binding screen.
            finish();
        }

    };
}
