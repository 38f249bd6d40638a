/*
 * Parses a JSON search response for sites: readFacet turns "content.facet" into facets and
 * readItems turns "content.docs" into SiteDocListItem objects. Each facet holds a name, a number
 * and a list of name/count pairs parsed by SiteDocFacetCount. Both readers return an empty list
 * when "content" or the inner array is absent.
 */
package com.zalvarex.photo.discover.site.search;

import com.zalvarex.photo.discover.site.detail.list.SiteDocListItem;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteDocFacet {
	int num = 1;
	String name = "";

	ArrayList<SiteDocFacetCount> counts = new ArrayList<SiteDocFacetCount>();
	

	
	public SiteDocFacet(JSONObject docObj) {
		this.num = JSONUtil.getInt(docObj, "num");
		this.name = JSONUtil.getString(docObj, "name");
		
		// Parsing of the counts array is left to SiteDocFacetCount.parseList, which yields an
		// empty list when the field is missing.
		this.counts = SiteDocFacetCount.parseList(docObj, "counts");
	}

	public int getNum() {
		return num;
	}
	
	public String getName() {
		return name;
	}

	public ArrayList<SiteDocFacetCount> getCounts() {
		return counts;
	}
	
	/**
	 * If parsing fails part way, the exception is printed and the facets built before it are still
	 * returned.
	 */
	public static ArrayList<SiteDocFacet> readFacet(String str) {
		ArrayList<SiteDocFacet> list = new ArrayList<SiteDocFacet>();
		
			try {
				JSONObject jsonResult = new JSONObject(str);
				if (jsonResult.has("content")) { // 校验后台是否有返回文章数据
					JSONObject content = jsonResult.getJSONObject("content");
					if (content.has("facet")) {
						JSONArray docs = content.getJSONArray("facet");
						int lenDocs = docs.length();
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

	/**
	 * Same flow as readFacet, but over "content.docs"; on an exception the items parsed so far are
	 * returned.
	 */
	public static ArrayList<SiteDocListItem> readItems(String str) {
		ArrayList<SiteDocListItem> list = new ArrayList<SiteDocListItem>();
		
			try {
				JSONObject jsonResult = new JSONObject(str);
				if (jsonResult.has("content")) { // 校验后台是否有返回文章数据
					JSONObject content = jsonResult.getJSONObject("content");
					if (content.has("docs")) {
						JSONArray docs = content.getJSONArray("docs");
						int lenDocs = docs.length();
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
