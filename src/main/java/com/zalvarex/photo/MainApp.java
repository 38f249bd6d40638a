package com.zalvarex.photo;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.chat.service.ConnectState;
import com.zalvarex.photo.chat.service.IMService;
import com.zalvarex.photo.chat.service.SmackImpl;
import com.zalvarex.photo.chatting.ECChatManager;
import com.zalvarex.photo.contact.ContactsCache;
import com.zalvarex.photo.social.open.QQLoginRet;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object: reachable anywhere through getInstance() (getContext() for the
 * application Context). It answers screen metrics, network state and the last known location,
 * keeps the QQ login token between the login and bind screens, and logs the account out.
 */
public class MainApp extends Application {
	private static MainApp instance;

	private QQLoginRet qqLoginRet = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		com.zalvarex.photo.file.FileAccessor.init();
		com.baidu.mapapi.SDKInitializer.initialize(this);
	}

	public static MainApp getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	// ---- screen ----

	private DisplayMetrics getMetrics() {
		return getResources().getDisplayMetrics();
	}

	public float getDensity() {
		return getMetrics().density;
	}

	/**
	 * dp to pixels, rounded.
	 */
	public int fromDPToPix(int dp) {
		return (int) (dp * getDensity() + 0.5f);
	}

	public int getScreenWidth() {
		return getMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getMetrics().heightPixels;
	}

	// ---- network and location ----

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean hasNetwork() {
		return isNetworkAvailable();
	}

	/**
	 * The newest last-known location of the enabled providers, or null when there is none or the
	 * location permission is not granted.
	 */
	public Location getLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location best = null;
		List<String> providers = lm.getProviders(true);
		for (String provider : providers) {
			Location loc;
			try {
				loc = lm.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				continue;
			}
			if (loc != null && (best == null || loc.getTime() > best.getTime())) {
				best = loc;
			}
		}
		return best;
	}

	// ---- account ----

	public void setQQLoginRet(QQLoginRet ret) {
		qqLoginRet = ret;
	}

	public QQLoginRet getQQLoginRet() {
		return qqLoginRet;
	}

	// ---- chat ----

	/**
	 * Logs the user into the chat server: stores chatId/chatPwd and starts IMService, which
	 * connects through SmackImpl off the UI thread (a running service logs in again at once).
	 */
	public void loginChatServer(String chatId, String chatPwd) {
		IMService.login(this, chatId, chatPwd);
	}

	public ECChatManager getECChatManager() {
		return ECChatManager.getInstance();
	}

	public ConnectState getConnectState() {
		return IMService.getConnectState();
	}

	public void setOnMessageReportCallback(SmackImpl.OnMessageReportCallback callback) {
		IMService.setOnMessageReportCallback(callback);
	}

	/**
	 * Forgets the signed-in account: its stored id and key, its contacts and its QQ token, and
	 * closes the chat connection.
	 */
	public void logout() {
		IMService.logout(this);
		AccountApi.getInstance().setLogout();
		ContactsCache.getInstance().load(new ArrayList<>());
		qqLoginRet = null;
	}
}
