// Stand-in for the app's backend server (not in this repo): creative works (chapters, image sets, news) and subscription sites.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Each list is the catalogue (read-only files under &lt;catalogue&gt;/creative/, see
 * Articles.catalogueDir) followed by what the app posted (Store tables). Records name their owner
 * in "owner"; catalogue records also carry the owner's "userName". Images named site-relative
 * ("/static/x.png") are sent as absolute URLs (Uploads serves /static/ placeholders).
 *
 * <table>
 * <tr><th>catalogue file</th><th>table</th><th>record</th></tr>
 * <tr><td>works.json</td><td>creative/works</td><td>_id, name, desc, img, type (小说 漫画 史书 古典 画集 新闻), tags</td></tr>
 * <tr><td>novel_chapters.json</td><td>creative/novel/chapters</td><td>_id, worksId, chapterIndex, chapterName, text</td></tr>
 * <tr><td>comic_chapters.json</td><td>creative/comic/chapters</td><td>_id, worksId, chapterIndex, chapterName, imgs</td></tr>
 * <tr><td>imageset.json</td><td>creative/imageset</td><td>_id, worksId, title, img, width, height, tags</td></tr>
 * <tr><td>-</td><td>creative/news</td><td>_id, worksId, docId (an article), tags</td></tr>
 * <tr><td>sites.json</td><td>site/sites</td><td>_id, name, desc, img, tags</td></tr>
 * <tr><td>site_navs.json</td><td>site/navs</td><td>_id, siteId, title</td></tr>
 * <tr><td>site_docs.json</td><td>site/docs</td><td>_id, siteId, navId, articleId; for search: menu00, menu01 ("A_B"),
 * menu10, menu11, score_total, score_hot, score_rating, price, lat, lng</td></tr>
 * </table>
 * Nothing in the app posts chapters: tests put them into the chapter tables.
 *
 * Paths (lists: page p from 0, 20 a page):
 * /api/creative/works/query (targetUserId, type, tag, p), /api/creative/works/add;
 * /api/creative/{novel,comic}/chapter/list (worksId, tag 倒序|顺序, p) and /chapter/detail (id);
 * /api/creative/imageset/query (worksId, tag, p), /api/creative/imageset/upload (id = worksId,
 * title, img = array of URLs, tags, pub); /api/creative/news/query (worksId, tag, p),
 * /api/creative/news/add (worksId, docIdList, tags); /api/novel/tags/all (p);
 * /api/site/add, /api/site/query (targetUserId, tag, p), /api/site/nav/query (siteId),
 * /api/site/nav/add (siteId, title), /api/site/nav/delete (id), /api/site/doc/query (siteId, navId,
 * tag, targetUserId, p), /api/site/doc/add (siteId, navId, docIdList), /api/site/doc/delete (id),
 * /api/site/doc/search (q, siteId, menu00, menu01, menu10, menu11, lat, lng, sortField, sortOrder,
 * p; content {docs, facet}); GET /creative/files/&lt;name&gt; serves the catalogue's files (the
 * download links of catalogue articles).
 */
public final class Creative {

	private final Store store;
	private final Accounts accounts;
	private final Articles articles;
	private final Map<String, List<Map<String, Object>>> catalogues = new LinkedHashMap<String, List<Map<String, Object>>>();

	public Creative(Store store, Accounts accounts, Items items, Uploads uploads) {
		this.store = store;
		this.accounts = accounts;
		this.articles = new Articles(store, accounts, items, uploads);
	}

	public void register(Router r) {
		r.on("/api/creative/works/query", this::worksQuery);
		r.on("/api/creative/works/add", this::worksAdd);
		r.on("/api/creative/novel/chapter/list", req -> chapterList(req, "novel"));
		r.on("/api/creative/novel/chapter/detail", req -> chapterDetail(req, "novel"));
		r.on("/api/creative/comic/chapter/list", req -> chapterList(req, "comic"));
		r.on("/api/creative/comic/chapter/detail", req -> chapterDetail(req, "comic"));
		r.on("/api/creative/imageset/query", this::imagesetQuery);
		r.on("/api/creative/imageset/upload", this::imagesetUpload);
		r.on("/api/creative/news/query", this::newsQuery);
		r.on("/api/creative/news/add", this::newsAdd);
		r.on("/api/novel/tags/all", this::novelTags);
		r.on("/api/site/add", this::siteAdd);
		r.on("/api/site/query", this::siteQuery);
		r.on("/api/site/nav/query", this::navQuery);
		r.on("/api/site/nav/add", this::navAdd);
		r.on("/api/site/nav/delete", this::navDelete);
		r.on("/api/site/doc/query", this::docQuery);
		r.on("/api/site/doc/add", this::docAdd);
		r.on("/api/site/doc/delete", this::docDelete);
		r.on("/api/site/doc/search", this::docSearch);
		r.onPrefix("/creative/files/", this::file);
	}

