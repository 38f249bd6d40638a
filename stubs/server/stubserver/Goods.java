// Stand-in for the app's backend server (not in this repo): goods and goods albums, the book and scenic-spot catalogues, news posts.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tables (records carry _id, date in ms and owner, the poster's userId):
 * <ul>
 * <li>"goods": goods collected from a web page {title, img, url, price, pub (1 public, 0 private),
 * albumId}.</li>
 * <li>"goods/album": goods albums {name}.</li>
 * <li>"news": web pages or articles shared as news {title, url, docId (an article), img (a list of
 * image URLs), tags, pub}.</li>
 * <li>"book/read": the read state a user picked for a book (or any item) {userId, id, state}.</li>
 * </ul>
 * Catalogues that no screen writes: &lt;catalogue&gt;/goods/books.json {_id, title, text, img, t0, t1,
 * tags, groupId, props, lkIds, lkNames, lkPrices} and &lt;catalogue&gt;/goods/travel.json (scenic
 * spots) {_id, title, text, img, city, parentId, type, rating, lat, lng}. Book shares are the feed
 * posts of type 8000 that /api/user/share/add stores (Circles, table circle/posts). Site-relative
 * links ("/static/x.png", "/page/…") are sent as absolute URLs.
 *
 * Lists are newest first (catalogues in file order), 20 a page (p from 0); a filter sent empty (or
 * as the text "null") filters nothing.
 * <ul>
 * <li>/api/share/web/img/goods (userId, accessKey, url, title, img, pub, price, albumId): content =
 * the new goods id.</li>
 * <li>/api/goods/query (p), /api/goods/search (q, p): public goods. /api/goods/my, /api/goods/my/private
 * (userId, accessKey, q, p): the caller's public / private goods. /api/goods/user (userId, q, p):
 * that user's public goods. Rows {_id, title, text, img, thumb, url, price, pub, width, height,
 * albumId, albumName, userId, userName, userPhoto, date}.</li>
 * <li>/api/goods/detail (id): the row with "near": up to 8 goods of the same owner, album and
 * visibility. /api/goods/delete (userId, accessKey, id): one's own goods only.</li>
 * <li>/api/goods/album/create (userId, accessKey, name); /api/goods/album/my (userId, accessKey):
 * all the caller's albums; /api/goods/album/my/pub: the same with public goods only;
 * /api/goods/album/user/pub (userId, p) and /api/goods/album/recent/pub (p): albums holding public
 * goods (recent: latest goods first). Album rows {_id = albumId, title = name, img = cover, count,
 * userId, userName, userPhoto, date}. /api/goods/album/detail/query (albumId, p): the album's public
 * goods; /api/goods/album/detail/private/query (userId, accessKey, albumId, p): the caller's private
 * goods in it.</li>
 * <li>/api/book/query (t0, t1, groupId, q, p), /api/book/search (q, p), /api/book/detail (id);
 * /api/book/read (userId, accessKey, id, state). /api/book/share/list (p), /api/book/share/list/user
 * (userId, p), /api/book/share/list/my (userId, accessKey, p): rows {_id = the post, bookId, title,
 * text = the note, img, tags, userId, userName, userPhoto, date}.</li>
 * <li>/api/travel/query (city, parentId, q, p): spots (without parentId: the top-level ones) as rows
 * {_id, title, text, img, type, rating}; /api/travel/detail (id): the spot with childCount.</li>
 * <li>/api/share/web/img/news (userId, accessKey, url, title, docId, pub, tags, img, albumId);
 * /api/news/query (userId = the author, circleId, tag, tag1, p): public news as rows {_id, docId,
 * title, text, url, img (list), tags, userId, userName, userPhoto, date}; /api/news/detail (id: a
 * news post, or an article id): the article (as /api/article/detail) or, for a web page, the post in
 * the same shape; /api/news/delete (userId, accessKey, id): one's own news only.</li>
 * <li>GET /page/book/&lt;id&gt;, /page/travel/&lt;id&gt; and /page/article/&lt;id&gt;: a plain page of
 * the book, spot or article (or news post) (the links that the share sheets and the book's shop buttons hand
 * out).</li>
 * </ul>
 */
public final class Goods {

	static final String GOODS = "goods";
	static final String ALBUMS = "goods/album";
	static final String NEWS = "news";
	static final String READ = "book/read";
	static final int NEAR = 8;
	static final int SHARE_BOOK = 8000;

