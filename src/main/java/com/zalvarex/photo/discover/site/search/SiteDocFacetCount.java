/*
 * One name/count pair from a facet's counts array, plus parseList, which builds them from a named
 * array field of a JSON object.
 */
package com.zalvarex.photo.discover.site.search;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteDocFacetCount {

	String name = "";
	int count = 0;

	public SiteDocFacetCount(JSONObject jobj) {
		this.name = JSONUtil.getString(jobj, "name");
		this.count = JSONUtil.getInt(jobj, "count");
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
	
	/**
	 * Rebuilds the list on each call; elements are added in array order.
	 */
	public static ArrayList<SiteDocFacetCount> parseList(JSONObject docObj, String field) {
		ArrayList<SiteDocFacetCount> list = new ArrayList<SiteDocFacetCount>();
		try {
			JSONArray jarr = docObj.getJSONArray(field);
			for (int i = 0; i < jarr.length(); i++) {
				list.add( new SiteDocFacetCount( jarr.getJSONObject(i) ) );
			}
		} catch (Exception e) {
			// missing or malformed field: return what was parsed so far
		}
		return list;
	}

}
