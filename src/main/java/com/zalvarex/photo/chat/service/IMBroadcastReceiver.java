/*
 * Reacts to system broadcasts. Connectivity changes go to every handler in the static listener
 * list, and shutdown is ignored. Other broadcasts start IMService, but only when a non-empty
 * access key is stored in preferences. A time tick starts the service only if the activity manager
 * doesn't list it as running, and any other action starts it with BOOT_COMPLETED_ACTION set.
 */
package com.zalvarex.photo.chat.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

public class IMBroadcastReceiver extends BroadcastReceiver {

	public static final String BOOT_COMPLETED_ACTION = "com.zalvarex.action.BOOT_COMPLETED";

	public interface EventHandler {
		void onNetChange();
	}

	/**
	 * Shared static list; on every connectivity broadcast each registered handler is notified in
	 * list order.
	 */
	public static ArrayList<EventHandler> mListeners = new ArrayList<EventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (mListeners.size() > 0) {
				for (EventHandler handler : mListeners) {
					handler.onNetChange();
				}
			}
			return;
		}
		if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
			return;
		} else if (action.equals(Intent.ACTION_TIME_TICK)) {
			startService(context);
		} else {
			if (!TextUtils.isEmpty(PreferenceUtils.getAccessKey())) {
				Intent bootService = new Intent(context, IMService.class);
				bootService.setAction(BOOT_COMPLETED_ACTION);
				context.startService(bootService);
			}
		}
	}

	void startService(Context context) {
		if (!TextUtils.isEmpty(PreferenceUtils.getAccessKey())) {
			boolean isServiceRunning = false;
			ActivityManager manager = (ActivityManager) MainApp.getContext().getSystemService(
					Context.ACTIVITY_SERVICE);
			// Scans every running service by class name; Integer.MAX_VALUE asks for no limit on
			// how many are returned.
			for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if (IMService.class.getName().equals(service.service.getClassName())) {
					isServiceRunning = true;
				}
			}
			if (!isServiceRunning) {
				Intent i = new Intent(context, IMService.class);
				context.startService(i);
			}
		}
	}

}
