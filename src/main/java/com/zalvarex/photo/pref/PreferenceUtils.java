package com.zalvarex.photo.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.account.RecentAccountJSON;
import com.zalvarex.photo.api.AccountInfo;
import com.zalvarex.photo.config.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Settings kept on the device in SharedPreferences.
 *
 * The file Constants.Pref_Account holds the session (userId, accessKey, chat id and password, name,
 * photo, uploadId), the visitor flag, the list of accounts that logged in on this device and the
 * chosen city. Each account has its own file "pref_user_<userId>" for its user settings: the generic
 * getUserPref and setUserPref values and the publish defaults (collect type, picture and news tags,
 * web share type).
 */
public class PreferenceUtils {

	/** Values of the collect type, sent as the "pub" parameter. */
	public static final int CollectPublic = 1;
	public static final int CollectPrivate = 0;

	private static final String Key_UserId = "userId";
	private static final String Key_AccessKey = "accessKey";
	private static final String Key_ChatId = "chatId";
	private static final String Key_ChatPwd = "chatPwd";
	private static final String Key_Name = "name";
	private static final String Key_Photo = "photo";
	private static final String Key_UploadId = "uploadId";
	private static final String Key_Visitor = "visitor";
	private static final String Key_RecentAccounts = "recentAccounts";
	private static final String Key_City = "city";

	private static final String Key_CollectType = "collectType";
	private static final String Key_PicTags = "picTags";
	private static final String Key_NewsTags = "newsTags";
	private static final String Key_WebShareType = "webShareType";

	private static SharedPreferences getAccountPref() {
		return MainApp.getContext().getSharedPreferences(Constants.Pref_Account, Context.MODE_PRIVATE);
	}

	/** Settings of the current account (an anonymous file for visitors). */
	private static SharedPreferences getUserPref() {
		return MainApp.getContext().getSharedPreferences("pref_user_" + getUserId(), Context.MODE_PRIVATE);
	}

	// ---- session ----

	/** The logged-in user's id, "" when nobody is logged in. */
	public static String getUserId() {
		return getAccountPref().getString(Key_UserId, "");
	}

	public static void setUserId(String userId) {
		getAccountPref().edit().putString(Key_UserId, userId == null ? "" : userId).apply();
	}

	/** The key the server gave at login, "" when nobody is logged in. */
	public static String getAccessKey() {
		return getAccountPref().getString(Key_AccessKey, "");
	}

	public static void setAccessKey(String accessKey) {
		getAccountPref().edit().putString(Key_AccessKey, accessKey == null ? "" : accessKey).apply();
	}

	/** The chat (XMPP) id of the logged-in account. */
	public static String getChatId() {
		return getAccountPref().getString(Key_ChatId, "");
	}

	/** The chat (XMPP) password of the logged-in account. */
	public static String getChatPwd() {
		return getAccountPref().getString(Key_ChatPwd, "");
	}

	/** The account's folder name for cloud uploads. */
	public static String getUploadId() {
		return getAccountPref().getString(Key_UploadId, "");
	}

	/**
	 * Stores a successful login: the session, the end of visitor mode, and the account at the top of
	 * the recent-account list.
	 */
	public static void setAccountInfo(String userId, String accessKey, String chatId, String chatPwd, String name,
			String photo, String uploadId) {
		getAccountPref().edit()
				.putString(Key_UserId, nn(userId))
				.putString(Key_AccessKey, nn(accessKey))
				.putString(Key_ChatId, nn(chatId))
				.putString(Key_ChatPwd, nn(chatPwd))
				.putString(Key_Name, nn(name))
				.putString(Key_Photo, nn(photo))
				.putString(Key_UploadId, nn(uploadId))
				.putBoolean(Key_Visitor, false)
				.apply();

		ArrayList<RecentAccountJSON> list = getRecentAccountList();
		String sign = "";
		for (int i = list.size() - 1; i >= 0; i--) {
			RecentAccountJSON item = list.get(i);
			if (item.getUserId().equals(nn(userId))) {
				sign = item.getSign();
				list.remove(i);
			}
		}
		list.add(0, new RecentAccountJSON(userId, accessKey, name, photo, sign));
		saveRecentAccountList(list);
	}

	/** The logged-in account, or null when nobody is logged in. */
	public static AccountInfo getAccountInfo() {
		SharedPreferences sp = getAccountPref();
		String userId = sp.getString(Key_UserId, "");
		if (userId.equals("")) {
			return null;
		}
		return new AccountInfo(userId, sp.getString(Key_ChatId, ""), sp.getString(Key_Name, ""),
				sp.getString(Key_Photo, ""));
	}

