/*
 * Turns a response string into withdrawal records, one per element of the content array. It
 * returns null for a network-error marker, a missing content key or any parse failure, and returns
 * an empty list when content has no elements.
 */
package com.zalvarex.photo.my.wallet.withdraw;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawListParser {

	public static ArrayList<WithdrawListItem> parse(String jsonstr) {
		ArrayList<WithdrawListItem> list = new ArrayList<WithdrawListItem>();
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			// The fragment treats null and empty differently, showing an error message for null
			// and a no-results message for an empty list.
			if (jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))) {
				list = null;
			} else if (!jsonResult.has("content")) {
				list = null;
			} else {
				JSONArray docs = jsonResult.getJSONArray("content");
				int lenDocs = docs.length();
				for (int i = 0; i < lenDocs; ++i) {
					JSONObject docObj = docs.getJSONObject(i);
					WithdrawListItem info = new WithdrawListItem(docObj);
					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
