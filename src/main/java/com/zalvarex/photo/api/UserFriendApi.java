package com.zalvarex.photo.api;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's friend list on the server. addFriend and removeFriend reply with the common
 * JSONCallRet shape; getFriends replies with the friends as a user array in "content".
 */
public class UserFriendApi {

	private static UserFriendApi mInstance = null;

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	static String URL_Friend_Add = "https://" + API_HOST + ":" + API_PORT + "/api/friend/add";
	static String URL_Friend_Remove = "https://" + API_HOST + ":" + API_PORT + "/api/friend/remove";
	static String URL_Friend_List = "https://" + API_HOST + ":" + API_PORT + "/api/friend/list";

	protected UserFriendApi() {
	}

	public static UserFriendApi getInstance() {
		if (mInstance == null) {
			mInstance = new UserFriendApi();
		}
		return mInstance;
	}

	public void addFriend(String targetUserId, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("targetUserId", targetUserId));

		HttpPostTask.execute(listener, params, URL_Friend_Add);
	}

	public void removeFriend(String targetUserId, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("targetUserId", targetUserId));

		HttpPostTask.execute(listener, params, URL_Friend_Remove);
	}

	public void getFriends(OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));

		HttpPostTask.execute(listener, params, URL_Friend_List);
	}
}
