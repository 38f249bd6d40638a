/*
 * Shows one goods item in detail: its image, title, link, owner id, a delete button, and a grid of
 * nearby items. A caller passes an id to loadItem(String), which stores it for deletion and
 * fetches the detail. The first parsed item then goes to loadItem(GoodsDetailItem), which fills
 * the views. The delete button opens a confirm dialog, confirming sends a delete request for the
 * stored id, and the response closes the dialog and finishes the host activity.
 * loadItem(GoodsDetailItem) uses deleteView without a null check, so it needs onCreateView to have
 * run first.
 */
package com.zalvarex.photo.discover.goods;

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
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class GoodsDetailFragment extends Fragment {
	
	HorizontalScrollView scrollView = null;
	ImageView imageView = null;
	TextView linkView = null;
	TextView titleView = null;
	
	TextView userIdView = null;
	Button deleteView = null;	
	
	TextView playView = null;
	
	GoodsDetailItem picItem = null;
	
	private GridView thumbListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(
				R.layout.item_detail_pic, container, false);
		
		imageView = (ImageView)v.findViewById(R.id.img_view);
		linkView = (TextView)v.findViewById(R.id.item_link);
		titleView = (TextView)v.findViewById(R.id.item_title);		
		
	    userIdView = (TextView)v.findViewById(R.id.item_userId);
	    deleteView = (Button)v.findViewById(R.id.btn_delete);	    		
		
	    thumbListView = (GridView)v.findViewById(R.id.id_gridView);
	    
		// This click handler has an empty body, so tapping the image has no effect.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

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
     * Returns without touching the grid when there is no item or no nearby images, which leaves
     * any earlier adapter in place. Otherwise it builds a new adapter from the image list and the
     * matching nearby items.
     */
    private void initGridImgs(){
        if(picItem == null){
            return;
        }
        ArrayList<String> imgs = picItem.getNearImages();
        
        if(imgs == null || imgs.size() == 0){
            return ;
        }
        
        ArrayList<GoodsItem> list = picItem.getNear();
        
        GoodsItemImageAdapter adapter = new GoodsItemImageAdapter(getActivity(),
        		imgs, R.layout.grid_img_item,list,getActivity());
        adapter.clearSelections();
        thumbListView.setAdapter(adapter);
    }
	
	/**
	 * Opens the in-app browser on the item's url. loadItem shows the link view only when that url
	 * starts with "http".
	 */
	protected void link_click(View v) {

		if(picItem != null){
			String url = picItem.getUrl();
			
			Intent intent = new Intent(getActivity(),BrowserMainActivity.class);
			
			intent.putExtra("url", url);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			
            startActivity(intent);
            
		}
	}		
	
	public void loadItem(GoodsDetailItem item){
		
		if (item == null){
			return;
		}	
		picItem = item;

		if (imageView != null) {
			item.getImageWidth();
			item.getImageHeight();
		}

		String imageSrc = item.getImageSrc();

		// This first visibility choice is overridden further down, where login state is also
		// checked, so the later branch decides what is shown.
		String userId = PreferenceUtils.getUserId();
		if(userId != null && userId.equals(item.getUserId())){
			deleteView.setVisibility(View.VISIBLE);
		}else{
			deleteView.setVisibility(View.GONE);
		}
		
		if (imageSrc != null) {

			GlideUtil.displayImage(imageSrc, imageView);
		}

		if (linkView != null) {
			
			String url = item.getUrl();
			// The link is hidden unless the text begins exactly with "http". For example, a url
			// starting with "https" passes, while one starting with "www" is hidden.
			if (url == null || url.indexOf("http") != 0) {
				linkView.setVisibility(View.GONE);
			} else {
				linkView.setText(item.getUrl());
				linkView.setVisibility(View.VISIBLE);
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
    	
    	
	    String currentUserId = item.getUserId();
	    
		// Final decision on delete visibility. The button is shown only when an account is logged
		// in, the stored userId is non-empty, and that id matches the item's owner.
		boolean isLogined = AccountApi.getInstance().isAccountLogined();
		if(!isLogined){
			deleteView.setVisibility(View.GONE);	    			
		}else if(userId != null && 
    		!userId.equals("") &&
    		    userId.equals(currentUserId)){
    		deleteView.setVisibility(View.VISIBLE);
    	}else{
    		deleteView.setVisibility(View.GONE);	    			
    	}			
		
		if (imageView != null) {
			item.getImageWidth();
			item.getImageHeight();
		}
		
		// Each loadItem call builds a new dialog and replaces the one held in deleteDlg.
		initDocDeleteDlg();
		
		initGridImgs();
	}
	
	Dialog deleteDlg = null;
	String currentId = "";
	
	/**
	 * Inflates the confirm layout into a menu dialog. Cancel only dismisses it, and confirm calls
	 * onDeleteDoc. The same call attaches the handler that opens the dialog to the delete button.
	 */
	private void initDocDeleteDlg() {
		
		View v = LayoutInflater.from(getActivity())
				.inflate(R.layout.share_delete_layout, null);
		
		deleteDlg = DialogUtil.getMenuDialog(getActivity(), v);
		
		View cv = v.findViewById(R.id.cancel_click);
		cv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deleteDlg.dismiss();
			}		
			
		});
		
		View confirmV = v.findViewById(R.id.confirm_click);
		confirmV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleteDoc(v);
			}			
			
		});		

		deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleteClick(v);
			}
		});
	}
	
	protected void onDeleteClick(View v) {
	
		
        if (deleteDlg != null) {
            deleteDlg.show();
        }

	}
	
	/**
	 * Deletes by currentId, which only loadItem(String) sets. If the item arrived solely through
	 * loadItem(GoodsDetailItem), the id sent is the empty string.
	 */
	protected void onDeleteDoc(View v) {
		
		GoodsApi.getInstance().delete(currentId,
                new OnTaskCompleted() {

                    @Override
                    public void onTaskCompleted(String result) {
                        onDeleteCompleted(result);
                    }
                });
		
        
	}	
    
    /**
     * The result text is not examined. Whenever a dialog exists, it is dismissed and the host
     * activity is finished.
     */
    protected void onDeleteCompleted(String result) {
    	if(deleteDlg != null){
    		deleteDlg.dismiss();
    		this.getActivity().finish();
    	}

	}     		

	public void img_click(View v){
		
		if (picItem != null) {
		}
		
	}
	
	

	/**
	 * The id is stored before the request is sent, so a later delete targets the item that was
	 * asked for.
	 */
	public void loadItem(String id) {
		currentId = id;
		
		GoodsApi.getInstance().detail(id,
				new OnTaskCompleted() {

					@Override
					public void onTaskCompleted(String result) {
						// The fragment may no longer be attached when the response arrives. In
						// that case nothing is parsed or shown.
						if (getActivity() == null) {
							return;
						}
						ArrayList<GoodsDetailItem> slist = GoodsDetailParser
								.parse(result);
						// If parsing yields no items, the views keep their previous content.
						if (slist.size() >= 1) {
							
							GoodsDetailItem sitem = slist.get(0);
							
							loadItem(sitem);
						}
					}
				});
		
	}	
	
	/**
	 * Returns the item last passed to loadItem, or null before any has arrived.
	 */
	public GoodsDetailItem getDoc(){
		return picItem;
	}


}
