/*
 * Holds one withdrawal record read from a JSON object: id, user id, amount, payment code and
 * status, exposed through read-only getters.
 */
package com.zalvarex.photo.my.wallet.withdraw;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class WithdrawListItem {
	private String id = "";
	double val= 0;
	private String code = "";
	private int status = 0;
	private String userId = "";
 
	/**
	 * JSONUtil decides each field's value when a key is missing; the adapter calls equals on
	 * getId, so id must not end up null.
	 */
	public WithdrawListItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		userId = JSONUtil.getString(obj, "userId");
		val = JSONUtil.getDouble(obj, "val");
		code = JSONUtil.getString(obj, "code");
		status = JSONUtil.getInt(obj, "status");
	}
 

	public double getVal() {
		return val;
	}

	public String getUserId() {
		return userId;
	}

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public int getStatus() {
		return status;
	}
}
