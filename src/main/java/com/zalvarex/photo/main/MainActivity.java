package com.zalvarex.photo.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.chat.msg.MsgAllFragment;
import com.zalvarex.photo.chat.ui.ConversationListFragment;
import com.zalvarex.photo.chatting.storage.ConversationSqlManager;
import com.zalvarex.photo.contact.FriendsAllFragment;
import com.zalvarex.photo.discover.circle.CircleActivitiesAllFragment;
import com.zalvarex.photo.my.MyMainPagerFragment;
import com.zalvarex.photo.recommend.RecommendFragment;
import com.zalvarex.photo.samecity.CityFragment;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.api.UserFriendApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.contact.ArrayLists;
import com.zalvarex.photo.contact.ContactsCache;
import com.zalvarex.photo.contact.ECContacts;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.ui.BottomMenuView;
import com.zalvarex.photo.ui.TabFragment;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 主界面: the top-level tab fragments, switched by the bottom bar. A tap on the current tab is
 * passed to it, and so is Back.
 */
public class MainActivity extends AppBaseActivity implements ConversationListFragment.OnUpdateMsgUnreadCountsListener {

	static final String[] Friend_Actions = { "com.zalvarex.Intent_Action_Add_Friend",
			"com.zalvarex.Intent_Action_Remove_Friend" };
	static final String[] Profile_Actions = { "com.zalvarex.Intent_Action_My_Sign_Changed",
			"com.zalvarex.Intent_ACTION_My_Nickname_Changed", "com.zalvarex.Intent_Action_Photo_Upload" };

	private final ArrayList<Fragment> tabs = new ArrayList<Fragment>();
	private BottomMenuView bottomBar;
	private int current = -1;
	private FriendsAllFragment friendsFragment;
	private MyMainPagerFragment myFragment;
	private TextView conversationTab;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bottomBar = (BottomMenuView) findViewById(R.id.main_bottom_menu);
		// Re-created by the system after the process died: the login that brought this screen
		// is gone, so the stored session signs in again.
		if (savedInstanceState != null && !PreferenceUtils.isUserVisitor()) {
			MainApp.getInstance().loginChatServer(PreferenceUtils.getChatId(), PreferenceUtils.getChatPwd());
			ContactsCache.getInstance().loadContacts(new ContactsCache.OnContactLoadListener() {
				@Override
				public void onContactLoaded(ArrayLists<ECContacts> elist) {
				}
			});
		}
		initTabs();
		showTab(0);
	}

	/**
	 * The top-level fragments of a logged-in user.
	 */
	protected void initTabs() {
		addTab("推荐", new RecommendFragment());
		addTab("动态", new CircleActivitiesAllFragment());
		addTab("同城", new CityFragment());
		conversationTab = addTab("会话", new ConversationListFragment());
		addTab("消息", new MsgAllFragment());
		friendsFragment = new FriendsAllFragment();
		addTab("好友", friendsFragment);
		myFragment = new MyMainPagerFragment();
		addTab("我", myFragment);
		registerReceiver(concat(Friend_Actions, Profile_Actions));
		OnUpdateMsgUnreadCounts();
	}

	private static String[] concat(String[] a, String[] b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		if (Arrays.asList(Friend_Actions).contains(intent.getAction())) {
			friendsFragment.reload();
		} else {
			myFragment.refresh();
		}
	}

	@Override
	public void OnUpdateMsgUnreadCounts() {
		int unread = ConversationSqlManager.queryUnreadCount();
		conversationTab.setText(unread > 0 ? "会话(" + unread + ")" : "会话");
	}

	protected TextView addTab(String label, Fragment fragment) {
		final int index = tabs.size();
		tabs.add(fragment);
		TextView tab = new TextView(this);
		tab.setText(label);
		tab.setGravity(Gravity.CENTER);
		tab.setBackgroundResource(R.drawable.main_tab_bg);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(index);
			}
		});
		bottomBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		return tab;
	}

	void showTab(int index) {
		Fragment fragment = tabs.get(index);
		if (index == current) {
			if (fragment instanceof TabFragment) {
				((TabFragment) fragment).onTabFragmentClick();
			}
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(tabs.get(current));
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(R.id.main_content, fragment);
		}
		ft.commit();
		for (int i = 0; i < bottomBar.getChildCount(); i++) {
			bottomBar.getChildAt(i).setSelected(i == index);
		}
		current = index;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment fragment = current >= 0 ? tabs.get(current) : null;
		if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The add-friend button of a user row (item_list_user, android:onClick) in the user tabs: as in
	 * UsersActivity, its tag is the row's ListItemUser.
	 */
	public void onAddFriendClick(View v) {
		Object obj = v.getTag();
		if (obj == null) {
			ToastUtil.showMessage("添加朋友不存在");
			return;
		}
		final ListItemUser user = (ListItemUser) obj;
		UserFriendApi.getInstance().addFriend(user.getUserId(), new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				onAddFriendResult(result, user);
			}
		});
	}

	protected void onAddFriendResult(String result, ListItemUser user) {
		JSONCallRet jret = JSONResult.parseRet(result);
		if (jret != null && jret.status == StatusCode.Api_OK) {
			ToastUtil.showMessage(jret.message);
			ContactsCache.getInstance().addContact(user);
			sendBroadcast(new Intent("com.zalvarex.Intent_Action_Add_Friend"));
		} else if (jret != null) {
			ToastUtil.showMessage(jret.message);
		} else {
			ToastUtil.showMessage(getString(R.string.login_please));
		}
	}
}
