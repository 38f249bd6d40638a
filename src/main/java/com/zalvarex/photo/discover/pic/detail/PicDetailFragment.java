/*
 * Shows one picture's detail: the image, a source link, the title, the owner id, a grid of nearby
 * thumbnails and a delete button shown only to the logged-in owner. loadItem(String) records the
 * id and fetches the detail through PicApi, then passes the first parsed record to
 * loadItem(PicDetailItem), which fills the views created in onCreateView. Deleting goes through a
 * confirmation dialog, calls PicApi.delete with the recorded id, toasts the server's reply and
 * finishes the activity. onCreateView must run before a detail is loaded, because loadItem and
 * initGridImgs use deleteView and thumbListView directly.
 */
package com.zalvarex.photo.discover.pic.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.discover.pic.models.PicDetailItem;
import com.zalvarex.photo.discover.pic.models.PicDetailParser;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class PicDetailFragment extends Fragment {

	private GridView thumbListView;
	HorizontalScrollView scrollView = null;
	ImageView imageView = null;
	TextView linkView = null;
	TextView titleView = null;
	TextView userIdView = null;
	Button deleteView = null;
	TextView playView = null;
	PicDetailItem picItem = null;
	Dialog deleteDlg = null;
	/**
	 * Set only by loadItem(String) and used as the id for deletion; stays empty if a detail is
	 * loaded directly from an item.
	 */
	String currentId = "";
  
	public PicDetailFragment() {

	}
 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.item_detail_pic, container, false);
		imageView = (ImageView) v.findViewById(R.id.img_view);
		linkView = (TextView) v.findViewById(R.id.item_link);
		titleView = (TextView) v.findViewById(R.id.item_title);
		userIdView = (TextView) v.findViewById(R.id.item_userId);
		deleteView = (Button) v.findViewById(R.id.btn_delete);

		thumbListView = (GridView) v.findViewById(R.id.id_gridView);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_click(v);
			}
		});

		linkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				link_click(v);
			}
		});

		return v;
	}

	/**
	 * Builds the thumbnail grid from the item's nearby image URLs and nearby items, which the
	 * adapter indexes in parallel; nothing is shown when either the item or its URL list is
	 * missing or empty.
	 */
	private void initGridImgs() {
		if (picItem == null) {
			return;
		}
		ArrayList<String> imgs = picItem.getNearImages();
		if (imgs == null || imgs.size() == 0) {
			return;
		}
		// 获得图片列表
		ArrayList<PicListItem> list = picItem.getNear();
		// 初始化展示缩略图的GridView
		ImageThumbAdapter mAdapter = new ImageThumbAdapter(getActivity(),
				imgs, R.layout.grid_img_item, list, getActivity());
		// 清除选择
		mAdapter.clearSelections();
		thumbListView.setAdapter(mAdapter);
	}

	protected void link_click(View v) {
		if(picItem!=null){
			String url = picItem.getUrl();
			Intent intent = new Intent(getActivity(),BrowserMainActivity.class);
			intent.putExtra("url",url);
			// REORDER_TO_FRONT brings an existing browser activity to the front instead of
			// starting another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}

	public void loadItem(PicDetailItem item) {
		if (item == null) {
			return;
		}
		this.picItem = item; 

		int width = 200;
		int height = 200;

		if (imageView != null) {
			width = item.getImageWidth();
			height = item.getImageHeight();
		}
		String imageSrc = item.getImageSrc();
		String userId = PreferenceUtils.getUserId();  
		// This visibility is provisional; the login check further down sets the final state.
		if(userId!=null && userId.equals(item.getUserId())){
			deleteView.setVisibility(View.VISIBLE);
		}else{
			deleteView.setVisibility(View.GONE);
		} 
		if (imageSrc != null) { 
			GlideUtil.displayImage(imageSrc, imageView); 
		}

		if (linkView != null) {
            String url = item.getUrl();
            // The link is shown only when the URL starts with "http", so both http and https
            // addresses qualify.
            if(url!=null && url.indexOf("http")==0){
            	linkView.setText(item.getUrl());
    			linkView.setVisibility(View.VISIBLE);
            }else{
    			linkView.setVisibility(View.GONE);
            }
		}
		if (titleView != null) {
			String title = item.getTitle();
			if (title == null || TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
		}
		if (userIdView != null) {
			userIdView.setText(item.getUserId());
		}

		String docUserId = item.getUserId();
		boolean isLogined = AccountApi.getInstance().isAccountLogined(); 		
		// Final decision for the delete button: hidden unless logged in with a non-empty stored
		// user id equal to the item's owner; for example, a stored id "u1" and owner "u1" while
		// logged in shows it.
		if (!isLogined){
			deleteView.setVisibility(View.GONE);
		}else if(userId == null || userId.equals("") || !userId.equals(docUserId)) {
			deleteView.setVisibility(View.GONE);
		}else{
			deleteView.setVisibility(View.VISIBLE);
		}

		if (imageView != null) {
			width = item.getImageWidth();
			height = item.getImageHeight(); 
		}
 
		// The dialog and the delete button listener are rebuilt on every loadItem call, and
		// deleteDlg always points at the newest dialog.
		initDocDeleteDlg(); 
		initGridImgs(); 
	}

 
	private void initDocDeleteDlg() {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.share_delete_layout, null);

		deleteDlg = DialogUtil.getMenuDialog(getActivity(), v);
		View cv = v.findViewById(R.id.cancel_click);
		cv.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				deleteDlg.dismiss();
			}
		});
		View confirmV = v.findViewById(R.id.confirm_click);
		confirmV.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteDoc(v);
			}
		});

		deleteView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteClick(v);
			}
		});
	}

	/**
	 * Does nothing until initDocDeleteDlg has created the dialog.
	 */
	protected void onDeleteClick(View v) {
		if(deleteDlg!=null){
			deleteDlg.show();
		}
	}

	/**
	 * Deletes by currentId, which comes from loadItem(String).
	 */
	protected void onDeleteDoc(View v) {
		PicApi.getInstance().delete(currentId, 
				new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				onDeleteCompleted(result);
			}
			 
		 });
	}

	protected void onDeleteCompleted(String result) {
		ToastUtil.showMessage(result);
		// The activity is finished only when the dialog exists and the fragment is still attached
		// to an activity.
		if(deleteDlg!=null){
			deleteDlg.dismiss();
			android.app.Activity activity = getActivity();
			if (activity != null) {
				activity.finish();
			}
		}		
	}

	public void img_click(View v) {
		if(picItem == null)return;
	}

	
	public void loadItem(String id){
		currentId = id;
	
		PicApi.getInstance().detail(id, new OnTaskCompleted(){
 
			@Override
			public void onTaskCompleted(String result) {
				ArrayList<PicDetailItem> slist = PicDetailParser.parse(result);
				// An empty parse result is ignored, and only the first record is shown when
				// several are parsed.
				if(slist.size()<1)return;
				final PicDetailItem sitem = slist.get(0);	
				loadItem(sitem);
			}
			
		});
	}

	/**
	 * Returns the item from the last loadItem call, or null before any detail has loaded.
	 */
	public PicDetailItem getDoc() {
		return this.picItem;
	}

}
