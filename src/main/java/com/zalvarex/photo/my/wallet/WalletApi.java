/*
 * Builds authenticated POST requests for the wallet endpoints. Each method reads the stored user
 * id and access key from PreferenceUtils and puts them first in a new parameter list. It then
 * appends its own fields and hands the callback, list and URL to HttpPostTask. Responses reach the
 * caller only as a raw string through OnTaskCompleted, and nothing here parses them. The URLs are
 * put together once, from ServerConfig's host and port, when the class loads.
 */
package com.zalvarex.photo.my.wallet;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletApi {

	/**
	 * Static initializers run in text order, so host and port must stay above the URL fields that
	 * read them; a later change to ServerConfig does not reach the URLs.
	 */
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;
	
	static String URL_Money_Count = "https://"+API_HOST+":"+API_PORT+"/api/wallet/money";
	static String URL_Withdraw = "https://"+API_HOST+":"+API_PORT+"/api/wallet/withdraw";

	static String URL_Redbag_Send = "https://"+API_HOST+":"+API_PORT+"/api/wallet/redbag/send";
	static String URL_Redbag_Receive = "https://"+API_HOST+":"+API_PORT+"/api/wallet/redbag/receive";
	static String URL_Redbag_Share = "https://"+API_HOST+":"+API_PORT+"/api/wallet/redbag/share";
	

	/**
	 * Every member is static; the protected constructor limits instances to this package and
	 * subclasses.
	 */
	protected WalletApi() {

	}

	/**
	 * Sends only the credentials; WalletFragment passes the response string to
	 * WalletMoneyItem.parseRet.
	 */
	public static void moneyCount(OnTaskCompleted tc) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
						
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		HttpPostTask.execute(tc, h, URL_Money_Count);
	}

	/**
	 * val is sent as its decimal string, e.g. 50 becomes "50"; no range check happens here.
	 */
	public static void withdraw(int val, OnTaskCompleted tc) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
						
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		h.add(new NameValuePair("val", String.valueOf(val)));
		HttpPostTask.execute(tc, h, URL_Withdraw);
	}
	

	/**
	 * id names the red packet to claim and is sent unchanged.
	 */
	public static void redbagReceive(String id, OnTaskCompleted tc) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
						
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		h.add(new NameValuePair("id", id));
		HttpPostTask.execute(tc, h, URL_Redbag_Receive);
	}
	public static void redbagSend(String toUserId, double num,String msg, OnTaskCompleted tc) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
						
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		h.add(new NameValuePair("toUserId", toUserId));
		// String.valueOf on a double always keeps a decimal part and switches to exponent form at
		// ten million: 5 is sent as "5.0", 10000000 as "1.0E7".
		h.add(new NameValuePair("num", String.valueOf(num)));
		h.add(new NameValuePair("msg", msg));
		// A new id comes from RandomUtil on every call, so repeating the same send carries a
		// different id.
		h.add(new NameValuePair("id", RandomUtil.secureRandomString()));
		HttpPostTask.execute(tc, h, URL_Redbag_Send);
	}
	/**
	 * Carries the same fields as redbagSend except toUserId and the generated id.
	 */
	public static void redbagShare(double num,String msg, OnTaskCompleted tc) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
						
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		h.add(new NameValuePair("num", String.valueOf(num)));
		h.add(new NameValuePair("msg", msg));
		HttpPostTask.execute(tc, h, URL_Redbag_Share);
	}
	

	
}
