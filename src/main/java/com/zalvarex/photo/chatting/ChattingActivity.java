package com.zalvarex.photo.chatting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONUserInfo;
import com.zalvarex.photo.chat.msg.MsgApi;
import com.zalvarex.photo.chat.msg.MsgListJson;
import com.zalvarex.photo.chat.ui.CCPChattingFooter;
import com.zalvarex.photo.chat.ui.ECPullDownView;
import com.zalvarex.photo.chat.ui.OnListViewBottomListener;
import com.zalvarex.photo.chat.ui.OnListViewTopListener;
import com.zalvarex.photo.chat.ui.OnRefreshAdapterDataListener;
import com.zalvarex.photo.chat.ui.SmileyPanel;
import com.zalvarex.photo.chatting.storage.ConversationSqlManager;
import com.zalvarex.photo.chatting.storage.IMessageSqlManager;
import com.zalvarex.photo.cloud.disk.CloudDiskVideoShareUploadActivity;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.contact.ContactsCache;
import com.zalvarex.photo.contact.ECContacts;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.module.users.ContactDetailActivity;
import com.zalvarex.photo.my.wallet.redbag.RedbagSendActivity;
import com.zalvarex.photo.ui.dialog.UAlertDialog;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.LogUtil;
import com.zalvarex.photo.utils.MediaPlayTools;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen for one contact. It shows the message list with a pull-down for older history and a
 * footer for text, images, video and red packets.
 */
public class ChattingActivity extends AppMenuActivity implements AbsListView.OnScrollListener {

