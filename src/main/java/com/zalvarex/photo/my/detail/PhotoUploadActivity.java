/*
 * Previews a local image from the "img" extra and, when the top bar's right button is tapped,
 * uploads it and makes it the account avatar. publish_click shows a loading dialog and starts an
 * ImageUploader. The uploader reports through imgUploadListener, whose onUploadCompleted calls
 * doUploadCompleted, which sends the uploaded paths to AccountApi.uploadPhoto. onPublishFinish
 * then closes the dialog and shows the server message; on an OK status it stores the photo,
 * broadcasts a change and finishes. loadingDlg is shared across these steps, and dismissLoadingDlg
 * is the one place that closes and clears it.
 */
package com.zalvarex.photo.my.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class PhotoUploadActivity extends AppBaseActivity implements View.OnClickListener{
    
    ImageView     imgView = null;
    Dialog        loadingDlg = null;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // Looked up before initImageView loads the preview into it.
        imgView = (ImageView)findViewById(R.id.img_view);
        initImageView();
        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null,
                getString(R.string.finish), getString(R.string.photo_upload), null, this);
    }
    
    protected void back_click(View v)
    {
        finish();
    }
    
    public void publish_click()
    {
        // Clears any earlier dialog first, so repeated taps do not leave an untracked dialog on
        // screen.
        dismissLoadingDlg();
        loadingDlg = DialogUtil.createLoadingDialog(this);
        loadingDlg.setCancelable(true);
        loadingDlg.show();
        
        // The uploader takes a list; here it holds only the single path from the extra.
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(uploadImg);
        ImageUploader uploader = new ImageUploader(imgs);
        uploader.setUploadListener(imgUploadListener);
        uploader.startUpload();
        
    }
    
    /**
     * Only status 0 counts as success; any other status closes the dialog with a failure toast. A
     * null or empty list only closes the dialog. Otherwise the first path is kept as the new
     * account photo, and the whole list is joined by StringUtils.toArrayStr for the server call.
     */
    protected void doUploadCompleted(int status, ArrayList<String> uploadedImgs)
    {
        if ( status != 0 )
        {
            dismissLoadingDlg();
            ToastUtil.showMessage("上传失败");
            return ;
        }
        
        if ( uploadedImgs == null || uploadedImgs.size() == 0 )
        {
            dismissLoadingDlg();
            return ;
        }
        
        final String uploadedImgPath = uploadedImgs.get(0);
        final String imgsText = StringUtils.toArrayStr(uploadedImgs);
        AccountApi.getInstance().uploadPhoto(imgsText, new OnTaskCompleted() {
            
            @Override
            public void onTaskCompleted(String result) {
                onPublishFinish(result, uploadedImgPath);
            }
        });
    }

    protected void doGetSha1(String filepath, String sha1, String result)
    {
    }
    
    /**
     * 上传每一张图片 
     */
    protected void doUploadImg(String imgsrc)
    {
    }
    
    
    ///////////////
    // Image upload Listeners 
    ///////////////
    ImageUploadListener imgUploadListener = new ImageUploadListener() {
        
        
        @Override
        public void getSha1(String filepath, String sha1, String result) {
            doGetSha1(filepath, sha1, result);
        }

        @Override
        public void onUploadBytes(int uploadedBytes, int totalBytes) {
            
        }

        @Override
        public void onFileUploaded(int uploadIdx, int totalFile) {
            
        }

        @Override
        public void onUploadError(String filepath) {
            
        }

        @Override
        public void onUploadImg(String imgsrc, int uploadedLen, int totalLen) {
            doUploadImg(imgsrc);
        }

        // Hands the final status and the uploaded paths to doUploadCompleted.
        @Override
        public void onUploadCompleted(int status, ArrayList<String> uploadedImgs) {
            doUploadCompleted(status, uploadedImgs);
        }
    };
    
    /**
     * Local path from the "img" extra, set by initImageView; publish_click uploads this path.
     */
    String uploadImg = "";
    
    private void initImageView()
    {
        
        uploadImg = getIntent().getStringExtra("img");
        
        GlideUtil.displayImage("file://" + uploadImg, imgView);
    }
    
    
    /**
     * Works when there is no dialog or it is already hidden, and always nulls the field, so the
     * next publish_click creates a new one.
     */
    private void dismissLoadingDlg()
    {
        if ( loadingDlg != null && loadingDlg.isShowing() )
        {
            loadingDlg.dismiss();
        }
        loadingDlg = null;
    }
    
    /**
     * The uploadImg parameter is the uploaded path from doUploadCompleted and shadows the field
     * holding the local path. Once parsing succeeds, the server message is shown whatever the
     * status.
     */
    private void onPublishFinish(String result, String uploadImg)
    {
        dismissLoadingDlg();
        JSONCallRet jret = JSONResult.parseRet(result);
        if ( jret == null )
        {
            ToastUtil.showMessage("上传头像失败，请重试。");
        }
        else
        {
            ToastUtil.showMessage(jret.message);
            if ( jret.status == StatusCode.Api_OK )
             {
                 // Stores the uploaded path, not the local file, as the account photo before
                 // broadcasting.
                 AccountApi.getInstance().setAccountPhoto(uploadImg);
                 Intent intent = new Intent("com.zalvarex.Intent_Action_Photo_Upload");
                 sendBroadcast(intent);
                 finish();
             }
        }
    }
    

    @Override
    public void onClick(View v) {
        // btn_left closes without uploading; text_right starts the upload.
        switch (v.getId()) {
        case R.id.btn_left:
            hideSoftKeyboard();
            finish();
            break;
        case R.id.text_right:
            publish_click();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.photo_upload;
    }

}
