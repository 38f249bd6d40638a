package com.zalvarex.photo.discover.circle;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One post of the circle feed, as the /api/circle/query replies list it. type is a ShareConfig code;
 * targetId names the shared book, movie, article or video and docId the post's own document. Text
 * fields are never null (the list adapter compares userName and userNick with equals), imgs is never
 * null, and two items are equal when their ids are.
 */
public class CircleItem {

	private String id = "";
	private String docId = "";
	private String targetId = "";
	private int type = 0;
	private String title = "";
	private String text = "";
	private String url = "";
	private String img = "";
	private String imgsrc = "";
	private ArrayList<String> imgs = new ArrayList<String>();
	private String userId = "";
	private String userName = "";
	private String userNick = "";
	private String userAvatar = "";
	private Date date = null;
	private double lat = 0;
	private double lng = 0;
	private double dist = 0;
	private int replys = 0;
	private ArrayList<String> tags = new ArrayList<String>();
	private String circleId = "";
	private String circleName = "";
	private String video = "";
	private String vclass = "";
	private String videoChannelId = "";
	private String videoChannelName = "";
	private ArrayList<CircleItemComment> comments = new ArrayList<CircleItemComment>();

	/** The comment picked as the target of the next reply, or null for a reply to the post. */
	private CircleItemComment comment = null;
	private int commentIndex = -1;

	/**
	 * img is the cover ("img", else the first of "imgs"); imgsrc is the single picture a one-image
	 * row shows ("imgsrc", else img). A post whose "imgs" is empty but has a cover lists that cover.
	 */
	public static CircleItem parse(JSONObject obj) {
		CircleItem item = new CircleItem();
		item.id = JSONUtil.getString(obj, "_id");
		item.docId = JSONUtil.getString(obj, "docId");
		item.targetId = JSONUtil.getString(obj, "targetId");
		item.type = JSONUtil.getInt(obj, "type");
		item.title = JSONUtil.getString(obj, "title");
		item.text = JSONUtil.getString(obj, "text");
		item.url = JSONUtil.getString(obj, "url");
		item.imgs = JSONUtil.getArrayStrList(obj, "imgs");
		item.img = JSONUtil.getString(obj, "img");
		if (item.img.equals("") && item.imgs.size() > 0) {
			item.img = item.imgs.get(0);
		}
		if (item.imgs.size() == 0 && !item.img.equals("")) {
			item.imgs.add(item.img);
		}
		item.imgsrc = JSONUtil.getString(obj, "imgsrc");
		if (item.imgsrc.equals("")) {
			item.imgsrc = item.img;
		}
		item.userId = JSONUtil.getString(obj, "userId");
		item.userName = JSONUtil.getString(obj, "userName");
		item.userNick = JSONUtil.getString(obj, "userNick");
		item.userAvatar = JSONUtil.getString(obj, "userAvatar");
		item.date = JSONUtil.getLongDate(obj, "date");
		item.lat = JSONUtil.getDouble(obj, "lat");
		item.lng = JSONUtil.getDouble(obj, "lng");
		item.dist = JSONUtil.getDouble(obj, "dist");
		item.replys = JSONUtil.getInt(obj, "replys");
		item.tags = JSONUtil.getArrayStrList(obj, "tags");
		item.circleId = JSONUtil.getString(obj, "circleId");
		item.circleName = JSONUtil.getString(obj, "circleName");
		item.video = JSONUtil.getString(obj, "video");
		item.vclass = JSONUtil.getString(obj, "vclass");
		item.videoChannelId = JSONUtil.getString(obj, "videoChannelId");
		item.videoChannelName = JSONUtil.getString(obj, "videoChannelName");

		JSONArray arr = JSONUtil.getJSONArray(obj, "comments");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject c = arr.optJSONObject(i);
				if (c != null) {
					item.comments.add(CircleItemComment.parse(c, item.comments.size()));
				}
			}
		}
		return item;
	}

	public String getId() {
		return id;
	}

	public String getDocId() {
		return docId;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public String getImg() {
		return img;
	}

	public String getImgsrc() {
		return imgsrc;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public int getImgCount() {
		return imgs.size();
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserNick() {
		return userNick;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public String getDateReadable() {
		return DateUtil.toHumanReadable(date);
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	/** Distance from the point of a near query, in km (0 when the reply gives none). */
	public double getDist() {
		return dist;
	}

	public int getReplys() {
		return replys;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public String getCircleId() {
		return circleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public String getVideo() {
		return video;
	}

	public String getVclass() {
		return vclass;
	}

	public String getVideoChannelId() {
		return videoChannelId;
	}

	public String getVideoChannelName() {
		return videoChannelName;
	}

	public ArrayList<CircleItemComment> getComments() {
		return comments;
	}

	/** Appends a comment the server accepted, at the end of the list. */
	public void addComment(int type, String target, String userId, String targetName, String userName,
			String text) {
		comments.add(new CircleItemComment(type, target, userId, targetName, userName, text, comments.size()));
	}

	/** Removes the comment at pos (an index out of range changes nothing) and renumbers the rest. */
	public void removeComment(int pos) {
		if (pos < 0 || pos >= comments.size()) {
			return;
		}
		comments.remove(pos);
		for (int i = 0; i < comments.size(); i++) {
			comments.get(i).setIndex(i);
		}
	}

	public CircleItemComment getComment() {
		return comment;
	}

	public void setComment(CircleItemComment comment) {
		this.comment = comment;
	}

	public void setCommentIndex(int commentIndex) {
		this.commentIndex = commentIndex;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CircleItem)) {
			return false;
		}
		return id.equals(((CircleItem) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
