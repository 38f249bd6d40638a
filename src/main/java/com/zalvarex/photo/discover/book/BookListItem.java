package com.zalvarex.photo.discover.book;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * One row of a book list: a catalogue book, or a shared book (then "bookId" names the book and
 * the user fields name who shared it).
 */
public class BookListItem {

	private String id = "";
	private String bookId = "";
	private String title = "";
	private String text = "";
	private String img = "";
	private ArrayList<String> tags = new ArrayList<String>();
	private Date date = null;
	private String userId = "";
	private String userName = "";
	private String userPhoto = "";

	public BookListItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		bookId = JSONUtil.getString(obj, "bookId");
		title = JSONUtil.getString(obj, "title");
		text = JSONUtil.getString(obj, "text");
		img = JSONUtil.getString(obj, "img");
		tags = JSONUtil.getArrayStrList(obj, "tags");
		date = JSONUtil.getLongDate(obj, "date");
		userId = JSONUtil.getString(obj, "userId");
		userName = JSONUtil.getString(obj, "userName");
		userPhoto = JSONUtil.getString(obj, "userPhoto");
	}

	public String getId() {
		return id;
	}

	/**
	 * The shared book's id; a catalogue row is the book itself.
	 */
	public String getBookId() {
		if (bookId.length() == 0) {
			return id;
		}
		return bookId;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * May hold HTML: the rows strip it.
	 */
	public String getText() {
		return text;
	}

	public String getImg() {
		return img;
	}

	/**
	 * The tags joined by spaces, "" when none.
	 */
	public String getTagText() {
		String out = "";
		for (String s : tags) {
			if (out.length() > 0) {
				out += " ";
			}
			out += s;
		}
		return out;
	}

	public Date getDate() {
		return date;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}
}
