package com.zalvarex.photo.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import java.util.Date;

public class SmsUtil {

	static final Uri Sms_Inbox_Uri = Uri.parse("content://sms/inbox");

	/**
	 * The newest inbox message that carries an invite code (SmsItem.getInviteCode() not empty).
	 * Null when there is none, or when the inbox cannot be read (no SMS permission).
	 */
	public static SmsItem getLatestInviteMsg(Activity act) {
		if (act == null) {
			return null;
		}
		String[] projection = new String[] { "address", "person", "body", "date", "type" };
		Cursor cursor = null;
		try {
			cursor = act.getContentResolver().query(Sms_Inbox_Uri, projection, null, null, "date desc");
			if (cursor == null) {
				return null;
			}
			int iAddress = cursor.getColumnIndex("address");
			int iPerson = cursor.getColumnIndex("person");
			int iBody = cursor.getColumnIndex("body");
			int iDate = cursor.getColumnIndex("date");
			int iType = cursor.getColumnIndex("type");
			while (cursor.moveToNext()) {
				String body = iBody >= 0 ? cursor.getString(iBody) : null;
				if (body == null) {
					continue;
				}
				String phone = iAddress >= 0 ? cursor.getString(iAddress) : "";
				String name = iPerson >= 0 ? cursor.getString(iPerson) : null;
				Date date = iDate >= 0 ? new Date(cursor.getLong(iDate)) : null;
				String type = iType >= 0 ? cursor.getString(iType) : "";
				SmsItem item = new SmsItem(name, phone, body, date, type);
				if (!StringUtils.isEmpty(item.getInviteCode())) {
					return item;
				}
			}
		} catch (Exception e) {
			// SecurityException without READ_SMS, or no SMS provider on the device
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
