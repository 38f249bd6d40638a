/*
 * Hosts a rich-text editor fragment for writing a long comment on the item whose type, id and
 * title arrive as intent extras. Publishing happens in two stages. The finish button asks the
 * fragment to save, and only a save that reports Api_OK leads to addShare, which sends the title,
 * images and document id the fragment derives from its content. The share response then decides
 * whether the screen closes. Results from image and list pickers come back through
 * onActivityResult, keyed by the Request_ constants, and are handed to the same fragment, which is
 * the state every step shares.
 */
package com.zalvarex.photo.discover.movie;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.article.ArticleApi;
import com.zalvarex.photo.article.ArticleDetailParser;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.editor.RichTextEditFragment;
import com.zalvarex.photo.richtext.json.RichTextJsonUtil;
import com.zalvarex.photo.ui.dialog.UAlertDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class AddCommentLongActivity extends AppMenuActivity {
	
	/**
	 * Request codes that onActivityResult matches to decide which fragment method receives the
	 * returned data; they must stay distinct from one another.
	 */
	public static final int Request_Image=1;
	public static final int Request_Image_Set=2;
	public static final int Request_Image_Set_Add=3;
	public static final int Request_List_Add=4;
	
	/**
	 * The editor that every publish and picker result goes through; onCreate sets it to the
	 * fragment the FragmentManager restored, or to a new one.
	 */
	RichTextEditFragment listFragment = null;
	
	/**
	 * Returns no entries, and onMenuClick is left empty to match.
	 */
	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
	}
	
	/**
	 * Back shows a confirmation dialog instead of closing at once; the listener passed to
	 * buildAlert calls exitOk, which hides the keyboard before finishing.
	 */
	@Override
	public void onBackPressed() {
		
		UAlertDialog dlg = UAlertDialog.buildAlert(this,
				R.string.exit_rich_text_edit,
				null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitOk();
					}
				});
		dlg.setTitle(R.string.exit);
		dlg.show();		
	}
	
	private void exitOk() {
		hideSoftKeyboard();
		AddCommentLongActivity.this.finish();					
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		
		String id = getIntent().getStringExtra("id");
		
		String title = getIntent().getStringExtra("title");

		// After a configuration change the FragmentManager restores the editor into
		// R.id.container. Reusing it keeps the draft and avoids stacking a second editor, which is
		// why the add transaction below runs only when nothing was restored.
		Object restored = this.getSupportFragmentManager().findFragmentById(R.id.container);
		listFragment = restored instanceof RichTextEditFragment
				? (RichTextEditFragment) restored : new RichTextEditFragment();
		// The label is built by string concatenation, so a missing id or title extra appears in it
		// as the text null.
		listFragment.setFragmentInfo("文章编辑:" + id + ":" + title);
		
		if(id!=null && !StringUtils.isEmpty(id)) {
		}
		
		if(!(restored instanceof RichTextEditFragment)) {
		this.getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.container, listFragment)
			.show(listFragment)
			.commit();
		}
			
		
		// The left back button and the right finish text button report their clicks to onClick as
		// btn_left and text_right; the title joins the add_article string with the item title.
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, 
				R.drawable.btn_style_green, null, getString(R.string.finish),  
				getString(R.string.add_article)+":"+title, 
				null, this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Unlike onBackPressed, this button leaves without asking for confirmation.
		case R.id.btn_left:
			hideSoftKeyboard();

			AddCommentLongActivity.this.finish();
			break;
		
		case R.id.text_right:
			publish_click();
			
			break;
			
		}
	}
	
	/**
	 * Sharing runs inside the save callback, so addShare is reached only after doSave reports
	 * Api_OK; any other code shows a failure toast and leaves the editor untouched.
	 */
	private void publish_click() {
		listFragment.doSave(new RichTextEditFragment.OnSaveListener(){
			@Override
			public void OnSaveCompleted(int code) {
				if(code==StatusCode.Api_OK) {
					doCommentClick();
				}else {
					ToastUtil.showMessage("发布失败，请重试");
				}
			}
		});
	}
	
	
	/**
	 * The type extra selects the long-comment share type through ShareConfig, and the id extra is
	 * the share target. The node list is read once, so the title and images come from the same
	 * content, and the fragment's document id goes in the rich-text field.
	 */
	private void doCommentClick() {
		
		String docType = getIntent().getStringExtra("type");
		String targetId = getIntent().getStringExtra("id");
		
		int shareType = ShareConfig.getCommentTypeLong(docType);
		
		ArrayList<RichTextNode> nodeList = listFragment.getRichTextNodeList();
		String title = listFragment.getTitle(nodeList);
		ArrayList<String> imgs = listFragment.getImages(nodeList);
		String strImgs = StringUtils.toArrayStr(imgs);
		String richText = listFragment.getDocId();
		
		UserShareApi.getInstance().addShare(shareType, targetId, title, imgs, 
				richText, new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				onShareCompleted(result);
			}
		});
	}
	
	private void onShareCompleted(String result) {
		// A refused or failed share keeps the editor open, so publishing can be tried again.
		JSONCallRet jret = JSONResult.parseRet(result);
		if (jret == null || jret.status != StatusCode.Api_OK) {
			ToastUtil.showMessage("发布失败，请重试");
			return;
		}
		ToastUtil.showMessage("发布成功");
		finish();
	}
	
	private void loadRichTextContent(String id) {
		ArticleApi.getInstance().noteDetail(id, 
				new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				onLoadRichTextContentCompleted(result);
			}
		});		
	}
	
	private void onLoadRichTextContentCompleted(String result) {
		ArticleListItem item = ArticleDetailParser.parse(result);
		if (item == null) {
			ToastUtil.showMessage(getString(R.string.loading_fail));
			return;
		}
		
		String text = item.getText();
		
		ArrayList<RichTextNode> nodeList = RichTextJsonUtil
				.getRichTextNodeListFromJsonString(text);
		if(nodeList==null || nodeList.size()==0) {
			if(text != null && text.length()>0) {
			   nodeList = new ArrayList<RichTextNode>();	
			   nodeList.add(RichTextNode.getTextNode(text));
			}
		}
		
		listFragment.setRichTextNodeList(nodeList);
		String originUrl = item.getUrl();
		listFragment.setOriginUrl(originUrl);
	}	
	

	/**
	 * Cancelled pickers, or pickers that return no Intent, are ignored. For the three image
	 * requests the path extra is a list of paths, each request routed to its own fragment method,
	 * and a missing or empty list adds nothing. For Request_List_Add the list extra is a JSON
	 * string parsed into ArticleListItem entries, and a list node is added only when at least one
	 * entry results.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK || data == null) {
			return;
		}
		
		if(requestCode==Request_Image) {
			ArrayList<String> uploadPath = data
					.getStringArrayListExtra("path");			
			if (uploadPath == null || uploadPath.size() < 1) {
			} else {
				listFragment.addImages(uploadPath);
			}
		}else if(requestCode==Request_Image_Set) {
			ArrayList<String> uploadPath = data
					.getStringArrayListExtra("path");			
			if (uploadPath == null || uploadPath.size() < 1) {
			} else {
				listFragment.addImageSet(uploadPath);
			}			
		}else if(requestCode==Request_Image_Set_Add) {
			ArrayList<String> uploadPath = data
					.getStringArrayListExtra("path");			
			if (uploadPath == null || uploadPath.size() < 1) {
			} else {
				listFragment.addImageSetAdd(uploadPath);
			}			
		}else if(requestCode==Request_List_Add) {
			String jsonstr = data.getStringExtra("list");
			ArrayList<ArticleListItem> list =  ArticleListItem.parseJSONList(jsonstr); 
			int sz = list.size();
					
			if(sz>0) {
				listFragment.addListNode(list);
				ToastUtil.showMessage("Request_List_Add:" + list.get(0).getId());
			}		
		}
		
		
	}	
}
