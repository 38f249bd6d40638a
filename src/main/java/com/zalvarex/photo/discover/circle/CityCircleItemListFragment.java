/*
 * Shows a paged, pull-to-refresh list of circle posts fetched through UserShareApi and filtered by
 * city, channel, type, share type, user, target, circle and tag. It also offers buttons that open
 * posting screens, and dialogs for deleting a post or a comment. Callers set filters and flags
 * through the setters before the view is created; onCreateView then wires the list, dialogs and
 * buttons and requests page 0. A request goes loadData, loadItemList, getFriendCircleList, and its
 * reply reaches getResult, which appends to both the adapter and listsModles. currentPage,
 * hasMore, dataLoading and isRefresh are shared by the bottom listener, the refresh path and the
 * reply handler to coordinate paging.
 */
package com.zalvarex.photo.discover.circle;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.cloud.disk.CloudDiskVideoShareUploadActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.map.MapLocationActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class CityCircleItemListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	protected SwipeRefreshLayout swipeLayout;

	protected SwipeListView mListView;

	protected RelativeLayout inputBar;

	/**
	 * Created once with the fragment, so it keeps its items across view re-creations; onCreateView
	 * attaches it to each new list view.
	 */
	protected CircleItemListAdapter listAdapter = new CircleItemListAdapter();

	/**
	 * Holds the same items as the adapter in the same order, so onItemClick can turn a list
	 * position into a CircleItem.
	 */
	protected List<CircleItem> listsModles = new ArrayList<CircleItem>();

	/**
	 * Next page index to request. Calls pass currentPage++, so after page 0 is requested it holds
	 * 1, and an attempt with no network sets it back to the page that was not fetched.
	 */
	int currentPage = 0;

	/**
	 * Set by runRefresh so that the next handled result clears the adapter and listsModles before
	 * appending.
	 */
	private boolean isRefresh = false;

	

	/**
	 * Channel name sent with every list request; FriendPositionActivity compares against this same
	 * string and leaves it unchanged for that channel.
	 */
	private String channelName = "全部";

	boolean firstLoad = true;

	/**
	 * comment menu
	 */
	View commentDialogView = null;
	View commentDeleteBtn = null;
	Dialog commentDlg = null;

	Dialog deleteDlg = null;

	TextView emptyView = null;

	/**
	 * Layout inflated by onCreateView and also reported by getLayoutId.
	 */
	int resId = R.layout.fragment_circle;

	@Override
	protected int getLayoutId() {
		return resId;
	}

	/**
	 * Applied to the adapter when the view is created and again on every handled result, so a
	 * later setLinkNone call takes effect at the next result.
	 */
	private boolean linkNone = false;

	/**
	 * Becomes true only at the end of onCreateView; runRefresh does nothing before that because it
	 * needs the list and swipe views.
	 */
	boolean viewInited = false;

	View loadingView = null;

	/**
	 * Read only in onCreateView, so setHasToolbar must be called before the view is created; when
	 * true it shows the toolbar and hides the my_activities entry.
	 */
	boolean hasToolbar = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(resId, container, false);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);
		inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);

		// The empty tip starts hidden and shows only while the adapter holds no items; getResult
		// later sets its text and visibility.
		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		emptyView.setVisibility(View.GONE);
		if (listAdapter != null) {
			if (listAdapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}

		listsModles = new ArrayList<CircleItem>();
		swipeLayout.setOnRefreshListener(this);

		// The comment menu and the delete dialog are built once per view and reused; the menu's
		// delete button runs doCommentDelete.
		commentDialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.comment_menu_layout, null);
		commentDeleteBtn = commentDialogView.findViewById(R.id.btn_delete);
		commentDlg = DialogUtil.getMenuDialog(getActivity(), commentDialogView);

		initDocDeleteDlg();

		commentDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doCommentDelete();
			}
		});

		mListView.setAdapter(listAdapter);
		
		listAdapter.setLinkNone(linkNone);
		
		// Of the adapter's callbacks only onDeleteDoc acts; it opens the confirmation dialog
		// through docDeleteClicked.
		listAdapter.setActionListener(new CircleItemActionListener() {

			@Override
			public void onCommentItemClick(CircleItem item, int commentPos,
					CircleItemComment commentType) {
				
			}

			@Override
			public void onShareLoveClick(CircleItem item) {
				
			}

			@Override
			public void onUserClick(CircleItemComment commentType) {
				
			}

			@Override
			public void onTargetClick(CircleItemComment commentType) {
				
			}

			@Override
			public void onDeleteDoc(CircleItem item) {
				docDeleteClicked(item);
			}

			@Override
			public void onCommentClick(CircleItem item) {
				
			}						
			
		});
		
		// Page 0 means nothing has been requested yet. Otherwise the view was re-created over
		// loaded data and only the bottom state is reset.
		if (currentPage == 0) {
			loadData(currentPage++, channelName, type, true);
		} else {
			// the tip of this new view (loadingView still names the old one until below)
			v.findViewById(R.id.loading_tips_area).setVisibility(View.GONE);
			mListView.onBottomComplete();
		}

		// The next page is requested only while the last result had items and no load is pending,
		// so bottom triggers during a pending load are ignored.
		mListView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasMore && !dataLoading) {
					loadData(currentPage++, channelName, type, false);
				}
			}

		});

		// Any touch on the list closes the dialogs, the input bar and the keyboard; returning
		// false leaves the touch unconsumed, so the list still scrolls.
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideAllInputControls();
				return false;
			}

		});

		// Taken after the first loadData call; replies arrive later through a callback, where
		// getFriendCircleList and getResult hide this view.
		loadingView = v.findViewById(R.id.loading_tips_area);

		View post_img = v.findViewById(R.id.post_img);
		View post_position = v.findViewById(R.id.post_position);
		View post_video = v.findViewById(R.id.post_video);
		View post_article = v.findViewById(R.id.post_article);
		View my_activities = v.findViewById(R.id.my_activities);
		View my_activities_split = v.findViewById(R.id.my_activities_split);
		
		View activity_toolbar = v.findViewById(R.id.activity_toolbar);
		
		if(hasToolbar) {
			activity_toolbar.setVisibility(View.VISIBLE);	
		}else {
			activity_toolbar.setVisibility(View.GONE);	
		}
		
		my_activities.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFriendCircle();
			}
		});
		
		post_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPostImage();
			}
		});

		post_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPostVideo();
			}
		});

		post_article.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPostArticle();
			}
		});
		post_position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postPostionClicked(v);
			}
		});

		

		// With a circle id set, the my_activities entry and its divider are hidden; without one
		// they are hidden only when the toolbar is shown.
		if (!StringUtils.isEmpty(circleId)) {
			
			my_activities_split.setVisibility(View.GONE);
			my_activities.setVisibility(View.GONE);
			
		} else {
			if(hasToolbar) {
				my_activities_split.setVisibility(View.GONE);
				my_activities.setVisibility(View.GONE);
				
			}
		}

		viewInited = true;

		return v;
	}

	/**
	 * Opens the map screen with the fragment's context; unlike the other post buttons it passes no
	 * circle id.
	 */
	private void postPostionClicked(View v) {
		Context context = getContext();	
		Intent intent = new Intent(context,MapLocationActivity.class);
		context.startActivity(intent);
	}

	private void onPostArticle() {
		Intent i = new Intent(getActivity(), CirclePostArticleActivity.class);
		i.putExtra("circleId", circleId);
		startActivity(i);
	}

	/**
	 * The type extra tells the image picker the upload is for a circle; circleId is null unless
	 * setCircleId was called.
	 */
	private void onPostImage() {
		Intent i = new Intent(getActivity(), ImagePickerActivity.class);
		i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
		i.putExtra("circleId", circleId);
		startActivity(i);
	}

	private void onPostVideo() {
		Intent i = new Intent(getActivity(),
				CloudDiskVideoShareUploadActivity.class);
		i.putExtra("circleId", circleId);
		startActivity(i);
	}

	/**
	 * Opens CircleActivity with hasMenu set; its button is visible only when no circle id is set
	 * and the toolbar is hidden.
	 */
	private void onFriendCircle() {
		Activity act = getActivity();
		Intent intent = new Intent(act,CircleActivity.class);
		intent.putExtra("hasMenu", true);
		act.startActivity(intent);	  
	}

	

	public void setHasToolbar(boolean hasToolbar) {
		this.hasToolbar = hasToolbar;
	}

	

	/**
	 * Runs on every list touch; it dismisses both dialogs, hides the input bar and hides the soft
	 * keyboard using the input bar's window token.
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

		InputMethodManager im = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		im.hideSoftInputFromWindow(inputBar.getWindowToken(), 0);
	}

	/**
	 * Cancel only dismisses; confirm deletes currentDeletedDoc through onDeleteDoc.
	 */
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

	/**
	 * The delete request is sent before the dialog closes; the adapter changes only when the
	 * request's callback runs in doDeleteDoc.
	 */
	protected void onDeleteDoc(View v) {
		doDeleteDoc(currentDeletedDoc);
		deleteDlg.dismiss();
	}

	/**
	 * A null doc sends nothing; otherwise the reply string and the same item are handed to the
	 * adapter's onDeleteCompleted.
	 */
	private void doDeleteDoc(final CircleItem doc) {
		if (doc != null) {
			String id = doc.getId();
			AccountApi.getInstance().shareDelete(id,
					new OnTaskCompleted() {

						@Override
						public void onTaskCompleted(String result) {
							listAdapter.onDeleteCompleted(result, doc);
						}

					});
		}
	}

	/**
	 * Stored by docDeleteClicked before the dialog opens and read when confirm is pressed; it
	 * stays set until the next delete click.
	 */
	CircleItem currentDeletedDoc = null;

	/**
	 * Before onCreateView has built the dialog, a click is ignored and nothing is stored.
	 */
	protected void docDeleteClicked(CircleItem doc) {
		if (deleteDlg != null) {
			currentDeletedDoc = doc;
			deleteDlg.show();
		}
	}

	int currentCommentIndex = 0;
	CircleItem currentPost = null;

	/**
	 * Sends a removal request for the comment at currentCommentIndex of currentPost and removes it
	 * from the adapter at once, without waiting for the reply, whose result is not read.
	 */
	private void doCommentDelete() {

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

	/**
	 * True from loadData until a reply is handled or the network check fails; it blocks the bottom
	 * listener meanwhile.
	 */
	boolean dataLoading = false;

	/**
	 * Cleared when a reply yields null or no items, which stops both the bottom listener and
	 * loadItemList; runRefresh sets it back to true.
	 */
	boolean hasMore = true;

	/**
	 * With no network nothing is requested: currentPage goes back to index and the spinner, bottom
	 * state and dataLoading are reset. Example: a bottom load with currentPage 3 calls
	 * loadData(3), currentPage becomes 4, and offline it is set back to 3.
	 */
	private void loadData(int index, final String channelName, int type,
			boolean showLoadingDlg) {

		dataLoading = true;
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(index, channelName, type, showLoadingDlg);
		} else {
			currentPage = index;
			swipeLayout.setRefreshing(false);
			mListView.onBottomComplete();
			dataLoading = false;
		}
	}

	@Override
	public void onRefresh() {

		// The refresh runs one second later on a Handler bound to the calling thread's looper.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				runRefresh();
			}
		}, 1000);

	}

	/**
	 * Resets paging and requests page 0 again, leaving currentPage at 1 (0 with no network, and
	 * the lists kept). isRefresh makes the first result handled afterwards clear the lists once
	 * more before appending.
	 */
	protected void runRefresh() {

		if (viewInited) {
			hasMore = true;
			isRefresh = true;
			currentPage = 0;
			if (MainApp.getInstance().isNetworkAvailable()) {
				listAdapter.clear();
				listsModles.clear();
			}
			loadData(currentPage++, channelName, type, true);
		}
	}

	/**
	 * Positions 0 and 1 both map to index 0 and larger positions shift down by one, so position 3
	 * gives item 2; out-of-range positions are ignored. enterDetailActivity is empty here, so a
	 * click has no effect unless it is overridden.
	 */
	protected void onItemClick(int position) {
		int pos = position;
		if (position == 0) {
			pos = position + 1;
		}
		pos = pos - 1;
		if (pos >= 0 && pos < listsModles.size()) {
			CircleItem newModle = listsModles.get(pos);
			enterDetailActivity(newModle);
		}
	}

	protected void onItemLongClick(int position) {

	}

	public void enterDetailActivity(CircleItem post) {

	}

	int type = 0;

	/**
	 * Requests only while hasMore is true.
	 */
	void loadItemList(int index, final String channelName, int type,
			boolean showLoadingDlg) {

		if (hasMore) {
			getFriendCircleList(index, channelName, type);
		}
	}

	private String userId = "";
	

	private String rootId;

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	private String targetId = "";

	private void getFriendCircleList(int index, final String channelName,
			int type) {

		// The city is read from preferences on every request, replacing any value given through
		// setCityName.
		cityName = PreferenceUtils.getCity();
		
		
		// index is the page number; the other filters are the field values at the time of the
		// call.
		UserShareApi.getInstance().getShareList(cityName,index, channelName, userId,
				type, shareType,targetId, circleId,tagName,
				new OnTaskCompleted() {

					@Override
					public void onTaskCompleted(String result) {
						// The loading view hides on any reply. A null or empty reply stops the
						// refresh spinner, ends the load and does not reach getResult.
						loadingView.setVisibility(View.GONE);
						if (!StringUtils.isEmpty(result)) {
							getResult(result);
						} else {
							swipeLayout.setRefreshing(false);
							dataLoading = false;
							mListView.onBottomComplete();
						}
					}

				});
	}

	private int shareType = 0;

	/**
	 * Ignored once the fragment has no activity. A null list from readItems shows the
	 * request-error text and an empty list shows the empty-result text; in both cases the tip
	 * appears only if the adapter has no items, so an empty later page leaves earlier items shown,
	 * and hasMore becomes false. A non-empty list is appended to the adapter and listsModles in
	 * the same order.
	 */
	public void getResult(String result) {

		if (getActivity() != null) {
			
			if (isRefresh) {
				isRefresh = false;
				listAdapter.clear();
				listsModles.clear();
			}

			listAdapter.setLinkNone(linkNone);
			
			loadingView.setVisibility(View.GONE);

			swipeLayout.setRefreshing(false);
			
			List<CircleItem> list = CircleListJson.instance().readItems(result);
			
			dataLoading = false;
			
			if (list == null || list.size() == 0) {
				if (list == null) {
					emptyView.setText(getString(R.string.error_request_pull_refresh));
				} else {
					emptyView.setText(getString(R.string.main_empty_result));
				}
				
				if (listAdapter != null) {
					if (listAdapter.getCount() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					}
				}
				hasMore = false;
				swipeLayout.setRefreshing(false);
				mListView.setHasMore(hasMore);
				mListView.onBottomComplete();
			} else {
				hasMore = true;
				mListView.setHasMore(hasMore);
				emptyView.setVisibility(View.GONE);
				listAdapter.appendList(list);
				listAdapter.setViewUserId(userId);
				listsModles.addAll(list);
				mListView.onBottomComplete();
				
				
			}
		}

	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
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

	public int getShareType() {
		return shareType;
	}
	
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLinkNone(boolean linkNone) {
		this.linkNone = linkNone;
	}

	
	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	private String circleId;	
		
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	private String tagName;

	private String cityName = "";

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
