/*
 * Turns a JSON array of content elements into a list of rich-text nodes for a page. The
 * constructor stores the URL and parses the JSON string straight away. Each element whose type
 * field is video, img, a or p becomes one node, and any other type is skipped. getRichTextNodeList
 * passes the collected nodes through the inherited filterNodes.
 */
package com.zalvarex.photo.browser.view;

import com.zalvarex.photo.browser.utils.LinkType;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.utils.JSONUtil;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HtmlPageJSON extends HtmlPage {
	private String url = "";
	private String html = "";
	private String title = "";
	private String img = "";
	private int type = 0;
	ArrayList<RichTextNode> nodes = new ArrayList<RichTextNode>();
	public String getHtml() {
		return html;
	}

	public HtmlPageJSON(String url,String jsonstr) {
		super();
		this.url = url;
		// html is never filled from the JSON, so getHtml returns an empty string for this page.
		this.html = "";
		// 解析数据
		parseJSON(url,jsonstr);
	}

	public String getTitle() {
		return title;
	}
	
	public String getImg() {
		return img;
	}

	/**
	 * Returns LinkType.Type_Unknown whatever URL is given.
	 */
	public static int getLinkType(String url) {
		int ret = LinkType.Type_Unknown;
		return ret;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private void parseJSON(String url,String jsonstr) {
		// 解析JSON
		
		JSONArray docs = JSONUtil.parseJSONArray(jsonstr);
		int lenDocs = docs.length();
		// Elements are visited in array order, so the nodes keep the order of the document.
		for(int i = 0; i < lenDocs; i++){
			JSONObject jobj = JSONUtil.getArrayJSONObject(docs, i);
			String type = JSONUtil.getString(jobj, "type");
			if(StringUtils.isEquals(type, "video")){
				String src = JSONUtil.getString(jobj, "src");
				String poster = JSONUtil.getString(jobj, "poster");
				RichTextNode htmlnode = RichTextNode.getVideoNode(src, poster);
				nodes.add(htmlnode);
			}else if(StringUtils.isEquals(type, "img")){
				String src = JSONUtil.getString(jobj, "src");
				RichTextNode htmlnode = RichTextNode.getImageNode(src);
				nodes.add(htmlnode);
			}else if(StringUtils.isEquals(type, "a")){
				String text = JSONUtil.getString(jobj, "text");
				RichTextNode htmlnode = RichTextNode.getTextNode(text);
				nodes.add(htmlnode);
			}else if(StringUtils.isEquals(type, "p")){
				String text = JSONUtil.getString(jobj, "text");
				RichTextNode htmlnode = RichTextNode.getTextNode(text);
				nodes.add(htmlnode);
			}
			
		}
	}

	
	/**
	 * Each call runs the stored list through filterNodes again rather than caching the result.
	 */
	public ArrayList<RichTextNode> getRichTextNodeList(){
		return filterNodes(nodes);
	}
}
