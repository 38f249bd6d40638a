/*
 * Shows a travel item in pager channels taken from MovieChannels.detailChannels. The 简介 channel is
 * a TravelDetailFragment, and 评论, 互动 and 动态 are CircleItemListFragment lists for the same id. The
 * detail fragment is kept in a field because the menu actions read its loaded TravelDetailItem for
 * the title and image they pass on. Users who are not visitors get a menu to share to a circle,
 * share to social apps, or write a short or long comment.
 */
package com.zalvarex.photo.discover.travel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.circle.CircleItemListFragment;
import com.zalvarex.photo.discover.movie.AddCommentLongActivity;
import com.zalvarex.photo.discover.movie.AddCommentShortActivity;
import com.zalvarex.photo.discover.movie.MovieChannels;
import com.zalvarex.photo.discover.movie.MovieShareCircleActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.editor.RichTextEditActivity;
import com.zalvarex.photo.social.open.SocialShareApi;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class TravelDetailActivity extends AppViewPagerActivity {

	private String docId = "";
	private String docTitle = "";
	TravelDetailFragment detailFragment = null;
	UListDialog shareDlgSocial = null;
	@Override
	public String getTitleString() {
		return getString(R.string.movie);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		// Visitors get an empty menu. The order items are added here is the position order
		// onMenuClick switches on, so the two must change together.
		if (!PreferenceUtils.isUserVisitor()) {
			menus.add(getString(R.string.share_circle));
			menus.add(getString(R.string.share_to_social));
			menus.add(getString(R.string.comment_short));
			menus.add(getString(R.string.comment_long));
		}

		return menus;
	}

	private void startArticleAddActivity() {
		Intent intent = new Intent(this, RichTextEditActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onMenuClick(int pos) {
		// The visitor check is repeated here, so no action runs for a visitor.
		if (!PreferenceUtils.isUserVisitor()) {
			switch (pos) {
			case 0:
				shareCircle();
				break;
			case 1:
				shareSocial();
				break;
			case 2:
				addCommentShort();
				break;

			case 3:
				addCommentLong();
				break;

			default:
				break;
			}
		}
	}

	private void addCommentLong() {
		// getDetailItem is null until the fragment's request has been parsed, so a tap before then
		// does nothing.
		TravelDetailItem detailItem = detailFragment.getDetailItem();
		if (detailItem != null) {
			Intent intent = new Intent(this, AddCommentLongActivity.class);
			intent.putExtra("type","景区");
			intent.putExtra("id",docId);
			intent.putExtra("title", detailItem.getTitle());
			intent.putExtra("img", detailItem.getImg());
			startActivity(intent);
    	}
	}

	private void addCommentShort() {
		TravelDetailItem detailItem = detailFragment.getDetailItem();
		if (detailItem != null) {
			Intent intent = new Intent(this, AddCommentShortActivity.class);
			intent.putExtra("type","景区");
			intent.putExtra("id",docId);
			intent.putExtra("title", detailItem.getTitle());
			intent.putExtra("img", detailItem.getImg());
			startActivity(intent);
    	}
		
		
	}
	
	private void shareSocial() {
		UListDialog dialog = getImageMenuDialogSocial();
		dialog.show();
	}
	private UListDialog getImageMenuDialogSocial() {
		// The dialog is built once and reused on later shares.
		if (shareDlgSocial != null) {
			return shareDlgSocial;
		}

		shareDlgSocial = new UListDialog(this,
				R.array.webview_image_actions_social);
		shareDlgSocial.setTitle(getString(R.string.share));
		shareDlgSocial
				.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(Dialog d, int position) {
						onMenuSocialClicked(d, position);
					}
				});
		return shareDlgSocial;
	}

	private void onMenuSocialClicked(Dialog d, int position) {

		if (detailFragment != null) {
			TravelDetailItem doc = detailFragment.getDetailItem();
			// Nothing is shared until the detail has loaded.
			if (doc == null) {
				return;
			}
			String img = doc.getImg();
			ArrayList<String> imgs = new ArrayList<String>();
			imgs.add(img);
			String title = doc.getTitle();
			String url = ServerConfig.getTravelSpotUrl(doc.getId());

			// Positions follow the entries of R.array.webview_image_actions_social that built the
			// dialog: 0 and 1 go to Weixin friend and circle, 2 and 3 to QQ friend and QZone.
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

	private void shareCircle() {
		// Passes the id, title and image to MovieShareCircleActivity; it does nothing before the
		// detail loads.
		TravelDetailItem detailItem = detailFragment.getDetailItem();
		if (detailItem != null) {
			Intent intent = new Intent(this, MovieShareCircleActivity.class);
			intent.putExtra("id", docId);
			intent.putExtra("title", detailItem.getTitle());
			intent.putExtra("img", detailItem.getImg());
			startActivity(intent);
		}
	}

	protected void onShareCompleted(String result) {
		ToastUtil.showMessage(result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent extras are read here only on first creation; initFragment reads them again for
		// every channel, so docId is set after recreation too.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			docId = intent.getStringExtra("id");
			docTitle = intent.getStringExtra("title");
			this.setTitle(docTitle);
			getTopBarView().setTitle(docTitle);
		}
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return MovieChannels.detailChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		// This local variable shadows the field; only the 简介 branch assigns this.detailFragment.
		Fragment detailFragment;
		Intent intent = getIntent();
		docId = intent.getStringExtra("id");
		docTitle = intent.getStringExtra("title");
		if (channelName.equals("简介")) {
			this.detailFragment = new TravelDetailFragment();
			this.setTitle("" + docTitle);
			this.detailFragment.loadItem(docId);
			detailFragment = this.detailFragment;
		} else if(channelName.equals("评论")){
			CircleItemListFragment fragment = new CircleItemListFragment();
			detailFragment = fragment;
			fragment.setTargetId(docId);
			fragment.setLinkNone(true);
		} else if(channelName.equals("互动")){
			CircleItemListFragment fragment = new CircleItemListFragment();
			detailFragment = fragment;
			fragment.setTargetId(docId);
			fragment.setLinkNone(true);
		}else if(channelName.equals("动态")){
			CircleItemListFragment fragment = new CircleItemListFragment();
			detailFragment = fragment;
			fragment.setTargetId(docId);
			fragment.setLinkNone(true);
			
		} else {
			// Unknown channel names get an empty Fragment.
			detailFragment = new Fragment();
		}
		return detailFragment;
	}

}
