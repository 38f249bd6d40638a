/*
 * Edits a rich-text document as a vertical stack of node views inside a ScrollView. Each view
 * belongs to a RichTextEditNode kept in pageEditNodes, in the same order as the children of
 * rootView. Add, delete, move, bulk-delete and text edits are recorded in editHistory. Undo and
 * redo replay those actions by finding edit nodes through equals on the stored RichTextNode.
 * Saving reads the current nodes and requires a title of at least two characters. It then uploads
 * local image paths (those starting with "/"), rewrites them to the uploaded paths, serializes the
 * nodes to JSON and sends them with ArticleApi.addNote.
 */
package com.zalvarex.photo.richtext.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.article.ArticleApi;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.browser.share.WebShareImageCollectPicActivity;
import com.zalvarex.photo.chatting.ChattingImagesSendListener;
import com.zalvarex.photo.chatting.ChattingImagesSender;
import com.zalvarex.photo.chatting.ImgUploadInfo;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.json.RichTextJsonUtil;
import com.zalvarex.photo.richtext.viewer.RichTextPreviewActivity;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.ui.dialog.UAlertDialog;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.ImageSaveUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class RichVideosFragment extends BaseFragment {
    /**
     * Holds the recorded edit actions, each with an index and its node or nodes; undo reads them
     * with backHistory and redo with forwardHistory.
     */
    private RichTextEditHistory editHistory = new RichTextEditHistory();

    /**
     * Built in onCreateView and placed inside scrollView; null before that, which is why
     * initTextNodes returns early when called too soon.
     */
    LinearLayout rootView = null;
    ScrollView scrollView = null;

    /**
     * Keeps initTextNodes from building the views twice; it becomes true only after a non-empty
     * list has been turned into views.
     */
    boolean initedTextNodes = false;
    /**
     * Empty until the first successful save fills it from the response; every later addNote call
     * sends it, so later saves target the same document.
     */
    String docId = "";
    private String userId;
    private String pageTitle;
    private String originUrl;
    /**
     * Set when doSave starts and cleared on a title failure, an upload error or in
     * doSaveTextCompleted.
     */
    boolean isSaving = false;


    UProgressDialog loadingDlg = null;

    /**
     * The what code used by the upload progress callback when posting to myHandler.
     */
    final int Msg_Type_File_Uploaded = 100;
    /**
     * Upload progress is posted here so that the dialog is updated on the looper of the thread
     * that built the fragment, not on the uploader's thread.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Msg_Type_File_Uploaded: {
                    int uploadIdx = msg.arg1;
                    int totalLen = msg.arg2;
                    // For example, uploadedCount 3 and totalCount 5 give the image_uploading text
                    // followed by ":3/5".
                    String txt = getString(R.string.image_uploading) + ":"  + uploadIdx + "/" + totalLen;
                    getSendingDlg().setPressText(txt);
                    // The dialog closes when the last file reports, for example at 5/5;
                    // onFileAllUploaded does not dismiss it.
                    if (uploadIdx == totalLen) {
                        getSendingDlg().dismiss();
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * The three menus are created lazily on first use and then reused; imgNodeMenuDlg serves nodes
     * of type "img".
     */
    UListDialog addMenuDlg = null;
    UListDialog nodeMenuDlg = null;
    UListDialog imgNodeMenuDlg = null;
    /**
     * Index i here matches child i of rootView; every insert, move and removal updates both, and
     * getRichTextNodeList reads this list for save and preview.
     */
    ArrayList<RichTextEditNode> pageEditNodes = new ArrayList<>();
    /**
     * Attached to every edit node this fragment creates, and routes each node callback to the
     * matching fragment method.
     */
    RichPageEditNodeActionListener defaultListener = new RichPageEditNodeActionListener() {
        @Override
        public void OnSelected(RichTextEditNode node, View v) {
            onSelectedNode(node, v);
        }

        @Override
        public void OnClose(RichTextEditNode node, View v) {
            ToastUtil.showMessage(getString(R.string.delete_text_node));
            // Closing a node deletes it and records a Remove_Node action, so the deletion can be
            // undone.
            onDelNode(node, v, true);
        }

        @Override
        public void OnLongClick(RichTextEditNode node, View v) {
            onLongItemClicked(node, v);
        }

        @Override
        public void onTextChanged(RichTextEditNode node, View v, String text0, String text1) {
            doOnTextChanged(node, v, text0, text1);
        }

        @Override
        public void addImageSet(RichTextEditNode node, RichImageSetEditView view) {
            onAddImageSet(node, view);
        }

    };
    /**
     * The node whose image-set add was last requested through onAddImageSet; addImageSetAdd
     * appends the picked paths to it.
     */
    RichTextEditNode currentRichTextNode = null;


    @Override
    protected int getLayoutId() {
        return R.layout.rich_videos_fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();

        // Inflated with attachToRoot false; the fragment framework attaches the returned view to
        // the container.
        View view = LayoutInflater.from(context).inflate(R.layout.rich_videos_fragment, container, false);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        View undoView = view.findViewById(R.id.undo_action);
        View redoView = view.findViewById(R.id.redo_action);
        View addView = view.findViewById(R.id.add_action);
        View saveView = view.findViewById(R.id.save_action);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveClicked(view);
            }
        });

        View prevView = view.findViewById(R.id.preview_action);
        prevView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewClicked(view);
            }
        });


        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addActionClick(view);
            }
        });

        undoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undoActionClick(view);
            }
        });

        redoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redoActionClick(view);
            }
        });


        // The node container is created in code and must be assigned to rootView before
        // initTextNodes runs, because that method does nothing while rootView is null.
        LinearLayout tmpRootView = new LinearLayout(context);
        rootView = tmpRootView;
        scrollView.addView(tmpRootView);
        tmpRootView.setOrientation(LinearLayout.VERTICAL);

        if (richTextNodeList != null && richTextNodeList.size() == 0) {
        }


        // Builds views from any list already given to setRichTextNodeList; selectNode(0) then
        // returns without effect if there are no nodes.
        initTextNodes();

        selectNode(0);
        return view;
    }


    /**
     * Can run from setRichTextNodeList before the view exists and again from onCreateView. The
     * early returns leave initedTextNodes false, so a later call can still build the views. An
     * empty or null list is replaced by a new empty list and no views are added.
     */
    private void initTextNodes() {
        if (rootView == null) {
            return;
        }
        if (richTextNodeList == null || richTextNodeList.size() == 0) {
            richTextNodeList = new ArrayList<RichTextNode>();
            return;
        }
        if (!initedTextNodes) {
            final Context context = getActivity();
            LinearLayout tmpRootView = rootView;
            ArrayList<RichTextNode> jarr = richTextNodeList;
            for (int i = 0; i < jarr.size(); i++) {
                RichTextNode node = jarr.get(i);
                addParaNode(context, tmpRootView, node);
            }
            initedTextNodes = true;
        }

    }

    public String getDocId() {
        return docId;
    }

    /**
     * Asks for confirmation first; only the positive button goes on to saveRichTextOk.
     */
    private void saveClicked(View v) {
        Context context = getActivity();
        UAlertDialog dlg = UAlertDialog.buildAlert(context, R.string.query_save_current_work, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveRichTextOk();
            }
        });
        dlg.setTitle(R.string.save);
        dlg.show();

    }

    /**
     * Returns the whole text of the first node whose text has at least 2 characters. For example,
     * texts "", "A", "Hello" give "Hello". A null list, or no such node, gives "".
     */
    public String getTitle(ArrayList<RichTextNode> nodeList) {
        if (nodeList != null) {
            for (RichTextNode n : nodeList) {
                String t = n.getText();
                if (t.length() >= 2) {
                    return t;
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Collects remote and local image urls in document order: the single url of each "img" node
     * and each url of an "imgs" node; other node types add nothing.
     */
    public ArrayList<String> getImages(ArrayList<RichTextNode> nodeList) {
        ArrayList<String> imgs = new ArrayList<String>();
        for (RichTextNode n : nodeList) {
            String t = n.getType();
            if (t.equals("img")) {
                imgs.add(n.getUrl());
            } else if (t.equals("imgs")) {
                ArrayList<String> urls = n.getUrls();
                for (String s : urls) {
                    imgs.add(s);
                }
            }
        }
        return imgs;
    }


    ArrayList<String> getLocalImages(ArrayList<RichTextNode> nodeList) {
        ArrayList<String> imgs = new ArrayList<String>();
        for (RichTextNode n : nodeList) {
            String t = n.getType();

            if (t.equals("img")) {
                String url = n.getUrl();
                if (url.startsWith("/")) {
                    imgs.add(url);
                }
            } else if (t.equals("imgs")) {
                ArrayList<String> urls = n.getUrls();
                for (String url : urls) {
                    if (url.startsWith("/")) {
                        imgs.add(url);
                    }
                }
            }
        }
        return imgs;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Clears the views and the flag so the next initTextNodes rebuilds from richTextNodeList.
     * pageEditNodes is cleared with the views.
     */
    public void reset() {
        initedTextNodes = false;
        pageEditNodes.clear();
        if (rootView != null) {
            rootView.removeAllViews();
        }
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }


    /**
     * The listener here does nothing; the toasts shown in doSaveTextCompleted are the only
     * feedback for a save started from the save button.
     */
    private void saveRichTextOk() {
        doSave(new OnSaveListener() {
            @Override
            public void OnSaveCompleted(int code) {

            }
        });
    }

    /**
     * Validates the title, uploads the local images if there are any, and then hands off to
     * saveFinal. The busy check only blocks while no docId exists yet, so once a document id is
     * known a second save can start while one is still running. The listener is passed through
     * unchanged to doSaveTextCompleted.
     */
    public void doSave(OnSaveListener listener) {
        ///如果正在保存且还没有文档id,则忽略这次保存操作
        if (isSaving && StringUtils.isEmpty(docId)) {
            ToastUtil.showMessage("正在保存");
            return;
        }

        isSaving = true;

        //先把图片传到服务器，再保存内容
        ArrayList<RichTextNode> nodeList = getRichTextNodeList();
        // Checked before uploading, so a document without a title of 2 or more characters uploads
        // nothing; saveFinal checks it again after the urls are rewritten.
        String title = getTitle(nodeList);
        if (title == null || title.length() < 2) {
            ToastUtil.showMessage(getString(R.string.save_fail_title));
            isSaving = false;
            return;
        }

        final ArrayList<String> localImages = getLocalImages(nodeList);
        if (localImages == null || localImages.size() == 0) {
            // Nothing to upload, so the content is sent at once and no progress dialog is shown.
            saveFinal(listener);
            return;
        }

        int fsize = localImages.size();
        // Shows "1/n" before any file has finished, for example ":1/4" for four local images.
        getSendingDlg().setPressText(getString(R.string.image_uploading) + ":1/" + fsize);

        getSendingDlg().show();

        // Progress, completion and errors come back only through this listener; the handler
        // dismisses the dialog after the last progress message.
        new ChattingImagesSender(localImages, new ChattingImagesSendListener() {
            @Override
            public void onFileUploaded(ImgUploadInfo info, int uploadedCount, int totalCount) {
                Message msg = new Message();
                msg.what = Msg_Type_File_Uploaded;
                msg.arg1 = uploadedCount;
                msg.arg2 = totalCount;
                myHandler.sendMessage(msg);
            }

            @Override
            public void onFileAllUploaded(ArrayList<ImgUploadInfo> imgInfoList) {
                handleUploadImageMessage(listener, imgInfoList);
            }

            @Override
            public void uploadError(int errorCode) {
                // Clearing isSaving here lets a later save try again after a failed upload.
                isSaving = false;
                getSendingDlg().dismiss();
                ToastUtil.showMessage(getString(R.string.upload_pic_error_big));
            }
        });
    }


    /**
     * Linear search by local path. It returns the uploaded path of the first matching entry, or ""
     * when localPath is null or no entry matches. For example, "/a.jpg" matching an entry uploaded
     * as "u/1.jpg" returns "u/1.jpg".
     */
    public String getUploadUrl(ArrayList<ImgUploadInfo> imgInfoList, String localPath) {
        if (localPath != null) {
            for (ImgUploadInfo info : imgInfoList) {
                String p = info.getLocalPath();

                if (p != null && p.equals(localPath)) {
                    return info.getUploadedPath();
                }
            }

        }
        return "";
    }

    /**
     * Replaces each local url in the current nodes with its uploaded path through setUrl, then
     * calls saveFinal, which builds the node list again from pageEditNodes.
     */
    private void handleUploadImageMessage(OnSaveListener listener, ArrayList<ImgUploadInfo> imgInfoList) {
        ArrayList<RichTextNode> nodeList = getRichTextNodeList();
        for (RichTextNode n : nodeList) {
            String t = n.getType();
            if (t.equals("img")) {
                String url = n.getUrl();
                if (url.startsWith("/")) {
                    String uploadedUrl = getUploadUrl(imgInfoList, url);
                    n.setUrl(uploadedUrl);

                }

            } else if (t.equals("imgs")) {
                ArrayList<String> urls = n.getUrls();
                // An index loop is used because setUrl(idx, url) replaces the entry at that
                // position in the node's url list.
                for (int idx = 0; idx < urls.size(); idx++) {
                    String url = urls.get(idx);
                    if (url.startsWith("/")) {
                        String uploadedUrl = getUploadUrl(imgInfoList, url);
                        n.setUrl(idx, uploadedUrl);
                    }

                }
            }
        }
        saveFinal(listener);
    }

    /**
     * Builds the title, description, image list and JSON body from the current nodes. Tags are
     * sent as an empty list. The result goes to doSaveTextCompleted together with the caller's
     * listener.
     */
    void saveFinal(OnSaveListener listener) {
        ArrayList<RichTextNode> nodeList = getRichTextNodeList();
        ArrayList<String> imgs = getImages(nodeList);
        String title = getTitle(nodeList);
        String desc = getDesc(nodeList);
        if (title == null || title.length() < 2) {
            isSaving = false;
            ToastUtil.showMessage(getString(R.string.save_fail_title));
            return;
        }

        ArrayList<String> tags = new ArrayList<String>();

        String text = RichTextJsonUtil.getJsonString(nodeList);
        final OnSaveListener backListener = listener;
        ArticleApi.getInstance().addNote(docId, title, desc, text, imgs, tags, originUrl, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                doSaveTextCompleted(backListener, result);
            }
        });
    }

    /**
     * Skips the node at index 0 and joins the texts of later nodes that have at least 2
     * characters. It stops at a text longer than 256 characters, which is left out, or once the
     * joined text exceeds 128 characters, or after the third text is added. For example, texts [T,
     * "ab", "x", "cd", "ef", "gh"] give "abcdef", because "x" is too short and the loop stops
     * after "ef".
     */
    public String getDesc(ArrayList<RichTextNode> nodeList) {
        String desc = "";
        int idx = 0;
        final int sz = nodeList.size();
        for (int i = 1; i < sz; i++) {
            RichTextNode n = nodeList.get(i);
            String text = n.getText();
            if (text.length() >= 2) {
                if (text.length() > 256) {
                    return desc;
                }
                desc += text;
                if (desc.length() > 128) {
                    return desc;
                }
                if (idx < 2) {
                    idx++;
                } else {
                    return desc;
                }

            }
        }
        return desc;
    }

    /**
     * Created on first use and reused by every save; it is not cancelable, so the user cannot
     * dismiss it while files upload.
     */
    UProgressDialog getSendingDlg() {
        if (loadingDlg == null) {
            loadingDlg = new UProgressDialog(getActivity(), R.string.image_uploading);
            loadingDlg.setCancelable(false);
        }
        return loadingDlg;
    }

    /**
     * docId is filled from the content of a successful response only when it was empty, so later
     * saves reuse the first id. isSaving is cleared before the listener runs, so the listener may
     * start another save.
     */
    protected void doSaveTextCompleted(OnSaveListener listener, String result) {
        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret.status == StatusCode.Api_OK && StringUtils.isEmpty(docId)) {
            docId = jret.content;
        }

        isSaving = false;
        if (jret.status == StatusCode.Api_OK) {
            if (listener != null) {
                listener.OnSaveCompleted(StatusCode.Api_OK);
            }
            // Uses the application's resources, which work even if the fragment has been detached
            // by the time the network call returns.
            ToastUtil.showMessage(MainApp.getInstance().getString(R.string.save_success));
        } else {
            if (listener != null) {
                listener.OnSaveCompleted(jret.status);
            }

            ToastUtil.showMessage(MainApp.getInstance().getString(R.string.save_fail));
        }
    }

    /**
     * Builds a new list on each call from pageEditNodes in on-screen order; it does not read
     * richTextNodeList.
     */
    public ArrayList<RichTextNode> getRichTextNodeList() {
        ArrayList<RichTextNode> list = new ArrayList<RichTextNode>();
        for (RichTextEditNode n : pageEditNodes) {
            list.add(n.getNode());
        }
        return list;
    }

    /**
     * Sends the current nodes as a JSON "content" extra; no upload happens first, so local image
     * paths stay as they are.
     */
    private void previewClicked(View view) {
        Intent i = new Intent(getActivity(), RichTextPreviewActivity.class);
        ArrayList<RichTextNode> list = getRichTextNodeList();
        String jsonstr = RichTextJsonUtil.getJsonString(list);
        i.putExtra("content", jsonstr);
        getActivity().startActivity(i);

    }

    private void addActionClick(View v) {
        getAddMenu().show();
    }

    private void unselectAll() {
        for (RichTextEditNode n : pageEditNodes) {
            n.unselect();
        }
    }

    /**
     * An out-of-range index is ignored, for example selectNode(0) on an empty editor; otherwise
     * exactly one node ends up selected.
     */
    private void selectNode(int i) {
        int size = pageEditNodes.size();
        if (i < 0 || i >= size) {
            return;
        }
        unselectAll();

        RichTextEditNode node = pageEditNodes.get(i);
        node.select();
        focusOnView(node.getView());
    }

    /**
     * Menu positions map in onAddMenuItemClick to 0 for a paragraph, 1 for an image and 2 for an
     * image set; any other position does nothing.
     */
    private UListDialog getAddMenu() {
        if (addMenuDlg != null) {
            return addMenuDlg;
        } else {
            final Context context = getActivity();
            addMenuDlg = new UListDialog(context, R.array.rich_text_add_menu);
            addMenuDlg.setTitle(getString(R.string.add));
            addMenuDlg.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(Dialog d, int position) {
                    onAddMenuItemClick(d, position);
                }
            });
            return addMenuDlg;
        }

    }

    private void onAddMenuItemClick(Dialog d, int position) {
        switch (position) {
            case 0:
                onAddParNodeClick();
                break;
            case 1:
                onAddImageNodeClick();
                break;
            case 2:
                onAddImageSetNodeClick();
                break;
        }
    }

    /**
     * Inserts after the selected node; with no selection getSelectedNodeIndex returns -1, so the
     * node goes in at index 0.
     */
    private void onAddImageTextNodeClick() {
        int idx = getSelectedNodeIndex();
        RichTextNode node = RichTextNode.getImageParaNode("");
        addParaNode(idx + 1, node, true);
    }

    private void onAddListNodeClick() {
        Context context = getActivity();
        Intent intent = new Intent(context, RichTextAddListActivity.class);
        // Started through the host activity with request code 4, so the result goes to the
        // activity's onActivityResult.
        getActivity().startActivityForResult(intent, 4);


    }


    private void onAddImageSetNodeClick() {
        Intent i = new Intent(getActivity(), ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Article_Image);
        // Request code 2 through the host activity; code 1 is used for single images and code 3
        // for adding to an existing image set.
        getActivity().startActivityForResult(i, 2);
    }


    private void onAddImageNodeClick() {
        Intent i = new Intent(getActivity(), ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Article_Image);
        getActivity().startActivityForResult(i, 1);

    }

    private void onAddTitleNodeClick() {
        int idx = getSelectedNodeIndex();
        RichTextNode node = RichTextNode.getTextNode("");
        addParaNode(idx + 1, node, true);
    }


    /**
     * Inserts an empty text node just below the selected node, or at the top when nothing is
     * selected.
     */
    private void onAddParNodeClick() {
        int idx = getSelectedNodeIndex();
        RichTextNode node = RichTextNode.getTextNode("");
        addParaNode(idx + 1, node, true);
    }

    /**
     * Returns null for a null node, the image menu for "img" nodes, and the shared edit menu for
     * every other type. onLongItemClicked calls show on the result.
     */
    private UListDialog getNodeMenu(RichTextEditNode node) {
        if (node == null) {
            return null;
        } else if (node.getNode().getType().equals("img")) {
            return getImageNodeMenu(node);
        } else if (nodeMenuDlg != null) {
            return nodeMenuDlg;
        } else {
            final Context context = getActivity();
            nodeMenuDlg = new UListDialog(context, R.array.rich_text_edit_menu);
            nodeMenuDlg.setTitle(getString(R.string.edit));
            nodeMenuDlg.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(Dialog d, int position) {
                    onNodeMenuItemClick(d, position);
                }
            });
            return nodeMenuDlg;
        }

    }

    /**
     * The node argument only reaches this method; the menu is built once and its click handler
     * looks up the selected node when it is clicked.
     */
    private UListDialog getImageNodeMenu(RichTextEditNode node) {
        if (imgNodeMenuDlg != null) {
            return imgNodeMenuDlg;
        } else {
            final Context context = getActivity();
            imgNodeMenuDlg = new UListDialog(context, R.array.rich_text_image_edit_menu);
            imgNodeMenuDlg.setTitle(getString(R.string.edit));
            imgNodeMenuDlg.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(Dialog d, int position) {
                    // the dialog is reused, so act on the node selected now
                    onImgNodeMenuItemClick(getSelectedNode(), d, position);
                }
            });
            return imgNodeMenuDlg;
        }

    }

    /**
     * Positions 0 to 4 behave as in the text-node menu; 5 shares and 6 saves the image of the node
     * passed in.
     */
    private void onImgNodeMenuItemClick(RichTextEditNode node, Dialog d, int position) {
        switch (position) {
            case 0:
                moveUpNode(getSelectedNode(), true);
                break;
            case 1:
                moveDownNode(getSelectedNode(), true);
                break;
            case 2:
                delSelectedNode();
                break;
            case 3:
                delSelectedTopNodes();
                break;
            case 4:
                delSelectedBottomNodes();
                break;
            case 5:
                sharePic(node);
                break;
            case 6:
                savePic(node);
                break;
        }
    }

    /**
     * Needs a non-empty url on the node. The share title comes from richTextNodeList, the list
     * given to setRichTextNodeList, not from the edited nodes.
     */
    public void sharePic(RichTextEditNode node) {
        if (node == null || node.getNode() == null || StringUtils.isEmpty(node.getNode().getUrl())) {
            ToastUtil.showMessage("图片不存在，分享失败");
            return;
        }
        String url = originUrl;
        String title = getTitle(richTextNodeList);
        String img = node.getNode().getUrl();


        Intent intent = new Intent(getActivity(), WebShareImageCollectPicActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        startActivity(intent);

    }

    private void savePic(RichTextEditNode node) {

        if (node == null || node.getNode() == null || StringUtils.isEmpty(node.getNode().getUrl())) {
            ToastUtil.showMessage("图片不存在，保存失败");
            return;
        }
        String img = node.getNode().getUrl();
        ImageSaveUtil.saveImage(img);

    }

    /**
     * Position 0 moves up, 1 moves down, 2 deletes, 3 deletes every node above the selection and 4
     * deletes every node below it.
     */
    private void onNodeMenuItemClick(Dialog d, int position) {
        switch (position) {
            case 0:
                moveUpNode(getSelectedNode(), true);
                break;
            case 1:
                moveDownNode(getSelectedNode(), true);
                break;
            case 2:
                delSelectedNode();
                break;
            case 3:
                delSelectedTopNodes();
                break;
            case 4:
                delSelectedBottomNodes();
                break;
        }
    }

    /**
     * getSelectedNode selects the first node when none is selected, so that node is the one
     * deleted in that case.
     */
    private void delSelectedNode() {
        RichTextEditNode selectedNode = getSelectedNode();
        onDelNode(selectedNode, true);

    }

    /**
     * The nodes are collected before any deletion, because deleting while indexing would shift
     * later positions. Each deletion skips history, and one Remove_Top_Nodes action records the
     * whole group. For example, with index 3 selected, nodes 0 to 2 go and the selection then sits
     * at index 0.
     */
    private void delSelectedTopNodes() {
        int idx = getSelectedNodeIndex();
        ArrayList<RichTextEditNode> delNodes = new ArrayList<RichTextEditNode>();

        for (int i = 0; i < idx; i++) {
            delNodes.add(pageEditNodes.get(i));
        }
        for (RichTextEditNode n : delNodes) {
            onDelNode(n, false);
        }
        ArrayList<RichTextNode> delPageNodes = new ArrayList<RichTextNode>();
        for (RichTextEditNode n : delNodes) {
            delPageNodes.add(n.getNode());
        }
        editHistory.addAction(RichTextEditAction.RichTextEditActionType.Remove_Top_Nodes, idx, delPageNodes);

    }


    /**
     * Same pattern for the nodes after the selection: with 5 nodes and index 1 selected, nodes 2,
     * 3 and 4 are removed under one Remove_Bottom_Nodes action.
     */
    private void delSelectedBottomNodes() {
        int idx = getSelectedNodeIndex();
        ArrayList<RichTextEditNode> delNodes = new ArrayList<RichTextEditNode>();
        for (int i = idx + 1; i < pageEditNodes.size(); i++) {
            delNodes.add(pageEditNodes.get(i));
        }
        for (RichTextEditNode n : delNodes) {
            onDelNode(n, false);
        }

        ArrayList<RichTextNode> delPageNodes = new ArrayList<RichTextNode>();
        for (RichTextEditNode n : delNodes) {
            delPageNodes.add(n.getNode());
        }
        editHistory.addAction(RichTextEditAction.RichTextEditActionType.Remove_Bottom_Nodes, idx, delPageNodes);
    }

    /**
     * Moves a node down one place by removing it and reinserting it at its old index plus 1. For
     * example, index 1 of 4 is removed, leaving 3, and is inserted at 2. The last node stays put.
     * addHistory is false when undo or redo replays a move, so a replay records no new action.
     */
    private void moveDownNode(RichTextEditNode selectedNode, boolean addHistory) {
        if (pageEditNodes.size() <= 1) {
            return;
        }
        int selectedIdex = getEditNodeIndex(selectedNode);

        if (selectedIdex < pageEditNodes.size() - 1) {
            if (selectedIdex <= 0) {
                selectedIdex = 0;
            }
            removePageEditNode(selectedNode);
            rootView.removeView(selectedNode.getView());

            int idxInsert = selectedIdex + 1;
            addEditNode(idxInsert, selectedNode);
            rootView.addView(selectedNode.getView(), idxInsert);
            selectNode(idxInsert);
            if (addHistory) {
                editHistory.addAction(RichTextEditAction.RichTextEditActionType.Move_Down_Node, idxInsert, selectedNode.getNode());
            }
        }
    }

    /**
     * Mirror of moveDownNode: index 2 is reinserted at 1, and the first node stays put.
     */
    private void moveUpNode(RichTextEditNode selectedNode, boolean addHistory) {

        if (pageEditNodes.size() <= 1) {
            return;
        }
        int selectedIdex = getEditNodeIndex(selectedNode);
        if (selectedIdex == 0) {
            return;
        }
        removePageEditNode(selectedNode);
        rootView.removeView(selectedNode.getView());

        int idxInsert = selectedIdex - 1;

        addEditNode(idxInsert, selectedNode);

        rootView.addView(selectedNode.getView(), idxInsert);
        selectNode(idxInsert);
        if (addHistory) {
            editHistory.addAction(RichTextEditAction.RichTextEditActionType.Move_Up_Node, idxInsert, selectedNode.getNode());
        }
    }


    /**
     * Inserts at idx in both rootView and pageEditNodes so the two stay aligned, then selects the
     * new node. It does nothing if the fragment has no activity. Callers pass the selected index
     * plus 1, so a new node lands just below the selection, or at 0 when nothing is selected.
     */
    private void addParaNode(int idx, RichTextNode pageParNode, boolean addHistory) {
        if (pageParNode == null) return;
        Context context = getActivity();
        if (context == null) {
            return;
        }
        RichTextEditNode nodev = new RichTextEditNode(context, pageParNode, originUrl, pageTitle);
        View nodeview = nodev.getView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are set in pixels, since LayoutParams take raw pixel values.
        params.setMargins(12, 4, 12, 4);
        nodeview.setLayoutParams(params);
        rootView.addView(nodeview, idx);
        nodev.setActionListener(defaultListener);
        addEditNode(idx, nodev);
        unselectAll();
        nodev.select();
        if (addHistory) {
            editHistory.addAction(RichTextEditAction.RichTextEditActionType.Add_Node, idx, pageParNode);
        }

    }


    /**
     * Used only while loading the initial list: it appends to the end and records no history, so
     * loading a document creates no undo steps.
     */
    private void addParaNode(Context context, LinearLayout tmpRootView, RichTextNode node) {
        if (node == null) return;
        RichTextEditNode nodev = new RichTextEditNode(context, node, originUrl, pageTitle);
        if (nodev == null) return;
        View nodeview = nodev.getView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(12, 4, 12, 4);
        nodeview.setLayoutParams(params);
        tmpRootView.addView(nodeview);
        nodev.setActionListener(defaultListener);
        addEditNode(nodev);
    }


    void addEditNode(RichTextEditNode node) {
        pageEditNodes.add(node);
    }

    /**
     * An index past the last element appends: with 3 nodes, idx 3 or idx 5 both add at the end.
     */
    void addEditNode(int idx, RichTextEditNode node) {
        if (idx <= pageEditNodes.size() - 1) {
            pageEditNodes.add(idx, node);
        } else {
            pageEditNodes.add(node);
        }
    }


    /**
     * Replays the next action forward. Add re-adds the node and Remove removes it again; moves are
     * repeated in the same direction without being recorded again.
     */
    private void redoActionClick(View v) {
        RichTextEditAction action = editHistory.forwardHistory();
        if (action == null) {
            ToastUtil.showMessage(getString(R.string.no_more_forward));
        } else if (RichTextEditAction.RichTextEditActionType.Add_Node == action.getType()) {
            addActionNode(action);
        } else if (RichTextEditAction.RichTextEditActionType.Remove_Node == action.getType()) {
            removeActionNode(action);
        } else if (RichTextEditAction.RichTextEditActionType.Text_Changed == action.getType()) {
            redoTextChanged(action);
        } else if (RichTextEditAction.RichTextEditActionType.Move_Up_Node == action.getType()) {
            RichTextEditNode node = getEditNode(action.getParaNode());
            moveUpNode(node, false);
        } else if (RichTextEditAction.RichTextEditActionType.Move_Down_Node == action.getType()) {
            RichTextEditNode node = getEditNode(action.getParaNode());
            moveDownNode(node, false);
        } else if (RichTextEditAction.RichTextEditActionType.Remove_Bottom_Nodes == action.getType()) {
            redoRemoveBottomNodes(action.getNodes());
        } else if (RichTextEditAction.RichTextEditActionType.Remove_Top_Nodes == action.getType()) {
            redoRemoveTopNodes(action.getNodes());
        }
    }

    /**
     * Each stored RichTextNode is matched to its live edit node through equals and then deleted
     * without history.
     */
    private void redoRemoveTopNodes(ArrayList<RichTextNode> nodes) {
        for (RichTextNode n : nodes) {
            RichTextEditNode node = getEditNode(n);
            onDelNode(node, false);
        }
    }

    private void redoRemoveBottomNodes(ArrayList<RichTextNode> nodes) {

        for (RichTextNode n : nodes) {
            RichTextEditNode node = getEditNode(n);
            onDelNode(node, false);
        }

    }

    /**
     * Restores the newer text text1; actions whose index is -1 are ignored.
     */
    private void redoTextChanged(RichTextEditAction action) {
        if (action == null || action.getIdx() == -1) return;

        if (RichTextEditAction.RichTextEditActionType.Text_Changed == action.getType()) {
            RichTextNode node = action.getParaNode();
            RichTextEditNode editeNode = getEditNode(node);
            editeNode.setTextViewText(action.getText1());
        }
    }

    /**
     * Applies the inverse of the previous action: an add is removed, a removal is re-added, a move
     * up is undone by moving down and the reverse.
     */
    private void undoActionClick(View v) {
        RichTextEditAction action = editHistory.backHistory();
        if (action == null) {
            ToastUtil.showMessage(getString(R.string.no_more_back));
        } else if (RichTextEditAction.RichTextEditActionType.Add_Node == action.getType()) {
            removeActionNode(action);
        } else if (RichTextEditAction.RichTextEditActionType.Remove_Node == action.getType()) {
            addActionNode(action);
        } else if (RichTextEditAction.RichTextEditActionType.Text_Changed == action.getType()) {
            undoTextChanged(action);
        } else if (RichTextEditAction.RichTextEditActionType.Move_Up_Node == action.getType()) {
            RichTextEditNode node = getEditNode(action.getParaNode());
            moveDownNode(node, false);
        } else if (RichTextEditAction.RichTextEditActionType.Move_Down_Node == action.getType()) {
            RichTextEditNode node = getEditNode(action.getParaNode());
            moveUpNode(node, false);
        } else if (RichTextEditAction.RichTextEditActionType.Remove_Bottom_Nodes == action.getType()) {
            undoRemoveBottomNodes(action.getNodes());
        } else if (RichTextEditAction.RichTextEditActionType.Remove_Top_Nodes == action.getType()) {
            undoRemoveTopNodes(action.getNodes());
        }
    }

    /**
     * Re-inserts at 0, 1, 2 … in stored order, which restores the original top order: stored [A,
     * B] become nodes 0 and 1.
     */
    private void undoRemoveTopNodes(ArrayList<RichTextNode> nodes) {
        int idx = 0;
        for (RichTextNode n : nodes) {
            addPageNode(idx, n);
            idx++;
        }
    }

    /**
     * Appends the stored nodes after the current last node, in their stored order.
     */
    private void undoRemoveBottomNodes(ArrayList<RichTextNode> nodes) {
        int idx = pageEditNodes.size();
        for (RichTextNode n : nodes) {
            addPageNode(idx, n);
            idx++;
        }
    }

    /**
     * Restores the older text text0; actions whose index is -1 are ignored.
     */
    private void undoTextChanged(RichTextEditAction action) {
        if (action == null || action.getIdx() == -1) return;

        if (RichTextEditAction.RichTextEditActionType.Text_Changed == action.getType()) {
            RichTextNode node = action.getParaNode();
            RichTextEditNode editeNode = getEditNode(node);
            editeNode.setTextViewText(action.getText0());
        }
    }

    /**
     * idx -1 means the index was unknown when the action was recorded, so nothing is re-added. Any
     * other index is clamped into 0..size before insertion, and size appends.
     */
    private void addActionNode(RichTextEditAction action) {
        if (action == null) return;
        int idx = action.getIdx();
        if (idx == -1) return;
        RichTextNode node = action.getParaNode();
        if (idx < 0) {
            idx = 0;
        }
        if (idx >= pageEditNodes.size()) {
            idx = pageEditNodes.size();
        }
        addPageNode(idx, node);
    }

    private final void focusOnView(final View focusView) {
    }


    /**
     * Inserts at idx when it is inside the current child range, otherwise appends; idx equal to
     * the child count therefore appends. It then selects the new node by looking up its index,
     * capped at the last position.
     */
    private void addPageNode(int idx, RichTextNode node) {
        if (node != null) {
            Context context = getActivity();
            RichTextEditNode nodev = new RichTextEditNode(context, node, originUrl, pageTitle);
            if (nodev != null) {
                nodev.setActionListener(defaultListener);
                View nodeview = nodev.getView();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(12, 4, 12, 4);
                nodeview.setLayoutParams(params);
                if (idx >= 0 && idx < rootView.getChildCount()) {
                    rootView.addView(nodeview, idx);
                    addEditNode(idx, nodev);
                } else {
                    rootView.addView(nodeview);
                    addEditNode(nodev);
                }


            }
        }
        int idxNew = getEditNodeIndex(node);

        if (idxNew < 0) {
            idxNew = 0;
        }
        if (idxNew >= pageEditNodes.size() - 1) {
            idxNew = pageEditNodes.size() - 1;
        }
        selectNode(idxNew);
    }

    /**
     * Finds the live edit node and its index through equals on the recorded node. After removal it
     * selects the node that moved into that index, or the new last node. For example, removing
     * index 2 of 3 selects index 1.
     */
    private void removeActionNode(RichTextEditAction action) {
        if (action == null) {
            return;
        }
        RichTextNode target = action.getParaNode();
        if (target == null) {
            return;
        }
        int idx = getEditNodeIndex(target);
        RichTextEditNode node = getEditNode(target);
        if (node != null) {
            rootView.removeView(node.getView());
            removePageEditNode(node);
            if (idx <= 0) {
                idx = 0;
            }
            if (idx >= pageEditNodes.size()) {
                idx = pageEditNodes.size() - 1;
            }
            selectNode(idx);

        }


    }

    /**
     * When no node is selected, this selects and returns the first node as a side effect; it
     * returns null only when there are no nodes.
     */
    RichTextEditNode getSelectedNode() {
        for (RichTextEditNode node : pageEditNodes) {
            if (node.isSelected()) {
                return node;
            }
        }
        RichTextEditNode node = null;
        if (pageEditNodes.size() > 0) {
            node = pageEditNodes.get(0);
            node.select();
            focusOnView(node.getView());
        }
        return node;

    }

    /**
     * Returns -1 when nothing is selected; callers add 1 to it, which puts new nodes at the top.
     */
    int getSelectedNodeIndex() {
        int i = 0;
        for (RichTextEditNode node : pageEditNodes) {
            if (node.isSelected()) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Matches with RichTextNode.equals and returns the first match, so of two equal nodes the
     * earlier one is found.
     */
    RichTextEditNode getEditNode(RichTextNode node) {
        for (RichTextEditNode n : pageEditNodes) {
            if (n.getNode().equals(node)) {
                return n;
            }
        }
        return null;
    }

    int getEditNodeIndex(RichTextNode node) {
        int i = 0;
        for (RichTextEditNode n : pageEditNodes) {
            if (n.getNode().equals(node)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Uses ArrayList.indexOf, which compares with RichTextEditNode.equals and returns -1 when the
     * node is absent.
     */
    int getEditNodeIndex(RichTextEditNode node) {
        return pageEditNodes.indexOf(node);
    }

    void removePageEditNode(RichTextEditNode node) {

        if (pageEditNodes.contains(node)) {
            pageEditNodes.remove(node);
        }
    }

    /**
     * Remembers which image-set node asked for more pictures before starting the picker with
     * request code 3.
     */
    private void onAddImageSet(RichTextEditNode node, RichImageSetEditView view) {
        Intent i = new Intent(getActivity(), ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Article_Image);
        currentRichTextNode = node;
        getActivity().startActivityForResult(i, 3);
    }

    /**
     * Selects the node before showing its menu, because the menu actions act on the selected node.
     */
    private void onLongItemClicked(RichTextEditNode node, View v) {
        onSelectedNode(node, v);
        getNodeMenu(node).show();
    }

    /**
     * Writes the new text into the node before recording it, and stores the node's index with the
     * old and new text so that undo and redo can restore either one.
     */
    private void doOnTextChanged(RichTextEditNode node, View v, String text0, String text1) {
        if (node != null) {
            node.getNode().setText(text1);
            int idx = getEditNodeIndex(node);
            editHistory.addActionTextChanged(idx, node.getNode(), text0, text1);

        }
    }

    private void onDelNode(RichTextEditNode node, View v, boolean addHistory) {
        onDelNode(node, addHistory);
    }


    /**
     * The index is read before removal so that history records the original position. Afterwards
     * the node that moved into that index is selected, or else the new last node. For example,
     * deleting index 2 of 3 selects index 1, and deleting the only node calls selectNode(-1),
     * which does nothing.
     */
    private void onDelNode(RichTextEditNode node, boolean addHistory) {
        if (node != null) {
            int idx = getEditNodeIndex(node);

            if (addHistory) {
                editHistory.addAction(RichTextEditAction.RichTextEditActionType.Remove_Node, idx, node.getNode());
            }
            removePageEditNode(node);
            rootView.removeView(node.getView());
            if (idx >= 0 && idx < pageEditNodes.size()) {
                selectNode(idx);
            } else {
                selectNode(pageEditNodes.size() - 1);
            }

        }
    }

    /**
     * Compares by reference: every other node is unselected and the given node is selected.
     */
    private void onSelectedNode(RichTextEditNode node, View v) {
        RichTextEditNode selectedNode = null;
        for (RichTextEditNode n : pageEditNodes) {
            if (n != node) {
                n.unselect();
            } else {
                selectedNode = n;
                n.select();
            }
        }
        if (selectedNode != null && selectedNode.getView() == null) {

        }
    }

    void hideSoftInput() {
        Activity act = getActivity();
        if (act != null) {
            // Hides the keyboard only when the activity currently has a focused view whose window
            // token can be passed to the input manager.
            InputMethodManager mgr = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View focus = act.getCurrentFocus();
            if (mgr != null && focus != null) {
                mgr.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * The initial content given through setRichTextNodeList; edits change pageEditNodes, not this
     * list.
     */
    ArrayList<RichTextNode> richTextNodeList = new ArrayList<RichTextNode>();

    /**
     * A null or empty argument appends one empty text node to the current list instead of
     * replacing it, so the editor starts with one paragraph. Otherwise the reference is replaced.
     * In both cases initTextNodes builds the views only if the view already exists and they were
     * not built before.
     */
    public void setRichTextNodeList(ArrayList<RichTextNode> richTextNodeList) {
        if (richTextNodeList == null || richTextNodeList.size() < 1) {
            RichTextNode node = RichTextNode.getTextNode("");
            this.richTextNodeList.add(node);
            initTextNodes();
            return;
        }

        this.richTextNodeList = richTextNodeList;
        initTextNodes();
    }

    /**
     * All paths go into one "imgs" node placed below the selected node.
     */
    public void addImageSet(ArrayList<String> uploadPath) {
        if (uploadPath == null || uploadPath.size() == 0) {
            return;
        }

        int idx = getSelectedNodeIndex();
        RichTextNode node = RichTextNode.getImageSetNode(uploadPath);
        addParaNode(idx + 1, node, true);
    }

    /**
     * Appends to the node recorded by onAddImageSet instead of creating a new node.
     */
    public void addImageSetAdd(ArrayList<String> uploadPath) {
        if (uploadPath == null || uploadPath.size() == 0) {
            return;
        }
        currentRichTextNode.addImageSet(uploadPath);
    }

    /**
     * Each path becomes its own "img" node. Because addParaNode selects the node it inserts, each
     * next node goes right after the previous one and the order is kept: with index 1 selected,
     * paths a, b and c land at 2, 3 and 4.
     */
    public void addImages(ArrayList<String> uploadPath) {
        if (uploadPath == null || uploadPath.size() == 0) {
            return;
        }
        int sz = uploadPath.size();
        for (int i = 0; i < sz; i++) {
            String p = uploadPath.get(i);
            int idx = getSelectedNodeIndex();
            RichTextNode node = RichTextNode.getImageNode(p);
            addParaNode(idx + 1, node, true);
        }
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void addListNode(ArrayList<ArticleListItem> list) {
        int idx = getSelectedNodeIndex();
        RichTextNode node = RichTextNode.getListNode(list);
        addParaNode(idx + 1, node, true);
    }

    /**
     * Receives StatusCode.Api_OK on success or the status returned by the server on failure.
     */
    public interface OnSaveListener {
        void OnSaveCompleted(int code);
    }
}
