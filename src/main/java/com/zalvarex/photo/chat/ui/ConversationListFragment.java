/*
 * Shows the chat conversation list as a tab, with a header banner that reports the chat connection
 * state. initView, run from onActivityCreated, builds the list, adds the banner as a header,
 * creates the adapter and registers this fragment's listeners on the app's chat manager. Those
 * listeners and onResume all go through updateConnectStateReal, which posts work to a handler that
 * redraws the banner from MainApp's ConnectState. A tap opens ChattingActivity for the
 * conversation, and a long press offers a delete entry that removes that session's stored
 * messages. The adapter observes message storage only between onResume and onPause, and its
 * callback is passed to the host activity to refresh unread counts.
 */
package com.zalvarex.photo.chat.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.chat.service.ConnectState;
import com.zalvarex.photo.chat.service.IMService;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.model.Conversation;
import com.zalvarex.photo.chatting.storage.IMessageSqlManager;
import com.zalvarex.photo.contact.UsersCache;
import com.zalvarex.photo.ui.TabFragment;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.NetWarnBannerView;
import com.zalvarex.photo.utils.ToastUtil;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class ConversationListFragment extends TabFragment implements
        CCPListAdapter.OnListAdapterCallBackListener {

    private static final String TAG = "zalvarex_share.ConversationListFragment";

    private ListView mListView;
    private ConversationAdapter mAdapter;
    /**
     * Host activity, cast in onAttach; receives unread-count refresh requests from the adapter
     * callback.
     */
    private OnUpdateMsgUnreadCountsListener mAttachListener;



    /**
     * List header that shows connection warnings; clicking it calls reTryConnect.
     */
    private NetWarnBannerView mBannerView;

    public interface OnUpdateMsgUnreadCountsListener{
        public void OnUpdateMsgUnreadCounts();
    }

    @Override
    public void onTabFragmentClick(){

    }

    @Override
    public void onReleaseTabUI(){
    
    }

    private String[] buildMenu(Conversation conversation) {
        return new String[]{getString(R.string.main_delete)};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateConnectState();
        // Registration is paired with the unregister in onPause, so the adapter misses storage
        // changes made while paused; notifyChange reloads it to catch up.
        IMessageSqlManager.registerMsgObserver(mAdapter);
        mAdapter.notifyChange();
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			// A host that does not implement the interface fails at attach time with a message
			// naming the activity, rather than later at the first callback.
			mAttachListener = (OnUpdateMsgUnreadCountsListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString() + " must implement OnUpdateMsgUnreadCountsListener");
		}
		
	}

    @Override
    public void onPause() {
        super.onPause();
        IMessageSqlManager.unregisterMsgObserver(mAdapter);
    }

    @Override
    public void onDestroy() {
        // Only this fragment's own listeners are cleared; a newer fragment may have set its own.
        if (MainApp.getInstance().getECChatManager().getConnectionListener() == connectionListener)
            MainApp.getInstance().getECChatManager().setConnectionListener(null);
        if (MainApp.getInstance().getECChatManager().getStateListener() == stateListener)
            MainApp.getInstance().getECChatManager().setStateListener(null);
        // Drops pending mRunnable posts so the banner is not redrawn after destroy; resetting
        // inited lets a later initView rebuild the list.
        splashHandler.removeCallbacksAndMessages(null);
        inited = false;
        super.onDestroy();
    }

	private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (null == mAdapter) {
				return;
			}

			// The banner is a list header, so click positions include it; with one header, a tap
			// at position 3 maps to adapter item 2, and a tap on position 0 (the banner) is
			// ignored.
			int ignore = mListView.getHeaderViewsCount();
			if (position < ignore)
				return;
			position = position - ignore;

			if (mAdapter== null || mAdapter.getItem(position) == null)
				return;
			Conversation conversation = (Conversation) mAdapter.getItem(position);
			Intent intent = new Intent(getActivity(), ChattingActivity.class);

			String userId = conversation.getUserId();
			// A name from the users cache takes precedence over the name stored on the
			// conversation.
			ListItemUser pt = UsersCache.getInstance().getUserById(userId);
			String userName = conversation.getUsername();

			if (pt != null)
				userName = pt.getName();

			intent.putExtra(ChattingActivity.UserName, userName);
			intent.putExtra(ChattingActivity.UserId, userId);
			intent.putExtra(ChattingActivity.UserPhoto, conversation.getUserPhoto());
			intent.putExtra(ChattingActivity.ChatId, conversation.getChatId());
			startActivity(intent);
		}

	};

	private final AdapterView.OnItemLongClickListener mOnLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (null == mAdapter) {
				return false;
			}

			int ignore = mListView.getHeaderViewsCount();
			if (position < ignore)
				return false;
			position = position - ignore;

			if (mAdapter== null || mAdapter.getItem(position) == null)
				return false;

			Conversation conversation = (Conversation) mAdapter.getItem(position);
			// The header offset is added back because handleContentMenuClick subtracts it again;
			// with one header, adapter item 2 is passed as 3.
			final int itemPosition = position + ignore;
			String[] menu = buildMenu(conversation);
			UListDialog dialog = new UListDialog(getActivity(), menu);
			dialog.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(Dialog d, int position) {
                    handleContentMenuClick(itemPosition, position);
                }
            });

			String userId = conversation.getUserId();
			if(userId != null && !userId.equals("")){
				dialog.setTitle(userId);
			}

			// This runs after the user-id title, so a non-empty user name replaces the id as the
			// dialog title.
			final String userName = conversation.getUsername();
			if(userName != null && !userName.equals("")){
				dialog.setTitle(userName);
			}

			dialog.show();
			return true;
		}
	};

	IMService.ChatConnectStateChangeListener stateListener = new IMService.ChatConnectStateChangeListener() {

		@Override
		public void OnConnectStateChanged(ConnectState state) {
			updateConnectStateReal();
		}
	};

	ConnectionListener connectionListener = new ConnectionListener() {

		@Override
		public void connected(XMPPConnection connection) {
			updateConnectStateReal();
		}

		@Override
		public void authenticated(XMPPConnection connection, boolean resumed) {
			updateConnectStateReal();
		}

		@Override
		public void connectionClosed() {
			updateConnectStateReal();
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			updateConnectStateReal();
		}

		@Override
		public void reconnectionSuccessful() {
			updateConnectStateReal();
		}

		@Override
		public void reconnectingIn(int seconds) {
			updateConnectStateReal();
		}

		@Override
		public void reconnectionFailed(Exception e) {
			updateConnectStateReal();
		}

	};

	/**
	 * Set at the end of initView so repeated onActivityCreated calls do not register listeners or
	 * add headers twice.
	 */
	boolean inited = false;

	private void initView() {
		if (inited)
			return;

		// If an older list view is still referenced, its adapter is detached and the old banner
		// header removed before the views are looked up again.
		if (mListView != null) {
			mListView.setAdapter(null);

			if (mBannerView != null)
				mListView.removeHeaderView(mBannerView);
		}

		mListView = (ListView) findViewById(R.id.main_chatting_lv);
		View mEmptyView = findViewById(R.id.empty_conversation_tv);
		mListView.setEmptyView(mEmptyView);
		mListView.setDrawingCacheEnabled(false);
		mListView.setScrollingCacheEnabled(false);
		mListView.setOnItemLongClickListener(mOnLongClickListener);
		mListView.setOnItemClickListener(mItemClickListener);

		mBannerView = new NetWarnBannerView(getActivity());
		mBannerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reTryConnect();
			}
		});
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(mBannerView);

		mAdapter = new ConversationAdapter(getActivity(), this);
		mListView.setAdapter(mAdapter);

		registerForContextMenu(mListView); // 长按事件
		// These listeners are cleared in onDestroy only if the chat manager still holds these
		// exact instances.
		MainApp.getInstance().getECChatManager().setConnectionListener(connectionListener);
		MainApp.getInstance().getECChatManager().setStateListener(stateListener);

		inited = true;
	}

	private void reTryConnect() {
	}

	public void updateConnectState() {
		// Skips the update while the fragment is not attached, because the banner redraw needs the
		// activity and its resources.
		if (this.isAdded()) {
			updateConnectStateReal();
		}
	}

	/**
	 * Message code for the message that updateConnectStateReal sends on splashHandler.
	 */
	public final static int UpdateConnectState = 1;
	/**
	 * Created with the no-argument constructor, so it runs its work on the Looper of the thread
	 * that constructed the fragment.
	 */
	private Handler splashHandler = new Handler();

	Runnable mRunnable = new Runnable() {
		public void run() {
			updateConnectedState_();
		}
	};

	/**
	 * Maps the current ConnectState to banner text; in-progress states call reconnect(true),
	 * failure states call reconnect(false), success hides the banner, and any other state leaves
	 * the banner unchanged.
	 */
	private void updateConnectedState_() {
		Activity s = getActivity();
		// Null once the fragment is detached, when getString would throw.
		if (s == null)
			return;

		ConnectState connect = MainApp.getInstance().getConnectState();
		if (connect == ConnectState.CONNECTING) {
			mBannerView.setNetWarnText(getString(R.string.connecting_chat));
			mBannerView.reconnect(true);
		} else if (connect == ConnectState.CONNECT_LOGIN) {
			mBannerView.setNetWarnText(getString(R.string.connect_chat_login));
			mBannerView.reconnect(true);
		} else if (connect == ConnectState.CONNECT_LOGIN_FAILED) {
			mBannerView.setNetWarnText(getString(R.string.connect_chat_login_fail));
			mBannerView.reconnect(false);
		} else if (connect == ConnectState.CONNECT_FAILED) {
			mBannerView.setNetWarnText(getString(R.string.connect_chat_fail));
			mBannerView.reconnect(false);
		} else if (connect == ConnectState.CONNECT_Network_Error) {
			mBannerView.setNetWarnText(getString(R.string.connect_network_error));
			mBannerView.reconnect(false);
		} else if (connect == ConnectState.CONNECT_Conflict) {
			mBannerView.setNetWarnText(getString(R.string.connect_conflict));
			mBannerView.reconnect(false);
			// The conflict state additionally calls loginConflict after updating the banner.
			loginConflict();
		} else if(connect == ConnectState.CONNECT_Chat_Server_shutdown) {
			mBannerView.setNetWarnText(getString(R.string.connect_chat_server_down));
			mBannerView.reconnect(false);
		} else if (connect == ConnectState.CONNECT_SUCCESS) {
			mBannerView.hideWarnBannerView();
		}
	}

	private void loginConflict() {
		getActivity();
	}

	/**
	 * 更新页面ui
	 */
	private void updateConnectStateReal() {
		// Connection callbacks can arrive on other threads, so the banner redraw is posted through
		// splashHandler instead of being run directly.
		Message m = splashHandler.obtainMessage(UpdateConnectState);
		splashHandler.sendMessage(m);
		splashHandler.post(mRunnable);
	}


	private UProgressDialog mPostingdialog;
	private Boolean handleContentMenuClick(int itemPosition, int position) {
		if(mAdapter == null){
			return false;
		}

		// itemPosition counts the header rows, so the header count is removed before the adapter
		// lookup, mirroring the long-click handler.
		int ignore = mListView.getHeaderViewsCount();
		if (itemPosition < ignore) {
			return false;
		}
		int _position = itemPosition - ignore;

		if (mAdapter == null || mAdapter.getItem(_position) == null) {
			return false;
		}
		final Conversation conversation = (Conversation) mAdapter.getItem(_position);
		switch (position) {
			case 0:
				showProcessDialog();
				// Deletes every stored message of the conversation's session before the toast is
				// shown and the list is refreshed.
				IMessageSqlManager.deleteChattingMessage(conversation.getSessionId());
				ToastUtil.showMessage(R.string.clear_msg_success);
				// runOnUiThread runs immediately when called on the UI thread, so there the
				// progress dialog closes right after it is shown; the adapter refresh then shows
				// the list without the deleted messages.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissPostingDialog();
						mAdapter.notifyChange();
					}
				});
				break;
			case 1:
				showProcessDialog();
				break;
			default:
				break;
		}
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.conversation;
	}

	@Override
	public void OnListAdapterCallBack(){
		// Passes the adapter's callback to the host activity, which was required to implement the
		// listener in onAttach.
		if(mAttachListener != null){
			mAttachListener.OnUpdateMsgUnreadCounts();
		}
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
	}

	void showProcessDialog(){
		// Each call replaces the stored reference, so only the most recently shown dialog can be
		// dismissed through dismissPostingDialog.
		mPostingdialog =new UProgressDialog(getActivity(), R.string.login_posting_submit);
		mPostingdialog.show();
	}

	private void dismissPostingDialog() {
		// The reference is cleared only after a dialog that is still showing has been dismissed; a
		// dialog that was already closed stays referenced.
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}
}
