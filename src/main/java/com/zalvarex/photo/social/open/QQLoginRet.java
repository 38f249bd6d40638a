package com.zalvarex.photo.social.open;

import org.json.JSONObject;

/**
 * The token that the QQ SDK hands to IUiListener.onComplete after a login.
 */
public class QQLoginRet {

	private String openid = "";
	private String access_token = "";
	private String pay_token = "";
	private String pf = "";
	private String pfkey = "";
	private String expires_in = "";

	public static QQLoginRet parseJSONObject(JSONObject json) {
		QQLoginRet ret = new QQLoginRet();
		if (json != null) {
			ret.openid = json.optString("openid");
			ret.access_token = json.optString("access_token");
			ret.pay_token = json.optString("pay_token");
			ret.pf = json.optString("pf");
			ret.pfkey = json.optString("pfkey");
			ret.expires_in = json.optString("expires_in");
		}
		return ret;
	}

	public String getOpenid() {
		return openid;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getPay_token() {
		return pay_token;
	}

	public String getPf() {
		return pf;
	}

	public String getPfkey() {
		return pfkey;
	}

	public String getExpires_in() {
		return expires_in;
	}
}
