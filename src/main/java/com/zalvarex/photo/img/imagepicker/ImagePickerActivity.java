/*
 * Shows the pictures of one local folder in a grid, lets the user pick them, and hands the picks
 * to whichever screen the "type" extra names. onCreate starts a scan through LocalImageFS. When
 * mHandler receives its message it builds the grid adapter and the folder popup, and choosing
 * another folder in that popup rebuilds the adapter through selected. Each adapter reports taps,
 * long presses and selection changes back through ImagePickerSelectedListener, and selectImgs
 * keeps selectedImgs and the top-bar finish button in step. The selection list is the adapter's
 * static list, so it survives folder switches, and finish_img_pick or imageViewClick sends the
 * result on according to type.
 */
package com.zalvarex.photo.img.imagepicker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.edit.BrowseHtmlEditActivity;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ChattingImageActivity;
import com.zalvarex.photo.cloud.disk.CloudPicUploadMultipleActivity;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.discover.circle.SharePublishActivity;
import com.zalvarex.photo.discover.creative.imageset.ImageSetUploadActivity;
import com.zalvarex.photo.discover.pic.upload.PicUploadMultipleActivity;
import com.zalvarex.photo.discover.site.SiteCreateActivity;
import com.zalvarex.photo.img.bean.ImageFolder;
import com.zalvarex.photo.img.view.ImageViewFsSelectActivity;
import com.zalvarex.photo.my.detail.PhotoUploadActivity;
import com.zalvarex.photo.topic.add.TopicAddActivity;
import com.zalvarex.photo.topic.circle.create.TopicCircleAddActivity;
import com.zalvarex.photo.topic.reply.TopicReplyActivity;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.utils.FileUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImagePickerActivity extends AppBaseActivity implements ListImageDirPopupWindow.OnImageDirSelected, View.OnClickListener {

    public static final int Max = 9;

    public interface OnUploadCompletedHandler
    {
        public void OnCompleted();
    }

    public static OnUploadCompletedHandler handler = null;

    private ProgressDialog mProgressDialog;

    private GridView mGirdView;
    private ImagePickerAdapter mAdapter;

    private TextView mChooseDir;
    private TextView mImageCount;
    private RelativeLayout mBottomLy;
    private int mScreenHeight;
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    /**
     * Screen mode that decides where results go and which modes pick a single image; onCreate
     * replaces this default with the "type" extra, or 0 if that extra is absent.
     */
    int type = PicUploadTypes.Type_Photo_Upload;

    private String id = "";
    private String parentId = "";
    private String circleId = "";
    private double lat = 0.0;
    private double lng = 0.0;

    HashMap<String, ImageFolder> folderMap = new HashMap<String, ImageFolder>();

    /**
     * Created during field initialisation on the thread building the activity, so its messages are
     * handled on that thread's looper, where the views can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // onDestroy nulls the dialog, so a scan message that arrives after the screen is gone
            // skips binding entirely.
            if( mProgressDialog == null ) return;
            mProgressDialog.dismiss();

            // 为View绑定数据
            data2View();

            // 初始化展示文件的popupWindw
            initListDirPopupWindw();
        }
    };

    /**
     * Grid position saved on long press so the menu callback, which only receives the menu row,
     * knows which picture to delete.
     */
    private int longClickedPos = 0;
    String city = "";

    /**
     * Long-press menu, built on first use by getImageMenuDialog and reused after that.
     */
    UListDialog imageMenuDlg = null;

    @Override
    protected int getLayoutId() {
        return R.layout.image_picker;
    }

    /**
     * Builds a grid adapter over the current folder's paths with a limit of 9 and the current
     * type, and routes its callbacks to this activity. Returns without touching the views when
     * LocalImageFS has no current folder, so the count and folder labels keep their layout text.
     */
    private void data2View() {
        if( LocalImageFS.getCurrentFolder() == null ) return;
        ArrayList<String> mImgs = LocalImageFS.getCurrentFolder().getImgs();
        mAdapter = new ImagePickerAdapter(getApplicationContext(), mImgs,
                R.layout.grid_item, 9, type);

        mAdapter.setSelectedListener(new ImagePickerSelectedListener() {
            @Override
            public void onImageSelected(ArrayList<String> imgs) {
                selectImgs( imgs );
            }

            @Override
            public void onMaxUploadReach() {
                maxImgsReach();
            }

            @Override
            public void imageClick(String path, int pos) {
               imageViewClick( path, pos );
            }

            @Override
            public void onImageLongClick(int pos) {
                onImageItemLongClicked(pos);
            }
        });

        mGirdView.setAdapter(mAdapter);
        // The count label is the folder's count followed by "张", e.g. 12 pictures gives "12张".
        int cnt = 0;
        if( LocalImageFS.getCurrentFolder() != null ) {
            cnt = LocalImageFS.getCurrentFolder().getCount();
        }
        mImageCount
                .setText(cnt + "张");
        mChooseDir.setText(LocalImageFS.getCurrentFolder().getName());
    }

    private void onImageItemLongClicked(int position) {
        // Stored before the menu is shown, because deleteLongClickedImage reads it later.
        longClickedPos = position;
        getImageMenuDialog().show();

    }

    /**
     * Single-image types end the picker at once with the tapped path: three of them start their
     * next screen, and Type_Add_Single_Image returns the path to the caller with RESULT_OK. Every
     * other type opens ImageViewFsSelectActivity for a result, passing the tapped index and the
     * current selection. Its answer comes back in onActivityResult under Request_ImageFS_Select.
     * LocalImageFS.viewImage is called first in all cases.
     */
    protected void imageViewClick(String path, int pos) {
        LocalImageFS.viewImage( path );
        if (type == PicUploadTypes.Type_Photo_Upload) {    //一个图
            Intent intent = new Intent(this, PhotoUploadActivity.class );
            intent.putExtra("img", path );
            startActivity( intent );
            finish();
        } else if (type == PicUploadTypes.Type_Site_Create_Image) {    //一个图
            Intent intent = new Intent(this, SiteCreateActivity.class );
            intent.putExtra("img", path );
            startActivity( intent );
            finish();
        } else if (type == PicUploadTypes.Type_Add_Single_Image) {    //一个图
            Intent intent = new Intent();
            intent.putExtra("img", path );
            setResult(RESULT_OK, intent);
            finish();
        }else if (type == PicUploadTypes.Type_Topic_Circle_Add) {    //一个图
            Intent intent = new Intent(this, TopicCircleAddActivity.class);
            intent.putExtra("img", path );
            startActivity( intent );
            finish();
        } else {
            String s = "file://" + path;

            ArrayList<String> imgs = new ArrayList<String>();
            imgs.add(s);

            Intent intent = new Intent(this, ImageViewFsSelectActivity.class);
            intent.putExtra("idx", pos);
            intent.putExtra("id", id );
            intent.putExtra("type", type );
            intent.putExtra("imgs_selected", selectedImgs );
            startActivityForResult(intent,RequestCode.Request_ImageFS_Select);
        }
    }

    protected void maxImgsReach() {
        ToastUtil.showMessage("您最多只能上传9张图片");
    }

    /**
     * Created only after the scan, because it lists LocalImageFS.getImageFolders(). Its height is
     * 70% of the screen, e.g. a 1920-pixel screen gives 1344.
     */
    private void initListDirPopupWindw() {
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                WindowManager.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
                LocalImageFS.getImageFolders(), LayoutInflater.from(
                getApplicationContext()).inflate(R.layout.list_dir, null));

        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景亮度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Undoes the 0.2 dimming applied when the bottom bar opens the popup; choosing a
                // folder also ends here, because selected dismisses the popup.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置选择文件夹的回调
        mListImageDirPopupWindow
                .setOnImageDirSelected(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The selection list is static in ImagePickerAdapter, so without this the picks from an
        // earlier picker would still show as checked.
        ImagePickerAdapter.clear();

        // Screen height is measured before the scan starts, because the popup built in the handler
        // sizes itself from it.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;

        // Views are bound before getImages so that data2View can fill them when the scan message
        // arrives.
        initView();
        getImages();
        initEvent();

        // Extras are read after the scan has been started. Missing string extras are turned into
        // empty strings below, while lat and lng default to 0.
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        parentId = getIntent().getStringExtra("parentId");
        circleId = getIntent().getStringExtra("circleId");
        lat = getIntent().getDoubleExtra("lat", 0 );
        lng = getIntent().getDoubleExtra("lng", 0 );
        city = getIntent().getStringExtra("city");

        if( StringUtils.isEmpty(circleId) ) {
            circleId = "";
        }

        if( StringUtils.isEmpty(parentId) ) {
            parentId = "";
        }

        if( StringUtils.isEmpty(id) ) {
            id = "";
        }

        //本地图片库
        getTopBarView().setRightBtnEnable(false);
        // The finish button starts disabled until selectImgs sees a pick. Photo-upload mode gets
        // only the back button and a title. Other modes get a green finish button, with the
        // share-circle title for Type_Upload_Circle.
        if( type == PicUploadTypes.Type_Photo_Upload )
            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1,
                R.string.pic, this);
        else {
            String title = getString(R.string.pic_upload);
            if( type == PicUploadTypes.Type_Upload_Circle )
                title = getString(R.string.share_circle);

            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null,
                    getString(R.string.finish), title, null, this);
        }
    }

    /**
     * 显示加载进度并扫描本地图片，完成后通过mHandler回调
     */
    private void getImages() {
        // The progress dialog stays up until mHandler dismisses it, and the same field serves as
        // the handler's "screen still alive" check.
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        LocalImageFS.getImages(mHandler);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending scan message, dismisses a dialog that is still showing so its window is
        // not left attached, and nulls the field so a late message is ignored.
        mHandler.removeCallbacksAndMessages(null);
        if( mProgressDialog != null && mProgressDialog.isShowing() )
            mProgressDialog.dismiss();
        mProgressDialog = null;
        super.onDestroy();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);

        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
    }

    public void back_click(View v) {
        this.finish();
    }

    /**
     * Completes a multi-pick: a null or empty selection is refused with a toast, and otherwise a
     * copy of the picks goes to the screen for the current type. Most branches start the next
     * screen and finish. Type_Chat_Image waits for ChattingImageActivity's result, and
     * Type_Article_Image returns the paths under "path" to the caller. A type with no branch does
     * nothing after the checks.
     */
    private void finish_img_pick( ) {

        //获取选中的图片
        if ( selectedImgs == null ) {
            ToastUtil.showMessage("你必须选择至少一张图片");
            return;
        }

        int size = selectedImgs.size();
        if( size == 0 ) {
            ToastUtil.showMessage("你必须选择至少一张图片");

            return;
        }

        // Copied so that the list given to the next screen is separate from the selection list the
        // adapter keeps changing.
        final ArrayList<String> outImgs = new ArrayList<String>();
        for (String s : selectedImgs) {
            outImgs.add(s);
        }

        if (type == PicUploadTypes.Type_Upload_Circle) {    //多图分享接口
            Intent intent = new Intent(this, SharePublishActivity.class);
            intent.putExtra("id", id );
            intent.putExtra("parentId", parentId );
            intent.putExtra("circleId", circleId );
            intent.putExtra("lat", lat );
            intent.putExtra("lng", lng);
            intent.putExtra("city", city);
            intent.putStringArrayListExtra("img", outImgs);
            startActivity(intent);
            finish();
        } else if (type == PicUploadTypes.Type_Upload_Pic) {
            Intent intent = new Intent(this, PicUploadMultipleActivity.class );
            intent.putStringArrayListExtra("img", outImgs);
            startActivity( intent );
            finish();
        } else if (type == PicUploadTypes.Type_Upload_Creative_Pic) {
            // Reads the raw "id" extra rather than the id field, so a missing extra gives null
            // here instead of "".
            String docId = getIntent().getStringExtra("id");
            Intent intent = new Intent(this, ImageSetUploadActivity.class );
            intent.putExtra("id", docId );
            intent.putStringArrayListExtra("img", outImgs);
            startActivity( intent );
            finish();
        } else if (type == PicUploadTypes.Type_Topic_Circle_Add) {
            Intent intent = new Intent(this, TopicCircleAddActivity.class);
            intent.putStringArrayListExtra("img", outImgs);
            startActivity( intent );
            finish();
        } else if (type == PicUploadTypes.Type_Topic_Add) {
            Intent intent = new Intent(this, TopicAddActivity.class);
            intent.putExtra("id", id);
            intent.putStringArrayListExtra("img", outImgs);
            startActivity( intent );
            finish();
        } else if (type == PicUploadTypes.Type_Topic_Reply) {
            Intent intent = new Intent(this, TopicReplyActivity.class);
            intent.putExtra("id", id);
            intent.putStringArrayListExtra("img", outImgs);
            startActivity( intent );
            finish();
        } else if( type == PicUploadTypes.Type_Chat_Image ) {
            // The picker is not finished here; onActivityResult forwards the chat screen's paths
            // and text to this picker's caller.
            Intent intent2 = new Intent(this, ChattingImageActivity.class );
            intent2.putStringArrayListExtra("img", outImgs);
            startActivityForResult(intent2, RequestCode.Request_Chat_Image);

        } else if( type == PicUploadTypes.Type_Article_Image ) {    //文章插入图片回调

            Intent intent = new Intent(this, BrowseHtmlEditActivity.class );
            intent.putStringArrayListExtra("path", outImgs);
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == PicUploadTypes.Type_Cloud_Upload) {
            Intent intent = new Intent(this, CloudPicUploadMultipleActivity.class );
            intent.putStringArrayListExtra("img", outImgs);
            startActivity( intent );
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen left with Back (the chat's sending screen) answers nothing: the grid stays.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Passes the chat screen's paths and text straight back to whoever opened the picker, then
        // closes.
        if (requestCode == RequestCode.Request_Chat_Image) {
            ArrayList<String> uploadPath = data.getStringArrayListExtra("path");
            String text = data.getStringExtra("text");
            Intent intent = new Intent(this, ChattingActivity.class );
            intent.putStringArrayListExtra("path", uploadPath);
            intent.putExtra("text", text);
            setResult(RESULT_OK, intent);
            finish();
        }
        else if( requestCode == RequestCode.Request_ImageFS_Select ) {
            ArrayList<String> imgs = data.getStringArrayListExtra("imgs");
            boolean finished = data.getBooleanExtra("finished", false);
            // The viewer returns its whole selection and whether the user finished there.
            // selectedImgs is set first because finish_img_pick reads it; otherwise selectImgs
            // redraws the check marks and the button.
            selectedImgs = imgs;
            if( finished )
                finish_img_pick();
            else
                selectImgs( imgs );
        }
    }

    /**
     * The bottom bar opens the folder popup, built by the handler, below itself and dims the
     * window to 0.2 alpha; the popup's dismiss listener restores full alpha.
     */
    private void initEvent() {
        /**
         * 为底部的布局设置点击事件，弹出popupWindow
         */
        mBottomLy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mListImageDirPopupWindow
                        .setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = .2f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Click target handed to the top bar in onCreate: the left button closes the picker, and the
     * right text runs finish_img_pick.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.text_right:
                finish_img_pick();
                break;
            default:
                break;
        }
    }

    /**
     * Popup callback that makes the folder current and rebuilds the grid the same way data2View
     * does. The selection is not reset, because the new adapter shares the static list, so picks
     * from other folders still count toward the limit of 9.
     */
    @Override
    public void selected(ImageFolder folder) {
        LocalImageFS.setCurrentFolder(folder);
        List<String> mImgs = folder.getImgs();
        mAdapter = new ImagePickerAdapter(getApplicationContext(), mImgs,
                R.layout.grid_item, 9, type);
        mAdapter.setSelectedListener(new ImagePickerSelectedListener() {
            @Override
            public void onImageSelected(ArrayList<String> imgs) {
                selectImgs( imgs );
            }

            @Override
            public void onMaxUploadReach() {
                maxImgsReach();
            }

            @Override
            public void imageClick(String path, int pos) {
                imageViewClick( path, pos );
            }

            @Override
            public void onImageLongClick(int pos) {
                onImageItemLongClicked(pos);
            }
        });
        mGirdView.setAdapter(mAdapter);
        mImageCount.setText(folder.getCount() + "张");
        mChooseDir.setText(folder.getName());
        mListImageDirPopupWindow.dismiss();

    }

    private UListDialog getImageMenuDialog() {
        if(this.imageMenuDlg != null)
            return this.imageMenuDlg;

        this.imageMenuDlg = new UListDialog(this, R.array.fs_image_actions);
        this.imageMenuDlg.setTitle(getString(R.string.pic));
        this.imageMenuDlg.setOnDialogItemClickListener(
                new UListDialog.OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Dialog d, int position) {
                        onImageMenuClicked(d, position);
                    }
                });

        return this.imageMenuDlg;
    }

    private void onImageMenuClicked(Dialog d, int position) {
        // Only the first menu row, delete, has an action; any other row is ignored.
        switch (position) {
            case 0: deleteLongClickedImage(); break;
        }
    }

    /**
     * The index is checked against the current folder's list, then the item leaves the grid and
     * its path leaves the selection, with selectImgs refreshing the button count. Only after that
     * is the path passed to FileUtil.deleteFile.
     */
    private void deleteLongClickedImage() {
        ArrayList<String> allImgs = LocalImageFS.getCurrentFolder().getImgs();
        if (longClickedPos >= 0 && longClickedPos < allImgs.size()) {
            String img = allImgs.get(longClickedPos);

            mAdapter.remove(longClickedPos);
            mAdapter.notifyDataSetChanged();

            if( selectedImgs != null ) {
                selectedImgs.remove(img);
                selectImgs( selectedImgs );
            }
            FileUtil.deleteFile(img);
        }
    }

    /**
     * Null until the first pick. Once selectImgs has run, this is the same list object as
     * ImagePickerAdapter.mSelectedImage, because the adapter reports its static list and
     * checkSelectedImages stores whatever it is given.
     */
    private ArrayList<String> selectedImgs = null;
    /**
     * Ignores null. Otherwise it records the list, pushes it into the adapter so the grid redraws,
     * and labels the finish button, e.g. 3 picks gives "完成(3/9)", while 0 picks disables the
     * button and shows "完成".
     */
    protected void selectImgs(ArrayList<String> imgs) {
        if( imgs == null )
            return;

        int size = imgs.size();

        selectedImgs = imgs;
        mAdapter.checkSelectedImages( selectedImgs );

        if( size == 0 ) {
            getTopBarView().setRightBtnEnable(false);
            getTopBarView().setRightButtonText("完成" );
        }
        else {
            getTopBarView().setRightBtnEnable( true );
            getTopBarView().setRightButtonText("完成(" + size + "/9)" );
        }
    }
}