	private final Store store;
	private final Accounts accounts;
	private final Items items;
	private final Articles articles;
	private List<Map<String, Object>> books;
	private List<Map<String, Object>> spots;

	public Goods(Store store, Accounts accounts, Items items, Uploads uploads) {
		this.store = store;
		this.accounts = accounts;
		this.items = items;
		this.articles = new Articles(store, accounts, items, uploads);
	}

	public void register(Router r) {
		r.on("/api/share/web/img/goods", this::goodsAdd);
		r.on("/api/goods/query", this::goodsQuery);
		r.on("/api/goods/search", this::goodsSearch);
		r.on("/api/goods/my", req -> goodsMine(req, 1));
		r.on("/api/goods/my/private", req -> goodsMine(req, 0));
		r.on("/api/goods/user", this::goodsUser);
		r.on("/api/goods/detail", this::goodsDetail);
		r.on("/api/goods/delete", this::goodsDelete);
		new Albums(accounts, items, ALBUMS, "专辑") {
			@Override
			List<Map<String, Object>> records() {
				return goods();
			}

			@Override
			int pubOf(Map<String, Object> rec) {
				return Goods.pubOf(rec);
			}

			@Override
			List<Map<String, Object>> rows(Request req, List<Map<String, Object>> recs) {
				return goodsRows(req, recs);
			}

			@Override
			Map<String, Object> albumRow(Request req, Map<String, Object> a, boolean pubOnly) {
				return Goods.this.albumRow(req, a, pubOnly);
			}
		}.register(r, "/api/goods/album");

		r.on("/api/book/query", this::bookQuery);
		r.on("/api/book/search", this::bookSearch);
		r.on("/api/book/detail", this::bookDetail);
		r.on("/api/book/read", this::bookRead);
		r.on("/api/book/share/list", this::bookShareList);
		r.on("/api/book/share/list/user", this::bookShareListUser);
		r.on("/api/book/share/list/my", this::bookShareListMy);

		r.on("/api/travel/query", this::travelQuery);
		r.on("/api/travel/detail", this::travelDetail);

		r.on("/api/share/web/img/news", this::newsAdd);
		r.on("/api/news/query", this::newsQuery);
		r.on("/api/news/detail", this::newsDetail);
		r.on("/api/news/delete", this::newsDelete);

		r.onPrefix("/page/book/", req -> page(req, "/page/book/", books()));
		r.onPrefix("/page/travel/", req -> page(req, "/page/travel/", spots()));
		r.onPrefix("/page/article/", this::articlePage);
	}

	// ---- goods ----

	Object goodsAdd(Request req) {
		String me = Api.str(accounts.auth(req), "userId");
		String img = Api.need(req, "img", "缺少图片");
		String albumId = filter(req, "albumId");
		if (!albumId.isEmpty()) {
			Map<String, Object> album = items.find(ALBUMS, albumId);
			if (album == null || !me.equals(Api.str(album, "owner"))) {
				throw new ApiError(Status.FAIL, "专辑不存在");
			}
		}
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("title", req.get("title").trim());
		f.put("img", img);
		f.put("url", req.get("url").trim());
		f.put("price", number(req.get("price")));
		f.put("pub", req.getInt("pub", 1) == 0 ? 0 : 1);
		f.put("albumId", albumId);
		return Api.ok(req, "收藏成功", items.add(GOODS, me, f).get("_id"));
	}

