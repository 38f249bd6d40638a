/*
 * Lets the user browse files grouped by folder, pick up to nine, and start a cloud upload for each
 * picked file. onCreate clears the shared selection, shows a progress dialog and asks FileLocalFS
 * to load files. When loading reports back, mHandler binds the current folder to the list and
 * builds the folder popup. Choosing a folder in that popup swaps in a new adapter, and the adapter
 * reports selection changes through selectImgs, which keeps selectedImgs and the top bar button in
 * step. The finish button sends every selected path to doUploadFile, and a long press opens a menu
 * whose only handled item deletes the file.
 */
package com.zalvarex.photo.fs.picker.doc;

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
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.cloud.disk.CloudUploadMgr;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.utils.FileUtil;
import com.zalvarex.photo.utils.PathUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickerActivity extends AppBaseActivity implements FileDirPopupWindow.OnImageDirSelected, View.OnClickListener {

    /**
     * Request code checked in onActivityResult, whose result is forwarded to this screen's caller.
     */
    public final static int Request_Chat_Image = 1;
    /**
     * Values compared with the "type" intent extra; here only 0 and Type_Upload_Circle change the
     * top bar, and the value is also handed to each adapter.
     */
    public static int Type_Cloud_Upload = 0;
    public static int Type_Photo_Upload = 1;
    public static int Type_Upload_Circle = 2;
    public static int Type_Upload_Pic = 3;
    public static int Type_Topic_Circle_Add = 4;
    public static int Type_Topic_Add = 5;
    public static int Type_Topic_Reply = 6;
    public static int Type_Chat_Image = 7;
    public static int Type_Article_Image = 8;
    public static int Type_Site_Create_Image = 9;
    public static int Type_Add_Single_Image = 10;
    public static int Type_Add_Multiple_Image = 11;
    public static int Type_Upload_Creative_Pic = 12;
    public static FilePickerActivity.OnUploadCompletedHandler handler = null;
    /**
     * Selection cap passed to every adapter; the top bar label in selectImgs also uses 9.
     */
    public static final int Max = 9;
    /**
     * Overwritten in onCreate from the intent, where the default is 0 rather than this initial
     * value.
     */
    int type = Type_Photo_Upload;
    private String id = "";
    protected SwipeListView swipeListView;
    private FilePickerAdapter mAdapter;
    private RelativeLayout mBottomLy;
    private TextView mChooseDir;
    private TextView mImageCount;
    private int mScreenHeight;
    private ProgressDialog mProgressDialog;
    private FileDirPopupWindow mListImageDirPopupWindow;
    /**
     * Runs when FileLocalFS reports the load finished; it binds the current folder first and only
     * then builds the folder popup from FileLocalFS.getImageFolders().
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            FilePickerActivity.this.mProgressDialog.dismiss();

            FilePickerActivity.this.data2View();

            FilePickerActivity.this.initListDirPopupWindw();
        }
    };
    /**
     * Row index from the last long press, kept so the menu callback that fires later knows which
     * file to act on.
     */
    private int longClickedPos = 0;
    UListDialog fileMenuDlg = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.text_right:
                finish_file_pick();
                break;
        }
    }

    protected int getLayoutId() {
        return R.layout.file_picker;
    }

    /**
     * Binds the folder FileLocalFS marks as current; when there is none, the list, count and
     * folder label keep what they showed before.
     */
    private void data2View() {
        if (FileLocalFS.getCurrentFolder() != null) {
            ArrayList<String> mImgs = FileLocalFS.getCurrentFolder().getImgs();
            mAdapter = new FilePickerAdapter(getApplicationContext(), mImgs, R.layout.file_list_item, Max, type);
            mAdapter.setSelectedListener(new FilePickerSelectedListener() {
                @Override
                public void onImageSelected(List<String> imgs) {
                    selectImgs(imgs);
                }

                @Override
                public void onMaxUploadReach() {
                    maxImgsReach();
                }

                @Override
                public void imageClick(String path, int pos) {

                }

                @Override
                public void onImageLongClick(int pos) {
                    onImageItemLongClicked(pos);
                }
            });

            swipeListView.setAdapter(mAdapter);
            int cnt = 0;
            if (FileLocalFS.getCurrentFolder() != null) {
                cnt = FileLocalFS.getCurrentFolder().getCount();
            }
            mImageCount.setText(String.valueOf(cnt));
            mChooseDir.setText(FileLocalFS.getCurrentFolder().getName());
        }
    }

    private void onImageItemLongClicked(int position) {
        longClickedPos = position;
        getImageMenuDialog().show();
    }

    protected void maxImgsReach() {
        ToastUtil.showMessage("您最多只能上传9张图片");
    }

    private void initListDirPopupWindw() {
        // Full width and 70% of the screen height, e.g. 1920 px gives a 1344 px popup.
        mListImageDirPopupWindow = new FileDirPopupWindow(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7), FileLocalFS.getImageFolders(), LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null));

        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full opacity that the bottom bar click lowered to 0.4 while the
                // popup was showing.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selection list is static in FilePickerAdapter, so without this, picks from an
        // earlier run of this screen would carry over.
        FilePickerAdapter.clear();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        mScreenHeight = outMetrics.heightPixels;
        // initView runs before getImages and initEvent because the load callback and the click
        // listener use the view fields it fills.
        initView();
        getImages();
        initEvent();
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        // Stays disabled until selectImgs sees at least one pick.
        getTopBarView().setRightBtnEnable(false);
        // Type 0 shows only a back button and the file title; any other type adds the green finish
        // button, whose click reaches the text_right case in onClick.
        if (type == 0) {
            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, R.string.file, this);
        } else {
            String title = getString(R.string.file_upload);
            if (type == Type_Upload_Circle) {
                title = getString(R.string.share_circle);
            }
            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null,
                    getString(R.string.finish), title, null, this);
        }
    }


    private void getImages() {
        // Dismissed in mHandler once loading reports back.
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        FileLocalFS.getImages(mHandler);

    }

    private void initView() {
        swipeListView = (SwipeListView) findViewById(R.id.listview);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        swipeListView.setHasMore(false);
    }

    private void runRefresh() {
        getImages();
    }

    public void back_click(View v) {
        finish();
    }

    /**
     * Requires at least one picked path; each path is uploaded on its own, so a missing file only
     * shows a toast and the rest still go.
     */
    private void finish_file_pick() {
        if (selectedImgs == null) {
            ToastUtil.showMessage("你必须选择至少一张图片");
        } else {
            int size = selectedImgs.size();
            if (size == 0) {
                ToastUtil.showMessage("你必须选择至少一张图片");
            } else {
                for (String s : selectedImgs) {
                    doUploadFile(s);
                }
            }
        }
    }

    /**
     * Builds the cloud object name as user id, slash, base name and an extension taken from the
     * detected content type, e.g. a report file typed application/pdf becomes "<user
     * id>/report.pdf"; with no mapped extension the bare name is used.
     */
    private void doUploadFile(String filePath) {
        java.io.File videoFile = new File(filePath);
        if (videoFile != null && videoFile.exists()) {
            long length = videoFile.length();
            String contentType = FileLocalFS.getContentType(filePath);
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
            String name = PathUtil.getFileNameWithoutExt(filePath);
            String objectName = name;
            if (!StringUtils.isEmpty(ext)) {
                objectName = objectName + "." + ext;
            }

            objectName = PreferenceUtils.getUserId() + "/" + objectName;

            CloudUploadMgr.getInstance().startUpload("", objectName, filePath, "", "", contentType);
            // finish() only asks the activity to close, so the loop in finish_file_pick still
            // starts an upload for every remaining path.
            finish();
        } else {
            ToastUtil.showMessage("文件不存在");
        }
    }

    /**
     * Passes the chat image result (paths plus text) on to this screen's caller as RESULT_OK and
     * closes, so the caller receives it as if it had been picked here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Request_Chat_Image) {
            ArrayList<String> uploadPath = data.getStringArrayListExtra("path");
            String text = data.getStringExtra("text");
            Intent intent = new Intent(this, ChattingActivity.class);
            intent.putStringArrayListExtra("path", uploadPath);
            intent.putExtra("text", text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initEvent() {
        // Opening the popup dims the window to 0.4 alpha; the dismiss listener set in
        // initListDirPopupWindw brings it back to 1.0.
        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = .4f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void selected(FileFolder folder) {
        // Makes the chosen folder current, so a later delete indexes the same list the user is
        // looking at.
        FileLocalFS.setCurrentFolder(folder);
        List<String> mImgs = folder.getImgs();
        // Each switch makes a new adapter, but picks live in the adapter's static list, so the Max
        // cap counts picks across all folders.
        mAdapter = new FilePickerAdapter(getApplicationContext(), mImgs, R.layout.file_list_item, Max, type);
        mAdapter.setSelectedListener(new FilePickerSelectedListener() {
            @Override
            public void onImageSelected(List<String> imgs) {
                selectImgs(imgs);
            }

            @Override
            public void onMaxUploadReach() {
                maxImgsReach();
            }

            @Override
            public void imageClick(String path, int pos) {

            }

            @Override
            public void onImageLongClick(int pos) {
                onImageItemLongClicked(pos);
            }

        });

        swipeListView.setAdapter(mAdapter);
        mImageCount.setText(String.valueOf(folder.getCount()));
        mChooseDir.setText(folder.getName());
        mListImageDirPopupWindow.dismiss();
    }

    /**
     * Created on the first long press and reused afterwards with the same item listener.
     */
    private UListDialog getImageMenuDialog() {

        if (fileMenuDlg != null) {
            return fileMenuDlg;
        } else {
            fileMenuDlg = new UListDialog(this, R.array.fs_video_actions);
            fileMenuDlg.setTitle(getString(R.string.file));
            fileMenuDlg.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(Dialog d, int position) {
                    onImageMenuClicked(d, position);
                }
            });
            return fileMenuDlg;
        }
    }

    private void onImageMenuClicked(Dialog d, int position) {
        // Position 0 of R.array.fs_video_actions deletes; every other position does nothing.
        switch (position) {
            case 0://delete
                deleteLongClickedImage();
                break;
            default:
                break;
        }
    }

    private void deleteLongClickedImage() {
        ArrayList<String> allImgs = FileLocalFS.getCurrentFolder().getImgs();
        // Indexes the current folder's list with the stored position; out-of-range positions are
        // ignored.
        if (longClickedPos >= 0 && longClickedPos < allImgs.size()) {
            // The path is read before the row is removed so it can still be dropped from the
            // selection and deleted on disk.
            String img = allImgs.get(longClickedPos);
            mAdapter.remove(longClickedPos);
            mAdapter.notifyDataSetChanged();
            if (selectedImgs != null) {
                // selectedImgs is the adapter's shared selection list itself, so this also removes
                // the path from the adapter's picks.
                selectedImgs.remove(img);
            }
            FileUtil.deleteFile(img);
        }
    }

    /**
     * Null until the adapter first reports a selection; after that it is the same list object the
     * adapter changes.
     */
    private List<String> selectedImgs = null;

    /**
     * With 3 picks the button is enabled and reads "完成(3/9)"; with zero it is disabled; a null
     * list leaves everything unchanged.
     */
    protected void selectImgs(List<String> imgs) {
        if (imgs != null) {
            int size = imgs.size();
            selectedImgs = imgs;
            if (size == 0) {
                getTopBarView().setRightBtnEnable(false);
                getTopBarView().setRightButtonText("完成");
            } else {
                getTopBarView().setRightBtnEnable(true);
                getTopBarView().setRightButtonText("完成(" + size + "/9)");
            }
        }
    }

    /**
     * Type of the static handler field above.
     */
    public static interface OnUploadCompletedHandler {
        public void OnCompleted();
    }

}
