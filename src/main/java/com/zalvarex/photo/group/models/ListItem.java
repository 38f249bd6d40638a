/*
 * Wraps one parsed list entry. parse builds it from a JSON object and fills the field that matches
 * the list type. The getters then forward to the BasicSearchItem that getSearchItem picks for that
 * type, so the type set by parse decides where each value comes from.
 */
package com.zalvarex.photo.group.models;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListItem {

	/**
	 * The default 15 matches the groupArticle entry; parse overwrites it.
	 */
	public int type = 15;
	public ListItemGroup group = null;
	public ListItemGroupArticle groupArticle = null;
	public ListItemGroupArticleSearch groupArticleSearch = null;
	public ListItemPhone phone = null;
	public ListItemUser user = null;
	public ListItemFav fav = null;
	public ListItemGroupArticleTags tag = null;
	public ListItemArticleFilter articleFilter = null;

	/**
	 * Types 15 and 24 both fill groupArticle; a type with no case leaves every entry field null.
	 */
	public static ListItem parse(int listType, JSONObject docObj) {
		ListItem item = new ListItem();
		item.type = listType;

		switch (listType) {
		case 21:
			item.groupArticleSearch = ListItemGroupArticleSearch.parse(docObj);
		case 8:
			item.user = ListItemUser.parse(docObj);
		case 16:
			item.tag = ListItemGroupArticleTags.parse(docObj);
			break;
		case 14:
			item.group = ListItemGroup.parse(docObj);
			break;
		case 15:
		case 24:
			item.groupArticle = ListItemGroupArticle.parse(docObj);
			break;
		case 20:
			item.phone = ListItemPhone.parse(docObj);
			break;
		case 22:
			item.fav = ListItemFav.parse(docObj);
			break;
		case 23:
			item.articleFilter = ListItemArticleFilter.parse(docObj);
			break;
		}
		return item;
	}

	public BasicSearchItem getSearchItem() {
		BasicSearchItem basicItem = null;
		// Only types 15, 24, 22, 14 and 21 map. For any other type this returns null
		// and the forwarding getters below throw NullPointerException.
		switch (type) {
		case 15:
		case 24:
			basicItem = this.groupArticle;
			break;
		case 22:
			basicItem = this.fav;
			break;
		case 14:
			basicItem = this.group;
			break;
		case 21:
			basicItem = this.groupArticleSearch;
			break;
		}
		return basicItem;
	}

	/**
	 * Each getter below forwards to getSearchItem's result. A type 22 entry, for example, reads
	 * from fav, so getImageSrc gives "" when the favourite has no document.
	 */
	public String getImageSrc() {
		return getSearchItem().getImageSrc();
	}

	public String getText() {
		return getSearchItem().getText();
	}

	public String getTitle() {
		return getSearchItem().getTitle();
	}

	public int getImageHeight() {
		return getSearchItem().getImageHeight();
	}

	public String getId() {
		return getSearchItem().getId();
	}

	public String getTags() {
		return getSearchItem().getTags();
	}

	public String getParentId() {
		return getSearchItem().getParentId();
	}

	public String getParentName() {
		return getSearchItem().getParentName();
	}

	public int getImageWidth() {
		return getSearchItem().getImageWidth();
	}

	public int getArticleType() {
		return getSearchItem().getArticleType();
	}

	public String getPropText() {
		return getSearchItem().getPropText();
	}

	public int getSeq() {
		return getSearchItem().getSeq();
	}

	/**
	 * Null for a type 22 entry, because ListItemFav has no page list.
	 */
	public ArrayList<GroupArticlePar> getParList() {
		return getSearchItem().getParList();
	}

}
