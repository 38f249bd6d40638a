/*
 * Posts a short text comment. A single-page pager hosts AddCommentShortFragment, and the finish
 * button sends that fragment's text as a share against the type and id intent extras. The share
 * type comes from ShareConfig's short-comment mapping, and images and rich text go out as empty
 * strings. The screen closes only when the response parses with status Api_OK.
 */
package com.zalvarex.photo.discover.movie;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class AddCommentShortActivity extends AppViewPagerActivity {
	
	/**
	 * Set by initFragment when the pager creates its page; publish_click reads the comment text
	 * from it.
	 */
	AddCommentShortFragment addShortCommentFragment = null;

	@Override
	public String getTitleString() {
		
		return getString(R.string.share_circle);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String title = getIntent().getStringExtra("title");
		// The right text button arrives in onClick as text_right and publishes; the left button
		// closes without a prompt.
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, 
				R.drawable.btn_style_green, null, getString(R.string.finish),  
				getString(R.string.share_circle), 
				null, this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_left:
			hideSoftKeyboard();
			finish();
			break;
		
		case R.id.text_right:
			publish_click();
			
			break;
			
		}
	}
	
	/**
	 * Sends whatever text the fragment holds, which is an empty string if its view was never
	 * created.
	 */
	private void publish_click() {
		String text = addShortCommentFragment.getCommentText();
		if(text!=null && text.length()<5) {
		}
		
		String docType = getIntent().getStringExtra("type");
		String docId = getIntent().getStringExtra("id");
		
		String strImgs = "";
		ArrayList<String> imgs = null;
		
		StringUtils.toArrayStr(imgs);
		
		String richText = "";
		
		int shareType = ShareConfig.getCommentTypeShort(docType);
		
		UserShareApi.getInstance().addShare(shareType, docId, text, strImgs, 
				richText, new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				onShareCompleted(result);
			}
		});		
	}
	
	private void onShareCompleted(String result) {
		// A refused or failed share keeps the screen open, so sharing can be tried again.
		JSONCallRet jret = JSONResult.parseRet(result);
		if (jret == null || jret.status != StatusCode.Api_OK) {
			ToastUtil.showMessage("分享失败，请重试");
			return;
		}
		ToastUtil.showMessage("完成分享");
		finish();
	}	

	/**
	 * A single channel, and initFragment ignores the channel name and returns the comment fragment
	 * for it.
	 */
	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		
		ArrayList<ChannelItem> allChannels = new ArrayList<ChannelItem>();
		allChannels.add(new ChannelItem("", "1", "全部", 1, 1));

		return allChannels;
	}
	
	@Override
	protected Fragment initFragment(String channelName) {
		//分享编辑
		addShortCommentFragment = new AddCommentShortFragment();
		return addShortCommentFragment;
	}	
	

}
