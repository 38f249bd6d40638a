package com.zalvarex.photo.my.wallet.redbag;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

/**
 * One row of /api/wallet/trans/query: a money move of the wallet; targetUserId is the payee
 * (the current user for money received), val the amount in 元.
 */
public class RedbagListItem {
	private String id = "";
	private String title = "";
	private String text = "";
	private String tagText = "";
	private String targetUserId = "";
	double val = 0;

	public RedbagListItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		title = JSONUtil.getString(obj, "title");
		text = JSONUtil.getString(obj, "text");
		tagText = JSONUtil.getString(obj, "tags");
		targetUserId = JSONUtil.getString(obj, "targetUserId");
		val = JSONUtil.getDouble(obj, "val");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getTagText() {
		return tagText;
	}

	public String getTargetUserId() {
		return targetUserId;
	}

	public double getVal() {
		return val;
	}
}