    public static String UserName = "UserName";
    public static String UserPhoto = "UserPhoto";
    public static String UserId = "UserId";
    public static String ChatId = "ChatId";
    public static String ChatPwd = "ChatPwd";
    public static String TAG = "ChattingActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.chatting_activity;
    }

    private CCPChattingFooter mChattingFooter;

    public CCPChattingFooter getChattingFooter() {
        return mChattingFooter;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChatPwd() {
        return chatPwd;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    /**
     * Passed as the peer id when creating outgoing messages.
     */
    public String getPeerUserId() { return userId; }

    public String getUserName() {
        return userName;
    }

    private String userName = "";
    private String userId = "";
    private String chatId = "";
    private String chatPwd = "";
    private String userPhoto = "";

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();
        menus.add(getString(R.string.user_info));
        return menus;
    }


    @Override
    protected void onMenuClick(int pos) {
        switch (pos) {
            case 0:
                onUserInfoClicked();
                break;
        }
    }



    private void onUserInfoClicked() {
        Intent intent = new Intent(this, ContactDetailActivity.class);
        // These literal keys match the values of the UserId, UserName, UserPhoto and ChatId
        // constants.
        intent.putExtra("UserId", userId);
        intent.putExtra("UserName", userName);
        intent.putExtra("UserPhoto", userPhoto);
        intent.putExtra("ChatId", chatId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so these fields can be null even though
        // they start as "".
        userId = intent.getStringExtra(UserId);
        userName = intent.getStringExtra(UserName);
        userPhoto = intent.getStringExtra(UserPhoto);
        chatId = intent.getStringExtra(ChatId);
        chatPwd = intent.getStringExtra(ChatPwd);

        // The title defaults to the user id and is replaced by the name only when the name is
        // non-empty.
        getTopBarView().setTitle(userId);
        if (null != userName && !userName.equals("")){
            getTopBarView().setTitle(userName);
        }

        // initView must come first, because initActivityState and queryUIMessage use the adapter
        // and list view it creates. initActivityState also sets mUserId, which queryUIMessage
        // sends as the query key.
        initView();
        initActivityState(savedInstanceState);
        queryUIMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mChattingFooter.switchChattingPanel(SmileyPanel.APP_PANEL_NAME_DEFAULT);
        mChattingFooter.initSmileyPanel();
        // The report callback is registered on every resume and cleared again in onDestroy.
        IMChattingHelper.setOnMessageReportCallback(msgReportCallback);
        // Unread state is cleared on each resume and again on back press; the server result is
        // ignored.
        setChattingSessionRead();
        mChattingAdapter.onResume();
        ECNotificationManager.getInstance().forceCancelNotification();
        mChattingFooter.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mChattingFooter != null) {
            mChattingFooter.onDestory();
            mChattingFooter = null;
        }
        if (mHandler != null) {
            // Passing null removes every pending message and callback on this handler, including
            // the delayed timer message.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mListView != null) {
            mListView.setOnItemLongClickListener(null);
            mListView.setOnItemClickListener(null);
        }
        if (mChattingAdapter != null) {
            mChattingAdapter.onDestory();
            mListView.setAdapter(null);
        }
        mOnListViewBottomListener = null;
        mOnListViewTopListener = null;
        mOnRefreshAdapterDataListener = null;
        if (mChattingFooterImpl != null) {
            mChattingFooterImpl.release();
            mChattingFooterImpl = null;
        }

        mChattingPanelImpl = null;
        mECPullDownView = null;
        // Both report callbacks are cleared so the destroyed activity stops receiving reports.
        IMChattingHelper.setOnMessageReportCallback(null);
        MainApp.getInstance().setOnMessageReportCallback(null);
        mChattingAdapter.onDestory();
        System.gc();
    }


    private void showAlertTips(int message) {

        // The button listener is empty, and setCanceledOnTouchOutside(false) stops a tap outside
        // from closing the dialog.
        UAlertDialog dlg = UAlertDialog.buildAlert(this, message, R.string.dialog_btn_confim, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dlg.setTitle(R.string.app_tip);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * Request codes 11, 12 and 13 are used as literals in onActivityResult; new codes must not
     * reuse them.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 3;
    public static final int REQUEST_CODE_LOAD_IMAGE = 4;
    public static final int REQUEST_CODE_IMAGE_CROP = 5;
    public static final int REQUEST_VIEW_CARD = 6;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final int WHAT_ON_COMPUTATION_TIME = 10000;
    /**
     * Delay in milliseconds before the voice-record timer message fires.
     */
    public static final int TONE_LENGTH_MS = 200;

    private void setChattingSessionRead() {

        MsgApi.clearUnread(mUserId, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {

            }
        });
    }


    IMChattingHelper.OnMessageReportCallback msgReportCallback = new IMChattingHelper.OnMessageReportCallback() {

        @Override
        public void onMessageReport(ECError error, ECMessage message) {
            if (mChattingAdapter != null) {
                mChattingAdapter.notifyDataSetChanged();
            }

            // Only these error codes show an alert; any other error just refreshes the list.
            if (error != null) {
                if (ECError.ErrorCode.SPEAK_LIMIT_FILE == error.errorCode
                        || ECError.ErrorCode.SPEAK_LIMIT_TEXT == error.errorCode) {
                    showAlertTips(R.string.sendmsg_error_15032);
                } else if (ECError.ErrorCode.NON_GROUPMEMBER == error.errorCode) {

                    showAlertTips(R.string.sendmsg_error_16072);
                } else if (ECError.ErrorCode.SDK_TEXT_LENGTH_LIMIT == error.errorCode) {
                    showAlertTips(R.string.sendmsg_error_170001);
                }
            }
        }

        @Override
        public void onPushMessage(String sessionId, List<ECMessage> msgs) {

            // Pushed messages are added only when their session is this contact; other sessions
            // are ignored here.
            if (userId.equals(sessionId)) {
                mThread = ConversationSqlManager.queryThreadIdByUserId(userId);
                mChattingAdapter.insertDataArraysAfter(msgs);
                showMsgLayoutMask();
                // Outside view mode the list follows new messages to the last row.
                if (!isViewMode) {
                    mListView.setSelection(mListView.getCount() - 1);
                }
                setChattingSessionRead();
            }
        }
    };


    /**
     * These fields hold a second copy of the intent extras. Unlike userName/userId, they can be
     * changed by the server lookup.
     */
    String mUsername = "";
    String mUserId = "";
    String mUserPhoto = "";


    UProgressDialog loadingDlg = null;
    UProgressDialog voiceSendingDlg = null;

    final int Msg_Type_File_Uploaded = 100;
    final int Msg_On_Received = 200;

    /**
     * This handler has no explicit Looper, so it is bound to the thread that creates the activity.
     * Upload progress sent from the sender callbacks is handled there. With arg1=2 and arg2=5 the
     * dialog reads ":2/5", and it closes at 5/5.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case Msg_Type_File_Uploaded:

                    int uploadIdx = msg.arg1;
                    int totalLen = msg.arg2;
                    String txt = getString(R.string.image_uploading) + ":" + uploadIdx + "/" + totalLen;
                    getSendingDlg().setPressText(txt);
                    if (uploadIdx==totalLen) {
                        getSendingDlg().dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private void initActivityState(Bundle savedInstanceState) {

        Intent intent = getIntent();
        mUsername = intent.getStringExtra(UserName);
        mUserId = intent.getStringExtra(UserId);
        mUserPhoto = intent.getStringExtra(UserPhoto);


        // Without a user id there is no conversation to show: a toast is shown and the activity is
        // finished.
        if (TextUtils.isEmpty(mUserId)) {
            ToastUtil.showMessage("联系人账号不存在");
            finish();
        } else {

            // The thread id and the message count come from the local store, keyed by the contact
            // id.
            mThread = ConversationSqlManager.queryThreadIdByUserId(mUserId);
            mPageCount = IMessageSqlManager.queryIMCountForSession(mThread);

            // A missing name is looked up in the contacts cache first; only a cache miss triggers
            // the asynchronous server request.
            if (mUsername == null || mUsername.equals("")) {
                // userId holds the same UserId extra as mUserId.
                ECContacts contact = ContactsCache.getInstance().getByUserId(userId);
                if (contact != null) {
                    mUsername = contact.getUserName();
                } else {
                    loadFromServer(mUserId);
                }
            }

            if (mUsername != null && !mUsername.equals("")){
                setActionBarTitle(mUsername);
            }else if (mUserId != null && !mUserId.equals("")){
                setActionBarTitle(mUserId);
            }

        }
    }

    private void loadFromServer(String userId) {

        AccountApi.getInstance().userInfo(userId, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onLoadUserInfoCompleted(result);
            }
        });

    }

    protected  void onLoadUserInfoCompleted(String result) {
        JSONUserInfo info = new JSONUserInfo(result);
        // The server response replaces mUserId, which later queries, red packet sends and
        // clearUnread use.
        mUserId = info.getUserId();
        mUsername = info.getName();
        mUserPhoto = info.getPhoto();

        if (mUsername != null && !mUsername.equals("")){
            setActionBarTitle(mUsername);
        }else if (mUserId != null && !mUserId.equals("")){
            setActionBarTitle(mUserId);
        }
    }


    long mThread = 0;

    private long getMessageAdapterLastMessageTime() {
        long ret = 0;
        // Returns the time of the newest (last) adapter item, or 0 when the list is empty. The
        // first query from onCreate therefore always uses 0.
        if (mChattingAdapter != null && mChattingAdapter.getCount() > 0) {
            ECMessage msg = (ECMessage) mChattingAdapter.getItem(mChattingAdapter.getCount() - 1);
            if (msg != null) {
                ret = msg.getMsgTime();
            }
        }
        return ret;
    }

    private void queryUIMessage() {

        MsgApi.query(mUserId, getMessageAdapterLastMessageTime(), new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                final ArrayList<ECMessage> list = MsgListJson.readItems(result);

                // The adapter is updated inside a post to the list view, so the change runs on the
                // UI thread whatever thread delivers the network result.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mChattingAdapter.setData(list);
                        mPageCount += mChattingAdapter.getCount();
                        // With fewer than 20 messages, the pull-down view is reconfigured,
                        // reversing the setTopViewInitialize(true) and
                        // setIsCloseTopAllowRefersh(false) set in initView.
                        if (mChattingAdapter.getCount() < 20){
                            if(mECPullDownView != null) {
                                mECPullDownView.setIsCloseTopAllowRefersh(true);
                                mECPullDownView.setTopViewInitialize(false);
                            }
                        }
                        if(mListView != null && mChattingAdapter != null){
                            mListView.clearFocus();
                            mChattingAdapter.notifyDataSetChanged();
                            // The list has a header at position 0, so adapter index i is list
                            // position i + 1. Selecting getCount() lands on the last message; with
                            // 5 messages that is list position 5.
                            mListView.setSelection(mChattingAdapter.getCount());
                        }
                    }
                });
            }
        });
    }


    ListView mListView = null;
    private View mListViewHeadView;
    private ChattingFooterImpl mChattingFooterImpl;
    private ChattingPanelImpl mChattingPanelImpl = null;
    ECPullDownView mECPullDownView;
    private ChattingListAdapter mChattingAdapter;
    private boolean isViewMode = false;

    public void scrollListViewToLast() {
        if (mListView != null) {
            // The 10 ms delay lets the list lay out before positions are read.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int lastVisible = mListView.getLastVisiblePosition();
                    // getCount() includes the header row, so totalCount is the last list position.
                    // With a header and 5 messages it is 5.
                    int totalCount = mListView.getCount() - 1;
                    LogUtil.v("demoapp_shareChattingFooterEventImpl", "last visible/adapter=" + lastVisible + "/" + totalCount);

                    // A count of 1 or less means only the header is present, so the selection is
                    // position 0.
                    if (mListView.getCount() <= 1) {
                        SmoothScrollToPosition.setSelection(mListView, totalCount, true);

                    } else {
                        SmoothScrollToPosition.setSelectionFromTop(mListView, (totalCount) - 1, 0, true);
                    }
                }
            }, 10);
        }
    }

    public void stopPlayVoice() {

    }

    public void doDelMsgTips(ECMessage ms) {

    }

    private OnListViewTopListener mOnListViewTopListener = new OnListViewTopListener() {
        @Override
        public boolean getIsListViewToTop() {
            View c = mListView.getChildAt(mListView.getFirstVisiblePosition());
            // True only when the child found exists and its top edge sits exactly at 0.
            return c != null && c.getTop() == 0;
        }
    };
    private OnListViewBottomListener mOnListViewBottomListener = new OnListViewBottomListener() {
        @Override
        public boolean getIsListViewToBottom() {
            boolean isBootom = false;

            // True only when the last child's bottom edge fits inside the list and the last
            // visible position equals the last index of the list's adapter, header included.
            View child = mListView.getChildAt(mListView.getChildCount() - 1);
            if (child == null) {
                isBootom = false;
            } else if (child.getBottom() <= mListView.getHeight()) {
                int lastVisiblePosition = mListView.getLastVisiblePosition();
                int adapterCount = mListView.getAdapter().getCount() - 1;
                if (lastVisiblePosition == adapterCount) {
                    isBootom = true;
                } else {
                    isBootom = false;
                }

            } else {
                isBootom = false;
            }

            return isBootom;
        }
    };

    int mPageCount = 0;

    public void notifyIMessageListView(ECMessage msg) {
        // The thread id is read again after a send so that mThread follows the local store before
        // the row is appended.
        mThread = ConversationSqlManager.queryThreadIdByUserId(userId);
        mChattingAdapter.insertData(msg);
        mListView.setSelection(mListView.getCount() - 1);
    }


    public void handleSelectImageIntent() {

        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("type", PicUploadTypes.Type_Chat_Image);
        this.startActivityForResult(intent, REQUEST_CODE_LOAD_IMAGE);
    }

    public void handleSelectVideoIntent() {
        Intent intent1 = new Intent(this,CloudDiskVideoShareUploadActivity.class);
        intent1.putExtra("type", 3);
        this.startActivityForResult(intent1, RequestCode.Video_Chat_Send);
    }

    public void handleSelectRedbagIntent() {
        Intent intent1 = new Intent(this,RedbagSendActivity.class);
        intent1.putExtra("userId", mUserId);
        this.startActivityForResult(intent1, RequestCode.Redbag_Send);
    }


    public void OnVoiceRcdStartRequest() {
        // Removing the pending message first keeps at most one timer message queued.
        mHandler.removeMessages(WHAT_ON_COMPUTATION_TIME);
        mHandler.sendEmptyMessageDelayed(WHAT_ON_COMPUTATION_TIME, TONE_LENGTH_MS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
            if (data != null) {

                ArrayList<String> uploadPath = data.getStringArrayListExtra("path");
                String txt = data.getStringExtra("text");
                if (uploadPath != null && !uploadPath.equals("")){
                    onImageSendChooseFinished(txt, uploadPath);
                }
            }
        } else if (requestCode == RequestCode.Video_Chat_Send) {
            if (data != null) {

                String nam = data.getStringExtra("name");
                if (nam != null) {
                    String suf = ".mp4";
                    // The name is split on "/" and only the second segment is kept, with every
                    // ".mp4" removed. "dir/clip.mp4" becomes "clip", and "a/b/c.mp4" becomes "b".
                    // A name with no slash is kept unchanged.
                    String tmps[] = nam.split("\\/");
                    if (tmps != null && tmps.length >= 2) {
                        nam = tmps[1].replace(suf, "");
                    }

                }
                String url = data.getStringExtra("url");
                String imgUrl = data.getStringExtra("img");

                onVideoChooseFinished(nam, url, imgUrl);
            }
        } else if (requestCode == RequestCode.Redbag_Send) {

            if (data != null) {
                // A missing amount defaults to 0.
                double num = data.getDoubleExtra("num", 0);
                String msg = data.getStringExtra("msg");
                String targetId = data.getStringExtra("targetId");
                doSendRedbag(num, msg, targetId);
            }
        }else if (requestCode == RequestCode.Redbag_Receive) {

            if (data != null) {
                // A missing status defaults to 1. Only 0 counts as a received red packet; any
                // other value shows the failure toast.
                int status = data.getIntExtra("status", 1);
                String targetId = data.getStringExtra("targetId");
                doReceiveRedbag(status, targetId);
            }
        }
    }

    private void doReceiveRedbag(int status, String targetId) {

        if (status != 0) {
            ToastUtil.showMessage("接收红包失败");
        }else{
            ToastUtil.showMessage("接收红包成功");
            mChattingAdapter.setRedbagReceived(targetId);
        }
    }

    private void doSendRedbag(double num, String msg, String targetId) {
        ECMessage imgmsg = ECMessage.createRedbagSendMessage(getPeerUserId(), getChatId(), msg, num, targetId);
        // If sending throws, the exception is only printed and the message is never added to the
        // list.
        try {
            long row = IMChattingHelper.sendECMessageOnly(imgmsg);
            imgmsg.setId(row);
            notifyIMessageListView(imgmsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onVideoChooseFinished(String nam, String url, String imgUrl) {

        ArrayList<ImgUploadInfo> imgList = new ArrayList<ImgUploadInfo>();

        ImgUploadInfo imgurl = new ImgUploadInfo();
        imgurl.setUploadedPath(imgUrl);
        imgList.add(imgurl);

        ECMessage imgmsg = ECMessage.createVideoSendMessage(getPeerUserId(), getChatId(), nam, url, imgUrl);
        try {
            long row = IMChattingHelper.sendECMessageImage(imgmsg);
            imgmsg.setId(row);
            notifyIMessageListView(imgmsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is created lazily, cannot be cancelled, and is reused for every image send.
     */
    UProgressDialog getSendingDlg() {
        if (loadingDlg == null) {
            loadingDlg = new UProgressDialog(this, R.string.image_sending);
            loadingDlg.setCancelable(false);
        }
        return loadingDlg;
    }

    UProgressDialog getVoiceSendingDlg() {
        if (voiceSendingDlg == null) {
            voiceSendingDlg = new UProgressDialog(this, R.string.voice_sending);
            voiceSendingDlg.setCancelable(false);
        }
        return voiceSendingDlg;
    }

    private void onImageSendChooseFinished( String txt, ArrayList<String> uploadPath) {
        sendImages(txt, uploadPath);
    }


    private void sendImages(final String text, ArrayList<String> uploadPath) {
        if (uploadPath!= null && uploadPath.size() != 0){
            int fsize = uploadPath.size();
            // The dialog starts at "1/n" before any upload reports; later counts arrive through
            // myHandler.
            String hub = getString(R.string.image_sending) + ":1/" + fsize;
            getSendingDlg().setPressText(hub);
            getSendingDlg().show();
            new ChattingImagesSender(uploadPath, new ChattingImagesSendListener() {
                @Override
                public void onFileUploaded(ImgUploadInfo uploadInfo, int uploadIdx, int totalLen) {
                    Message msg2 = new Message();
                    msg2.what = Msg_Type_File_Uploaded;
                    msg2.arg1 = uploadIdx;
                    msg2.arg2 = totalLen;

                    myHandler.sendMessage(msg2);
                }

                @Override
                public void onFileAllUploaded(ArrayList<ImgUploadInfo> imgInfoList) {
                    handleSendImageMessage(text, imgInfoList);
                }

                @Override
                public void uploadError(int err) {
                    getSendingDlg().dismiss();
                    ToastUtil.showMessage(getString(R.string.upload_pic_error_big));
                    // A null list makes handleSendImageMessage send nothing, so an upload error
                    // produces only the toast.
                    handleSendImageMessage(text, null);
                }
            });
        }else{

            ToastUtil.showMessage("没有选择图片");
        }
    }

    /**
     * 消息发送
     */
    public void handleSendImageMessage(String text, ArrayList<ImgUploadInfo> imgInfoList) {
        // Null is passed on upload error; in that case no message is created.
        if (imgInfoList != null) {
            ECMessage imgmsg = ECMessage.createImageSendMessage(ECMessage.Type.IMAGE, getPeerUserId(), getChatId(), text, imgInfoList);
            try {
                long row = IMChattingHelper.sendECMessageImage(imgmsg);
                imgmsg.setId(row);
                notifyIMessageListView(imgmsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    void initView() {

        mListView = (ListView) findViewById(R.id.chatting_history_lv);
        mECPullDownView = (ECPullDownView) findViewById(R.id.chatting_pull_down_view);
        mChattingFooter = (CCPChattingFooter) findViewById(R.id.nav_footer);
        mListViewHeadView = getLayoutInflater().inflate(R.layout.chatting_list_header, null);

        // Normal transcript mode scrolls to new rows on a data change only when the list is
        // already at the bottom.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mListView.setItemsCanFocus(false);
        mListView.setOnScrollListener(this);

        mListView.setKeepScreenOn(true);

        mListView.setStackFromBottom(false);
        mListView.setFocusable(false);
        mListView.setFocusableInTouchMode(false);
        registerForContextMenu(mListView);
        // The header is added before setAdapter; older Android releases only accept header views
        // before an adapter is set.
        mListView.addHeaderView(mListViewHeadView);
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still receive the touch and scroll.
                hideSoftKeyboard();
                if (mChattingFooter != null) {
                    mChattingFooter.hideBottomPanel();
                }
                return false;
            }
        });

        mMsgLayoutMask = findViewById(R.id.message_layout_mask);
        mMsgLayoutMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideMsgLayoutMask();
                mListView.setSelection(mListView.getCount() - 1);
                return true;
            }
        });

        mECPullDownView.setTopViewInitialize(true);
        mECPullDownView.setIsCloseTopAllowRefersh(false);
        mECPullDownView.setHasbottomViewWithoutscroll(false);
        mChattingFooterImpl = new ChattingFooterImpl(this);
        mChattingPanelImpl = new ChattingPanelImpl(this);
        mECPullDownView.setOnRefreshAdapterDataListener(mOnRefreshAdapterDataListener);
        mECPullDownView.setOnListViewTopListener(mOnListViewTopListener);
        mECPullDownView.setOnListViewBottomListener(mOnListViewBottomListener);

        mChattingFooter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mChattingFooter.setOnChattingFooterLinstener(mChattingFooterImpl);
        mChattingFooter.setOnChattingPanelClickListener(mChattingPanelImpl);

        mChattingFooter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mChattingAdapter = new ChattingListAdapter(this);
        mListView.setAdapter(mChattingAdapter);

    }

    private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener = new OnRefreshAdapterDataListener() {

        @Override
        public void refreshData() {
            if (isFinishing()) {
                return;
            }
            long last = 0;
            if (mChattingAdapter != null) {
                // Item 0 is the oldest loaded message, so its time is the cursor for fetching
                // earlier history. An empty adapter leaves the cursor at 0.
                ECMessage lastmessage= (ECMessage) mChattingAdapter.getItem(0);
                if (lastmessage != null) {
                    last = lastmessage.getMsgTime();
                }
            }


            MsgApi.query(mUserId, last, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {

                    ArrayList<ECMessage> list = MsgListJson.readItems(result);
                    mChattingAdapter.insertDataArrays(list);
                    if (list != null && list.size() > 0) {
                        mPageCount -= list.size();
                        LogUtil.d(TAG, "onRefreshing history msg count " + list.size());
                        // n older messages land at list positions 1..n after the header at 0, so
                        // the row that was on top before is now at n+1. For example, 10 loaded
                        // puts it at 11. Offsetting by the header and pull-down heights keeps the
                        // view steady instead of jumping to the new oldest message.
                        mListView.setSelectionFromTop(list.size() + 1, mListViewHeadView.getHeight() + mECPullDownView.getTopViewHeight());
                    } else {
                        // An empty result means no older history. Position 1 is the first message
                        // after the header, and mPageCount is reset to 0.
                        mListView.setSelectionFromTop(1, mListViewHeadView.getHeight() + mECPullDownView.getTopViewHeight());
                        mPageCount = 0;
                    }
                }
            });
        }
    };


    private void showMsgLayoutMask() {
        if (isViewMode && !mMsgLayoutMask.isShown()) {
            if (mAnimation == null) {
                mAnimation = AnimationUtils.loadAnimation(this, R.anim.buttomtip_in);
            }
            mMsgLayoutMask.setVisibility(View.VISIBLE);
            mMsgLayoutMask.startAnimation(mAnimation);
            mAnimation.start();
        }
    }

    private void hideMsgLayoutMask() {
        if (mMsgLayoutMask != null && mMsgLayoutMask.isShown()) {
            mMsgLayoutMask.setVisibility(View.GONE);
        }
    }

    private View mMsgLayoutMask;
    private Animation mAnimation;


    /**
     * Both methods jump at once and mark the row checked; the boolean flag is only logged.
     */
    public static class SmoothScrollToPosition {
        public static void setSelectionFromTop(ListView listview, int position, int y, boolean self) {
            if (listview != null) {
                LogUtil.i(TAG, "setSelectionFromTop position " + position + " smooth " + self);
                listview.setItemChecked(position, true);
                listview.setSelectionFromTop(position, y);
            }
        }

        public static void setSelection(ListView listview, int position, boolean self) {
            if (listview != null) {
                LogUtil.i(TAG, "setSelection position " + position + " smooth " + self);
                listview.setItemChecked(position, true);
                listview.setSelection(position);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped and unread state is cleared before leaving the screen.
        MediaPlayTools.getInstance().stop();
        setChattingSessionRead();
        super.onBackPressed();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public ChattingListAdapter getChattingAdapter() {
        return mChattingAdapter;
    }

    public long getmThread() {
        return mThread;
    }
}
