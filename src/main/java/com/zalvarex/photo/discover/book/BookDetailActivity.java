/*
 * Shows one book. onCreate reads the id and title from the launching intent, places a
 * BookDetailFragment in R.id.container and has it load the detail from the server. For users who
 * are not visitors, the top-bar menu offers sharing to the in-app circle (which opens
 * BookShareCircleActivity) or to external social targets through a cached list dialog. Both
 * sharing paths read the item the fragment has loaded, so neither does anything until that load
 * has produced an item. The positions handled in onMenuClick must match the order in which
 * getMenuList adds entries.
 */
package com.zalvarex.photo.discover.book;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.social.open.SocialShareApi;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class BookDetailActivity extends AppMenuActivity {
	
	private String docId = "";
	private String docTitle = "";
	
	BookDetailFragment detailFragment = null;
	
	@Override
	public String getTitleString() {
		return getString(R.string.book);
	}
	
	/**
	 * Visitors get an empty menu. Otherwise position 0 is circle sharing and position 1 is social
	 * sharing, which is the order onMenuClick relies on.
	 */
	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		boolean isVisitor = PreferenceUtils.isUserVisitor();
		if (!isVisitor) {
			menus.add(getString(R.string.share_circle));
			menus.add(getString(R.string.share_to_social));
		}
		
		return menus;
	}
	
	@Override
	protected void onMenuClick(int pos) {
		// The visitor check is repeated at click time, so a click is ignored whenever the current
		// user is a visitor.
		boolean isVisitor = PreferenceUtils.isUserVisitor();
		if (!isVisitor) {
			switch (pos) {
			case 0:
				shareCircle();
				break;
			case 1:
				shareSocial();
				break;
			default:
				break;
			}
		}
	}
	
	UListDialog shareDlgSocial = null;
	private void shareSocial() {
		UListDialog dialog = getImageMenuDialogSocial();
		dialog.show();
	}
	
	/**
	 * The dialog is built on first use and reused afterwards, so its click listener is attached
	 * only once.
	 */
	private UListDialog getImageMenuDialogSocial() {
		if (shareDlgSocial != null) {
			return shareDlgSocial;
		}

		shareDlgSocial = new UListDialog(this, R.array.webview_image_actions_social);
		shareDlgSocial.setTitle(getString(R.string.share));
		shareDlgSocial.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(Dialog d, int position) {
				onMenuSocialClicked(d, position);
			}

		});
		return shareDlgSocial;
	}
	
	/**
	 * Each position of R.array.webview_image_actions_social maps, in switch order, to one of the
	 * four SocialShareApi targets; any other position does nothing. The shared link comes from
	 * ServerConfig.getBookUrl for the loaded item's id, sent with its title and a one-element
	 * image list.
	 */
	private void onMenuSocialClicked(Dialog d, int position) {
		if (detailFragment != null) {
			BookDetailItem doc = detailFragment.getBookItem();
			if (doc == null) {
				return;
			}
			String img = doc.getImg();
			ArrayList<String> imgs = new ArrayList<String>();
			imgs.add(img);
			String title = doc.getTitle();
			String url = ServerConfig.getBookUrl(doc.getId());
			
			switch (position) {
			case 0:
				SocialShareApi.shareWeixinFriend(url, title, imgs);
				break;
			case 1:
				SocialShareApi.shareWeixinCircle(url, title, imgs);
				break;
			case 2:
				SocialShareApi.shareQQFriend(this, url, title, imgs);
				break;
			case 3:
				SocialShareApi.shareQZone(this, url, title, imgs);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Sends docId from the intent rather than the loaded item's id, along with the loaded item's
	 * title and image.
	 */
	private void shareCircle() {
		BookDetailItem bookItem = detailFragment.getBookItem();
		if (bookItem != null) {
			Intent intent = new Intent(this, BookShareCircleActivity.class);
			intent.putExtra("id", docId);
			intent.putExtra("title", bookItem.getTitle());
			intent.putExtra("img", bookItem.getImg());
			startActivity(intent);
		}
	}
	
	protected void onShareCompleted(String result) {
		ToastUtil.showMessage(result);
	}
	
	/**
	 * On first creation a new fragment is added. After recreation the framework restores the
	 * fragment, so it is looked up in R.id.container and told to reload, because the loaded item
	 * is not kept in the bundle.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			detailFragment = new BookDetailFragment();
			
			Intent intent = getIntent();
			docId = intent.getStringExtra("id");
			docTitle = intent.getStringExtra("title");
			// The window title gets a fixed prefix before the book title, while the top bar below
			// shows the bare title.
			setTitle("图书 " + docTitle);
			
			// The request starts before the fragment is committed; loadItem only records the id
			// and posts the request.
			detailFragment.loadItem(docId);
			getSupportFragmentManager().beginTransaction()
			.add(R.id.container, detailFragment)
			.commit();
			
			getTopBarView().setTitle(docTitle);
		} else {
			docId = getIntent().getStringExtra("id");
			docTitle = getIntent().getStringExtra("title");
			getTopBarView().setTitle(docTitle);
			detailFragment = (BookDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			detailFragment.loadItem(docId);
		}
	}

}
