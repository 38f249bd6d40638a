package com.zalvarex.photo.utils;

import java.util.Date;

public class SmsItem {
	private String name = "";
	private String phone = "";
	private String body = "";
	private Date date = null;
	private String type = "";

	public SmsItem(String name, String phone, String body, Date date, String type) {

		this.name = name;
		this.phone = phone;
		this.body = body;
		this.date = date;
		this.type = type;
		// Only name is replaced when null; the other fields keep a null argument.
		if (name == null) {
			this.name = "";
		}
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getBody() {
		return body;
	}

	public Date getDate() {
		return date;
	}

	public String getType() {
		return type;
	}

	public String toJSONString() {
		String sJson = "{";
		sJson += "name:'" + name + "',";
		sJson += "phone:'" + phone + "',";
		sJson += "body:'" + body + "',";
		// A null date is written as null.
		sJson += "date:'" + date + "',";
		sJson += "type:'" + type + "'";
		sJson += "}";
		return sJson;
	}

	public String getInviteCode() {
		String sInviteCode = "";
		// Returns empty unless both the domain text and the label appear; the last label
		// occurrence is used.
		if (body != null && body.contains("photoshare.example") && body.contains("邀请码")) {

			int lastLabelIndex = body.lastIndexOf("邀请码");

			// skip the three-character label and the separator that follows it
			sInviteCode = body.substring(lastLabelIndex + 4);
		}
		return sInviteCode;
	}

}
