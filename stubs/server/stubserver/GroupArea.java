// Stand-in for the app's backend server (not in this repo): the group reader (groups, their articles, tags, facets, in-group search), the global search, videos and video channels.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Groups and their articles are catalogue data that no screen writes: &lt;catalogue&gt;/group/groups.json
 * ({_id, title, text, img, type: the kind of its articles, 200 shop, 300 book, 500 picture, else
 * plain}) and group/articles.json ({_id, groupId, parentId ("" for a top-level article, else the
 * article whose chapter it is), seq (chapter number), type (101 article, 102 novel, 202 comic, 501
 * shop, 601 picture, 801 book, 1201 baike), title, text, img, width, height, tags ("key:value"),
 * props, par (paragraphs {idx, img, text, t, imgDesc, width, height}), t0, t1 and the shop and book
 * fields}). The group paths are GET requests of the app's group reader; their list replies are
 * {"content": {"docs": [...]}}, 20 a page (p from 0).
 *
 * <ul>
 * <li>/api/group/query (p): the groups.</li>
 * <li>/api/group/article/query (groupId, parentId, tags, seq, order, filterFields, p): parentId
 * absent or "/" lists the top-level articles of the group, filtered by tags ("k:v|k:v|", each must
 * be one of the article's tags); a parentId lists that article's chapters (a chapter's id lists its
 * siblings) by seq, from seq on when given, order -1 backwards.</li>
 * <li>/api/group/article/query/child/seq (parentId, seq): content = that chapter, "" when none.</li>
 * <li>/api/group/article/get (id): content = the article.</li>
 * <li>/api/group/tags/query (groupId): the "key:value" tags of the group's articles as
 * {tk, tv}, each once.</li>
 * <li>/api/group/filter/query (filterFields {groupId[, t0]}, facetFields ['t0',]): content =
 * {"facets": {field: [{name, count}]}}, the values of each field over the matching articles, most
 * frequent first.</li>
 * <li>/api/search/article (q, filterFields {groupId, t0, t1}, p): articles of the group whose title,
 * text or tags hold q.</li>
 * <li>/api/search/query (q, t0, p): the global search over the stored tables and catalogue files of
 * every area, each hit {id, targetId, t0, t1, title, text, imgs, tags}; t0 (视频, 文章, 新闻, 电影,
 * 图书, 订阅, 应用, 图片, 阅读) is the kind the hit opens as, t1 a reading work's kind; empty t0 or
 * q match everything. Content {"docs": [...]}, newest first.</li>
 * </ul>
 *
 * Videos are the records of the items table "video" that /api/video/share/web (Articles) stores:
 * /api/video/query (tag, q, p: newest first, rows with userId and userName), /api/video/detail
 * (id).
 *
 * Video channels live in the table "video/channels" {_id, date, owner, name, desc, img, tags, city,
 * lat, lng, followers (userIds; the creator follows the channel)}; rows as the app's
 * VideoChannelsItem reads them (userId = the creator, userName, userPhoto):
 * /api/video/channel/add (userId, accessKey, name, desc, img, tags, lat, lng, city),
 * /api/video/channel/query (city, tag, focusUserId: followed by that user; p),
 * /api/video/channel/geofilter (latMin, lngMin, latMax, lngMax: all in the box),
 * /api/video/channel/share/query (channelId, p): the feed posts published into the channel
 * (Circles' table "circle/posts", videoChannelId), as feed rows with videoChannelName.
 */
public final class GroupArea {

	static final String CHANNELS = "video/channels";

	/** Where the global search looks: t0, then a stored table or a catalogue file (area/name). */
	static final String[][] SEARCH_SOURCES = {
			{ "视频", "table", "items/video" },
			{ "文章", "table", Articles.TABLE },
			{ "文章", "catalogue", "richtext/articles.json" },
			{ "新闻", "table", "items/news" },
			{ "电影", "catalogue", "movies/movies.json" },
			{ "图书", "catalogue", "goods/books.json" },
			{ "订阅", "catalogue", "creative/sites.json" },
			{ "订阅", "table", "site/sites" },
			{ "应用", "catalogue", "movies/apps.json" },
			{ "图片", "table", "items/pic" },
			{ "阅读", "catalogue", "creative/works.json" },
			{ "阅读", "table", "creative/works" },
	};

	private final Store store;
	private final Accounts accounts;
	private final Items items;
	private final Circles circles;
	private static List<Map<String, Object>> groups;
	private static List<Map<String, Object>> articles;

	public GroupArea(Store store, Accounts accounts, Items items, Uploads uploads) {
		this.store = store;
		this.accounts = accounts;
		this.items = items;
		this.circles = new Circles(store, accounts, items, uploads);
	}

	public void register(Router r) {
		r.on("/api/group/query", this::groupQuery);
		r.on("/api/group/article/query", this::articleQuery);
		r.on("/api/group/article/query/child/seq", this::childSeq);
		r.on("/api/group/article/get", this::articleGet);
		r.on("/api/group/tags/query", this::tagsQuery);
		r.on("/api/group/filter/query", this::filterQuery);
		r.on("/api/search/article", this::searchArticle);
		r.on("/api/search/query", this::searchQuery);

		r.on("/api/video/query", this::videoQuery);
		r.on("/api/video/detail", this::videoDetail);
		r.on("/api/video/channel/add", this::channelAdd);
		r.on("/api/video/channel/query", this::channelQuery);
		r.on("/api/video/channel/geofilter", this::channelGeofilter);
		r.on("/api/video/channel/share/query", this::channelShareQuery);
	}

	// ---- groups and articles ----

	static synchronized List<Map<String, Object>> groups() {
		if (groups == null) {
			groups = Articles.loadCatalogue("group", "groups.json");
		}
		return groups;
	}

	static synchronized List<Map<String, Object>> articles() {
		if (articles == null) {
			articles = Articles.loadCatalogue("group", "articles.json");
		}
		return articles;
	}

	static Map<String, Object> article(String id) {
		for (Map<String, Object> a : articles()) {
			if (Api.str(a, "_id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	static Map<String, Object> docs(List<Map<String, Object>> rows) {
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("docs", rows);
		return c;
	}

	Object groupQuery(Request req) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Api.page(req, groups())) {
			Map<String, Object> row = new LinkedHashMap<String, Object>(g);
			row.put("img", Articles.abs(req, Api.str(g, "img")));
			rows.add(row);
		}
		return Api.ok(req, "", docs(rows));
	}

	/** An article as the app's ListItemGroupArticle reads it: absolute image URLs, groupName. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> articleRow(Request req, Map<String, Object> a) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(a);
		row.put("img", Articles.abs(req, Api.str(a, "img")));
		List<Object> par = new ArrayList<Object>();
		if (a.get("par") instanceof List) {
			for (Object o : (List<Object>) a.get("par")) {
				if (o instanceof Map) {
					Map<String, Object> p = new LinkedHashMap<String, Object>((Map<String, Object>) o);
					p.put("img", Articles.abs(req, Api.str(p, "img")));
					par.add(p);
				}
			}
		}
		row.put("par", par);
		String groupName = "";
		for (Map<String, Object> g : groups()) {
			if (Api.str(g, "_id").equals(Api.str(a, "groupId"))) {
				groupName = Api.str(g, "title");
			}
		}
		row.put("groupName", groupName);
		return row;
	}

	List<Map<String, Object>> articleRows(Request req, List<Map<String, Object>> list) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : Api.page(req, list)) {
			rows.add(articleRow(req, a));
		}
		return rows;
	}

	/** The filterFields parameter (a JSON object) with groupId added when given on its own. */
	@SuppressWarnings("unchecked")
	static Map<String, String> filterFields(Request req) {
		Map<String, String> f = new LinkedHashMap<String, String>();
		Object o = Json.parseOrNull(req.get("filterFields"));
		if (o instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
				if (e.getValue() != null && !String.valueOf(e.getValue()).isEmpty()) {
					f.put(e.getKey(), String.valueOf(e.getValue()));
				}
			}
		}
		if (!req.get("groupId").trim().isEmpty()) {
			f.put("groupId", req.get("groupId").trim());
		}
		return f;
	}

	static boolean matchesFields(Map<String, Object> a, Map<String, String> fields) {
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (!Items.matches(a.get(e.getKey()), e.getValue())) {
				return false;
			}
		}
		return true;
	}

	Object articleQuery(Request req) {
		Map<String, String> fields = filterFields(req);
		String parentId = req.get("parentId").trim();
		if (parentId.isEmpty() || parentId.equals("/")) {
			List<String> tags = new ArrayList<String>();
			for (String t : req.get("tags").split("\\|")) {
				if (!t.trim().isEmpty()) {
					tags.add(t.trim());
				}
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : articles()) {
				if (Api.str(a, "parentId").isEmpty() && matchesFields(a, fields)
						&& Articles.strList(a.get("tags")).containsAll(tags)) {
					out.add(a);
				}
			}
			return Api.ok(req, "", docs(articleRows(req, out)));
		}
		Map<String, Object> parent = article(parentId);
		if (parent != null && !Api.str(parent, "parentId").isEmpty()) {
			parentId = Api.str(parent, "parentId");
		}
		fields.remove("groupId");
		int from = req.getInt("seq", 0);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : chapters(parentId)) {
			if (Api.num(a, "seq") >= from && matchesFields(a, fields)) {
				out.add(a);
			}
		}
		if ("-1".equals(req.get("order").trim())) {
			Collections.reverse(out);
		}
		return Api.ok(req, "", docs(articleRows(req, out)));
	}

	/** The chapters of an article, by seq. */
	List<Map<String, Object>> chapters(String parentId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : articles()) {
			if (Api.str(a, "parentId").equals(parentId)) {
				out.add(a);
			}
		}
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return Long.compare(Api.num(x, "seq"), Api.num(y, "seq"));
			}
		});
		return out;
	}

	Object childSeq(Request req) {
		String parentId = Api.need(req, "parentId", "缺少父文章");
		long seq = req.getInt("seq", 0);
		for (Map<String, Object> a : chapters(parentId)) {
			if (Api.num(a, "seq") == seq) {
				return Api.ok(req, "", articleRow(req, a));
			}
		}
		return Api.ok(req, "没有这一章", "");
	}

	Object articleGet(Request req) {
		Map<String, Object> a = article(Api.need(req, "id", "缺少文章id"));
		if (a == null) {
			throw new ApiError(Status.FAIL, "文章不存在");
		}
		return Api.ok(req, "", articleRow(req, a));
	}

	Object tagsQuery(Request req) {
		Map<String, String> fields = filterFields(req);
		List<String> seen = new ArrayList<String>();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : articles()) {
			if (!Api.str(a, "parentId").isEmpty() || !matchesFields(a, fields)) {
				continue;
			}
			for (String t : Articles.strList(a.get("tags"))) {
				int i = t.indexOf(':');
				if (i <= 0 || i == t.length() - 1 || seen.contains(t)) {
					continue;
				}
				seen.add(t);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("tk", t.substring(0, i));
				row.put("tv", t.substring(i + 1));
				rows.add(row);
			}
		}
		return Api.ok(req, "", docs(rows));
	}

	Object filterQuery(Request req) {
		Map<String, String> fields = filterFields(req);
		Map<String, Object> facets = new LinkedHashMap<String, Object>();
		for (String field : req.get("facetFields").replaceAll("[\\[\\]'\"\\s]", "").split(",")) {
			if (field.isEmpty()) {
				continue;
			}
			final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			for (Map<String, Object> a : articles()) {
				String v = Api.str(a, field);
				if (Api.str(a, "parentId").isEmpty() && matchesFields(a, fields) && !v.isEmpty()) {
					counts.put(v, counts.containsKey(v) ? counts.get(v) + 1 : 1);
				}
			}
			List<String> names = new ArrayList<String>(counts.keySet());
			Collections.sort(names, new Comparator<String>() {
				@Override
				public int compare(String x, String y) {
					return counts.get(y) - counts.get(x);
				}
			});
			List<Map<String, Object>> values = new ArrayList<Map<String, Object>>();
			for (String n : names) {
				Map<String, Object> v = new LinkedHashMap<String, Object>();
				v.put("name", n);
				v.put("count", counts.get(n));
				values.add(v);
			}
			facets.put(field, values);
		}
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("facets", facets);
		return Api.ok(req, "", c);
	}

	Object searchArticle(Request req) {
		Map<String, String> fields = filterFields(req);
		String q = req.get("q").trim().toLowerCase(Locale.ROOT);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : articles()) {
			if (matchesFields(a, fields) && (q.isEmpty() || textOf(a).contains(q))) {
				out.add(a);
			}
		}
		return Api.ok(req, "", docs(articleRows(req, out)));
	}

	/** Title, name, text, desc and tags of a record, lower case, for text search. */
	static String textOf(Map<String, Object> rec) {
		StringBuilder sb = new StringBuilder();
		for (String k : new String[] { "title", "name", "text", "desc" }) {
			sb.append(Api.str(rec, k)).append('\n');
		}
		for (String t : Articles.strList(rec.get("tags"))) {
			sb.append(t).append('\n');
		}
		return sb.toString().toLowerCase(Locale.ROOT);
	}

	/**
	 * The favourites of a /api/fav/query reply (rows with targetId) as the group reader lists them:
	 * with a groupId parameter only those of that group's articles, each with the article as "doc";
	 * without one, the rows as they are.
	 */
	static List<Map<String, Object>> groupFavs(Request req, List<Map<String, Object>> favs) {
		String groupId = filterFields(req).get("groupId");
		if (groupId == null) {
			return favs;
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : favs) {
			Map<String, Object> a = article(Api.str(f, "targetId"));
			if (a != null && groupId.equals(Api.str(a, "groupId"))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(f);
				row.put("doc", articleRow(req, a));
				out.add(row);
			}
		}
		return out;
	}

	// ---- global search ----

	Object searchQuery(Request req) {
		String q = req.get("q").trim().toLowerCase(Locale.ROOT);
		String t0 = req.get("t0").trim();
		List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
		for (String[] src : SEARCH_SOURCES) {
			if (!t0.isEmpty() && !t0.equals(src[0])) {
				continue;
			}
			List<Map<String, Object>> recs;
			if (src[1].equals("table")) {
				recs = store.table(src[2]).values();
			} else {
				String[] an = src[2].split("/", 2);
				recs = Articles.loadCatalogue(an[0], an[1]);
			}
			for (Map<String, Object> rec : recs) {
				if (isPrivate(rec) || !(q.isEmpty() || textOf(rec).contains(q))) {
					continue;
				}
				hits.add(hit(req, src[0], rec));
			}
		}
		Collections.sort(hits, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return Long.compare(Api.num(y, "date"), Api.num(x, "date"));
			}
		});
		return Api.ok(req, "", docs(Api.page(req, hits)));
	}

	/** A picture kept private (pub 0) is found by nobody. */
	static boolean isPrivate(Map<String, Object> rec) {
		return rec.containsKey("pub") && Api.num(rec, "pub") == 0;
	}

	static Map<String, Object> hit(Request req, String t0, Map<String, Object> rec) {
		Map<String, Object> h = new LinkedHashMap<String, Object>();
		h.put("id", Api.str(rec, "_id"));
		h.put("targetId", Api.str(rec, "_id"));
		h.put("t0", t0);
		h.put("t1", t0.equals("阅读") ? Api.str(rec, "type") : "");
		String title = Api.str(rec, "title");
		h.put("title", title.isEmpty() ? Api.str(rec, "name") : title);
		String text = Api.str(rec, "desc");
		if (text.isEmpty() && !Api.str(rec, "text").startsWith("[")) {
			text = Api.str(rec, "text").replaceAll("<[^>]*>", "");
		}
		h.put("text", text);
		List<Object> imgs = Articles.absList(req, rec.get("imgs"));
		if (imgs.isEmpty() && !Articles.strList(rec.get("img")).isEmpty()) {
			imgs = Articles.absList(req, rec.get("img"));
		} else if (imgs.isEmpty() && !Api.str(rec, "img").isEmpty()) {
			imgs.add(Articles.abs(req, Api.str(rec, "img")));
		}
		h.put("imgs", imgs);
		h.put("tags", Articles.strList(rec.get("tags")));
		h.put("date", Api.num(rec, "date"));
		return h;
	}

	// ---- videos ----

	Map<String, Object> videoRow(Request req, Map<String, Object> v) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(v);
		String owner = Api.str(v, "owner");
		row.remove("owner");
		row.put("userId", owner);
		row.put("userName", Api.str(accounts.get(owner), "name"));
		row.put("img", Articles.abs(req, Api.str(v, "img")));
		row.put("video", Articles.abs(req, Api.str(v, "video")));
		return row;
	}

	Object videoQuery(Request req) {
		Map<String, String> filter = new LinkedHashMap<String, String>();
		if (!req.get("tag").trim().isEmpty()) {
			filter.put("tags", req.get("tag").trim());
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : Api.page(req, items.query("video", filter, req.get("q")))) {
			rows.add(videoRow(req, v));
		}
		return Api.ok(req, "", rows);
	}

	Object videoDetail(Request req) {
		Map<String, Object> v = items.find("video", Api.need(req, "id", "缺少视频id"));
		if (v == null) {
			throw new ApiError(Status.FAIL, "视频不存在");
		}
		return Api.ok(req, "", videoRow(req, v));
	}

	// ---- video channels ----

	Map<String, Object> channelRow(Request req, Map<String, Object> c) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(c);
		String owner = Api.str(c, "owner");
		row.remove("owner");
		row.remove("followers");
		Map<String, Object> acc = accounts.get(owner);
		row.put("userId", owner);
		row.put("ownerId", owner);
		row.put("userName", Api.str(acc, "name"));
		row.put("userPhoto", Api.str(acc, "photo"));
		row.put("img", Articles.abs(req, Api.str(c, "img")));
		return row;
	}

	Object channelAdd(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String owner = Api.str(acc, "userId");
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		String id = Store.newId();
		c.put("_id", id);
		c.put("date", System.currentTimeMillis());
		c.put("owner", owner);
		c.put("name", Api.need(req, "name", "没有名称"));
		c.put("desc", req.get("desc").trim());
		c.put("img", Api.need(req, "img", "没有封面图片"));
		c.put("tags", Articles.strList(req.get("tags")));
		c.put("city", req.get("city").trim());
		c.put("lat", number(req.get("lat")));
		c.put("lng", number(req.get("lng")));
		List<Object> followers = new ArrayList<Object>();
		followers.add(owner);
		c.put("followers", followers);
		store.table(CHANNELS).put(id, c);
		return Api.ok(req, "创建成功", id);
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	List<Map<String, Object>> channelsNewestFirst() {
		List<Map<String, Object>> all = store.table(CHANNELS).values();
		Collections.reverse(all);
		return all;
	}

	Object channelQuery(Request req) {
		String city = req.get("city").trim();
		String tag = req.get("tag").trim();
		String focusUserId = req.get("focusUserId").trim();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : channelsNewestFirst()) {
			if ((city.isEmpty() || city.equals(Api.str(c, "city")))
					&& (tag.isEmpty() || Articles.strList(c.get("tags")).contains(tag))
					&& (focusUserId.isEmpty() || Articles.strList(c.get("followers")).contains(focusUserId))) {
				out.add(c);
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : Api.page(req, out)) {
			rows.add(channelRow(req, c));
		}
		return Api.ok(req, "", rows);
	}

	Object channelGeofilter(Request req) {
		double latMin = number(req.get("latMin"));
		double lngMin = number(req.get("lngMin"));
		double latMax = number(req.get("latMax"));
		double lngMax = number(req.get("lngMax"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : channelsNewestFirst()) {
			double lat = number(Api.str(c, "lat"));
			double lng = number(Api.str(c, "lng"));
			if (lat >= latMin && lat <= latMax && lng >= lngMin && lng <= lngMax) {
				rows.add(channelRow(req, c));
			}
		}
		return Api.ok(req, "", rows);
	}

	Object channelShareQuery(Request req) {
		String channelId = Api.need(req, "channelId", "缺少频道id");
		Map<String, Object> channel = store.table(CHANNELS).get(channelId);
		if (channel == null) {
			throw new ApiError(Status.FAIL, "频道不存在");
		}
		List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : store.table(Circles.POSTS).values()) {
			if (channelId.equals(Api.str(p, "videoChannelId")) && Api.str(p, "parentId").isEmpty()) {
				posts.add(p);
			}
		}
		Collections.sort(posts, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return Long.compare(Api.num(y, "date"), Api.num(x, "date"));
			}
		});
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : Api.page(req, posts)) {
			Map<String, Object> row = circles.postRow(req, p);
			row.put("videoChannelName", Api.str(channel, "name"));
			rows.add(row);
		}
		return Api.ok(req, "", rows);
	}
}
