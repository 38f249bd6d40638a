/*
 * Renders an ArticleListItem as a vertical stack of views inside a scroll view: an author top bar,
 * then one view per RichTextNode parsed from the item's JSON text. setArticleItem may be called
 * before the view exists; in that case it only stores the item, and onCreateView draws it later. A
 * pull-to-refresh waits 200 ms, clears the drawn views and asks the owner, through
 * OnRefreshListener, to reload. The reload then comes back through setArticleItem, which redraws
 * the page and stops the spinner. Tapping an image opens an image viewer over every image in the
 * body, starting at the tapped one.
 */
package com.zalvarex.photo.richtext.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.browser.view.HtmlPage;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.json.RichTextJsonUtil;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.TextUtil;

import java.util.ArrayList;

public class RichTextViewFragment extends BaseFragment {
	/**
	 * The last item set. onCreateView uses it to draw late, and the activity's share actions read
	 * it.
	 */
	private ArticleListItem articleItem;

	public ArticleListItem getArticleItem() {
		return articleItem;
	}

	public interface OnRefreshListener {
		public void runRefreshStart();
	}

	/**
	 * Starts empty, so initTextNodes adds nothing before an article is parsed.
	 */
	private ArrayList<RichTextNode> richTextNodes = new ArrayList<RichTextNode>();

	LinearLayout rootView = null;
	ScrollView scrollView = null;

	protected SwipeRefreshLayout swipeLayout;

	OnRefreshListener onRefreshListener = null;

