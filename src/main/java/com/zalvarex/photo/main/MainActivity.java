package com.zalvarex.photo.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.contact.ArrayLists;
import com.zalvarex.photo.contact.ContactsCache;
import com.zalvarex.photo.contact.ECContacts;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.ui.BottomMenuView;
import com.zalvarex.photo.ui.TabFragment;

import java.util.ArrayList;

/**
 * 主界面: the top-level tab fragments, switched by the bottom bar. A tap on the current tab is
 * passed to it, and so is Back.
 */
public class MainActivity extends AppBaseActivity {

	private final ArrayList<BaseFragment> tabs = new ArrayList<BaseFragment>();
	private BottomMenuView bottomBar;
	private int current = -1;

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
		if (!tabs.isEmpty()) {
			showTab(0);
		}
	}

	/**
	 * Adds the top-level fragments; each tab joins once its fragment is in the build.
	 */
	protected void initTabs() {
	}

	protected void addTab(String label, BaseFragment fragment) {
		final int index = tabs.size();
		tabs.add(fragment);
		TextView tab = new TextView(this);
		tab.setText(label);
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(index);
			}
		});
		bottomBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	void showTab(int index) {
		BaseFragment fragment = tabs.get(index);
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
		if (current >= 0 && tabs.get(current).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
