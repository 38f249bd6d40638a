/*
 * A favourite record that holds its own id and date plus the saved article parsed from its "doc"
 * object. Image, text, title and size getters forward to that article and fall back to "" or 0
 * when it is absent. Tags, parent, type, article type, sequence, prop text and page list return
 * null or 0 regardless of the article.
 */
package com.zalvarex.photo.group.models;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ListItemFav implements BasicSearchItem {

	private String id;
	private Date date;
	private ListItemGroupArticle doc;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public ListItemGroupArticle getDoc() {
		return doc;
	}

	public void setDoc(ListItemGroupArticle doc) {
		this.doc = doc;
	}

	public ListItemFav() {
		id = "";
		date = null;
		doc = null;
	}

	public void setId(String id) {
		this.id = id;
	}

	public static ListItemFav parse(JSONObject docObj) {
		ListItemFav item = new ListItemFav();
		// The id comes from "_id" and the date from "date" via JSONUtil.getLongDate.
		item.id = JSONUtil.getString(docObj, "_id");
		item.date = JSONUtil.getLongDate(docObj, "date");
		JSONObject dobj = JSONUtil.getJSONObject(docObj, "doc");
		// Without a "doc" object, doc stays null and the getters return their fallbacks.
		if (dobj != null) {
			item.doc = ListItemGroupArticle.parse(dobj);
		}

		return item;

	}

	@Override
	public String getImageSrc() {
		return doc == null ? "" : doc.getImageSrc();
	}

	@Override
	public String getText() {
		return doc == null ? "" : doc.getText();
	}

	@Override
	public int getImageHeight() {
		return doc == null ? 0 : doc.getImageHeight();
	}

	@Override
	public String getTitle() {
		return doc == null ? "" : doc.getTitle();
	}

	@Override
	public int getImageWidth() {
		return doc == null ? 0 : doc.getImageWidth();
	}

	@Override
	public String getId() {
		// Falls back to null rather than "" when doc is missing, and returns the article's id, not
		// this record's own id.
		return doc == null ? null : doc.getId();
	}

	@Override
	public String getTags() {
		return null;
	}

	@Override
	public String getParentId() {
		return null;
	}

	@Override
	public String getParentName() {
		return null;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public int getArticleType() {
		return 0;
	}

	@Override
	public String getPropText() {
		return null;
	}

	@Override
	public int getSeq() {
		return 0;
	}

	@Override
	public ArrayList<GroupArticlePar> getParList() {
		// Always null, so a favourite offers no page list to callers.
		return null;
	}
}
