/*
 * Shows a paged, pull-to-refresh list of topic items in a SwipeListView backed by a
 * TopicListAdapter, with dialogs for deleting a topic or one's own comment. Setters must run
 * before onCreateView, which copies their values into the adapter and starts the first load. Pages
 * flow loadData → loadItemList → loadRecentList → TopicApi.topicQuery → getResult, which appends
 * to the adapter. The fields currentPage, hasMore, dataLoading and isRefresh are shared by the
 * bottom listener, refresh and the reply handlers, and loadGeneration lets a refresh discard
 * replies to older requests.
 */
package com.zalvarex.photo.topic.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONCommentResult;
import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.circle.FriendShareComment;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.TopicItem;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.List;

public class TopicListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Created with the fragment rather than the view, so its rows survive view recreation and
	 * onCreateView only reattaches it.
	 */
	protected TopicListAdapter listAdapter = new TopicListAdapter();

	protected SwipeListView mListView;
	protected ProgressBar mProgressBar;
	private boolean isRefresh = false;
	private String channelName = "全部";// 栏目名字
	protected RelativeLayout inputBar;
	protected SwipeRefreshLayout swipeLayout;
	/**
	 * Used both to inflate the view and as getLayoutId's result.
	 */
	int resId = R.layout.activity_topic_list;
	private String userId = "";
	private String userPhoto;
	private String userName;
	private String circleId;
	private String topicRootTitle;
	private String topicRootText;
	private String topicRootImg;

	private int topicType;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(resId, container, false);

		swipeLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);

		swipeLayout.setOnRefreshListener(this);

		// The comment menu's delete button relies on currentPost and currentCommentIndex, which
		// doOwnerComment sets before showing this dialog.
		commentDialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.comment_menu_layout, null);
		commentDeleteBtn = commentDialogView.findViewById(R.id.btn_delete);
		commentDlg = DialogUtil
				.getMenuDialog(getActivity(), commentDialogView);
		initDocDeleteDlg();
		commentDeleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doCommentDelete();
			}
		});

		mListView.setAdapter(listAdapter);

		// Values are copied once here, so setters called after the view exists do not reach the
		// adapter.
		listAdapter.setTopicListType(this.topicType);
		listAdapter.setUserId(this.userId);
		listAdapter.setUserName(this.userName);
		listAdapter.setUserPhoto(this.userPhoto);
		listAdapter.setCircleId(this.circleId);
		listAdapter.setTopicRootTitle(this.topicRootTitle);
		listAdapter.setTopicRootText(this.topicRootText);
		listAdapter.setTopicRootImg(this.topicRootImg);

		listAdapter.setActionListener(new TopicListItemActionListener() {

			@Override
			public void onUserClick(FriendShareComment comment) {

			}

			@Override
			public void onTargetClick(FriendShareComment comment) {

			}

			@Override
			public void onDeleteDoc(TopicItem doc) {

				docDeleteClicked(doc);
			}

			@Override
			public void onShareCommentClick(TopicItem share) {

				onShareComment(share);
			}

			@Override
			public void onShareLoveClick(TopicItem share) {

				onShareLove(share);
			}

			@Override
			public void onCommentItemClick(TopicItem doc, int pos,
					FriendShareComment comment) {

				onCommentItem(doc, pos, comment);
			}
		});

		// A currentPage of 0 means no page was requested yet; the post-increment loads page 0 and
		// leaves currentPage at 1. Otherwise the view was recreated over rows the adapter still
		// holds, so the loading indicators are just stopped.
		if (currentPage == 0) {
			loadData(currentPage++);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mListView.onBottomComplete();
		}

		mListView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Prevents a second request while one is in flight and stops paging after an empty
				// page.
				if (hasMore && !dataLoading) {
					loadData(currentPage++);
				}
			}
		});

		// Any touch on the list dismisses both dialogs and the input bar; returning false lets the
		// list still scroll and handle clicks.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {

				hideAllInputControls();
				return false;
			}
		});

		// hasToolbar is only read here, so setHasToolbar must be called before the view is
		// created.
		View activity_toolbar = v.findViewById(R.id.activity_toolbar);
		if (hasToolbar) {
			activity_toolbar.setVisibility(View.VISIBLE);
		} else {
			activity_toolbar.setVisibility(View.GONE);
		}

		View add_topic = v.findViewById(R.id.add_topic);
		add_topic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addTopicClick();
			}
		});

		return v;
	}

	private void addTopicClick() {
		final Context context = getActivity();
		if (context != null) {
			Intent intent = new Intent(context, ImagePickerActivity.class);
			// Opens the image picker with an empty id and the topic-add upload type.
			intent.putExtra("id", "");
			intent.putExtra("type",
					PicUploadTypes.Type_Topic_Add);
			startActivity(intent);
		}
	}

	boolean hasToolbar = false;

	public void setHasToolbar(boolean hasToolbar) {
		this.hasToolbar = hasToolbar;
	}

	/**
	 * Null checks allow a call before the dialogs or views are built.
	 */
	protected void hideAllInputControls() {
		if (deleteDlg != null) {
			deleteDlg.dismiss();
		}

		if (commentDlg != null) {
			commentDlg.dismiss();
		}

		if (inputBar != null) {
			inputBar.setVisibility(View.GONE);
		}
	}

	protected void onShareLove(TopicItem share) {

	}

	protected void onShareComment(TopicItem share) {

	}

	Dialog deleteDlg;

	private void initDocDeleteDlg() {

		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.share_delete_layout, null);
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
	}

	protected void onDeleteDoc(View v) {

		// currentDeletedDoc was stored by docDeleteClicked when this dialog was shown.
		doDeleteDoc(currentDeletedDoc);
		deleteDlg.dismiss();
	}

	private void doDeleteDoc(final TopicItem doc) {

		if (doc != null) {
			final String id = doc.getId();
			TopicApi.getInstance().deleteTopic(id, new OnTaskCompleted() {

				@Override
				public void onTaskCompleted(String result) {

					// The raw reply and the item go to the adapter, which handles removing the
					// row.
					listAdapter.onDeleteCompleted(result, doc);
				}
			});
		}
	}

	TopicItem currentDeletedDoc = null;

	protected void docDeleteClicked(TopicItem doc) {

		// The item is remembered only when the dialog exists, so a click before initDocDeleteDlg
		// does nothing.
		if (deleteDlg != null) {
			currentDeletedDoc = doc;
			deleteDlg.show();
		}
	}

	View commentDialogView = null;
	View commentDeleteBtn = null;
	Dialog commentDlg = null;

	int currentCommentIndex = 0;
	TopicItem currentPost = null;

	private void doCommentDelete() {

		// The adapter row is removed right away without waiting for the server reply, whose result
		// is ignored.
		String docId = currentPost.getId();
		AccountApi.getInstance().removeComment(docId, currentCommentIndex,
				new OnTaskCompleted() {

					@Override
					public void onTaskCompleted(String result) {
					}
				});

		listAdapter.removeComment(docId, currentCommentIndex);
		if (commentDlg != null) {
			commentDlg.dismiss();
		}
	}

	protected void onCommentItem(TopicItem doc, int pos,
			FriendShareComment comment) {

		String userId = comment.getUserId();
		String curUserId = PreferenceUtils.getUserId();
		// A tap on one's own comment opens the delete menu; a tap on anyone else's shows the input
		// bar.
		if (curUserId.equals(userId)) {
			doOwnerComment(doc, pos, comment);
		} else {
			doOtherComment(doc, comment);
		}
	}

	private void doOtherComment(TopicItem doc, FriendShareComment comment) {

		if (comment != null) {
			comment.getText();
			comment.getUserId();
			inputBar.setVisibility(View.VISIBLE);
		}
	}

	private void doOwnerComment(TopicItem doc, int pos,
			FriendShareComment comment) {

		comment.getText();
		comment.getUserId();
		inputBar.setVisibility(View.GONE);
		// Stored for doCommentDelete, which runs when the menu's delete button is pressed.
		currentCommentIndex = pos;
		currentPost = doc;
		commentDlg.show();
	}

	protected void sendButtonClick(View v) {
		v.getTag();
	}

	protected void onShareCommentTaskCompleted(String docId, int type,
			String target, String text, String result) {

		JSONCommentResult ret = new JSONCommentResult(result);
		// Every non-OK status shows the same fixed toast about comment length; on success the
		// comment is added locally with the current user's id and the names returned in the reply.
		if (ret.status != StatusCode.Api_OK) {
			ToastUtil.showMessage("评论字数必须大于4");

		} else {
			String userId = PreferenceUtils.getUserId();
			listAdapter.addComment(docId, type, target, userId, ret.targetName,
					ret.userName, text);

		}
	}

	boolean dataLoading = false;
	boolean hasMore = true;
	int currentPage = 0;
	String tag = "";
	String rootId = "";
	int type = 0;

	@Override
	protected int getLayoutId() {
		return resId;
	}

	private void loadData(int index) {
		// Set first so the bottom listener cannot start another request meanwhile.
		dataLoading = true;
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(index);
		} else {
			// Offline, the caller's post-increment is undone so the same page is retried next
			// time; e.g. loadData(currentPage++) from 0 passes 0 and this resets currentPage from
			// 1 back to 0.
			currentPage = index;
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			swipeLayout.setRefreshing(false);
			isRefresh = false;
			dataLoading = false;
		}
	}

	@Override
	public void onRefresh() {
		// The Handler is bound to the calling thread's looper, so runRefresh runs on it after 1000
		// ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				runRefresh();
			}
		}, 1000);
	}

	/**
	 * Order matters: hasMore must be true or loadItemList skips the request, isRefresh makes
	 * getResult clear the list again, and loadGeneration rises before the new request so replies
	 * to older ones are dropped; page 0 is then requested, leaving currentPage at 1.
	 */
	protected void runRefresh() {

		hasMore = true;
		isRefresh = true;
		loadGeneration++;
		currentPage = 0;
		listAdapter.clear();
		loadData(currentPage++);
	}

	protected void onItemLongClick(int position) {

	}

	void loadItemList(int index) {

		// Once a page came back empty nothing more is requested until runRefresh resets hasMore.
		if (hasMore) {
			loadRecentList(index);
		}
	}

	/**
	 * Raised by each refresh; a reply to a request made before it is dropped.
	 */
	int loadGeneration = 0;

	private void loadRecentList(int page) {
		// Captured at request time and compared when the reply arrives.
		final int generation = loadGeneration;
		TopicApi.getInstance().topicQuery(userId, circleId, rootId, tag, page,
				new OnTaskCompleted() {
					@Override
					public void onTaskCompleted(String result) {
						// A refresh happened since this request, so its page would mix into the
						// new list.
						if (generation != loadGeneration) {
							return;
						}
						// An empty response stops the spinners and ends the loading state.
						if (!StringUtils.isEmpty(result)) {
							getResult(result);
						} else {
							swipeLayout.setRefreshing(false);
							mProgressBar.setVisibility(View.GONE);
							mListView.onBottomComplete();
							dataLoading = false;
						}
					}
				});
	}

	public void getResult(String result) {
		// The first reply after a refresh replaces whatever the list holds.
		if (isRefresh) {
			isRefresh = false;
			listAdapter.clear();
		}
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		List<TopicItem> list = TopicRecentListJson.readItems(result);
		dataLoading = false;
		// A non-empty page keeps paging open; an empty list or a null parse result sets hasMore
		// false, which stops bottom loading until a refresh.
		if (list != null && list.size() != 0) {
			hasMore = true;
			mListView.setHasMore(hasMore);
			listAdapter.appendList(list);
			mListView.onBottomComplete();
		} else {
			hasMore = false;
			swipeLayout.setRefreshing(false);
			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
		}
	}

	public String getChannelName() {
		return channelName;
	}

	public void setType(int t) {
		type = t;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	protected void refresh() {
		runRefresh();
	}

	/**
	 * rootId, userId and circleId are read again by every topicQuery, so changing them affects
	 * later pages.
	 */
	public void setTopicRootId(String topicId) {
		this.rootId = topicId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public void setTopicType(int topicType) {

		this.topicType = topicType;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setTopicRootTitle(String topicRootTitle) {
		this.topicRootTitle = topicRootTitle;
	}

	public void setTopicRootText(String topicRootText) {
		this.topicRootText = topicRootText;
	}

	public void setTopicRootImg(String topicRootImg) {
		this.topicRootImg = topicRootImg;
	}
}