	/** A new photo of the logged-in account, also shown in its recent-account entry. */
	public static void setUserPhoto(String photo) {
		getAccountPref().edit().putString(Key_Photo, nn(photo)).apply();

		String userId = getUserId();
		ArrayList<RecentAccountJSON> list = getRecentAccountList();
		for (int i = 0; i < list.size(); i++) {
			RecentAccountJSON item = list.get(i);
			if (item.getUserId().equals(userId)) {
				list.set(i, new RecentAccountJSON(item.getUserId(), item.getAccessKey(), item.getName(), photo,
						item.getSign()));
			}
		}
		saveRecentAccountList(list);
	}

	/** Enters visitor mode: no account is logged in from now on. */
	public static void setAnonymous() {
		getAccountPref().edit()
				.putString(Key_UserId, "")
				.putString(Key_AccessKey, "")
				.putString(Key_ChatId, "")
				.putString(Key_ChatPwd, "")
				.putString(Key_Name, "")
				.putString(Key_Photo, "")
				.putString(Key_UploadId, "")
				.putBoolean(Key_Visitor, true)
				.apply();
	}

	public static boolean isUserVisitor() {
		return getAccountPref().getBoolean(Key_Visitor, false);
	}

	/** Accounts that logged in on this device, the latest first. */
	public static ArrayList<RecentAccountJSON> getRecentAccountList() {
		ArrayList<RecentAccountJSON> list = new ArrayList<RecentAccountJSON>();
		String text = getAccountPref().getString(Key_RecentAccounts, "");
		if (text.equals("")) {
			return list;
		}
		try {
			JSONArray arr = new JSONArray(text);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				if (obj != null) {
					list.add(new RecentAccountJSON(obj));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static void saveRecentAccountList(ArrayList<RecentAccountJSON> list) {
		JSONArray arr = new JSONArray();
		try {
			for (RecentAccountJSON item : list) {
				arr.put(item.toJSONObject());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getAccountPref().edit().putString(Key_RecentAccounts, arr.toString()).apply();
	}

	// ---- city ----

	/** The chosen city, "" until one is chosen. */
	public static String getCity() {
		return getAccountPref().getString(Key_City, "");
	}

	public static void setCity(String city) {
		getAccountPref().edit().putString(Key_City, nn(city)).apply();
	}

	// ---- user settings ----

	public static String getUserPrefStr(String key) {
		return getUserPref().getString(key, "");
	}

	public static void setUserPrefStr(String key, String value) {
		getUserPref().edit().putString(key, nn(value)).apply();
	}

	public static int getUserPrefInt(String key) {
		return getUserPref().getInt(key, 0);
	}

	public static void setUserPrefInt(String key, int value) {
		getUserPref().edit().putInt(key, value).apply();
	}

	public static float getUserPrefFloat(String key) {
		return getUserPref().getFloat(key, 0f);
	}

	public static void setUserPrefFloat(String key, float value) {
		getUserPref().edit().putFloat(key, value).apply();
	}

	// ---- publish defaults ----

	/** The last public/private choice, CollectPublic at first. */
	public static int getCollectType() {
		return getUserPref().getInt(Key_CollectType, CollectPublic);
	}

	public static void setCollectType(int type) {
		getUserPref().edit().putInt(Key_CollectType, type).apply();
	}

	/** Tags of the last picture publish. */
	public static ArrayList<String> getPicTags() {
		return getStringList(Key_PicTags);
	}

	public static void setPicTags(ArrayList<String> tags) {
		setStringList(Key_PicTags, tags);
	}

	/** Tags of the last news publish. */
	public static ArrayList<String> getNewsTags() {
		return getStringList(Key_NewsTags);
	}

	public static void setNewsTags(ArrayList<String> tags) {
		setStringList(Key_NewsTags, tags);
	}

	/** Index of the last chosen web share type, 0 at first. */
	public static int getWebShareType() {
		return getUserPref().getInt(Key_WebShareType, 0);
	}

	public static void setWebShareType(int type) {
		getUserPref().edit().putInt(Key_WebShareType, type).apply();
	}

	private static ArrayList<String> getStringList(String key) {
		ArrayList<String> list = new ArrayList<String>();
		String text = getUserPref().getString(key, "");
		if (text.equals("")) {
			return list;
		}
		try {
			JSONArray arr = new JSONArray(text);
			for (int i = 0; i < arr.length(); i++) {
				list.add(arr.optString(i, ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static void setStringList(String key, ArrayList<String> values) {
		JSONArray arr = new JSONArray();
		if (values != null) {
			for (String v : values) {
				arr.put(v == null ? "" : v);
			}
		}
		getUserPref().edit().putString(key, arr.toString()).apply();
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}
}