	@Override
	protected int getLayoutId() {
		return R.layout.rich_view_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = null;

		Context context = this.getActivity();
		View content = LayoutInflater.from(context).inflate(
				R.layout.rich_view_fragment, container, false);

		scrollView = (ScrollView) content.findViewById(R.id.scrollView);

		layout = content;

		swipeLayout = (SwipeRefreshLayout) content
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doOnRefresh();
			}
		});

		// Built in code and added as the scroll view's only child. The top bar and every node view
		// are appended to it.
		rootView = new LinearLayout(context);
		scrollView.addView(rootView);
		rootView.setOrientation(LinearLayout.VERTICAL);

		// Draws the article or nodes that were set before the view existed.
		if (articleItem != null) {
			setArticleItem(articleItem);
		} else if (richTextNodes != null) {
			initTextNodes();
		}

		return layout;
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		onRefreshListener = l;
	}

	private void doOnRefresh() {
		// The Handler is bound to the calling thread's looper, and the reload starts 200 ms after
		// the swipe.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				runRefresh();
			}

		}, 200);

	}

	private void runRefresh() {
		// Clearing first is needed because setArticleItem only appends, so a reload would
		// otherwise stack a second top bar and body under the old ones.
		if (rootView != null)
			rootView.removeAllViews();

		if (onRefreshListener != null)
			onRefreshListener.runRefreshStart();

	}

	/**
	 * One listener instance is shared by every RichImageView in the body.
	 */
	OnRichImageListener onRichImageListener = new OnRichImageListener() {
		@Override
		public void onImageClicked(RichTextNode node, int index) {
			startImageActivity(node, index);
		}
	};
	ArrayList<String> richImageList = new ArrayList<String>();

	private void startImageActivity(RichTextNode node, int index) {
		int idxStart = HtmlPage.getImageNodeStartIndex(richTextNodes, node);

		// The tapped image's index within its own node is offset by where that node starts in the
		// whole list of images. For example, a start of 3 and an index of 1 open image 4 of the
		// list from getImages.
		int idx = idxStart + index;

		ArrayList<String> imgs = HtmlPage.getImages(richTextNodes);

		Context context = this.getActivity();
		Intent intent = new Intent(context, ImageViewActivity.class);
		intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX",
				2);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("imgs", imgs);
		bundle.putInt("index", idx);
		intent.putExtras(bundle);
		context.startActivity(intent);

	}

	private void addParaNode(int index, int size, RichTextNode np) {
		if (np != null) {
			Context context = this.getActivity();
			RichTextViewNode pn = new RichTextViewNode(context, np);
			View v = pn.getView();
			if (v instanceof RichImageView) {
				RichImageView iv = (RichImageView) v;
				iv.setImageListener(onRichImageListener);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins for 3 nodes: node 0 gets top 18 and bottom 2, node 1 gets 2 and 2, and node
			// 2 gets 2 and 24. With a single node, index 0 wins, so it gets 18 and 2.
			if (index == 0) {
				layoutParams.setMargins(16, 18, 16, 2);
			} else if (index == size - 1) {
				layoutParams.setMargins(16, 2, 16, 24);
			} else {
				layoutParams.setMargins(16, 2, 16, 2);
			}
			v.setLayoutParams(layoutParams);
			rootView.addView(v);

		}
	}

	public String getFirstImg() {
		ArrayList<String> imgs = HtmlPage.getImages(this.richTextNodes);
		// Returns an empty string when the body has no images.
		if (imgs != null && imgs.size() != 0) {
			return imgs.get(0);
		} else {
			return "";
		}
	}

	private void initTextNodes() {
		// Does nothing until onCreateView has built rootView. Once the nodes are drawn, it ends
		// the refresh spinner.
		if (rootView != null) {
			ArrayList<RichTextNode> paras = this.richTextNodes;
			for (int i = 0; i < paras.size(); i++) {
				RichTextNode np = paras.get(i);
				addParaNode(i, paras.size(), np);
			}
			swipeLayout.setRefreshing(false);
		}

	}

	private void addTopbar(String userId, String userName, String userPhoto,
			final String orig, String date) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(16, 18, 16, 2);
		Context context = this.getActivity();
		View topbarview = LayoutInflater.from(context).inflate(
				R.layout.rich_text_view_topbar, null, false);

		ImageView photo = (ImageView) topbarview.findViewById(R.id.photo);
		GlideUtil.displayImage(userPhoto, photo);

		TextView uname = (TextView) topbarview.findViewById(R.id.userName);
		// An empty user name falls back to showing the user id.
		if (!TextUtil.isEmpty(userName)) {
			uname.setText(userName);
		} else {
			uname.setText(userId);
		}

		TextView tdate = (TextView) topbarview.findViewById(R.id.date);
		if (!TextUtil.isEmpty(date)) {
			tdate.setText(date);
		}

		TextView orig_url = (TextView) topbarview.findViewById(R.id.url);
		// Only a non-empty source url is shown, and tapping it opens that url in
		// BrowserMainActivity.
		if (!TextUtil.isEmpty(orig)) {
			orig_url.setText(orig);
			orig_url.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onUrlClicked(orig);
				}
			});
		}

		topbarview.setLayoutParams(layoutParams);
		rootView.addView(topbarview);

	}

	private void onUrlClicked(String url) {
		Activity act = this.getActivity();
		Intent intent = new Intent(act, BrowserMainActivity.class);
		intent.putExtra("url", url);

		act.startActivity(intent);

	}

	public void setArticleItem(ArticleListItem item) {
		
		articleItem = item;
		// A null item only stops the spinner and leaves any drawn views in place.
		if (articleItem == null) {
			swipeLayout.setRefreshing(false);
		} else {
			if (rootView != null) {
				String text = articleItem.getText();
				// The body nodes are replaced by the nodes parsed from the item's JSON text before
				// anything is drawn. The top bar is added first so that it sits above the body.
				richTextNodes = RichTextJsonUtil.getRichTextNodeListFromJsonString(text);

				String userId = articleItem.getUserId();
				String userName = articleItem.getUserName();
				String userPhoto = articleItem.getUserPhoto();
				String url = articleItem.getUrl();
				String date = articleItem.getDateReadable();

				addTopbar(userId, userName, userPhoto, url, date);

				initTextNodes();
			}
		}
	}

	public void setRichTextNodes(ArrayList<RichTextNode> newsNodes) {
		// Replaces the body without adding a top bar, and draws it at once if the view exists.
		this.richTextNodes = newsNodes;
		richImageList = HtmlPage.getImages(this.richTextNodes);
		initTextNodes();
	}

}
