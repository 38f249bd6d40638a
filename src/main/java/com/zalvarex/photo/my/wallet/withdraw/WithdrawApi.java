/*
 * Builds the withdrawal-record query URL from the server host and port. Posts a caller-supplied
 * parameter list to it after appending the stored user id and access key, and the listener
 * receives the response string.
 */
package com.zalvarex.photo.my.wallet.withdraw;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.List;

public class WithdrawApi {
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;
	public static String URL_Query = "https://" + API_HOST + ":" + API_PORT + "/api/wallet/withdraw/query";

	protected WithdrawApi() {

	}

	public static void query(List<NameValuePair> queryMap, OnTaskCompleted listener) {
		// Adds to the caller's list, so that list must be modifiable; a fixed-size list would
		// throw here.
		queryMap.add(new NameValuePair("userId", PreferenceUtils.getUserId()));
		queryMap.add(new NameValuePair("accessKey", PreferenceUtils.getAccessKey()));
		HttpPostTask.execute(listener, queryMap, URL_Query);
	}
	
}
