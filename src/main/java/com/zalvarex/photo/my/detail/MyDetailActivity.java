/*
 * Shows the account's profile (user id, nickname, signature, avatar) and opens separate screens to
 * edit them. onCreate binds the views and rows, then loadUserInfo fetches the account
 * asynchronously. onLoadUserInfoCompleted fills the text views and caches nick, sign and photo,
 * which the click handlers later pass on; onResume fetches again, so edits made elsewhere appear
 * on return. Binding a QQ login runs a chain: show the shared dialog, QQ login through
 * qqBindListener, then login_qq_open's server call, then doBindQQSuccess, with the failure
 * branches dismissing that same dialog.
 */
package com.zalvarex.photo.my.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONLoginRet;
import com.zalvarex.photo.api.JSONUserInfo;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.file.FileAccessor;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.social.open.QQLoginRet;
import com.zalvarex.photo.social.open.QQShareApi;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.HelpUtils;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * 个人信息界面
 *
 */
public class MyDetailActivity extends AppBaseActivity implements View.OnClickListener{
	
	public static final int REQUEST_CODE_IMAGE_CROP = 5;
	/**
	 * Request code that upload_photo_click passes to startActivityForResult and that
	 * onActivityResult matches.
	 */
	public static final int REQUEST_CODE_LOAD_IMAGE = 4;
	
    /**
     * Filled by onLoadUserInfoCompleted: the user id is set on every load, the nickname and
     * signature only when their values are non-null.
     */
    private TextView userIdText = null;
    private TextView nickText = null ;
    private TextView signText = null ;
    
	private TextView genderTxt = null;

	private View genderLayout = null;
	private View nickLayout = null;
	private View signLayout = null;
	
	/**
	 * Receives the avatar through GlideUtil after each load; photo_click shows the same url full
	 * screen.
	 */
	private ImageView photoImageView = null;

	public void back_click(View v)
	{
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_personal;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before loadUserInfo, so the text views exist when onLoadUserInfoCompleted
		// writes to them.
		initView();
		
		// Passing this makes this activity's onClick the handler for the top bar's buttons.
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, R.string.personal_info, this);
		// onResume also calls loadUserInfo, so a fresh start requests the account info twice.
		loadUserInfo();
	}
	
	private void initView() {
        
		photoImageView = (ImageView)findViewById(R.id.photo);
		
		userIdText = (TextView) findViewById(R.id.userId_text);
        nickText  = (TextView) findViewById(R.id.userName_text);
        signText   = (TextView) findViewById(R.id.sign_text);
        
		genderLayout = findViewById(R.id.gender_layout);
		genderTxt = (TextView) findViewById(R.id.gender_text);
		
		nickLayout = findViewById(R.id.nick_layout);
		signLayout = findViewById(R.id.sign_layout);
		
		genderLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		nickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nickNameClick(v);
			}
		});
		
		signLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signClick(v);
			}
		});
		        
        View bindQQView = findViewById(R.id.bind_qq_layout);
        bindQQView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqBindClicked(v);
            }
        });
	}
	
    /**
     * Created on first use and then reused, so show and every dismiss in the bind flow act on one
     * instance.
     */
    UProgressDialog qqDlg = null ;
    UProgressDialog getQQBindDlg()
    {
        if ( qqDlg == null ) 
        {
            qqDlg = new UProgressDialog(this, R.string.bind_posting_qq);
        }
        return qqDlg;
    }
    
    
    /**
     * The dialog stays up across the whole bind; the listener callbacks and the server callback
     * close it.
     */
    private void qqBindClicked(View v)
    {
        getQQBindDlg().show();
        QQShareApi.login(this, "all", qqBindListener);
    }
    
    /**
     * onComplete casts the payload to JSONObject and continues to the server bind only when an
     * openid came back. Otherwise it only closes the dialog; error and cancel also show a toast.
     */
    IUiListener qqBindListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            
            JSONObject json = (JSONObject)object;
            QQLoginRet loginRet = QQLoginRet.parseJSONObject(json);
            if ( !StringUtils.isEmpty(loginRet.getOpenid()))
            {
                login_qq_open(loginRet);
            }
            else
            {
                getQQBindDlg().dismiss();
            }
        }

        @Override
        public void onError(UiError uiError) {
            
            getQQBindDlg().dismiss();
            ToastUtil.showMessage("onError:" + uiError.toString());
        }

        @Override
        public void onCancel() {
            
            getQQBindDlg().dismiss();
            ToastUtil.showMessage("取消QQ登录");
        }
    };
    
    
    /**
     * The dialog stays open until the server answers: it closes here on a non-OK status, or in
     * doBindQQSuccess on success.
     */
    private void login_qq_open(final QQLoginRet loginInput)
    {
        AccountApi.getInstance().account_bind_qq(loginInput, new OnTaskCompleted() {
			
			@Override
			public void onTaskCompleted(String result) {
				 JSONLoginRet ret = JSONLoginRet.parseRet(result);
				 if ( ret.status == StatusCode.Api_OK )
                 {
                     doBindQQSuccess(loginInput, ret);
                 }
                 else
                 {
                     getQQBindDlg().dismiss();
                     ToastUtil.showMessage("QQ登录失败，请重试");
                 }
			}
		});
    }
    
