// Stand-in for the app's backend server (not in this repo): the circle feed (posts, replies, shares) and the hobby circles with their topics.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables (all records carry _id, date in ms and owner, the poster's userId):
 * <ul>
 * <li>"circle/posts": feed posts {type (a ShareConfig code), title, text, url, imgs, video,
 * videoChannelId, circleId, tags, city, lat, lng, parentId (a reply's post), targetId and docId (the
 * shared book, movie, article or video)}. Replies are posts with a parentId.</li>
 * <li>"topic/circles": hobby circles {name, desc, img, url, tags, city, lat, lng}.</li>
 * <li>"topic/topics": topics {circleId, type, title, text, url, imgs, tags} and their replies
 * {rootId, floor}.</li>
 * <li>"topic/follows" and "topic/visits": per userId, the circle ids followed and the topic ids
 * opened (latest last).</li>
 * </ul>
 *
 * Feed rows ({@link #postRow}) add userName, userNick, userAvatar, circleName, replys and, in near
 * queries, dist (km). Topic rows add userName, userNick, userPhoto, circleName, topicId and replys.
 * Lists are 20 a page (p from 0).
 *
 * Feed paths: /api/circle/query (type 0 all, 1 me and my friends, 2 targetUserId; channelName: the
 * post's ShareConfig label or one of its tags, "位置" also any post with a place, "全部"/"最近" no
 * filter, "朋友" me and my friends, "圈子"/"话题" posts in a circle, "频道" posts in a video channel;
 * targetId, circleId, tag, city, shareType), /api/circle/query/reply (parentId: the post, then its
 * replies oldest first), /api/circle/publish, /api/circle/reply, /api/circle/delete (one's own post
 * and its replies), /api/circle/geofilter (latMin, lngMin, latMax, lngMax), /api/circle/near (lat,
 * lng: posts with a place, nearest first), /api/user/share/add (share a book, movie, article, video
 * … to the feed: the target's title and picture are looked up in the stored tables and the
 * catalogue files), /api/user/share/get (id).
 *
 * Hobby-circle paths: /api/topic/query (targetUserId, circleId, tag; rootId: the topic, then its
 * replies by floor), /api/topic/detail, /api/topic/visited, /api/topic/add, /api/topic/add/web,
 * /api/topic/reply, /api/topic/reply/web, /api/topic/delete (one's own topic with its replies),
 * /api/topic/circle/add, /api/topic/circle/add/web, /api/topic/circle/focus, /api/topic/circle/query
 * (city, tag, focusUserId), /api/topic/circle/geofilter.
 */
public final class Circles {

	static final String POSTS = "circle/posts";
	static final String CIRCLES = "topic/circles";
	static final String TOPICS = "topic/topics";
	static final String FOLLOWS = "topic/follows";
	static final String VISITS = "topic/visits";

	/** ShareConfig codes the stand-in gives the posts it makes itself. */
	static final int SHARE_NORMAL = 5000;
	static final int SHARE_VIDEO = 16000;

	private final Store store;
	private final Accounts accounts;

	public Circles(Store store, Accounts accounts, Items items, Uploads uploads) {
		this.store = store;
		this.accounts = accounts;
	}

	public void register(Router r) {
		r.on("/api/circle/query", this::circleQuery);
		r.on("/api/circle/query/reply", this::circleQueryReply);
		r.on("/api/circle/publish", this::circlePublish);
		r.on("/api/circle/reply", this::circleReply);
		r.on("/api/circle/delete", this::circleDelete);
		r.on("/api/circle/geofilter", this::circleGeofilter);
		r.on("/api/circle/near", this::circleNear);
		r.on("/api/user/share/add", this::shareAdd);
		r.on("/api/user/share/get", this::shareGet);

		r.on("/api/topic/query", this::topicQuery);
		r.on("/api/topic/detail", this::topicDetail);
		r.on("/api/topic/visited", this::topicVisited);
		r.on("/api/topic/add", this::topicAdd);
		r.on("/api/topic/add/web", this::topicAdd);
		r.on("/api/topic/reply", this::topicReply);
		r.on("/api/topic/reply/web", this::topicReply);
		r.on("/api/topic/delete", this::topicDelete);
		r.on("/api/topic/circle/add", this::circleAdd);
		r.on("/api/topic/circle/add/web", this::circleAdd);
		r.on("/api/topic/circle/focus", this::circleFocus);
		r.on("/api/topic/circle/query", this::circleListQuery);
		r.on("/api/topic/circle/geofilter", this::circleListGeofilter);
	}

	// ---- feed ----

	Object circleQuery(Request req) {
		Map<String, Object> acc = accounts.authOrNull(req);
		int type = req.getInt("type", 0);
		String channel = req.get("channelName").trim();
		List<String> friends = acc == null ? new ArrayList<String>() : meAndFriends(acc);
		String targetUserId = req.get("targetUserId").trim();
		String targetId = req.get("targetId").trim();
		String circleId = req.get("circleId").trim();
		String tag = req.get("tag").trim();
		String city = req.get("city").trim();
		int shareType = req.getInt("shareType", 0);

		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : newestFirst(store.table(POSTS).values())) {
			if (!Api.str(p, "parentId").isEmpty()) {
				continue;
			}
			String owner = Api.str(p, "owner");
			if (type == 1 && !friends.contains(owner)) {
				continue;
			}
			if (type == 2 && !owner.equals(targetUserId)) {
				continue;
			}
			if (!channel.isEmpty() && !inChannel(p, channel, friends)) {
				continue;
			}
			if ((!targetId.isEmpty() && !targetId.equals(Api.str(p, "targetId")))
					|| (!circleId.isEmpty() && !circleId.equals(Api.str(p, "circleId")))
					|| (!tag.isEmpty() && !Articles.strList(p.get("tags")).contains(tag))
					|| (!city.isEmpty() && !city.equals(Api.str(p, "city")))
					|| (shareType != 0 && shareType != Api.num(p, "type"))) {
				continue;
			}
			out.add(p);
		}
		return Api.ok(req, "", rows(req, Api.page(req, out)));
	}

	/** The user's own id and the ids of the user's friends. */
	static List<String> meAndFriends(Map<String, Object> acc) {
		List<String> ids = Accounts.friendIds(acc);
		ids.add(Api.str(acc, "userId"));
		return ids;
	}

	static boolean inChannel(Map<String, Object> p, String channel, List<String> friends) {
		if (channel.equals("全部") || channel.equals("最近")) {
			return true;
		}
		if (channel.equals("朋友")) {
			return friends.contains(Api.str(p, "owner"));
		}
		if (channel.equals("圈子") || channel.equals("话题")) {
			return !Api.str(p, "circleId").isEmpty();
		}
		if (channel.equals("频道")) {
			return !Api.str(p, "videoChannelId").isEmpty();
		}
		if (channel.equals("位置") && hasPlace(p)) {
			return true;
		}
		return channel.equals(label((int) Api.num(p, "type"))) || Articles.strList(p.get("tags")).contains(channel);
	}

	/** The app's ShareConfig.getText labels. */
	static String label(int type) {
		switch (type) {
		case 5000:
		case 9000:
			return "图片";
		case 7000:
			return "链接";
		case 8000:
			return "图书";
		case 10000:
			return "位置";
		case 12000:
		case 17000:
		case 18000:
		case 19000:
			return "电影";
		case 14000:
			return "应用";
		case 15000:
			return "文章";
		case 16000:
			return "视频";
		case 20000:
		case 21000:
		case 22000:
		case 23000:
			return "景区";
		default:
			return "";
		}
	}

	Object circleQueryReply(Request req) {
		String parentId = Api.need(req, "parentId", "缺少动态id");
		Map<String, Object> parent = store.table(POSTS).get(parentId);
		if (parent == null) {
			throw new ApiError(Status.FAIL, "动态不存在");
		}
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		all.add(parent);
		all.addAll(replies(parentId));
		return Api.ok(req, "", rows(req, Api.page(req, all)));
	}

	/** The replies of a post, oldest first. */
	List<Map<String, Object>> replies(String parentId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : store.table(POSTS).values()) {
			if (parentId.equals(Api.str(p, "parentId"))) {
				out.add(p);
			}
		}
		return out;
	}

	Object circlePublish(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String parentId = req.get("parentId").trim();
		checkParent(parentId);
		String circleId = req.get("circleId").trim();
		checkCircle(circleId);
		String video = req.get("video").trim();
		List<String> imgs = Articles.strList(req.get("img"));
		String title = req.get("title").trim();
		String text = req.get("text").trim();
		if (title.isEmpty() && text.isEmpty() && imgs.isEmpty() && video.isEmpty()) {
			throw new ApiError(Status.FAIL, "内容不能为空");
		}
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("type", video.isEmpty() ? SHARE_NORMAL : SHARE_VIDEO);
		p.put("title", title);
		p.put("text", text);
		p.put("imgs", imgs);
		p.put("video", video);
		p.put("videoChannelId", req.get("videoChannelId").trim());
		p.put("parentId", parentId);
		p.put("circleId", circleId);
		p.put("tags", Articles.strList(req.get("tags")));
		p.put("city", req.get("city").trim());
		p.put("lat", number(req.get("lat")));
		p.put("lng", number(req.get("lng")));
		Map<String, Object> rec = addPost(Api.str(acc, "userId"), p);
		return Api.ok(req, "发布成功", rec.get("_id"));
	}

	Object circleReply(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String parentId = Api.need(req, "id", "缺少动态id");
		checkParent(parentId);
		List<String> imgs = Articles.strList(req.get("img"));
		String title = req.get("title").trim();
		if (title.isEmpty() && imgs.isEmpty()) {
			throw new ApiError(Status.FAIL, "回复不能为空");
		}
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("type", SHARE_NORMAL);
		p.put("title", title);
		p.put("text", "");
		p.put("imgs", imgs);
		p.put("parentId", parentId);
		Map<String, Object> rec = addPost(Api.str(acc, "userId"), p);
		return Api.ok(req, "回复成功", rec.get("_id"));
	}

	Object circleDelete(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String id = Api.need(req, "id", "缺少动态id");
		Map<String, Object> p = store.table(POSTS).get(id);
		if (p == null) {
			throw new ApiError(Status.FAIL, "动态不存在");
		}
		if (!Api.str(acc, "userId").equals(Api.str(p, "owner"))) {
			throw new ApiError(Status.FAIL, "只能删除自己的动态");
		}
		for (Map<String, Object> r : replies(id)) {
			store.table(POSTS).remove(Api.str(r, "_id"));
		}
		store.table(POSTS).remove(id);
		return Api.ok(req, "删除成功", id);
	}

	Object circleGeofilter(Request req) {
		double[] box = box(req);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : newestFirst(store.table(POSTS).values())) {
			if (Api.str(p, "parentId").isEmpty() && inBox(p, box)) {
				out.add(p);
			}
		}
		return Api.ok(req, "", rows(req, Api.page(req, out)));
	}

	Object circleNear(Request req) {
		final double lat = number(req.get("lat"));
		final double lng = number(req.get("lng"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : newestFirst(store.table(POSTS).values())) {
			if (Api.str(p, "parentId").isEmpty() && hasPlace(p)) {
				out.add(p);
			}
		}
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(distKm(lat, lng, a), distKm(lat, lng, b));
			}
		});
		List<Map<String, Object>> rows = rows(req, Api.page(req, out));
		for (Map<String, Object> row : rows) {
			row.put("dist", distKm(lat, lng, row));
		}
		return Api.ok(req, "", rows);
	}

	/**
	 * Shares an item of another area (type: its ShareConfig code, id: the item) to the feed, or
	 * replies with it to a post (parentId).
	 */
	Object shareAdd(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String parentId = req.get("parentId").trim();
		checkParent(parentId);
		String circleId = req.get("circleId").trim();
		checkCircle(circleId);
		String targetId = req.get("id").trim();
		int type = req.getInt("type", 0);
		Map<String, Object> target = targetId.isEmpty() ? null : findTarget(req, targetId);

		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("type", type);
		p.put("targetId", targetId);
		p.put("docId", req.get("docId").trim());
		String title = target == null ? "" : Api.str(target, "title");
		if (title.isEmpty() && target != null) {
			title = Api.str(target, "name");
		}
		p.put("title", title);
		p.put("text", req.get("text").trim());
		List<String> imgs = Articles.strList(req.get("imgs"));
		if (imgs.isEmpty() && target != null) {
			imgs = targetImgs(req, target);
		}
		p.put("imgs", imgs);
		p.put("url", target == null ? "" : Articles.abs(req, Api.str(target, "url")));
		p.put("video", target == null ? "" : Articles.abs(req, Api.str(target, "video")));
		p.put("parentId", parentId);
		p.put("circleId", circleId);
		Map<String, Object> rec = addPost(Api.str(acc, "userId"), p);
		return Api.ok(req, "分享成功", rec.get("_id"));
	}

	Object shareGet(Request req) {
		String id = Api.need(req, "id", "缺少动态id");
		Map<String, Object> p = store.table(POSTS).get(id);
		if (p == null) {
			throw new ApiError(Status.FAIL, "动态不存在");
		}
		return Api.ok(req, "", postRow(req, p));
	}

	void checkParent(String parentId) {
		if (!parentId.isEmpty() && store.table(POSTS).get(parentId) == null) {
			throw new ApiError(Status.FAIL, "动态不存在");
		}
	}

	void checkCircle(String circleId) {
		if (!circleId.isEmpty() && store.table(CIRCLES).get(circleId) == null) {
			throw new ApiError(Status.FAIL, "圈子不存在");
		}
	}

	Map<String, Object> addPost(String owner, Map<String, Object> fields) {
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		String id = Store.newId();
		rec.put("_id", id);
		rec.put("date", System.currentTimeMillis());
		rec.put("owner", owner);
		rec.putAll(fields);
		store.table(POSTS).put(id, rec);
		return rec;
	}

	List<Map<String, Object>> rows(Request req, List<Map<String, Object>> posts) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : posts) {
			out.add(postRow(req, p));
		}
		return out;
	}

	/** A post as the app's CircleItem reads it. */
	Map<String, Object> postRow(Request req, Map<String, Object> p) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(p);
		String owner = Api.str(p, "owner");
		row.remove("owner");
		putUser(req, owner, row);
		List<String> imgs = Articles.strList(p.get("imgs"));
		row.put("imgs", imgs);
		row.put("img", imgs.isEmpty() ? "" : imgs.get(0));
		Map<String, Object> circle = store.table(CIRCLES).get(Api.str(p, "circleId"));
		row.put("circleName", circle == null ? "" : Api.str(circle, "name"));
		row.put("replys", replies(Api.str(p, "_id")).size());
		return row;
	}

	/** userId, userName, userNick, userAvatar and userPhoto of the account owner, put into row. */
	void putUser(Request req, String owner, Map<String, Object> row) {
		Map<String, Object> acc = accounts.get(owner);
		String photo = Api.str(acc, "photo");
		if (photo.isEmpty()) {
			photo = req.base + "/user/avatar/" + owner;
		}
		row.put("userId", owner);
		row.put("userName", Api.str(acc, "name"));
		row.put("userNick", Api.str(acc, "nick"));
		row.put("userAvatar", photo);
		row.put("userPhoto", photo);
	}

	// ---- shared items: looked up by id in the stored tables and the catalogue files ----

	/**
	 * The record with _id (or id) equal to id in the data dir's tables (the files of Store) or in
	 * the catalogue files (stubs/data, system property stubserver.catalog); null when none has it.
	 */
	@SuppressWarnings("unchecked")
	Map<String, Object> findTarget(Request req, String id) {
		List<File> files = new ArrayList<File>();
		File[] tables = store.getDir().listFiles();
		if (tables != null) {
			for (File f : tables) {
				if (f.isFile() && f.getName().endsWith(".json")) {
					files.add(f);
				}
			}
		}
		collectJson(new File(System.getProperty("stubserver.catalog", "stubs/data")), files);
		for (File f : files) {
			Object o;
			try {
				o = Json.parseOrNull(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			} catch (IOException e) {
				continue;
			}
			Iterable<Object> recs = null;
			if (o instanceof Map) {
				recs = ((Map<String, Object>) o).values();
			} else if (o instanceof List) {
				recs = (List<Object>) o;
			}
			if (recs == null) {
				continue;
			}
			for (Object r : recs) {
				if (r instanceof Map) {
					Map<String, Object> m = (Map<String, Object>) r;
					if (id.equals(Api.str(m, "_id")) || (m.get("_id") == null && id.equals(Api.str(m, "id")))) {
						return m;
					}
				}
			}
		}
		return null;
	}

	static void collectJson(File dir, List<File> out) {
		File[] fs = dir.listFiles();
		if (fs == null) {
			return;
		}
		for (File f : fs) {
			if (f.isDirectory()) {
				collectJson(f, out);
			} else if (f.getName().endsWith(".json")) {
				out.add(f);
			}
		}
	}

	/** The pictures of a shared item: its "imgs", else its "img", "cover" or "imgsrc". */
	static List<String> targetImgs(Request req, Map<String, Object> target) {
		List<String> out = new ArrayList<String>();
		for (String s : Articles.strList(target.get("imgs"))) {
			out.add(Articles.abs(req, s));
		}
		if (out.isEmpty()) {
			for (String k : new String[] { "img", "cover", "imgsrc" }) {
				String v = Api.str(target, k);
				if (!v.isEmpty()) {
					out.add(Articles.abs(req, v));
					break;
				}
			}
		}
		return out;
	}

	// ---- places ----

	static double number(String s) {
		try {
			double d = Double.parseDouble(s.trim());
			return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double num(Map<String, Object> rec, String key) {
		Object o = rec.get(key);
		return o instanceof Number ? ((Number) o).doubleValue() : number(String.valueOf(o));
	}

	static boolean hasPlace(Map<String, Object> rec) {
		return num(rec, "lat") != 0 || num(rec, "lng") != 0;
	}

	/** latMin, lngMin, latMax, lngMax of the request. */
	static double[] box(Request req) {
		return new double[] { number(req.get("latMin")), number(req.get("lngMin")), number(req.get("latMax")),
				number(req.get("lngMax")) };
	}

	static boolean inBox(Map<String, Object> rec, double[] box) {
		double lat = num(rec, "lat");
		double lng = num(rec, "lng");
		return hasPlace(rec) && lat >= box[0] && lat <= box[2] && lng >= box[1] && lng <= box[3];
	}

	/** Great-circle distance in km from (lat, lng) to the record's place. */
	static double distKm(double lat, double lng, Map<String, Object> rec) {
		double la1 = Math.toRadians(lat);
		double la2 = Math.toRadians(num(rec, "lat"));
		double dLat = la2 - la1;
		double dLng = Math.toRadians(num(rec, "lng") - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> recs) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(recs);
		Collections.reverse(out);
		return out;
	}

	// ---- topics ----

	Object topicQuery(Request req) {
		String rootId = req.get("rootId").trim();
		if (!rootId.isEmpty()) {
			Map<String, Object> root = store.table(TOPICS).get(rootId);
			if (root == null) {
				throw new ApiError(Status.FAIL, "话题不存在");
			}
			Map<String, Object> acc = accounts.authOrNull(req);
			if (acc != null) {
				visit(Api.str(acc, "userId"), rootId);
			}
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			all.add(root);
			all.addAll(topicReplies(rootId));
			return Api.ok(req, "", topicRows(req, Api.page(req, all)));
		}
		String targetUserId = req.get("targetUserId").trim();
		String circleId = req.get("circleId").trim();
		String tag = req.get("tag").trim();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : newestFirst(store.table(TOPICS).values())) {
			if (!Api.str(t, "rootId").isEmpty()) {
				continue;
			}
			if ((!targetUserId.isEmpty() && !targetUserId.equals(Api.str(t, "owner")))
					|| (!circleId.isEmpty() && !circleId.equals(Api.str(t, "circleId")))
					|| (!tag.isEmpty() && !Articles.strList(t.get("tags")).contains(tag))) {
				continue;
			}
			out.add(t);
		}
		return Api.ok(req, "", topicRows(req, Api.page(req, out)));
	}

	/** The replies of a topic, by floor. */
	List<Map<String, Object>> topicReplies(String rootId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : store.table(TOPICS).values()) {
			if (rootId.equals(Api.str(t, "rootId"))) {
				out.add(t);
			}
		}
		return out;
	}

	Object topicDetail(Request req) {
		String id = Api.need(req, "id", "缺少话题id");
		Map<String, Object> t = store.table(TOPICS).get(id);
		if (t == null) {
			throw new ApiError(Status.FAIL, "话题不存在");
		}
		return Api.ok(req, "", topicRow(req, t));
	}

	@SuppressWarnings("unchecked")
	void visit(String userId, String topicId) {
		Store.Table visits = store.table(VISITS);
		Map<String, Object> rec = visits.get(userId);
		if (rec == null) {
			rec = new LinkedHashMap<String, Object>();
			rec.put("topics", new ArrayList<Object>());
		}
		List<Object> ids = rec.get("topics") instanceof List ? (List<Object>) rec.get("topics") : new ArrayList<Object>();
		ids.remove(topicId);
		ids.add(topicId);
		rec.put("topics", ids);
		visits.put(userId, rec);
	}

	Object topicVisited(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		Map<String, Object> rec = store.table(VISITS).get(Api.str(acc, "userId"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<String> ids = rec == null ? new ArrayList<String>() : Articles.strList(rec.get("topics"));
		Collections.reverse(ids);
		for (String id : ids) {
			Map<String, Object> t = store.table(TOPICS).get(id);
			if (t != null) {
				out.add(t);
			}
		}
		return Api.ok(req, "", topicRows(req, Api.page(req, out)));
	}

	/** /api/topic/add and /api/topic/add/web: a new topic in an existing circle. */
	Object topicAdd(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String circleId = Api.need(req, "circleId", "没有选择话题圈");
		checkCircle(circleId);
		Map<String, Object> t = topicFields(req);
		if (Api.str(t, "text").isEmpty() && Api.str(t, "title").isEmpty() && Articles.strList(t.get("imgs")).isEmpty()) {
			throw new ApiError(Status.FAIL, "内容不能为空");
		}
		t.put("circleId", circleId);
		t.put("tags", Articles.strList(req.get("tags")));
		t.put("rootId", "");
		Map<String, Object> rec = addTopic(Api.str(acc, "userId"), t);
		return Api.ok(req, "发表成功", rec.get("_id"));
	}

	/** /api/topic/reply and /api/topic/reply/web: a reply on the next floor of a topic's thread. */
	Object topicReply(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String topicId = Api.need(req, "topicId", "话题不存在");
		Map<String, Object> root = store.table(TOPICS).get(topicId);
		if (root != null && !Api.str(root, "rootId").isEmpty()) {
			root = store.table(TOPICS).get(Api.str(root, "rootId"));
		}
		if (root == null) {
			throw new ApiError(Status.FAIL, "话题不存在");
		}
		Map<String, Object> t = topicFields(req);
		if (Api.str(t, "text").isEmpty() && Api.str(t, "title").isEmpty() && Articles.strList(t.get("imgs")).isEmpty()) {
			throw new ApiError(Status.FAIL, "内容不能为空");
		}
		String rootId = Api.str(root, "_id");
		long floor = Api.num(root, "lastFloor") + 1;
		root.put("lastFloor", floor);
		store.table(TOPICS).save();
		t.put("circleId", Api.str(root, "circleId"));
		t.put("rootId", rootId);
		t.put("floor", floor);
		Map<String, Object> rec = addTopic(Api.str(acc, "userId"), t);
		return Api.ok(req, "回复成功", rec.get("_id"));
	}

	/** type, title, text, url and the pictures ("imgs" array text, or the web page's "img"). */
	static Map<String, Object> topicFields(Request req) {
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("type", req.getInt("type", 0));
		t.put("title", req.get("title").trim());
		t.put("text", req.get("text").trim());
		t.put("url", req.get("url").trim());
		List<String> imgs = Articles.strList(req.get("imgs"));
		String img = req.get("img").trim();
		if (imgs.isEmpty() && !img.isEmpty()) {
			imgs.add(img);
		}
		t.put("imgs", imgs);
		return t;
	}

	Map<String, Object> addTopic(String owner, Map<String, Object> fields) {
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		String id = Store.newId();
		rec.put("_id", id);
		rec.put("date", System.currentTimeMillis());
		rec.put("owner", owner);
		rec.putAll(fields);
		store.table(TOPICS).put(id, rec);
		return rec;
	}

	Object topicDelete(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String id = Api.need(req, "id", "缺少话题id");
		Map<String, Object> t = store.table(TOPICS).get(id);
		if (t == null) {
			throw new ApiError(Status.FAIL, "话题不存在");
		}
		if (!Api.str(acc, "userId").equals(Api.str(t, "owner"))) {
			throw new ApiError(Status.FAIL, "只能删除自己的话题");
		}
		for (Map<String, Object> r : topicReplies(id)) {
			store.table(TOPICS).remove(Api.str(r, "_id"));
		}
		store.table(TOPICS).remove(id);
		return Api.ok(req, "删除成功", id);
	}

	List<Map<String, Object>> topicRows(Request req, List<Map<String, Object>> topics) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : topics) {
			out.add(topicRow(req, t));
		}
		return out;
	}

	/** A topic or reply as the app's TopicItem reads it. */
	Map<String, Object> topicRow(Request req, Map<String, Object> t) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(t);
		String owner = Api.str(t, "owner");
		row.remove("owner");
		row.remove("lastFloor");
		putUser(req, owner, row);
		String rootId = Api.str(t, "rootId");
		String id = Api.str(t, "_id");
		row.put("topicId", rootId.isEmpty() ? id : rootId);
		if (!row.containsKey("floor")) {
			row.put("floor", 0);
		}
		List<String> imgs = Articles.strList(t.get("imgs"));
		row.put("imgs", imgs);
		row.put("img", imgs.isEmpty() ? "" : imgs.get(0));
		Map<String, Object> circle = store.table(CIRCLES).get(Api.str(t, "circleId"));
		row.put("circleName", circle == null ? "" : Api.str(circle, "name"));
		row.put("replys", rootId.isEmpty() ? topicReplies(id).size() : 0);
		return row;
	}

	// ---- hobby circles ----

	/** /api/topic/circle/add and /api/topic/circle/add/web. */
	Object circleAdd(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String name = Api.need(req, "name", "圈子名称不能为空");
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		String id = Store.newId();
		c.put("_id", id);
		c.put("date", System.currentTimeMillis());
		c.put("owner", Api.str(acc, "userId"));
		c.put("name", name);
		c.put("desc", req.get("desc").trim());
		c.put("img", req.get("img").trim());
		c.put("url", req.get("url").trim());
		c.put("tags", Articles.strList(req.get("tags")));
		c.put("city", req.get("city").trim());
		c.put("lat", number(req.get("lat")));
		c.put("lng", number(req.get("lng")));
		store.table(CIRCLES).put(id, c);
		return Api.ok(req, "创建成功", id);
	}

	@SuppressWarnings("unchecked")
	Object circleFocus(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String circleId = Api.need(req, "circleId", "圈子不存在");
		checkCircle(circleId);
		String userId = Api.str(acc, "userId");
		Store.Table follows = store.table(FOLLOWS);
		Map<String, Object> rec = follows.get(userId);
		if (rec == null) {
			rec = new LinkedHashMap<String, Object>();
		}
		List<Object> ids = rec.get("circles") instanceof List ? (List<Object>) rec.get("circles") : new ArrayList<Object>();
		if (ids.contains(circleId)) {
			return Api.ok(req, "已经关注", circleId);
		}
		ids.add(circleId);
		rec.put("circles", ids);
		follows.put(userId, rec);
		return Api.ok(req, "关注成功", circleId);
	}

	Object circleListQuery(Request req) {
		String city = req.get("city").trim();
		String tag = req.get("tag").trim();
		String focusUserId = req.get("focusUserId").trim();
		List<Map<String, Object>> candidates;
		if (focusUserId.isEmpty()) {
			candidates = newestFirst(store.table(CIRCLES).values());
		} else {
			// The followed circles, the latest followed first.
			candidates = new ArrayList<Map<String, Object>>();
			Map<String, Object> rec = store.table(FOLLOWS).get(focusUserId);
			List<String> ids = rec == null ? new ArrayList<String>() : Articles.strList(rec.get("circles"));
			Collections.reverse(ids);
			for (String id : ids) {
				Map<String, Object> c = store.table(CIRCLES).get(id);
				if (c != null) {
					candidates.add(c);
				}
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : candidates) {
			if ((!city.isEmpty() && !city.equals(Api.str(c, "city")))
					|| (!tag.isEmpty() && !Articles.strList(c.get("tags")).contains(tag))) {
				continue;
			}
			out.add(c);
		}
		return Api.ok(req, "", circleRows(req, Api.page(req, out)));
	}

	Object circleListGeofilter(Request req) {
		double[] box = box(req);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : newestFirst(store.table(CIRCLES).values())) {
			if (inBox(c, box)) {
				out.add(c);
			}
		}
		return Api.ok(req, "", circleRows(req, out));
	}

	/** Circles as the app's TopicCircleItem reads them ("title" repeats the name for list readers). */
	List<Map<String, Object>> circleRows(Request req, List<Map<String, Object>> circles) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : circles) {
			Map<String, Object> row = new LinkedHashMap<String, Object>(c);
			String owner = Api.str(c, "owner");
			row.remove("owner");
			putUser(req, owner, row);
			row.put("title", Api.str(c, "name"));
			row.put("img", Articles.abs(req, Api.str(c, "img")));
			out.add(row);
		}
		return out;
	}
}
