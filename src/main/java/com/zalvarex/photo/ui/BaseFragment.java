package com.zalvarex.photo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's fragments. The default onCreateView inflates getLayoutId() and keeps the root
 * for findViewById; a subclass that returns 0 inflates its own view. setFragmentInfo names the
 * page for the analytics page statistics (onPageStart/onPageEnd while it is resumed).
 */
public abstract class BaseFragment extends Fragment {
	private View rootView;
	private String pageName;

	protected abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId = getLayoutId();
		if (layoutId == 0) {
			rootView = null;
			return null;
		}
		rootView = inflater.inflate(layoutId, container, false);
		return rootView;
	}

	/**
	 * Finds a view in this fragment's view: the one kept by onCreateView, else getView().
	 */
	public View findViewById(int id) {
		View root = rootView != null ? rootView : getView();
		return root == null ? null : root.findViewById(id);
	}

	public void setFragmentInfo(String pageName) {
		this.pageName = pageName;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(pageName)) {
			MobclickAgent.onPageStart(pageName);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!TextUtils.isEmpty(pageName)) {
			MobclickAgent.onPageEnd(pageName);
		}
	}

	/**
	 * Key events the host passes on; true means the fragment used the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Hook for broadcasts received on behalf of this fragment.
	 */
	protected void handleReceiver(Context context, Intent intent) {
	}

	/**
	 * Finishes the host activity.
	 */
	public void finish() {
		FragmentActivity act = getActivity();
		if (act != null) {
			act.finish();
		}
	}
}
