/*
 * Edits a rich-text document as a vertical stack of editable node views inside a scroll view.
 * pageEditNodes and the children of rootView are kept in the same order, because every add, move
 * and delete changes both. Each user edit is recorded in RichTextEditHistory, and undo/redo replay
 * those actions by looking up the RichTextNode they hold. Saving first uploads any local image
 * paths through ChattingImagesSender and swaps them for uploaded URLs. It then serializes the
 * nodes to JSON and posts them with ArticleApi.addNote, adopting the returned id as docId for
 * later saves.
 */
package com.zalvarex.photo.richtext.editor;

import static com.zalvarex.photo.richtext.editor.RichTextEditAction.RichTextEditActionType.*;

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
import com.zalvarex.photo.richtext.editor.RichTextEditAction.RichTextEditActionType;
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

public class RichTextEditFragment extends BaseFragment {

	/**
	 * Undo/redo log; each entry stores an action type, an index and the RichTextNode(s) involved,
	 * and this fragment applies the inverse or the same change itself.
	 */
	private RichTextEditHistory editHistory = new RichTextEditHistory();
	
	/**
	 * Created in onCreateView and null before that, so initTextNodes draws nothing until the view
	 * exists.
	 */
	LinearLayout rootView = null;
	ScrollView scrollView = null;
	
	/**
	 * Both setRichTextNodeList and onCreateView call initTextNodes, and this flag stops the list
	 * from being drawn twice; reset clears it.
	 */
	boolean initedTextNodes = false;
	
	private String pageTitle;
	private String userId;
	private String originUrl;
	
	
	/**
	 * Empty means the document has not been saved; doSaveTextCompleted fills it from the first
	 * successful response, and it is passed to addNote on every save.
	 */
	String docId = "";
	boolean isSaving = false;
	UProgressDialog loadingDlg = null;
	
	/**
	 * Upload progress travels as this message, with arg1 = uploaded index and arg2 = total, so the
	 * dialog is updated on the handler's looper thread rather than inside the upload callback.
	 */
	final int Msg_Type_File_Uploaded = 100;
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case Msg_Type_File_Uploaded:
				{
					int uploadIdx = msg.arg1;
					int totalLen = msg.arg2;
					String txt = getString(R.string.image_uploading) + ":" + uploadIdx + "/" + totalLen;
					getSendingDlg().setPressText(txt);
					// The dialog closes when the index reaches the total, e.g. arg1 3 and arg2 3
					// shows "…:3/3" and then dismisses.
					if (uploadIdx==totalLen) {
						getSendingDlg().dismiss();
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The three menus are built on first use and then reused for the life of the fragment.
	 */
	UListDialog addMenuDlg = null;

	UListDialog nodeMenuDlg = null;
	UListDialog imgNodeMenuDlg = null;
	
	/**
	 * Called with StatusCode.Api_OK on success, or otherwise with the status parsed from the
	 * server reply.
	 */
	public interface OnSaveListener {
		public void OnSaveCompleted(int statusCode);
	}
	
	/**
	 * Live content of the editor in on-screen order; getRichTextNodeList, save and preview all
	 * read from here, not from richTextNodeList.
	 */
	ArrayList<RichTextEditNode> pageEditNodes = new ArrayList<RichTextEditNode>();
	
	public RichTextEditFragment()
	{
		super();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.rich_edit_fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();
		
		View view = LayoutInflater.from(context).inflate(R.layout.rich_edit_fragment, container, false);
		
		scrollView = (ScrollView)view.findViewById(R.id.scrollView);

		View undoView = view.findViewById(R.id.undo_action);
		View redoView = view.findViewById(R.id.redo_action);
		View addView = view.findViewById(R.id.add_action);

		View saveView = view.findViewById(R.id.save_action);
		saveView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveClicked(v);
			}
		});

