/*
 * Static client calls to the message server. Each method reads the stored user id and access key
 * from PreferenceUtils and adds its own form fields. It then posts them with HttpPostTask to one
 * HTTPS endpoint built from the ServerConfig host and port. Results reach the caller only through
 * the OnTaskCompleted listener it passes in. Nothing here parses responses or keeps state beyond
 * the URL fields. Credentials are read at call time, so a change of login applies from the next
 * request.
 */
package com.zalvarex.photo.chat.msg;

import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgApi {
	/**
	 * Host, port and every URL below are copied once when the class initializes, so later changes
	 * to the ServerConfig values are not picked up.
	 */
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;
	static String URL_Msg_Query = "https://" + API_HOST + ":" + API_PORT
			+ "/api/msg/query";
	static String URL_Msg_Add = "https://" + API_HOST + ":" + API_PORT
			+ "/api/msg/add";
	static String URL_Msg_User_Query = "https://" + API_HOST + ":" + API_PORT
			+ "/api/msg/users/query";
	static String URL_Msg_User_Remove = "https://" + API_HOST + ":" + API_PORT
			+ "/api/msg/user/remove";
	static String URL_Msg_Unread_Query = "https://" + API_HOST + ":" + API_PORT
			+ "/api/msg/users/unread";
	static String URL_Msg_Unread_Clear_Query = "https://" + API_HOST + ":"
			+ API_PORT + "/api/msg/users/unread/clear";

	/**
	 * t0 is sent unchanged, and p is sent as its decimal text, so p = 2 is posted as "2".
	 */
	public static void queryUser(String t0, int p, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		h.add(new NameValuePair("t0", t0));
		h.add(new NameValuePair("p", String.valueOf(p)));
		HttpPostTask.execute(listener, h, URL_Msg_User_Query);
	}

	/**
	 * Posts toUserId with the credentials to the unread endpoint.
	 */
	public static void unreadCount(String toUserId, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		h.add(new NameValuePair("toUserId", toUserId));
		HttpPostTask.execute(listener, h, URL_Msg_Unread_Query);
	}

	/**
	 * Sends the same fields as unreadCount, but to the clear endpoint.
	 */
	public static void clearUnread(String toUserId, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		h.add(new NameValuePair("toUserId", toUserId));
		HttpPostTask.execute(listener, h, URL_Msg_Unread_Clear_Query);
	}

	/**
	 * The long date is posted as its decimal text, for example 42 becomes "42".
	 */
	public static void query(String targetUserId, long date,
			OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		h.add(new NameValuePair("targetUserId", targetUserId));
		h.add(new NameValuePair("date", String.valueOf(date)));
		HttpPostTask.execute(listener, h, URL_Msg_Query);
	}

	public static void removeMsgUser(String targetUserId,
			OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		h.add(new NameValuePair("targetUserId", targetUserId));
		HttpPostTask.execute(listener, h, URL_Msg_User_Remove);
	}

	/**
	 * Every message posts all eight fields, whatever its type, and the image list is flattened
	 * into one string by StringUtils.toArrayStr.
	 */
	public static void sendMsg(ECMessage message, OnTaskCompleted listener) {
		ECMessage.Type type = message.getType();
		// The type goes to the server as the enum ordinal, so reordering the ECMessage.Type
		// constants changes the numbers sent.
		int typeInt = type.ordinal();
		String text = message.getText();
		String imgs = StringUtils.toArrayStr(message.getImages());
		int duration = message.getDuration();
		String url = message.getRemoteUrl();
		String toUserId = message.getToUserId();
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("userId", userId));
		list.add(new NameValuePair("accessKey", accessKey));
		list.add(new NameValuePair("type", String.valueOf(typeInt)));
		list.add(new NameValuePair("duration", String.valueOf(duration)));
		list.add(new NameValuePair("text", text));
		list.add(new NameValuePair("imgs", imgs));
		list.add(new NameValuePair("url", url));
		list.add(new NameValuePair("toUserId", toUserId));
		HttpPostTask.execute(listener, list, URL_Msg_Add);
	}
}