/**
 * A null ret shows a toast and closes the dialog; a non-null ret with Api_OK shows the
 * success toast and closes the dialog.
 */
private void doBindQQSuccess(QQLoginRet loginInput, JSONLoginRet ret)
{
		if (ret == null) {
			ToastUtil.showMessage("未知错误,请重试");
			getQQBindDlg().dismiss();
		} else {
			if (ret.status == StatusCode.Api_OK) {
				 getQQBindDlg().dismiss();
				 ToastUtil.showMessage("绑定QQ登录帐号成功");
			}
		}
  }
	
	/**
	 * Cached from the last load; while it is null, signClick does nothing.
	 */
	String sign = null ;
	protected void signClick(View v)
	{
		if ( sign != null )
		{
			Intent i = new Intent(this, MySignActivity.class);
			// Lets MySignActivity pre-fill its fragment with the current signature.
			i.putExtra("sign", sign);
		    startActivity(i);
		}
	}
	
	/**
	 * Cached from the last load; while it is null, nickNameClick does nothing.
	 */
	String nick = null ;
	
	protected void nickNameClick(View v)
	{
		if ( nick != null )
		{
			Intent i = new Intent(this, MyNicknameActivity.class);
			i.putExtra("nick", nick);
		    startActivity(i);
		}
	}
	
	/**
	 * The callback hands the raw response string to onLoadUserInfoCompleted.
	 */
	private void loadUserInfo()
	{
		AccountApi.getInstance().accountInfo( new OnTaskCompleted() {
			
			@Override
			public void onTaskCompleted(String result) {
				onLoadUserInfoCompleted(result);
			}
		});
	}
	
	/**
	 * Avatar url from the last load; before any load, photo_click passes a one-item list holding
	 * an empty string.
	 */
	String photo = "";
	public void upload_photo_click(View v)
	{
		Intent i = new Intent(this, ImagePickerActivity.class);
		startActivityForResult(i, REQUEST_CODE_LOAD_IMAGE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Stays empty for any other request code, which skips the existence check below.
		String mFilePath = "";
		if (requestCode == REQUEST_CODE_LOAD_IMAGE) 
		{
			// Turns the picker's result Intent into a file path; a path naming no existing file
			// returns early.
			mFilePath = HelpUtils.resolvePhotoFromIntent(this, data, FileAccessor.IMESSAGE_IMAGE);
		} 
		
		if(!TextUtils.isEmpty(mFilePath)) 
		{
			File file = new File(mFilePath);
			if(file == null || !file.exists()) 
			{
				return;
			}
		}
	}
	
    
    protected void onUploadPhotoCompleted(){
    
    };
    
	public void photo_click(View v)
	{
		// Opens the viewer on the avatar alone: a one-item list with start index 0.
		Intent intent = new Intent(this, ImageViewActivity.class);
		intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
		ArrayList<String> imgs = new ArrayList<String>();
		imgs.add(photo);
		Bundle bundle=new Bundle(); 
		bundle.putStringArrayList("imgs", imgs);	
		bundle.putInt("index", 0);
		bundle.putInt("type", 1);
		intent.putExtras(bundle);	 
		startActivity(intent); 
	}
	
	/**
	 * Copies name, sign and photo into the cached fields before touching the views, so the click
	 * handlers use the latest values. A null nickname or signature leaves the old text on screen,
	 * but the cached field becomes null and disables that edit row.
	 */
	protected void onLoadUserInfoCompleted(String result)
	{
		JSONUserInfo info = new JSONUserInfo(result);
		
		if ( info != null )
		{
			nick  = info.getName();
			sign  = info.getSign();
			photo = info.getPhoto();
			if ( nick != null)
			{
				nickText.setText(nick);
			}
			
			if ( sign != null )
			{
				signText.setText(sign);
			}
			
			userIdText.setText(info.getUserId());
			
			GlideUtil.displayImage(photo, photoImageView);
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added leaves the options menu empty.
		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Runs on every return to the foreground, so a nickname or signature saved on the edit
		// screens shows up here.
		loadUserInfo();
	}

	public void onExistClick(View v)
	{
	}
	
	
	/**
     * 进入个人信息界面
     */
    public void onPersonalInfoClick(View v)
    {
        Intent intent = new Intent(this, MyDetailActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this screen forward instead of stacking
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }


	@Override
	public void onClick(View v) {
		// Only btn_left is handled: it hides the keyboard and closes the screen.
		switch (v.getId()) {
		case R.id.btn_left:
			hideSoftKeyboard();
			finish();
			break;
		default:
			break;
		}
	}
}