	// ---- data ----

	/** Catalogue records of the file, then the records of the table. */
	private List<Map<String, Object>> all(String file, String table) {
		List<Map<String, Object>> cat = catalogues.get(file);
		if (cat == null) {
			cat = Articles.loadCatalogue("creative", file);
			catalogues.put(file, cat);
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(cat);
		out.addAll(store.table(table).values());
		return out;
	}

	private static Map<String, Object> byId(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> rec : list) {
			if (Api.str(rec, "_id").equals(id)) {
				return rec;
			}
		}
		return null;
	}

	private List<Map<String, Object>> works() {
		return all("works.json", "creative/works");
	}

	private List<Map<String, Object>> sites() {
		return all("sites.json", "site/sites");
	}

	private List<Map<String, Object>> navs() {
		return all("site_navs.json", "site/navs");
	}

	private List<Map<String, Object>> docs() {
		return all("site_docs.json", "site/docs");
	}

	private static Comparator<Map<String, Object>> newestFirst() {
		return (a, b) -> Long.compare(Api.num(b, "date"), Api.num(a, "date"));
	}

	private static List<Object> rows(List<Map<String, Object>> page, java.util.function.Function<Map<String, Object>, Object> f) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> rec : page) {
			out.add(f.apply(rec));
		}
		return out;
	}

	/** A new record of owner in table with the fields, saved; returns it. */
	private Map<String, Object> insert(String table, String owner, Map<String, Object> fields) {
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		String id = Store.newId();
		rec.put("_id", id);
		rec.put("owner", owner);
		rec.put("date", System.currentTimeMillis());
		rec.putAll(fields);
		store.table(table).put(id, rec);
		return rec;
	}

	/** A site or work as the app's SiteListItem reads it. */
	private Map<String, Object> siteRow(Request req, Map<String, Object> rec) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("_id", Api.str(rec, "_id"));
		m.put("name", Api.str(rec, "name"));
		m.put("desc", Api.str(rec, "desc"));
		m.put("img", Articles.abs(req, Api.str(rec, "img")));
		m.put("type", Api.str(rec, "type"));
		m.put("tags", Articles.strList(rec.get("tags")));
		String owner = Api.str(rec, "owner");
		m.put("userId", owner);
		m.put("userName", articles.userName(owner, rec));
		m.put("date", Api.num(rec, "date"));
		return m;
	}

	// ---- works ----

	Object worksQuery(Request req) {
		String target = req.get("targetUserId").trim();
		String type = req.get("type").trim();
		String tag = req.get("tag").trim();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : works()) {
			if (!type.isEmpty() && !type.equals(Api.str(rec, "type"))) {
				continue;
			}
			if (!tag.isEmpty() && !Articles.strList(rec.get("tags")).contains(tag)) {
				continue;
			}
			if (!target.isEmpty() && !target.equals(Api.str(rec, "owner"))) {
				continue;
			}
			found.add(rec);
		}
		found.sort(newestFirst());
		return Api.ok(req, "", rows(Api.page(req, found), rec -> siteRow(req, rec)));
	}

	Object worksAdd(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("name", Api.need(req, "name", "作品名称不能为空"));
		f.put("desc", req.get("desc"));
		f.put("img", req.get("img"));
		f.put("type", Api.need(req, "type", "请选择作品类型"));
		f.put("tags", Articles.strList(req.get("tags")));
		Map<String, Object> rec = insert("creative/works", Api.str(acc, "userId"), f);
		return Api.ok(req, "发布成功", rec.get("_id"));
	}

	// ---- chapters ----

	private List<Map<String, Object>> chapters(String kind) {
		return all(kind + "_chapters.json", "creative/" + kind + "/chapters");
	}

	private Map<String, Object> chapterRow(Request req, Map<String, Object> rec, String kind, boolean full) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("_id", Api.str(rec, "_id"));
		m.put("chapterName", Api.str(rec, "chapterName"));
		m.put("chapterIndex", Api.num(rec, "chapterIndex"));
		m.put("worksId", Api.str(rec, "worksId"));
		if (full) {
			if ("novel".equals(kind)) {
				m.put("text", Api.str(rec, "text"));
			} else {
				m.put("imgs", Articles.absList(req, rec.get("imgs")));
			}
		}
		return m;
	}

	Object chapterList(Request req, String kind) {
		String worksId = Api.need(req, "worksId", "缺少作品");
		boolean reverse = "倒序".equals(req.get("tag").trim());
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : chapters(kind)) {
			if (worksId.equals(Api.str(rec, "worksId"))) {
				found.add(rec);
			}
		}
		Comparator<Map<String, Object>> byIndex = (a, b) -> Long.compare(Api.num(a, "chapterIndex"),
				Api.num(b, "chapterIndex"));
		found.sort(reverse ? byIndex.reversed() : byIndex);
		return Api.ok(req, "", rows(Api.page(req, found), rec -> chapterRow(req, rec, kind, false)));
	}

	Object chapterDetail(Request req, String kind) {
		Map<String, Object> rec = byId(chapters(kind), req.get("id").trim());
		if (rec == null) {
			throw new ApiError(Status.FAIL, "章节不存在");
		}
		return Api.ok(req, "", chapterRow(req, rec, kind, true));
	}

	// ---- image sets ----

	Object imagesetQuery(Request req) {
		String worksId = req.get("worksId").trim();
		String tag = req.get("tag").trim();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : all("imageset.json", "creative/imageset")) {
			if (!worksId.isEmpty() && !worksId.equals(Api.str(rec, "worksId"))) {
				continue;
			}
			if (!tag.isEmpty() && !Articles.strList(rec.get("tags")).contains(tag)) {
				continue;
			}
			found.add(rec);
		}
		found.sort(newestFirst());
		return Api.ok(req, "", rows(Api.page(req, found), rec -> {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("_id", Api.str(rec, "_id"));
			m.put("title", Api.str(rec, "title"));
			m.put("text", Api.str(rec, "title"));
			m.put("img", Articles.abs(req, Api.str(rec, "img")));
			m.put("width", Api.num(rec, "width"));
			m.put("height", Api.num(rec, "height"));
			m.put("tags", Articles.strList(rec.get("tags")));
			articles.putUser(req, rec, m);
			m.put("date", Api.num(rec, "date"));
			return m;
		}));
	}

	Object imagesetUpload(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String worksId = Api.need(req, "id", "缺少作品");
		if (byId(works(), worksId) == null) {
			throw new ApiError(Status.FAIL, "作品不存在");
		}
		List<String> imgs = Articles.strList(req.get("img"));
		if (imgs.isEmpty()) {
			throw new ApiError(Status.FAIL, "没有图片");
		}
		List<Object> ids = new ArrayList<Object>();
		for (String img : imgs) {
			Map<String, Object> f = new LinkedHashMap<String, Object>();
			f.put("worksId", worksId);
			f.put("title", req.get("title"));
			f.put("img", img);
			f.put("tags", Articles.strList(req.get("tags")));
			f.put("pub", req.get("pub"));
			ids.add(insert("creative/imageset", Api.str(acc, "userId"), f).get("_id"));
		}
		return Api.ok(req, "上传成功", ids);
	}

	// ---- news of a work: own articles attached to it ----

	Object newsQuery(Request req) {
		String worksId = req.get("worksId").trim();
		String tag = req.get("tag").trim();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : store.table("creative/news").values()) {
			Map<String, Object> art = articles.find(Api.str(rec, "docId"));
			if (art == null || (!worksId.isEmpty() && !worksId.equals(Api.str(rec, "worksId")))) {
				continue;
			}
			if (!tag.isEmpty() && !Articles.strList(rec.get("tags")).contains(tag)
					&& !Articles.strList(art.get("tags")).contains(tag)) {
				continue;
			}
			found.add(rec);
		}
		found.sort(newestFirst());
		return Api.ok(req, "", rows(Api.page(req, found), rec -> {
			Map<String, Object> art = articles.find(Api.str(rec, "docId"));
			Map<String, Object> m = articles.row(req, art, true);
			List<String> tags = Articles.strList(art.get("tags"));
			for (String t : Articles.strList(rec.get("tags"))) {
				if (!tags.contains(t)) {
					tags.add(t);
				}
			}
			m.put("tags", tags);
			m.put("docId", Api.str(art, "_id"));
			m.put("_id", Api.str(rec, "_id"));
			m.put("worksId", Api.str(rec, "worksId"));
			m.put("date", Api.num(rec, "date"));
			return m;
		}));
	}

	Object newsAdd(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String userId = Api.str(acc, "userId");
		String worksId = Api.need(req, "worksId", "缺少作品");
		if (byId(works(), worksId) == null) {
			throw new ApiError(Status.FAIL, "作品不存在");
		}
		List<String> docIds = Articles.strList(req.get("docIdList"));
		if (docIds.isEmpty()) {
			throw new ApiError(Status.FAIL, "请选择文章");
		}
		List<Object> ids = new ArrayList<Object>();
		for (String docId : docIds) {
			Map<String, Object> art = articles.find(docId);
			if (art == null || !userId.equals(Api.str(art, "owner"))) {
				throw new ApiError(Status.FAIL, "只能添加自己的文章");
			}
			boolean attached = false;
			for (Map<String, Object> rec : store.table("creative/news").values()) {
				attached |= worksId.equals(Api.str(rec, "worksId")) && docId.equals(Api.str(rec, "docId"));
			}
			if (!attached) {
				Map<String, Object> f = new LinkedHashMap<String, Object>();
				f.put("worksId", worksId);
				f.put("docId", docId);
				f.put("tags", Articles.strList(req.get("tags")));
				ids.add(insert("creative/news", userId, f).get("_id"));
			}
		}
		return Api.ok(req, "添加成功", ids);
	}

	/** The tags of the novels, each once, in the order the works list shows them. */
	Object novelTags(Request req) {
		List<Map<String, Object>> novels = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : works()) {
			if ("小说".equals(Api.str(rec, "type"))) {
				novels.add(rec);
			}
		}
		novels.sort(newestFirst());
		Set<String> tags = new LinkedHashSet<String>();
		for (Map<String, Object> rec : novels) {
			tags.addAll(Articles.strList(rec.get("tags")));
		}
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (String t : tags) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("name", t);
			all.add(m);
		}
		return Api.ok(req, "", Api.page(req, all));
	}

	// ---- sites ----

	private Map<String, Object> ownSite(Request req, String siteId) {
		Map<String, Object> acc = accounts.auth(req);
		Map<String, Object> site = byId(sites(), siteId);
		if (site == null) {
			throw new ApiError(Status.FAIL, "站点不存在");
		}
		if (!Api.str(acc, "userId").equals(Api.str(site, "owner"))) {
			throw new ApiError(Status.FAIL, "只能编辑自己的站点");
		}
		return site;
	}

	Object siteAdd(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("name", Api.need(req, "name", "站点名称不能为空"));
		f.put("desc", req.get("desc"));
		f.put("img", req.get("img"));
		f.put("tags", Articles.strList(req.get("tags")));
		return Api.ok(req, "创建成功", insert("site/sites", Api.str(acc, "userId"), f).get("_id"));
	}

	Object siteQuery(Request req) {
		String target = req.get("targetUserId").trim();
		String tag = req.get("tag").trim();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : sites()) {
			if (!tag.isEmpty() && !Articles.strList(rec.get("tags")).contains(tag)) {
				continue;
			}
			if (!target.isEmpty() && !target.equals(Api.str(rec, "owner"))) {
				continue;
			}
			found.add(rec);
		}
		found.sort(newestFirst());
		return Api.ok(req, "", rows(Api.page(req, found), rec -> siteRow(req, rec)));
	}

	Object navQuery(Request req) {
		String siteId = Api.need(req, "siteId", "缺少站点");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> rec : navs()) {
			if (siteId.equals(Api.str(rec, "siteId"))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("_id", Api.str(rec, "_id"));
				m.put("title", Api.str(rec, "title"));
				out.add(m);
			}
		}
		return Api.ok(req, "", out);
	}

	Object navAdd(Request req) {
		String siteId = Api.need(req, "siteId", "缺少站点");
		Map<String, Object> site = ownSite(req, siteId);
		String title = Api.need(req, "title", "栏目名称不能为空");
		for (Map<String, Object> rec : navs()) {
			if (siteId.equals(Api.str(rec, "siteId")) && title.equals(Api.str(rec, "title"))) {
				throw new ApiError(Status.FAIL, "栏目已存在");
			}
		}
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("siteId", siteId);
		f.put("title", title);
		return Api.ok(req, "添加成功", insert("site/navs", Api.str(site, "owner"), f).get("_id"));
	}

	Object navDelete(Request req) {
		String id = Api.need(req, "id", "缺少栏目");
		Map<String, Object> nav = byId(navs(), id);
		if (nav == null) {
			throw new ApiError(Status.FAIL, "栏目不存在");
		}
		ownSite(req, Api.str(nav, "siteId"));
		if (store.table("site/navs").remove(id) == null) {
			throw new ApiError(Status.FAIL, "栏目不能删除");
		}
		// the articles filed under the tab leave the site with it
		for (Map<String, Object> doc : store.table("site/docs").values()) {
			if (id.equals(Api.str(doc, "navId"))) {
				store.table("site/docs").remove(Api.str(doc, "_id"));
			}
		}
		return Api.ok(req, "删除成功", id);
	}

	/** A site's article entry joined with its article; null when the article is gone. */
	private Map<String, Object> docRow(Request req, Map<String, Object> doc) {
		Map<String, Object> art = articles.find(Api.str(doc, "articleId"));
		if (art == null) {
			return null;
		}
		Map<String, Object> m = articles.row(req, art, true);
		m.put("articleId", Api.str(art, "_id"));
		m.put("_id", Api.str(doc, "_id"));
		m.put("siteId", Api.str(doc, "siteId"));
		m.put("navId", Api.str(doc, "navId"));
		return m;
	}

	/** The entries of the site (all sites for ""), one per article unless a tab is named. */
	private List<Map<String, Object>> siteDocs(String siteId, String navId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		Set<String> seen = new LinkedHashSet<String>();
		for (Map<String, Object> doc : docs()) {
			if (!siteId.isEmpty() && !siteId.equals(Api.str(doc, "siteId"))) {
				continue;
			}
			if (!navId.isEmpty() && !navId.equals(Api.str(doc, "navId"))) {
				continue;
			}
			if (articles.find(Api.str(doc, "articleId")) == null) {
				continue;
			}
			if (navId.isEmpty() && !seen.add(Api.str(doc, "siteId") + "/" + Api.str(doc, "articleId"))) {
				continue;
			}
			out.add(doc);
		}
		return out;
	}

	Object docQuery(Request req) {
		String siteId = req.get("siteId").trim();
		String navId = req.get("navId").trim();
		String tag = req.get("tag").trim();
		String target = req.get("targetUserId").trim();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> doc : siteDocs(siteId, navId)) {
			Map<String, Object> art = articles.find(Api.str(doc, "articleId"));
			// a tab lists what was filed under it; its title is not a tag filter
			if (navId.isEmpty() && !tag.isEmpty() && !Articles.strList(art.get("tags")).contains(tag)) {
				continue;
			}
			if (!target.isEmpty() && !target.equals(Api.str(art, "owner"))) {
				continue;
			}
			found.add(doc);
		}
		found.sort(newestFirst());
		return Api.ok(req, "", rows(Api.page(req, found), doc -> docRow(req, doc)));
	}

	Object docAdd(Request req) {
		String siteId = Api.need(req, "siteId", "缺少站点");
		Map<String, Object> site = ownSite(req, siteId);
		String navId = req.get("navId").trim();
		if (!navId.isEmpty()) {
			Map<String, Object> nav = byId(navs(), navId);
			if (nav == null || !siteId.equals(Api.str(nav, "siteId"))) {
				throw new ApiError(Status.FAIL, "栏目不存在");
			}
		}
		List<String> ids = Articles.strList(req.get("docIdList"));
		if (ids.isEmpty()) {
			throw new ApiError(Status.FAIL, "请选择文章");
		}
		List<Object> added = new ArrayList<Object>();
		for (String articleId : ids) {
			if (articles.find(articleId) == null) {
				throw new ApiError(Status.FAIL, "文章不存在");
			}
			boolean filed = false;
			for (Map<String, Object> doc : docs()) {
				filed |= siteId.equals(Api.str(doc, "siteId")) && navId.equals(Api.str(doc, "navId"))
						&& articleId.equals(Api.str(doc, "articleId"));
			}
			if (!filed) {
				Map<String, Object> f = new LinkedHashMap<String, Object>();
				f.put("siteId", siteId);
				f.put("navId", navId);
				f.put("articleId", articleId);
				added.add(insert("site/docs", Api.str(site, "owner"), f).get("_id"));
			}
		}
		return Api.ok(req, "添加成功", added);
	}

	Object docDelete(Request req) {
		String id = Api.need(req, "id", "缺少文章");
		Map<String, Object> doc = byId(docs(), id);
		if (doc == null) {
			throw new ApiError(Status.FAIL, "文章不在站点中");
		}
		ownSite(req, Api.str(doc, "siteId"));
		if (store.table("site/docs").remove(id) == null) {
			throw new ApiError(Status.FAIL, "文章不能删除");
		}
		return Api.ok(req, "删除成功", id);
	}

	// ---- site search ----

	static final String[] MENUS = { "menu00", "menu01", "menu10", "menu11" };

	private static double parseDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double numD(Map<String, Object> rec, String key) {
		Object o = rec.get(key);
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		return o == null ? 0 : parseDouble(String.valueOf(o));
	}

	/** Great-circle distance in km. */
	static double distKm(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static boolean hasPlace(Map<String, Object> doc) {
		return doc.containsKey("lat") && doc.containsKey("lng");
	}

	Object docSearch(Request req) {
		String siteId = req.get("siteId").trim();
		String q = req.get("q").trim().toLowerCase(Locale.ROOT);
		final double lat = parseDouble(req.get("lat"));
		final double lng = parseDouble(req.get("lng"));
		final boolean here = lat != 0 || lng != 0;
		String sortField = req.get("sortField").trim();
		boolean asc = "asc".equalsIgnoreCase(req.get("sortOrder").trim());

		// the facets count the site's articles that match the text, before the menu choices
		List<Map<String, Object>> base = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> doc : siteDocs(siteId, "")) {
			Map<String, Object> art = articles.find(Api.str(doc, "articleId"));
			if (q.isEmpty() || Items.containsText(Api.str(art, "title"), q)
					|| Items.containsText(Api.str(art, "desc"), q)) {
				base.add(doc);
			}
		}
		List<Object> facets = new ArrayList<Object>();
		for (String menu : MENUS) {
			Map<String, Long> counts = new LinkedHashMap<String, Long>();
			for (Map<String, Object> doc : base) {
				String v = Api.str(doc, menu);
				if (!v.isEmpty()) {
					counts.merge(v, 1L, Long::sum);
				}
			}
			if (counts.isEmpty()) {
				continue;
			}
			List<Object> cl = new ArrayList<Object>();
			for (Map.Entry<String, Long> e : counts.entrySet()) {
				Map<String, Object> c = new LinkedHashMap<String, Object>();
				c.put("name", e.getKey());
				c.put("count", e.getValue());
				cl.add(c);
			}
			Map<String, Object> f = new LinkedHashMap<String, Object>();
			f.put("name", menu);
			f.put("num", counts.size());
			f.put("counts", cl);
			facets.add(f);
		}

		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> doc : base) {
			boolean ok = true;
			for (String menu : MENUS) {
				String want = req.get(menu).trim();
				if (!want.isEmpty() && !want.equals(Api.str(doc, menu))) {
					ok = false;
				}
			}
			if (ok) {
				found.add(doc);
			}
		}
		Comparator<Map<String, Object>> cmp;
		if ("dist".equals(sortField)) {
			// articles without a place come last whatever the order
			cmp = Comparator.comparingDouble(d -> here && hasPlace(d) ? distKm(lat, lng, numD(d, "lat"), numD(d, "lng"))
					: Double.MAX_VALUE);
		} else if (sortField.isEmpty()) {
			cmp = newestFirst();
		} else {
			final String key = sortField;
			cmp = Comparator.comparingDouble(d -> numD(d, key));
			if (!asc) {
				cmp = cmp.reversed();
			}
		}
		found.sort(cmp);

		List<Object> docs = rows(Api.page(req, found), doc -> {
			Map<String, Object> m = docRow(req, doc);
			if (here && hasPlace(doc)) {
				m.put("dist", distKm(lat, lng, numD(doc, "lat"), numD(doc, "lng")));
			}
			return m;
		});
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("docs", docs);
		content.put("facet", facets);
		return Api.ok(req, "", content);
	}

	// ---- files named by catalogue articles ----

	Object file(Request req) throws IOException {
		String name = req.path.substring("/creative/files/".length());
		if (name.isEmpty() || name.contains("/") || name.contains("..")) {
			return Response.notFound();
		}
		File f = new File(Articles.catalogueDir("creative"), "files/" + name);
		if (!f.isFile()) {
			return Response.notFound();
		}
		return Response.bytes(Uploads.contentType(name), Files.readAllBytes(f.toPath()));
	}
}