	Object goodsQuery(Request req) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : goods()) {
			if (isPub(g)) {
				out.add(g);
			}
		}
		return Api.ok(req, "", goodsRows(req, Api.page(req, out)));
	}

	Object goodsSearch(Request req) {
		String q = filter(req, "q");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : goods()) {
			if (isPub(g) && hasText(g, q)) {
				out.add(g);
			}
		}
		return Api.ok(req, "", goodsRows(req, Api.page(req, out)));
	}

	Object goodsMine(Request req, int pub) {
		String me = Api.str(accounts.auth(req), "userId");
		String q = filter(req, "q");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : goods()) {
			if (me.equals(Api.str(g, "owner")) && pubOf(g) == pub && hasText(g, q)) {
				out.add(g);
			}
		}
		return Api.ok(req, "", goodsRows(req, Api.page(req, out)));
	}

	Object goodsUser(Request req) {
		String owner = Api.need(req, "userId", "缺少用户");
		String q = filter(req, "q");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : goods()) {
			if (isPub(g) && owner.equals(Api.str(g, "owner")) && hasText(g, q)) {
				out.add(g);
			}
		}
		return Api.ok(req, "", goodsRows(req, Api.page(req, out)));
	}

	Object goodsDetail(Request req) {
		String id = Api.need(req, "id", "缺少商品");
		Map<String, Object> g = items.find(GOODS, id);
		if (g == null) {
			throw new ApiError(Status.FAIL, "商品不存在");
		}
		List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : goods()) {
			if (near.size() < NEAR && !id.equals(Api.str(o, "_id"))
					&& Api.str(o, "owner").equals(Api.str(g, "owner")) && pubOf(o) == pubOf(g)
					&& Api.str(o, "albumId").equals(Api.str(g, "albumId"))) {
				near.add(o);
			}
		}
		Map<String, Object> c = goodsRow(req, g);
		c.put("near", goodsRows(req, near));
		return Api.ok(req, "", c);
	}

	Object goodsDelete(Request req) {
		String me = Api.str(accounts.auth(req), "userId");
		String id = Api.need(req, "id", "缺少商品");
		Map<String, Object> g = items.find(GOODS, id);
		if (g == null) {
			throw new ApiError(Status.FAIL, "商品不存在");
		}
		if (!me.equals(Api.str(g, "owner"))) {
			throw new ApiError(Status.FAIL, "只能删除自己的商品");
		}
		items.remove(GOODS, id);
		return Api.ok(req, "删除成功", id);
	}

	// ---- goods albums ----

	/** An album as a goods row: cover and date from its latest (public) goods. */
	Map<String, Object> albumRow(Request req, Map<String, Object> a, boolean pubOnly) {
		String id = Api.str(a, "_id");
		Map<String, Object> latest = null;
		int count = 0;
		for (Map<String, Object> g : goods()) {
			if (id.equals(Api.str(g, "albumId")) && (!pubOnly || isPub(g))) {
				if (latest == null) {
					latest = g;
				}
				count++;
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("_id", id);
		m.put("albumId", id);
		m.put("title", Api.str(a, "name"));
		m.put("albumName", Api.str(a, "name"));
		m.put("text", "");
		m.put("img", latest == null ? "" : Articles.abs(req, Api.str(latest, "img")));
		m.put("count", count);
		m.put("date", latest == null ? Api.num(a, "date") : Api.num(latest, "date"));
		putUser(req, m, Api.str(a, "owner"));
		return m;
	}

	List<Map<String, Object>> goods() {
		List<Map<String, Object>> all = items.table(GOODS).values();
		Collections.reverse(all);
		return all;
	}

	List<Map<String, Object>> goodsRows(Request req, List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : list) {
			out.add(goodsRow(req, g));
		}
		return out;
	}

	/** Goods as the app reads them (GoodsItem / GoodsDetailItem). */
	Map<String, Object> goodsRow(Request req, Map<String, Object> g) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("_id", Api.str(g, "_id"));
		m.put("title", Api.str(g, "title"));
		m.put("text", Api.str(g, "text"));
		m.put("img", Articles.abs(req, Api.str(g, "img")));
		m.put("thumb", "");
		m.put("url", Api.str(g, "url"));
		m.put("price", g.get("price") instanceof Number ? g.get("price") : number(Api.str(g, "price")));
		m.put("pub", pubOf(g));
		m.put("width", Api.num(g, "width"));
		m.put("height", Api.num(g, "height"));
		String albumId = Api.str(g, "albumId");
		Map<String, Object> album = albumId.isEmpty() ? null : items.find(ALBUMS, albumId);
		m.put("albumId", album == null ? "" : albumId);
		m.put("albumName", album == null ? "" : Api.str(album, "name"));
		m.put("date", Api.num(g, "date"));
		putUser(req, m, Api.str(g, "owner"));
		return m;
	}

	// ---- books ----

	List<Map<String, Object>> books() {
		if (books == null) {
			books = Articles.loadCatalogue("goods", "books.json");
		}
		return books;
	}

	Object bookQuery(Request req) {
		String t0 = filter(req, "t0");
		String t1 = filter(req, "t1");
		String groupId = filter(req, "groupId");
		String q = filter(req, "q");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : books()) {
			if ((t0.isEmpty() || t0.equals(Api.str(b, "t0"))) && (t1.isEmpty() || t1.equals(Api.str(b, "t1")))
					&& (groupId.isEmpty() || groupId.equals(Api.str(b, "groupId"))) && hasText(b, q)) {
				out.add(b);
			}
		}
		return Api.ok(req, "", bookRows(req, Api.page(req, out)));
	}

	Object bookSearch(Request req) {
		String q = filter(req, "q");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : books()) {
			if (hasText(b, q)) {
				out.add(b);
			}
		}
		return Api.ok(req, "", bookRows(req, Api.page(req, out)));
	}

	Object bookDetail(Request req) {
		String id = Api.need(req, "id", "缺少图书");
		Map<String, Object> b = find(books(), id);
		if (b == null) {
			throw new ApiError(Status.FAIL, "图书不存在");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>(b);
		m.put("img", Articles.abs(req, Api.str(b, "img")));
		m.put("lkIds", Articles.absList(req, b.get("lkIds")));
		return Api.ok(req, "", m);
	}

	/** Keeps the caller's read state of one item (a book, or the shop a shop page passes). */
	Object bookRead(Request req) {
		String me = Api.str(accounts.auth(req), "userId");
		String id = Api.need(req, "id", "缺少图书");
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		rec.put("userId", me);
		rec.put("id", id);
		rec.put("state", req.getInt("state", 0));
		rec.put("date", System.currentTimeMillis());
		store.table(READ).put(me + "_" + id, rec);
		return Api.ok(req, "", id);
	}

	Object bookShareList(Request req) {
		return Api.ok(req, "", bookShareRows(req, ""));
	}

	Object bookShareListUser(Request req) {
		return Api.ok(req, "", bookShareRows(req, Api.need(req, "userId", "缺少用户")));
	}

	Object bookShareListMy(Request req) {
		return Api.ok(req, "", bookShareRows(req, Api.str(accounts.auth(req), "userId")));
	}

	/** Page p of the book shares (of one user when owner is not empty), newest first. */
	List<Map<String, Object>> bookShareRows(Request req, String owner) {
		List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : store.table(Circles.POSTS).values()) {
			if (Api.num(p, "type") == SHARE_BOOK && Api.str(p, "parentId").isEmpty()
					&& (owner.isEmpty() || owner.equals(Api.str(p, "owner")))) {
				posts.add(p);
			}
		}
		Collections.reverse(posts);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : Api.page(req, posts)) {
			Map<String, Object> book = find(books(), Api.str(p, "targetId"));
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("_id", Api.str(p, "_id"));
			m.put("bookId", Api.str(p, "targetId"));
			String title = Api.str(p, "title");
			m.put("title", title.isEmpty() ? Api.str(book, "title") : title);
			m.put("text", Api.str(p, "text"));
			List<String> imgs = Articles.strList(p.get("imgs"));
			m.put("img", Articles.abs(req, imgs.isEmpty() ? Api.str(book, "img") : imgs.get(0)));
			m.put("tags", book == null ? new ArrayList<String>() : Articles.strList(book.get("tags")));
			m.put("date", Api.num(p, "date"));
			putUser(req, m, Api.str(p, "owner"));
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> bookRows(Request req, List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : list) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("_id", Api.str(b, "_id"));
			m.put("title", Api.str(b, "title"));
			m.put("text", Api.str(b, "text"));
			m.put("img", Articles.abs(req, Api.str(b, "img")));
			m.put("tags", Articles.strList(b.get("tags")));
			m.put("date", Api.num(b, "date"));
			out.add(m);
		}
		return out;
	}

	// ---- scenic spots ----

	List<Map<String, Object>> spots() {
		if (spots == null) {
			spots = Articles.loadCatalogue("goods", "travel.json");
		}
		return spots;
	}

	Object travelQuery(Request req) {
		String city = filter(req, "city");
		String parentId = filter(req, "parentId");
		String q = filter(req, "q");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : spots()) {
			if (parentId.equals(Api.str(s, "parentId")) && (city.isEmpty() || city.equals(Api.str(s, "city")))
					&& hasText(s, q)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("_id", Api.str(s, "_id"));
				m.put("title", Api.str(s, "title"));
				m.put("text", Api.str(s, "text"));
				m.put("img", Articles.abs(req, Api.str(s, "img")));
				m.put("type", Articles.strList(s.get("type")));
				m.put("rating", s.get("rating") == null ? 0 : s.get("rating"));
				out.add(m);
			}
		}
		return Api.ok(req, "", Api.page(req, out));
	}

	Object travelDetail(Request req) {
		String id = Api.need(req, "id", "缺少景点");
		Map<String, Object> s = find(spots(), id);
		if (s == null) {
			throw new ApiError(Status.FAIL, "景点不存在");
		}
		int children = 0;
		for (Map<String, Object> o : spots()) {
			if (id.equals(Api.str(o, "parentId"))) {
				children++;
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>(s);
		m.put("img", Articles.abs(req, Api.str(s, "img")));
		m.put("childCount", children);
		return Api.ok(req, "", m);
	}

	// ---- news ----

	Object newsAdd(Request req) {
		String me = Api.str(accounts.auth(req), "userId");
		String docId = req.get("docId").trim();
		String url = req.get("url").trim();
		if (docId.isEmpty() && url.isEmpty()) {
			throw new ApiError(Status.FAIL, "缺少网址");
		}
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("title", req.get("title").trim());
		f.put("url", url);
		f.put("docId", docId);
		f.put("img", Articles.strList(req.get("img")));
		f.put("tags", Articles.strList(req.get("tags")));
		f.put("pub", req.getInt("pub", 1) == 0 ? 0 : 1);
		f.put("albumId", req.get("albumId").trim());
		return Api.ok(req, "分享成功", items.add(NEWS, me, f).get("_id"));
	}

	Object newsQuery(Request req) {
		String author = filter(req, "userId");
		String circleId = filter(req, "circleId");
		String tag = filter(req, "tag");
		String tag1 = filter(req, "tag1");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> all = items.table(NEWS).values();
		Collections.reverse(all);
		for (Map<String, Object> n : all) {
			List<String> tags = Articles.strList(n.get("tags"));
			if (isPub(n) && (author.isEmpty() || author.equals(Api.str(n, "owner")))
					&& (circleId.isEmpty() || circleId.equals(Api.str(n, "circleId")))
					&& (tag.isEmpty() || tags.contains(tag)) && (tag1.isEmpty() || tags.contains(tag1))) {
				out.add(n);
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : Api.page(req, out)) {
			rows.add(newsRow(req, n));
		}
		return Api.ok(req, "", rows);
	}

	/** A news post as the app's NewsItem reads it; an article's summary is its text. */
	Map<String, Object> newsRow(Request req, Map<String, Object> n) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		Map<String, Object> doc = articles.find(Api.str(n, "docId"));
		m.put("_id", Api.str(n, "_id"));
		m.put("docId", doc == null ? "" : Api.str(n, "docId"));
		String title = Api.str(n, "title");
		m.put("title", title.isEmpty() && doc != null ? Api.str(doc, "title") : title);
		m.put("text", doc == null ? "" : Api.str(doc, "desc"));
		m.put("url", Api.str(n, "url"));
		List<Object> imgs = Articles.absList(req, n.get("img"));
		if (imgs.isEmpty() && doc != null) {
			imgs = Articles.absList(req, doc.get("imgs"));
		}
		m.put("img", imgs);
		m.put("tags", Articles.strList(n.get("tags")));
		m.put("date", Api.num(n, "date"));
		putUser(req, m, Api.str(n, "owner"));
		return m;
	}

	Object newsDetail(Request req) {
		String id = Api.need(req, "id", "缺少资讯");
		Map<String, Object> n = items.find(NEWS, id);
		if (n == null) {
			for (Map<String, Object> o : items.table(NEWS).values()) {
				if (id.equals(Api.str(o, "docId"))) {
					n = o;
				}
			}
		}
		Map<String, Object> doc = articles.find(n == null ? id : Api.str(n, "docId"));
		if (doc != null) {
			Map<String, Object> m = articles.row(req, doc, false);
			if (n != null && !Api.str(n, "title").isEmpty()) {
				m.put("title", Api.str(n, "title"));
			}
			return Api.ok(req, "", m);
		}
		if (n == null) {
			throw new ApiError(Status.FAIL, "资讯不存在");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("_id", Api.str(n, "_id"));
		m.put("title", Api.str(n, "title"));
		m.put("text", "");
		m.put("url", Api.str(n, "url"));
		m.put("type", 0);
		m.put("imgs", Articles.absList(req, n.get("img")));
		m.put("tags", Articles.strList(n.get("tags")));
		m.put("date", Api.num(n, "date"));
		putUser(req, m, Api.str(n, "owner"));
		return Api.ok(req, "", m);
	}

	Object newsDelete(Request req) {
		String me = Api.str(accounts.auth(req), "userId");
		String id = Api.need(req, "id", "缺少资讯");
		Map<String, Object> n = items.find(NEWS, id);
		if (n == null) {
			throw new ApiError(Status.FAIL, "资讯不存在");
		}
		if (!me.equals(Api.str(n, "owner"))) {
			throw new ApiError(Status.FAIL, "只能删除自己的资讯");
		}
		items.remove(NEWS, id);
		return Api.ok(req, "删除成功", id);
	}

	// ---- share pages ----

	/** A plain HTML page of one catalogue record (title, picture, text). */
	static Object page(Request req, String prefix, List<Map<String, Object>> catalogue) {
		String id = req.path.substring(prefix.length());
		Map<String, Object> rec = find(catalogue, id);
		if (rec == null) {
			return Response.notFound();
		}
		String title = Api.str(rec, "title").isEmpty() ? Api.str(rec, "name") : Api.str(rec, "title");
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
				+ "<h1>" + esc(title) + "</h1>"
				+ (Api.str(rec, "img").isEmpty() ? "" : "<img src=\"" + esc(Articles.abs(req, Api.str(rec, "img"))) + "\">")
				+ "<p>" + esc(Api.str(rec, "text").replaceAll("<[^>]*>", "")) + "</p></body></html>";
		return Response.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The page of an article, or of a news post (its article, else the post itself): the link a
	 * news article's share sheet hands out.
	 */
	Object articlePage(Request req) {
		String id = req.path.substring("/page/article/".length());
		Map<String, Object> doc = articles.find(id);
		Map<String, Object> news = items.find(NEWS, id);
		if (doc == null && news != null) {
			doc = articles.find(Api.str(news, "docId"));
		}
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		rec.put("_id", id);
		if (doc != null) {
			List<String> imgs = Articles.strList(doc.get("imgs"));
			rec.put("title", Api.str(doc, "title"));
			rec.put("img", imgs.isEmpty() ? "" : imgs.get(0));
			rec.put("text", Api.str(doc, "desc"));
		} else if (news != null) {
			List<String> imgs = Articles.strList(news.get("img"));
			rec.put("title", Api.str(news, "title"));
			rec.put("img", imgs.isEmpty() ? "" : imgs.get(0));
			rec.put("text", Api.str(news, "url"));
		} else {
			return Response.notFound();
		}
		return page(req, "/page/article/", Collections.singletonList(rec));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- helpers ----

	static Map<String, Object> find(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> m : list) {
			if (id.equals(Api.str(m, "_id"))) {
				return m;
			}
		}
		return null;
	}

	/** userId, userName (name, else nick, else the id) and userPhoto (the avatar URL). */
	void putUser(Request req, Map<String, Object> m, String userId) {
		Map<String, Object> acc = accounts.get(userId);
		String name = Api.str(acc, "name");
		if (name.isEmpty()) {
			name = Api.str(acc, "nick");
		}
		m.put("userId", userId);
		m.put("userName", name.isEmpty() ? userId : name);
		m.put("userPhoto", req.base + "/user/avatar/" + userId);
	}

	/** A filter parameter: "" when absent, blank or the text "null". */
	static String filter(Request req, String name) {
		String v = req.get(name).trim();
		return "null".equals(v) ? "" : v;
	}

	static int pubOf(Map<String, Object> rec) {
		return rec.get("pub") != null && Api.num(rec, "pub") == 0 ? 0 : 1;
	}

	static boolean isPub(Map<String, Object> rec) {
		return pubOf(rec) == 1;
	}

	static double number(String s) {
		try {
			double d = Double.parseDouble(s.trim());
			return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Whether title, name, text or a tag holds q (any case); an empty q matches everything. */
	static boolean hasText(Map<String, Object> rec, String q) {
		if (q.isEmpty()) {
			return true;
		}
		String lq = q.toLowerCase(Locale.ROOT);
		for (String k : new String[] { "title", "name", "text" }) {
			if (Api.str(rec, k).toLowerCase(Locale.ROOT).contains(lq)) {
				return true;
			}
		}
		for (String t : Articles.strList(rec.get("tags"))) {
			if (t.toLowerCase(Locale.ROOT).contains(lq)) {
				return true;
			}
		}
		return false;
	}
}
