/*
 * Registration screen: the user enters an id, a password twice and a captcha code, and
 * regist_regist sends them with the captcha key to AccountApi.regist while a progress dialog
 * shows. onRegistCompleted routes the reply. On success the screen returns to LoginActivity with
 * the new id. On failure it toasts the server message, fetches a fresh captcha and clears the code
 * field. The login button and back both go to LoginActivity and finish this screen.
 */
package com.zalvarex.photo.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONRegistResult;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.CCPFormInputView;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.RandomUtil;
import com.zalvarex.photo.utils.ToastUtil;

public class RegistActivity extends AppBaseActivity implements View.OnClickListener, View.OnLongClickListener
{

    private EditText userIdEdit;
    private EditText userPwdEdit;
    private EditText userRePwdEdit;
	private EditText verifyEdit;
	private Button registBtn;
	private Button loginBtn;
    private UProgressDialog mPostingdialog;
	
	private ImageView captchImage = null;
	private String captchaKey = "";

	String registUserId = "";
	String registUserPwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		initResourceRefs();
		registerReceiver(new String[]{"com.zalvarex.Intent_Action_SDK_CONNECT"});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		initConfig();
	}
	
	private void initConfig()
	{

	}


	private void initResourceRefs()
	{
        userIdEdit = ((CCPFormInputView)findViewById(R.id.userId)).getFormInputEditView();
        userIdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        userPwdEdit = ((CCPFormInputView)findViewById(R.id.userPwd)).getFormInputEditView();
        // Both password fields use the password variation, so their text is masked.
        userPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        userRePwdEdit = ((CCPFormInputView)findViewById(R.id.userRepwd)).getFormInputEditView();
        userRePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		verifyEdit = ((CCPFormInputView)findViewById(R.id.verifyCode)).getFormInputEditView();
		verifyEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		
		userIdEdit.requestFocus();
		
		registBtn = (Button) findViewById(R.id.regist_regist_btn);
		registBtn.setOnClickListener(this);
		
		loginBtn = (Button) findViewById(R.id.regist_login_btn);
		loginBtn.setOnClickListener(this);
		
		captchImage = (ImageView)findViewById(R.id.regist_captcha_img);
		// A captcha is fetched as soon as the views exist. Tapping image_click fetches a new one
		// and replaces captchaKey.
		genCaptchaImage();
		View captchClick = findViewById(R.id.image_click);
		captchClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	genCaptchaImage();
		    }
		});

	}



	private void genCaptchaImage() {
		// A fresh random string names the captcha both in the image URL and as the key later sent
		// with the typed code, so the two stay paired. Every new image replaces the key.
		String secstr = RandomUtil.secureRandomString();
		String urlstr = ServerConfig.getCaptchaRegistUrl(secstr);
		captchaKey = secstr;
        GlideUtil.displayImageBitmapCaptcha(urlstr, captchImage);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
	protected void onActivityInit()
	{
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_regist;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.regist_regist_btn:
				regist_regist();
				break;
			case R.id.regist_login_btn:
				regist_login();
				break;
			default:
				break;
		}
	}

	private void regist_login()
	{
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void onBackPressed() 
	{
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
	
	private void regist_regist()
	{
		hideSoftKeyboard();

	    // Kept in a field so dismissPostingDialog can close it on either outcome.
	    mPostingdialog = new UProgressDialog(this, R.string.regist_posting);
		mPostingdialog.show();

		String userId = userIdEdit.getText().toString();
		String userPwd = userPwdEdit.getText().toString();
        String rePwd = userRePwdEdit.getText().toString();

        String capchaVal = verifyEdit.getText().toString();

		// Kept so onRegistSuccess can hand the id to the login screen.
		this.registUserId = userId;
		this.registUserPwd = userPwd;

	    // The fields are sent as typed, with no local checks, and the server's reply decides the
	    // outcome.
	    AccountApi.getInstance().regist(userId, userPwd, rePwd,
				captchaKey, capchaVal,
				new OnTaskCompleted() {
					@Override
					public void onTaskCompleted(String result) {
						onRegistCompleted(result);
					}
				});
	}

	private void onRegistCompleted(String result) {
		JSONRegistResult jret = JSONRegistResult.parse(result);
	    // Success needs both a parseable reply and Api_OK. A failed parse reaches onRegistFail as
	    // null.
	    if (jret != null && jret.getStatus() == StatusCode.Api_OK) {
			onRegistSuccess();
			return;
        }
        onRegistFail(jret);
	}
	
	private void onRegistFail(JSONRegistResult jret)
	{
		// With no parsed reply, the captcha and code field are left as they are, and only the
		// dialog closes.
		if (jret == null) {
			ToastUtil.showMessage(getString(R.string.errormsg_server));
			dismissPostingDialog();
			return;
		}

		String msg = jret.getMessage();
		if (jret == null || msg == null || msg.equals("")) {
			ToastUtil.showMessage(getString(R.string.errormsg_server));
		} else {
			// For the IP-limit status, the content field must hold a decimal integer, which is
			// formatted into the regist_ip_in text. Other statuses show the server message as it
			// is.
			if (jret.getStatus() == StatusCode.Regist_Error_IP_Limit) {
				String result = String.format(getString(R.string.regist_ip_in), Long.valueOf(jret.getContent()));
				ToastUtil.showMessage(result);
			} else {
				ToastUtil.showMessage(msg);
			}

		}
		// After a failed attempt that got a server reply, a new captcha and an empty code field
		// are prepared for the retry.
		genCaptchaImage();
		verifyEdit.setText("");
		dismissPostingDialog();
	}

	private void onRegistSuccess() {
		dismissPostingDialog();
		ToastUtil.showMessage(getString(R.string.regist_success_prompt));

		Intent intent = new Intent(RegistActivity.this,LoginActivity.class);
		// LoginActivity receives the new id under the "userId" extra.
		intent.putExtra("userId", registUserId);
		startActivity(intent);
		finish();
	}
	
	private void dismissPostingDialog() {
		// Nulling the field makes a second call do nothing.
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onLongClick(View v) {
		return false;
	}

}
