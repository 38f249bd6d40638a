/*
 * Collects a web image as a goods item. The preview shows the intent's url, title and img. The
 * user picks public or private, an album from a spinner and a price, and the top bar's right
 * button sends these with UserShareApi.shareWebImgGoods. Albums come from GoodsApi.myAlbum and are
 * fetched again when the album-create broadcast arrives. The public/private choice is restored
 * from and saved to PreferenceUtils. isFinishClick and the progress dialog mark a single request
 * in flight.
 */
package com.zalvarex.photo.browser.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.goods.GoodsAlbumCreateActivity;
import com.zalvarex.photo.discover.goods.GoodsApi;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.CCPFormInputView;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.MathUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class WebShareImageGoodsActivity extends AppBaseActivity implements View.OnClickListener {

    String title = "";
    String url = "";
    String img = "";
    ImageView imageView = null;
    TextView titleTextView = null;
    TextView urlTextView = null;
    /**
     * Checked means private. onCreate sets it from the saved collect type, and shareFinish maps it
     * back to CollectPublic or CollectPrivate.
     */
    CheckBox sharePrivate = null;
    Button createAlbumBtn = null;

    CCPFormInputView priceInput = null;

    /**
     * Parallel lists filled by getResult: albumNameList[i] is the title of albumList[i]. The
     * spinner adapter holds the same names in the same order, so a spinner position indexes
     * albumList directly.
     */
    ArrayList<String> albumNameList = new ArrayList<>();
    ArrayList<PicListItem> albumList = new ArrayList<>();
    ArrayAdapter<String> albumListAdapter = null;
    /**
     * Stays null when there was no network in onCreate, because initAlbumSpinner only looks it up
     * then.
     */
    Spinner spin = null;

    UProgressDialog mPostingdialog = null;
    /**
     * Set on the first share press and cleared in onShareCompleted, so further presses are ignored
     * while a request is pending.
     */
    boolean isFinishClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        img = getIntent().getStringExtra("img");


        imageView = (ImageView) findViewById(R.id.webviewimg);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        urlTextView = (TextView) findViewById(R.id.urlTextView);
        sharePrivate = (CheckBox) findViewById(R.id.share_private);

        createAlbumBtn = (Button) findViewById(R.id.create_album_btn);

        priceInput = ((CCPFormInputView) findViewById(R.id.price_input));
        // The number input type without the decimal flag lets the keyboard enter only digits.
        priceInput.getFormInputEditView().setInputType(InputType.TYPE_CLASS_NUMBER);

        GlideUtil.displayImage(img, imageView);
        titleTextView.setText(title);
        urlTextView.setText(url);

        createAlbumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlbum(v);
            }
        });

        // A saved type that is neither value leaves the checkbox as the layout set it.
        int ctype = PreferenceUtils.getCollectType();
        if (ctype == PreferenceUtils.CollectPublic) {
            sharePrivate.setChecked(false);
        }
        else if (ctype == PreferenceUtils.CollectPrivate) {
            sharePrivate.setChecked(true);
        }

        initAlbumSpinner();

        // A broadcast with this action makes handleReceiver reload the albums, so a newly created
        // album can appear in the spinner.
        registerReceiver(new String[]{"com.zalvarex.Intent_Action_Pic_Album_Create"});

        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green,
                null, getString(R.string.finish), getString(R.string.share_goods), null, this);
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.zalvarex.Intent_Action_Pic_Album_Create".equals(action)) {
            reloadAlbumList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.gc();
    }

    protected void createAlbum(View v) {
        Intent intent = new Intent(this, GoodsAlbumCreateActivity.class);
        startActivity(intent);
    }

    /**
     * Skips the fetch when offline, so the spinner keeps its previous albums.
     */
    public void reloadAlbumList() {
        if (MainApp.getInstance().hasNetwork()) {
            loadMyAlbumList();
        }
    }

    private void initAlbumSpinner() {
        if (MainApp.getInstance().hasNetwork()) {
            spin = (Spinner) findViewById(R.id.album_spinner);

            // The adapter starts empty. loadMyAlbumList fills it when the reply arrives.
            albumListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
            spin.setAdapter(albumListAdapter);

            loadMyAlbumList();
        }
    }

    private void loadMyAlbumList() {
        GoodsApi.getInstance().myAlbum("", 0, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                // An empty reply is dropped and leaves the current album lists untouched.
                if (StringUtils.isEmpty(result)) {
                    return;
                }

                getResult(result);
            }
        });
    }

    /**
     * Example: a reply with albums A and B gives albumList [A, B], the spinner shows A's and B's
     * titles, and the spinner is visible. A reply with no albums hides the spinner.
     */
    protected void getResult(String result) {
        albumList = PicItemList.parse(result);
        // A reply without albums (not logged in, an error) lists none.
        if (albumList == null) {
            albumList = new ArrayList<PicListItem>();
        }

        albumNameList = new ArrayList<>();
        for (int i = 0; i < albumList.size(); i++) {
            PicListItem item = albumList.get(i);
            albumNameList.add(item.getTitle());
        }

        // The adapter is null if the spinner was never set up. In that case only the lists are
        // updated.
        if (albumListAdapter != null) {
            albumListAdapter.clear();
            albumListAdapter.addAll(albumNameList);
            albumListAdapter.notifyDataSetChanged();
        }

        if (albumList == null || albumList.size() == 0) {
            if (spin != null) {
                spin.setVisibility(View.GONE);
            }
        }
        else {
            if (spin != null) {
                spin.setVisibility(View.VISIBLE);
            }
        }
    }


    protected void back_click(View v) {
        finish();
    }

    private void shareFinish() {
        // Returns at once while a request is pending.
        if (!isFinishClick) {
            isFinishClick = true;
        } else {
            return;
        }

        boolean checked = sharePrivate.isChecked();
        int pub = PreferenceUtils.CollectPublic;
        if (checked) {
            pub = PreferenceUtils.CollectPrivate;
        }

        // The choice is saved before sending, so the next opening of this screen keeps it even if
        // the request fails.
        PreferenceUtils.setCollectType(pub);

        String albumId = "";
        // the spinner is only set up when the network was available at start
        int pos = spin != null ? spin.getSelectedItemPosition() : -1;
        // Example: with albums [A, B] and the spinner on position 1, albumId is B's id. With no
        // spinner (pos -1) or no albums, it stays empty.
        if (albumList != null && albumList.size() >= 1) {
            if (pos >= 0 && pos < albumList.size()) {
                PicListItem album = albumList.get(pos);
                albumId = album.getId();
            }
        }

        mPostingdialog = new UProgressDialog(this, R.string.goods_collecting);
        mPostingdialog.show();

        String priceStr = priceInput.getText().toString();
        double price = MathUtil.parseDouble(priceStr);

        UserShareApi.getInstance().shareWebImgGoods(url, title, img, pub, albumId, price, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onShareCompleted(result);
            }
        });
    }

    /**
     * The back key closes this screen at any time, even while a request is pending.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    private void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    /**
     * The pending flag is cleared first, so an unparsed reply leaves the screen open and ready to
     * retry. A not-logged-in reply shows a toast and then closes, a success closes, and any other
     * status shows the server's message.
     */
    protected void onShareCompleted(String result) {
        dismissPostingDialog();
        isFinishClick = false;

        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret != null && jret.status == StatusCode.Api_Not_Logined) {
            ToastUtil.showMessage("你必须登录以分享");
            finish();
        }
        else if (jret != null && jret.status == StatusCode.Api_OK) {
            finish();
        }
        else if (jret != null) {
            ToastUtil.showMessage(jret.message);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_share_goods;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;

            case R.id.text_right:
                shareFinish();
                break;

            default:
                break;
        }
    }
}