		View prevView = view.findViewById(R.id.preview_action);
		prevView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				previewClicked(v);
			}
		});

		
		addView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addActionClick(v);
			}
		});
		undoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				undoActionClick(v);
			}
		});
		redoView.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				redoActionClick(v);
			}
		});
				
		// A ScrollView holds a single child, so all node views go into this vertical layout
		// instead.
		LinearLayout tmpRootView = new LinearLayout(context);
		rootView = tmpRootView;
		scrollView.addView(tmpRootView);
		tmpRootView.setOrientation(LinearLayout.VERTICAL);
		
		if (richTextNodeList != null && richTextNodeList.size() == 0) {
			
		}
		
		// Draws any list set earlier, then selects the first node; selectNode ignores index 0 when
		// the list is empty.
		initTextNodes();
		selectNode(0);
		return view;
	}

	/**
	 * Builds one edit view per node of richTextNodeList, appending each one to rootView without
	 * history or selection changes.
	 */
	private void initTextNodes() {
		if (rootView == null) 
			return;
		// A null or empty list is replaced with an empty list and nothing is drawn, so the flag
		// stays false and a later non-empty list can still be drawn.
		if (this.richTextNodeList == null
			|| this.richTextNodeList.size() == 0) {
			this.richTextNodeList = new ArrayList<RichTextNode>();
			return;
		}
		if (initedTextNodes)
			return;

		Context context = getActivity();
		ArrayList<RichTextNode> jarr = this.richTextNodeList;
		for (int i = 0; i < jarr.size(); i++) {
			RichTextNode node = jarr.get(i);
			addParaNode(context, rootView, node);
		}
		initedTextNodes = true;
	}
	
	public String getDocId() {
		return this.docId; 
	}
	
	private void saveClicked(View v) {
		Context context = getActivity();
		UAlertDialog dlg = UAlertDialog.buildAlert(context,  R.string.query_save_current_work, null, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveRichTextOk();			 		
			}
		});
		dlg.setTitle(R.string.save);
		dlg.show();
	}
	
	/**
	 * Returns the first node text with at least two characters, or "" if none; e.g. texts "a",
	 * "Hello", "World" give "Hello". length() is called on each node's text, so every node must
	 * return non-null text.
	 */
	public String getTitle(ArrayList<RichTextNode> nodes)
	{
		if (nodes == null)
			return "";
		String title = "";
		for(RichTextNode n : nodes) {
			String text = n.getText();
			if (text.length() >= 2) {
				title = text;
				break;
			}
		}				
		return title;
	}
	
	/**
	 * Collects image URLs in document order: the single URL of each "img" node and every URL of
	 * each "imgs" node.
	 */
	public ArrayList<String> getImages(ArrayList<RichTextNode> nodes)
	{
		ArrayList<String> imgs = new ArrayList<String>();
		for(RichTextNode n : nodes) {
			String t = n.getType();
			if (t.equals("img")) {
				imgs.add(n.getUrl());
			} else if (t.equals("imgs")) {
				ArrayList<String> urls = n.getUrls();
				for(String s : urls) {
					imgs.add(s);
				}
			}
		}
		return imgs;
	}
	
	ArrayList<String> getLocalImages(ArrayList<RichTextNode> nodes)
	{
		ArrayList<String> imgs = new ArrayList<String>();
		for(RichTextNode n : nodes) {
			String t = n.getType();
			if (t.equals("img")) {
				String url = n.getUrl();
				if (url.startsWith("/")) {
					imgs.add(url);
				}
			} else if (t.equals("imgs")) {
				ArrayList<String> urls = n.getUrls();
				for(String url : urls) {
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
	
	public void reset() {
		// Clears the loaded flag, the edit nodes and the views so the next initTextNodes draws the
		// list again.
		this.initedTextNodes = false;
		pageEditNodes.clear();
		if (this.rootView != null) {
			this.rootView.removeAllViews();
		}
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	
	/**
	 * Save confirmed in the dialog; the listener does nothing, so the user only sees the toasts
	 * from doSaveTextCompleted.
	 */
	private void saveRichTextOk() {
		doSave(new OnSaveListener() {
			
			@Override
			public void OnSaveCompleted(int code) {
				
			}
		});
	}
	
	/**
	 * Save pipeline: check the title, upload any local images, rewrite their paths, then saveFinal
	 * posts the document.
	 */
	public void doSave(final OnSaveListener listener) {
		// A call made during a save is refused only while docId is still empty; once a docId
		// exists, a new save goes ahead.
		if (isSaving && StringUtils.isEmpty(docId)) {
			ToastUtil.showMessage("正在保存");
			return;
		}
		isSaving = true;
		// The title is checked before any upload, so a document with no text of two or more
		// characters never starts uploading.
		final ArrayList<RichTextNode> nodeList = getRichTextNodeList();
		final String title = getTitle(nodeList);
		if (title == null || title.length() < 2) {
			ToastUtil.showMessage(getString(R.string.save_fail_title));
			isSaving = false;
			return;
		}
		ArrayList<String> localImages = getLocalImages(nodeList);
		if (localImages != null && localImages.size() != 0) {
			int fsize = localImages.size();
			// The dialog shows the first file as "1/N" before any upload callback arrives, e.g.
			// "…:1/4" for four images.
			getSendingDlg().setPressText(getString(R.string.image_uploading) + ":1" + "/" + fsize);
			getSendingDlg().show();
			
			new ChattingImagesSender(localImages, new ChattingImagesSendListener() {
				
				@Override
				public void onFileUploaded(ImgUploadInfo info, int index, int fsize) {
					Message msg = new Message();
					msg.what = Msg_Type_File_Uploaded;
					msg.arg1 = index;
					msg.arg2 = fsize;
					myHandler.sendMessage(msg);
				}
				
				@Override
				public void onFileAllUploaded(final ArrayList<ImgUploadInfo> imgInfoList) {
					handleUploadImageMessage(listener, imgInfoList);
				}
				
				@Override
				public void uploadError(int resultCode) {
					// Clears the flag so the user can try saving again.
					isSaving = false;
					getSendingDlg().dismiss();
					ToastUtil.showMessage(getString(R.string.upload_pic_error_big));
				}
			});
		} else {
			saveFinal(listener);
		}
	}
	
	/**
	 * Linear search by local path; returns "" when localPath is null or no upload matches, so such
	 * an image is saved with an empty URL.
	 */
	public String getUploadUrl(ArrayList<ImgUploadInfo> imgInfoList, String localPath) {
		if (localPath != null) {
			for(ImgUploadInfo info : imgInfoList) {
				String p = info.getLocalPath();
				if (p != null && p.equals(localPath))
					return info.getUploadedPath();
			}
		}
		return ""; 	
	}

	/**
	 * Replaces every "/"-prefixed path on "img" and "imgs" nodes with its uploaded URL. "imgs"
	 * entries are set by position, so the order within a set stays the same. saveFinal then builds
	 * the node list again before serializing it.
	 */
	private void handleUploadImageMessage(final OnSaveListener listener, final ArrayList<ImgUploadInfo> imgInfoList)
	{
		ArrayList<RichTextNode> nodeList = getRichTextNodeList();
		for(RichTextNode n : nodeList) {
			String t = n.getType();
			if (t.equals("img")) {
				String url = n.getUrl();
				if (url.startsWith("/")) {
					String uploadedUrl = getUploadUrl(imgInfoList, url);
					n.setUrl(uploadedUrl);					
				}
			} else if (t.equals("imgs")) {
				ArrayList<String> urls = n.getUrls();
				for(int idx = 0; idx < urls.size(); idx++) {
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
	 * Entered directly when there is nothing to upload, so it repeats the title check itself. It
	 * derives images, title and description from the current nodes, serializes them to JSON and
	 * posts them with an empty tag list.
	 */
	void saveFinal(final OnSaveListener listener) {
		ArrayList<RichTextNode> nodeList = getRichTextNodeList();
		final ArrayList<String> imgs = getImages(nodeList);
		final String title = getTitle(nodeList);
		final String desc = getDesc(nodeList);
		if (title == null || title.length() < 2) {
			isSaving = false;
			ToastUtil.showMessage(getString(R.string.save_fail_title));
			return;
		}
		ArrayList<String> tags = new ArrayList<String>();

		String text = RichTextJsonUtil.getJsonString(nodeList);
		
		ArticleApi.getInstance().addNote(docId, title, desc, text, imgs, tags, originUrl, new OnTaskCompleted() {
			
			@Override
			public void onTaskCompleted(String result) {
				doSaveTextCompleted(listener, result);
			}
		});
	}

	/**
	 * Builds a short summary from the node texts after the first one, counting only texts of two
	 * or more characters. It stops before adding a text longer than 256 characters, stops once the
	 * summary passes 128 characters, and stops after three texts. For example, texts "T", "ab",
	 * "cd", "ef", "gh" give "abcdef".
	 */
	public String getDesc(ArrayList<RichTextNode> nodes) {
		String desc = "";
		int idx = 0;
		final int sz = nodes.size();
		for(int i =1; i < sz; i ++) {
			RichTextNode n = nodes.get(i);
			String text = n.getText();
			if (text.length() >= 2) {
				if (text.length() > 256) {
					return desc; 
				} else {
					desc += text; 
					if (desc.length() > 128) 
						return desc;
					
				}
				// The count is checked after appending, so idx values 0, 1 and 2 let at most three
				// texts in.
				if (idx >= 2) {
					return desc;
				}
				idx ++;
			}
		}
		return desc;
	}
	
	/**
	 * Built once and made non-cancelable, so the back key cannot close it during an upload.
	 */
	UProgressDialog getSendingDlg() {
		if (loadingDlg == null) {
			loadingDlg = new UProgressDialog(this.getActivity(), R.string.image_uploading);
			loadingDlg.setCancelable(false);
		}
		return loadingDlg;
		
	}
	
	protected void doSaveTextCompleted(OnSaveListener listener, String result) {
		JSONCallRet jret = JSONResult.parseRet(result);
		// When there is no id yet and the save succeeded, jret.content is adopted, so later saves
		// pass it to addNote as the existing document.
		if (jret.status == StatusCode.Api_OK && StringUtils.isEmpty(this.docId)) {
			this.docId = jret.content;
		}

		// The flag is cleared before the listener runs, so a listener may start another save.
		isSaving = false;
		if (jret.status == StatusCode.Api_OK) {
			if (listener != null) {
				listener.OnSaveCompleted(StatusCode.Api_OK);			
			}
			ToastUtil.showMessage(MainApp.getInstance().getString(R.string.save_success));
		} else {
			if (listener != null) {
				listener.OnSaveCompleted(jret.status);
			}
			ToastUtil.showMessage(MainApp.getInstance().getString(R.string.save_fail));
		}
	}

	/**
	 * Returns a new list on each call, holding each edit node's RichTextNode in on-screen order.
	 */
	public ArrayList<RichTextNode> getRichTextNodeList() {
		ArrayList<RichTextNode> list = new ArrayList<RichTextNode>();
		for(RichTextEditNode n : pageEditNodes) {
			list.add(n.getNode());
		}
		return list;
	}

	private void previewClicked(View v) {
		Intent i = new Intent(getActivity(), RichTextPreviewActivity.class);
		ArrayList<RichTextNode> list = getRichTextNodeList();
		String jsonstr = RichTextJsonUtil.getJsonString(list);
		// Local image paths are serialized as they are, since preview does no upload.
		i.putExtra("content", jsonstr);
		getActivity().startActivity(i);
	}
	
	private void addActionClick(View v) {
		getAddMenu().show();
	}
	
	private void unselectAll() {
		for(RichTextEditNode n : pageEditNodes) {
			n.unselect();
		}
	}
	
	/**
	 * An index outside the list is ignored, so selectNode(-1) on an empty list leaves nothing
	 * selected.
	 */
	private void selectNode(int i) {
		int size = pageEditNodes.size();
		if (i >= 0 && i < size) {
			unselectAll();
			RichTextEditNode node = pageEditNodes.get(i);
			node.select();
			focusOnView(node.getView());
		}
	}
	
	private UListDialog getAddMenu() {
		if (addMenuDlg != null)
			return addMenuDlg;
		Context context = getActivity();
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

	/**
	 * Positions follow the entries of R.array.rich_text_add_menu. The image, image-set and list
	 * entries start activities with request codes 1, 2 and 4 through getActivity(), so those
	 * results reach the activity, not this fragment.
	 */
	private void onAddMenuItemClick(Dialog d, int position) {
		switch(position) {
		case 0:
			onAddParNodeClick();
			break;
		case 1:
			onAddImageNodeClick();
			break;
		case 2:
			onAddImageSetNodeClick();
			break;
		case 3:
			onAddListNodeClick();
			break;
		}
	}
	
	/**
	 * Inserts after the selected node; with nothing selected the index is -1, so the node goes to
	 * position 0.
	 */
	private void onAddImageTextNodeClick() {
		int idx = getSelectedNodeIndex();
		RichTextNode node = RichTextNode.getImageParaNode("");
		addParaNode(idx+1, node, true);
	}
	
	private void onAddListNodeClick() {
		Context context = getActivity();
		Intent intent = new Intent(context, RichTextAddListActivity.class);
		getActivity().startActivityForResult(intent, 4);
	}
	
	private void onAddImageSetNodeClick() {
		Intent i = new Intent(getActivity(), ImagePickerActivity.class);
		i.putExtra("type", PicUploadTypes.Type_Article_Image);
		getActivity().startActivityForResult(i, 2);
	}
	
	private void onAddImageNodeClick() {
		Intent i = new Intent(getActivity(), ImagePickerActivity.class);
		i.putExtra("type", PicUploadTypes.Type_Article_Image);
		getActivity().startActivityForResult(i, 1);

	}
	private void onAddTitleNodeClick() {
		// 当前节点下添加一个标题
		int idx = getSelectedNodeIndex();
		RichTextNode node = RichTextNode.getTextNode("");
		addParaNode(idx+1, node, true);
	}

	/**
	 * Adds an empty text node right below the selected one, or at the top when nothing is
	 * selected.
	 */
	private void onAddParNodeClick() {
		int idx = getSelectedNodeIndex();
		RichTextNode node = RichTextNode.getTextNode("");
		addParaNode(idx+1, node, true);

	}
	
	/**
	 * Remembers which node asked for more images (request code 3), so addImageSetAdd knows where
	 * to add the picked paths.
	 */
	RichTextEditNode currentRichTextNode = null;
	
	/**
	 * "img" nodes get the image menu, and every other type shares one edit menu; a null node gives
	 * a null menu.
	 */
	private UListDialog getNodeMenu(RichTextEditNode node) {
		if (node == null)
			return null;
		String type = node.getNode().getType();
		if (type.equals("img")) {
			return getImageNodeMenu(node);
		}
		if (nodeMenuDlg != null)
			return nodeMenuDlg;
		Context context = getActivity();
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
	
	private UListDialog getImageNodeMenu(final RichTextEditNode node) {
		if (imgNodeMenuDlg != null)
			return imgNodeMenuDlg;
		Context context = getActivity();
		imgNodeMenuDlg = new UListDialog(context, R.array.rich_text_image_edit_menu);
		
		imgNodeMenuDlg.setTitle(getString(R.string.edit));
		imgNodeMenuDlg.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
			
			@Override
			public void onDialogItemClick(Dialog d, int position) {
				// The dialog is cached, so it reads the selection when an item is clicked instead
				// of using the node it was first built for.
				onImgNodeMenuItemClick(getSelectedNode(), d, position);
				
			}
		});
		return imgNodeMenuDlg;
	}
	
	/**
	 * Positions 0–4 do the same as in the text-node menu, while 5 and 6 share or save the image;
	 * the passed node is used only by those last two.
	 */
	private void onImgNodeMenuItemClick(RichTextEditNode node, Dialog d, int position) {
		switch(position) {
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
	
	public void sharePic(RichTextEditNode node) {
		if (node == null || node.getNode() == null || StringUtils.isEmpty(node.getNode().getUrl())) {
			ToastUtil.showMessage("图片不存在，分享失败");
			return;
		}
		// The share title comes from richTextNodeList, the list handed in by setRichTextNodeList,
		// not from the current edit nodes.
		String url = originUrl;
		String title = getTitle(richTextNodeList);
		String img = node.getNode().getUrl();
    	Intent intent = new Intent(this.getActivity(), WebShareImageCollectPicActivity.class);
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

	private void onNodeMenuItemClick(Dialog d, int position) {
		switch(position) {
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
	 * getSelectedNode selects the first node when none is selected and returns null for an empty
	 * editor; onDelNode ignores null.
	 */
	private void delSelectedNode() {
		RichTextEditNode selectedNode = getSelectedNode();
		onDelNode(selectedNode, true);	
	}

	/**
	 * Nodes are collected first and deleted afterwards, so the deletions do not shift the indexes
	 * being read. The whole batch is then logged as one history action holding the selected index
	 * and the removed nodes.
	 */
	private void delSelectedTopNodes() {
		int idx = getSelectedNodeIndex();
		ArrayList<RichTextEditNode> delNodes = new ArrayList<RichTextEditNode>();
		for(int i = 0; i < idx; i++) {
			delNodes.add(pageEditNodes.get(i));
		}
		for(RichTextEditNode n : delNodes) {
			onDelNode(n, false);
		}
		
		ArrayList<RichTextNode> delPageNodes = new ArrayList<RichTextNode>();
		for(RichTextEditNode n : delNodes) {
			delPageNodes.add(n.getNode());
		}
		editHistory.addAction(Remove_Top_Nodes, idx, delPageNodes);	
	}
	
	/**
	 * Removes every node below the selected one. With no selection the index is -1, so the loop
	 * starts at 0 and collects every node.
	 */
	private void delSelectedBottomNodes() {
		int idx = getSelectedNodeIndex();
		ArrayList<RichTextEditNode> delNodes = new ArrayList<RichTextEditNode>();
		for(int i = idx + 1; i < pageEditNodes.size(); i++) {
			delNodes.add(pageEditNodes.get(i));
		}
		for(RichTextEditNode n : delNodes) {
			onDelNode(n, false);
		}

		ArrayList<RichTextNode> delPageNodes = new ArrayList<RichTextNode>();
		for(RichTextEditNode n : delNodes) {
			delPageNodes.add(n.getNode());
		}
		editHistory.addAction(Remove_Bottom_Nodes, idx, delPageNodes);	
	}

	/**
	 * Moves a node one place down by removing it and inserting it one index later. For example,
	 * [A,B,C] with B at 1 becomes [A,C], and insertion at 2 appends B to give [A,C,B]. The last
	 * node is left in place. History records the new index.
	 */
	private void moveDownNode(RichTextEditNode selectedNode, boolean addHistory) {
		if (pageEditNodes.size() > 1) {
			int selectedIdex = getEditNodeIndex(selectedNode);
	
			if (selectedIdex < pageEditNodes.size() - 1) {
				if (selectedIdex <=0)
					selectedIdex = 0;
				removePageEditNode(selectedNode);
				rootView.removeView(selectedNode.getView());
				int idxInsert = selectedIdex + 1;
				addEditNode(idxInsert, selectedNode);
				rootView.addView(selectedNode.getView(), idxInsert);
				selectNode(idxInsert);
				if (addHistory) {
					editHistory.addAction(RichTextEditActionType.Move_Down_Node, idxInsert, selectedNode.getNode());
				}
			}
		}		
	}

	/**
	 * Swaps a node with the one above it; for example, [A,B,C] with B at 1 becomes [B,A,C]. The
	 * first node is left in place.
	 */
	private void moveUpNode(RichTextEditNode selectedNode, boolean addHistory) {
		if (pageEditNodes.size() > 1) {
			int selectedIdex = getEditNodeIndex(selectedNode);
	
			if (selectedIdex != 0) {
				removePageEditNode(selectedNode);
				rootView.removeView(selectedNode.getView());
				int idxInsert = selectedIdex - 1;
				addEditNode(idxInsert, selectedNode);
				rootView.addView(selectedNode.getView(), idxInsert);
				selectNode(idxInsert);
				if (addHistory) {
					editHistory.addAction(RichTextEditActionType.Move_Up_Node, idxInsert, selectedNode.getNode());
				}
			}
		}
	}

	/**
	 * Inserts at idx in both rootView and pageEditNodes, selects the new node, and logs Add_Node
	 * so undo can remove it by node. idx must be between 0 and rootView's child count for
	 * ViewGroup.addView. Nothing happens while the fragment has no activity.
	 */
	private void addParaNode(int idx, RichTextNode pageParNode, boolean addHistory) {
		if (pageParNode == null)
			return ;
		Context context = getActivity();
		if (context == null)
			return;
		
		RichTextEditNode nodev = new RichTextEditNode(context, pageParNode, originUrl, pageTitle);
		View nodeview = nodev.getView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, as LinearLayout.LayoutParams takes them.
		params.setMargins(12, 4, 12, 4);
		nodeview.setLayoutParams(params);
		rootView.addView(nodeview, idx);
		nodev.setActionListener(defaultListener);
		addEditNode(idx, nodev);
		
		unselectAll();
		nodev.select();
		
		if (addHistory) {
			editHistory.addAction(Add_Node, idx, pageParNode);
		}
	}
	
	/**
	 * Loading variant: it appends, records no history and keeps the current selection, so the
	 * initial content cannot be undone.
	 */
	private void addParaNode(Context context, LinearLayout tmpRootView, RichTextNode node) {
		if (node == null)
			return ;

		RichTextEditNode nodev = new RichTextEditNode(context, node, originUrl, pageTitle);
		if (nodev != null) {
			View nodeview = nodev.getView();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 4, 12, 4);
			nodeview.setLayoutParams(params);
			tmpRootView.addView(nodeview);
			nodev.setActionListener(defaultListener);
			addEditNode(nodev);
		}
	}
	/**
	 * One listener is shared by all node views, and each callback passes in the node it came from.
	 */
	RichPageEditNodeActionListener defaultListener = new RichPageEditNodeActionListener() {
		
		@Override
		public void OnSelected(RichTextEditNode node, View v) {
			onSelectedNode(node, v);
		}
		@Override
		public void OnClose(RichTextEditNode node, View v) {
			ToastUtil.showMessage(getString(R.string.delete_text_node));
			// Logged in history, so undo puts the node back at its old index.
			onDelNode(node, v, true);
		}
		@Override
		public void OnLongClick(RichTextEditNode node, View v) {
			onLongItemClicked(node, v);
		}
		@Override
		public void onTextChanged(RichTextEditNode node, View v, String text0,
				String text1) {
			doOnTextChanged(node, v, text0, text1);			
		}
		@Override
		public void addImageSet(RichTextEditNode node, RichImageSetEditView view) {
			onAddImageSet(node, view);
		}
		
	};

	void addEditNode(RichTextEditNode node) {
		pageEditNodes.add(node);
	}
	
	/**
	 * An index at or past the end appends; e.g. with size 3, idx 3 or 7 both put the node at
	 * position 3.
	 */
	void addEditNode(int idx, RichTextEditNode node) {
		if (idx <= pageEditNodes.size() - 1) {
			pageEditNodes.add(idx, node);
		} else {
			pageEditNodes.add(node);
		}
	}
	
	/**
	 * Applies the next action again. Moves and deletions find the live edit node by its
	 * RichTextNode, because undo can create a new edit node for the same RichTextNode.
	 */
	private void redoActionClick(View v) {
		RichTextEditAction action = editHistory.forwardHistory();
		if (action == null) {
			ToastUtil.showMessage(getString(R.string.no_more_forward));
		} else {
			if (Add_Node == action.getType()) {
				addActionNode(action);
			} else if (Remove_Node == action.getType()) {
				removeActionNode(action);
			} else if (Text_Changed == action.getType()) {
				redoTextChanged(action);
			} else if (Move_Up_Node == action.getType()) {
				RichTextEditNode node = getEditNode(action.getParaNode());
				moveUpNode(node, false);
			} else if (Move_Down_Node == action.getType()) {
				RichTextEditNode node = getEditNode(action.getParaNode());
				moveDownNode(node, false);
			} else if (Remove_Bottom_Nodes == action.getType()) {
				redoRemoveBottomNodes(action.getNodes());
			} else if (Remove_Top_Nodes == action.getType()) {
				redoRemoveTopNodes(action.getNodes());
			}
		}
	}

	/**
	 * Deletes each node without history, since the batch action is already in the log.
	 */
	private void redoRemoveTopNodes(ArrayList<RichTextNode> nodes) {
		for(RichTextNode n : nodes) {
			RichTextEditNode node = getEditNode(n);
			onDelNode(node, false);
		}
	}

	private void redoRemoveBottomNodes(ArrayList<RichTextNode> nodes) {
		for(RichTextNode n : nodes) {
			RichTextEditNode node = getEditNode(n);
			onDelNode(node, false);
		}
	}

	private void redoTextChanged(RichTextEditAction action) {
		// An index of -1 means the node was not in the list when the text change was recorded, so
		// the change is skipped.
		if (action != null && action.getIdx() != -1) {
			if (Text_Changed == action.getType()) {
				RichTextNode node = action.getParaNode();
				RichTextEditNode editeNode = getEditNode(node);
				editeNode.setTextViewText(action.getText1());
			}
		}
	}
	
	/**
	 * Applies the inverse of the last action: an add is removed, a removal is re-added, a move up
	 * is moved down (and the reverse), and batch removals are reinserted.
	 */
	private void undoActionClick(View v) {
		RichTextEditAction action = editHistory.backHistory();
		if (action == null) {
			ToastUtil.showMessage(getString(R.string.no_more_back));
		} else {
			if (Add_Node == action.getType()) {
				removeActionNode(action);
			} else if (Remove_Node == action.getType()) {
				addActionNode(action);
			} else if (Text_Changed == action.getType()) {
				undoTextChanged(action);
			} else if (Move_Up_Node == action.getType()) {
				RichTextEditNode node = getEditNode(action.getParaNode());
				moveDownNode(node, false);
			} else if (Move_Down_Node == action.getType()) {
				RichTextEditNode node = getEditNode(action.getParaNode());
				moveUpNode(node, false);
			} else if (Remove_Bottom_Nodes == action.getType()) {
				undoRemoveBottomNodes(action.getNodes());
			} else if (Remove_Top_Nodes == action.getType()) {
				undoRemoveTopNodes(action.getNodes());
			}
		}
	}

	/**
	 * Reinserts the nodes in their saved order at positions 0, 1, 2 and so on; e.g. removed [A,B]
	 * above C gives back [A,B,C].
	 */
	private void undoRemoveTopNodes(ArrayList<RichTextNode> nodes) {
		int idx = 0;
		for(RichTextNode n : nodes) {
			addPageNode(idx, n);
			idx++;
		}
	}

	/**
	 * Starts at the current size, so the nodes are appended below everything else in their saved
	 * order.
	 */
	private void undoRemoveBottomNodes(ArrayList<RichTextNode> nodes) {
		int idx = pageEditNodes.size();
		for(RichTextNode n : nodes) {
			addPageNode(idx, n);
			idx++;
		}
	}

	private void undoTextChanged(RichTextEditAction action) {
		if (action != null && action.getIdx() != -1) {
			if (Text_Changed == action.getType()) {
				RichTextNode node = action.getParaNode();
				RichTextEditNode editeNode = getEditNode(node);
				editeNode.setTextViewText(action.getText0());
			}
		}
	}
	
	private void addActionNode(RichTextEditAction action) {
		if (action != null) {
			int idx = action.getIdx();
			if (idx != -1) {
				RichTextNode node = action.getParaNode();
				
				// A negative saved index is clamped to 0, so the node is placed first.
				if (idx < 0) {
					idx = 0;
				}
				// A node that was last goes back after the current last node (addPageNode appends
				// for an index past the end).
				if (idx > pageEditNodes.size()) {
					idx = pageEditNodes.size();
				}
				addPageNode(idx, node);
			}
		}
	}

	private final void focusOnView(View focusView) {
	}
	
	/**
	 * Wraps the stored RichTextNode in a new edit view. An index inside the current child count
	 * inserts there, and anything else appends. Afterwards it selects the node's new position,
	 * clamped to the list; e.g. size 3 with idx 5 appends at 3 and selects 3.
	 */
	private void addPageNode(int idx, RichTextNode node) {
		if (node != null) {
			Context context = getActivity();
			RichTextEditNode nodev = new RichTextEditNode(context, node, originUrl, pageTitle);
			if (nodev != null) {
				nodev.setActionListener(defaultListener);
				View nodeview = nodev.getView();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(12, 4, 12, 4);
				nodeview.setLayoutParams(params);
				if (idx >= 0 && idx < rootView.getChildCount()) {
					rootView.addView(nodeview, idx);
					addEditNode(idx, nodev);
				}	else {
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
	 * Removes the node that holds the action's RichTextNode. Selection then moves to the node that
	 * took its place, or to the new last node; e.g. removing C from [A,B,C] selects B at 1.
	 */
	private void removeActionNode(RichTextEditAction action) {
		if (action != null) {
			RichTextNode target = action.getParaNode();
			if (target != null) {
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
		}
	}
	
	/**
	 * Side effect: when no node is selected, the first one is selected and returned.
	 */
	RichTextEditNode getSelectedNode() {
		for(RichTextEditNode node : pageEditNodes) {
			if (node.isSelected())
				return node;
		}
		
		if (pageEditNodes.size() > 0) {
			RichTextEditNode node = pageEditNodes.get(0);
			node.select();
			focusOnView(node.getView());
			return node;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns -1 when nothing is selected, so the idx+1 insertions put the new node at the top.
	 */
	int getSelectedNodeIndex() {
		int i=0;
		for(RichTextEditNode node : pageEditNodes) {
			if (node.isSelected())
				return i;
			i++;
		}
		return -1;
	}
	
	/**
	 * Matches by RichTextNode.equals and returns the first match, or null.
	 */
	RichTextEditNode getEditNode(RichTextNode node) {
		for(RichTextEditNode editNode : pageEditNodes) {
			if (editNode.getNode().equals(node))
				return editNode;
		}
		return null;
	}
	
	int getEditNodeIndex(RichTextNode node) {
		int i=0;
		for(RichTextEditNode editNode : pageEditNodes) {
			if (editNode.getNode().equals(node))
				return i;
			i++;
		}
		return -1;
	}
	
	/**
	 * Matches by edit-node object, unlike the overload above that matches by content node.
	 */
	int getEditNodeIndex(RichTextEditNode node) {
		return pageEditNodes.indexOf(node);
	}

	void removePageEditNode(RichTextEditNode node) {
		if (pageEditNodes.contains(node)) {
			pageEditNodes.remove(node);
		}
	}

	private void onAddImageSet(RichTextEditNode node, RichImageSetEditView view) {
		Intent i = new Intent(getActivity(), ImagePickerActivity.class);
		i.putExtra("type", PicUploadTypes.Type_Article_Image);
		currentRichTextNode = node;
		getActivity().startActivityForResult(i, 3);
	}
	
		
	/**
	 * Selects the node first, because every menu action works on getSelectedNode.
	 */
	private void onLongItemClicked(RichTextEditNode node, View v) {
		onSelectedNode(node, v);
		UListDialog menu = getNodeMenu(node);
		menu.show();
	}
	
	/**
	 * Writes the new text into the model first, then logs both texts so undo can restore text0 and
	 * redo can restore text1.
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
	 * The index is read before removal, so afterwards it points at the node that followed, or at
	 * the new last node when the deleted one was last. An emptied list yields selectNode(-1),
	 * which does nothing.
	 */
	private void onDelNode(RichTextEditNode node, boolean addHistory) {
		if (node != null) {
			int idx = getEditNodeIndex(node);
			if (addHistory)
				editHistory.addAction(Remove_Node, idx, node.getNode());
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
	 * Selects the given node and unselects every other one.
	 */
	private void onSelectedNode(RichTextEditNode node, View v) {
		RichTextEditNode selectedNode = null;
		for (RichTextEditNode n : pageEditNodes) {
			if (n != node) {
				n.unselect();
			} else {
				selectedNode = n;
				selectedNode.select();
			}
		}
		if (selectedNode != null) {
			if (selectedNode.getView() == null) {
			}
		}
	}
	 
	/**
	 * Hides the keyboard only when the activity has a focused view to take the window token from.
	 */
	void hideSoftInput() {
		Activity act = getActivity();
		if (act != null) {
			
			InputMethodManager mgr = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE); 
			View focus = act.getCurrentFocus();
			if (focus != null) {
				mgr.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Content handed in from outside; it is read only for the first drawing and by sharePic, while
	 * edits live in pageEditNodes.
	 */
	ArrayList<RichTextNode> richTextNodeList = new ArrayList<RichTextNode>();
	public void setRichTextNodeList(ArrayList<RichTextNode> richTextNodeList) {
		// A null or empty input adds a blank text node to the existing list instead of replacing
		// it, so the editor opens with one empty node.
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
	 * All picked paths go into one "imgs" node placed after the selected node.
	 */
	public void addImageSet(ArrayList<String> uploadPath) {
		if (uploadPath == null || uploadPath.size() == 0)
			return;
		int sz = uploadPath.size();
		int idx = getSelectedNodeIndex();
		RichTextNode node = RichTextNode.getImageSetNode(uploadPath);
		addParaNode(idx+1, node, true);
	}
	
	/**
	 * Adds the paths to the node remembered by onAddImageSet, so that method must have run first.
	 */
	public void addImageSetAdd(ArrayList<String> uploadPath) {
		if (uploadPath == null || uploadPath.size() == 0)
			return;
		currentRichTextNode.addImageSet(uploadPath);
		return ;
	}


	/**
	 * Each path becomes its own "img" node. addParaNode selects the new node, so the next image
	 * goes below it and the order is kept; e.g. with node 2 selected, three images land at
	 * positions 3, 4 and 5.
	 */
	public void addImages(ArrayList<String> uploadPath) {
		if (uploadPath == null || uploadPath.size() == 0)
			return;
		int sz = uploadPath.size();
		for(int i = 0; i < sz; i++) {
			String p = uploadPath.get(i);
			int idx = getSelectedNodeIndex();
			RichTextNode node = RichTextNode.getImageNode(p);
			addParaNode(idx+1, node, true);
		}
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}

	/**
	 * Wraps the list items in one list node placed after the selected node.
	 */
	public void addListNode(ArrayList<ArticleListItem> list) {
		int idx = getSelectedNodeIndex();
		RichTextNode node = RichTextNode.getListNode(list);
		addParaNode(idx+1, node, true);
	}
}
