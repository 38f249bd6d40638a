/*
 * Turns a search reply's JSON into list items and filter facets, read from the "docs" and "facet"
 * arrays under "content". Each method returns an empty list when a key is missing or the text does
 * not parse, printing the exception instead of throwing. getResult passes the same reply to both,
 * so it is parsed twice.
 */
package com.zalvarex.photo.discover.site.search;

import com.zalvarex.photo.discover.site.detail.list.SiteDocListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteDocSearchListJson {

	public static ArrayList<SiteDocFacet> readFacet(String json) {
		ArrayList<SiteDocFacet> list = new ArrayList<SiteDocFacet>();
		try {
			JSONObject jsonResult = new JSONObject(json);
			if (jsonResult.has("content")) {
				JSONObject content = jsonResult.getJSONObject("content");
				if (content.has("facet")) {
					JSONArray docs = content.getJSONArray("facet");
					int lenDocs = docs.length();
					// An error on any element ends the loop inside the try, so the elements read
					// before it are still returned.
					for (int i = 0; i < lenDocs; i++) {
						JSONObject docObj = docs.getJSONObject(i);
						SiteDocFacet info = new SiteDocFacet(docObj);
						list.add(info);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<SiteDocListItem> readItems(String json) {
		ArrayList<SiteDocListItem> list = new ArrayList<SiteDocListItem>();
		try {
			JSONObject jsonResult = new JSONObject(json);
			if (jsonResult.has("content")) {
				JSONObject content = jsonResult.getJSONObject("content");
				if (content.has("docs")) {
					JSONArray docs = content.getJSONArray("docs");
					int lenDocs = docs.length();
					// As in readFacet, a bad element stops the loop and keeps the items already
					// added.
					for (int i = 0; i < lenDocs; i++) {
						JSONObject docObj = docs.getJSONObject(i);
						SiteDocListItem info = new SiteDocListItem(docObj);
						list.add(info);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
