// Stand-in for the app's backend server (not in this repo): rich-text articles (notes), news tags, web video shares and the upload-by-hash check.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Articles live in the table "articles" ({_id, owner, date, title, text, desc, imgs, tags, url}):
 * text is the article body (the editor's node list as JSON text), desc its summary. Catalogue
 * articles that no screen writes (the ones filed on the catalogue sites) come from
 * &lt;catalogue&gt;/richtext/articles.json (catalogue dir: system property stubserver.catalog,
 * default stubs/data); they carry their author's name and cannot be changed.
 *
 * Paths:
 * <ul>
 * <li>/api/article/add (userId, accessKey, id, title, text, desc, img, tag, url): an empty id makes
 * a new article, an id of one's own article replaces it; content = the id.</li>
 * <li>/api/article/detail (id): content = the article with its body as "text".</li>
 * <li>/api/article/detail/url (userId, url): the caller's newest article saved from that url.</li>
 * <li>/api/article/query (targetUserId, tag, circleId, p): newest first, 20 a page; in these rows
 * "text" is the summary.</li>
 * <li>/api/article/delete (userId, accessKey, id): one's own articles only.</li>
 * <li>/api/file/uploaded (userId, accessKey, sha1): content {path, status}: status true and the
 * file's URL when a file with that SHA-1 was uploaded before.</li>
 * <li>/api/news/tags/query (p): the tags of the public news (items table "news", as
 * /api/share/web/img/news stores them), newest news first, then those of
 * &lt;catalogue&gt;/goods/news_tags.json, each tag once: [{name}].</li>
 * <li>/api/video/share/web (userId, accessKey, title, text, img, tags, video, url): a video found
 * on a web page, kept as a record of the items table "video" {title, text, img, tags, video, url};
 * content = its id.</li>
 * </ul>
 * /api/user/share/add (sharing an article to a circle) is served by Circles.
 */
public final class Articles {

	static final String TABLE = "articles";

	private final Store store;
	private final Accounts accounts;
	private final Items items;
	private List<Map<String, Object>> catalogue;

	public Articles(Store store, Accounts accounts, Items items, Uploads uploads) {
		this.store = store;
		this.accounts = accounts;
		this.items = items;
	}

	public void register(Router r) {
		r.on("/api/article/add", this::add);
		r.on("/api/article/detail", this::detail);
		r.on("/api/article/detail/url", this::detailByUrl);
		r.on("/api/article/query", this::query);
		r.on("/api/article/delete", this::delete);
		r.on("/api/file/uploaded", this::uploaded);
		r.on("/api/news/tags/query", this::newsTags);
		r.on("/api/video/share/web", this::shareWebVideo);
	}

	// ---- catalogue files ----

	static File catalogueDir(String area) {
		return new File(System.getProperty("stubserver.catalog", "stubs/data"), area);
	}

	/** The records of a catalogue file (a JSON array of objects); none when the file is missing. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> loadCatalogue(String area, String name) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		File f = new File(catalogueDir(area), name);
		if (!f.isFile()) {
			return out;
		}
		try {
			Object o = Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			if (o instanceof List) {
				for (Object x : (List<Object>) o) {
					if (x instanceof Map) {
						out.add((Map<String, Object>) x);
					}
				}
			}
		} catch (IOException | IllegalArgumentException e) {
			System.err.println("stubserver: cannot read " + f + ": " + e);
		}
		return out;
	}

	/** A site-relative URL ("/static/a.png") made absolute for the client. */
	static String abs(Request req, String url) {
		return url != null && url.startsWith("/") ? req.base + url : (url == null ? "" : url);
	}

	static List<Object> absList(Request req, Object v) {
		List<Object> out = new ArrayList<Object>();
		for (String s : strList(v)) {
			out.add(abs(req, s));
		}
		return out;
	}

	/** A list value (or JSON array text) as strings; anything else gives an empty list. */
	static List<String> strList(Object v) {
		if (v instanceof String) {
			v = Items.value((String) v);
		}
		List<String> out = new ArrayList<String>();
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				if (o != null) {
					out.add(String.valueOf(o));
				}
			}
		}
		return out;
	}

	/**
	 * An article body (a JSON array of nodes) with the site-relative URLs of its nodes (url, urls,
	 * img, as catalogue articles name their images and files) made absolute; other text as it is.
	 */
	@SuppressWarnings("unchecked")
	static String absBody(Request req, String text) {
		Object o = Json.parseOrNull(text);
		if (!(o instanceof List)) {
			return text;
		}
		for (Object n : (List<Object>) o) {
			if (n instanceof Map) {
				Map<String, Object> node = (Map<String, Object>) n;
				for (String k : new String[] { "url", "img" }) {
					if (node.get(k) instanceof String) {
						node.put(k, abs(req, (String) node.get(k)));
					}
				}
				if (node.get("urls") instanceof List) {
					node.put("urls", absList(req, node.get("urls")));
				}
			}
		}
		return Json.write(o);
	}

	/** The name the app shows for a user: the account's nick or name, else the record's userName. */
	String userName(String userId, Map<String, Object> rec) {
		Map<String, Object> acc = accounts.get(userId);
		if (acc != null) {
			String nick = Api.str(acc, "nick");
			return nick.isEmpty() ? Api.str(acc, "name") : nick;
		}
		return Api.str(rec, "userName");
	}

	/** userId, userName, userPhoto of the owner of rec, put into out. */
	void putUser(Request req, Map<String, Object> rec, Map<String, Object> out) {
		String owner = Api.str(rec, "owner");
		out.put("userId", owner);
		out.put("userName", userName(owner, rec));
		out.put("userPhoto", req.base + "/user/avatar/" + owner);
	}

	// ---- lookup, shared with Creative ----

	private List<Map<String, Object>> catalogue() {
		if (catalogue == null) {
			catalogue = loadCatalogue("richtext", "articles.json");
		}
		return catalogue;
	}

	/** Every article, catalogue first, then the posted ones in the order they were made. */
	List<Map<String, Object>> all() {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(catalogue());
		out.addAll(store.table(TABLE).values());
		return out;
	}

	Map<String, Object> find(String id) {
		if (id == null || id.isEmpty()) {
			return null;
		}
		Map<String, Object> rec = store.table(TABLE).get(id);
		if (rec != null) {
			return rec;
		}
		for (Map<String, Object> c : catalogue()) {
			if (id.equals(Api.str(c, "_id"))) {
				return c;
			}
		}
		return null;
	}

	/**
	 * The article as the app reads it (article.ArticleListItem): summary true puts the summary
	 * (desc) in "text", as the list rows show it; false the body.
	 */
	Map<String, Object> row(Request req, Map<String, Object> rec, boolean summary) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("_id", Api.str(rec, "_id"));
		m.put("title", Api.str(rec, "title"));
		m.put("text", summary ? Api.str(rec, "desc") : absBody(req, Api.str(rec, "text")));
		m.put("url", Api.str(rec, "url"));
		m.put("type", 0);
		m.put("imgs", absList(req, rec.get("imgs")));
		m.put("tags", strList(rec.get("tags")));
		putUser(req, rec, m);
		m.put("date", Api.num(rec, "date"));
		return m;
	}

	// ---- handlers ----

	Object add(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String userId = Api.str(acc, "userId");
		String title = Api.need(req, "title", "标题不能为空");
		String id = req.get("id").trim();
		Map<String, Object> rec;
		if (id.isEmpty()) {
			id = Store.newId();
			rec = new LinkedHashMap<String, Object>();
			rec.put("_id", id);
			rec.put("owner", userId);
		} else {
			rec = store.table(TABLE).get(id);
			if (rec == null) {
				throw new ApiError(Status.FAIL, find(id) == null ? "文章不存在" : "只能修改自己的文章");
			}
			if (!userId.equals(Api.str(rec, "owner"))) {
				throw new ApiError(Status.FAIL, "只能修改自己的文章");
			}
		}
		rec.put("date", System.currentTimeMillis());
		rec.put("title", title);
		rec.put("text", req.get("text"));
		rec.put("desc", req.get("desc"));
		rec.put("imgs", strList(req.get("img")));
		rec.put("tags", strList(req.get("tag")));
		rec.put("url", req.get("url"));
		store.table(TABLE).put(id, rec);
		return Api.ok(req, "保存成功", id);
	}

	Object detail(Request req) {
		Map<String, Object> rec = find(req.get("id").trim());
		if (rec == null) {
			throw new ApiError(Status.FAIL, "文章不存在");
		}
		return Api.ok(req, "", row(req, rec, false));
	}

	Object detailByUrl(Request req) {
		String url = Api.need(req, "url", "缺少网址");
		String userId = req.get("userId").trim();
		List<Map<String, Object>> all = all();
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, Object> rec = all.get(i);
			if (url.equals(Api.str(rec, "url")) && userId.equals(Api.str(rec, "owner"))) {
				return Api.ok(req, "", row(req, rec, false));
			}
		}
		throw new ApiError(Status.FAIL, "文章不存在");
	}

	Object query(Request req) {
		String target = req.get("targetUserId").trim();
		String tag = req.get("tag").trim();
		String circleId = req.get("circleId").trim();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : all()) {
			if (!target.isEmpty() && !target.equals(Api.str(rec, "owner"))) {
				continue;
			}
			if (!tag.isEmpty() && !strList(rec.get("tags")).contains(tag)) {
				continue;
			}
			if (!circleId.isEmpty() && !circleId.equals(Api.str(rec, "circleId"))) {
				continue;
			}
			found.add(rec);
		}
		found.sort((a, b) -> Long.compare(Api.num(b, "date"), Api.num(a, "date")));
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> rec : Api.page(req, found)) {
			rows.add(row(req, rec, true));
		}
		return Api.ok(req, "", rows);
	}

	Object delete(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String id = req.get("id").trim();
		Map<String, Object> rec = find(id);
		if (rec == null) {
			throw new ApiError(Status.FAIL, "文章不存在");
		}
		if (!Api.str(acc, "userId").equals(Api.str(rec, "owner")) || store.table(TABLE).get(id) == null) {
			throw new ApiError(Status.FAIL, "只能删除自己的文章");
		}
		store.table(TABLE).remove(id);
		return Api.ok(req, "删除成功", id);
	}

	Object newsTags(Request req) {
		List<Map<String, Object>> news = items.table("news").values();
		java.util.Collections.reverse(news);
		java.util.Set<String> tags = new java.util.LinkedHashSet<String>();
		for (Map<String, Object> n : news) {
			if (Api.num(n, "pub") != 0 || !n.containsKey("pub")) {
				tags.addAll(strList(n.get("tags")));
			}
		}
		// then the news tags of the catalogue (no screen creates a tag of its own)
		for (Map<String, Object> t : loadCatalogue("goods", "news_tags.json")) {
			tags.add(Api.str(t, "name"));
		}
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (String t : tags) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("name", t);
			all.add(m);
		}
		return Api.ok(req, "", Api.page(req, all));
	}

	Object shareWebVideo(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("title", Api.need(req, "title", "标题不能为空"));
		f.put("text", req.get("text"));
		f.put("img", req.get("img"));
		f.put("tags", strList(req.get("tags")));
		f.put("video", Api.need(req, "video", "缺少视频地址"));
		f.put("url", req.get("url"));
		return Api.ok(req, "分享成功", items.add("video", Api.str(acc, "userId"), f).get("_id"));
	}

	Object uploaded(Request req) {
		accounts.auth(req);
		String sha1 = req.get("sha1").trim().toLowerCase(Locale.ROOT);
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("path", "");
		c.put("status", false);
		if (!sha1.isEmpty()) {
			for (Map<String, Object> f : store.table("files").values()) {
				if (sha1.equals(Api.str(f, "sha1"))) {
					c.put("path", Api.str(f, "url"));
					c.put("status", true);
					break;
				}
			}
		}
		return Api.ok(req, "", c);
	}
}
