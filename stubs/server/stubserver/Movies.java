// Stand-in for the app's backend server (not in this repo): the movie, app, shop and public-account catalogues and the curated recommend and city blocks.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Catalogues that no screen writes, under &lt;catalogue&gt;/movies/ (see Articles.catalogueDir):
 * movies.json {_id, title, text, img, type (genres), year, rating, region}; apps.json {_id, title,
 * text, img, imgs (screenshots), type (软件/游戏), type1, tags, apkSize}; shops.json {_id, name,
 * address, tel, img, price, star (in tenths: 45 is 4.5 stars), lat, lng, province, city, region,
 * region1 (business area), category, category1, scoreNames, scoreVals, env}; pubno.json (public
 * accounts) {_id, title, text, img};
 * recommend.json and cityhot.json: curated blocks {_id, type (grid2, grid3, doc1, doc2), title, docs
 * [{id, type (12000 movie, 15000 article, 16000 video), img, title, desc, title_mark, img_mark,
 * vclass}]} with "tags" (recommend: the channels a block shows in; 精选 for the default list) or
 * "city" (city blocks; "" for every city). Movie shares are the feed posts of a movie type (12000,
 * 17000, 18000, 19000) that /api/user/share/add stores (Circles, table circle/posts). Read states go
 * to the table "movie/read". Site-relative links are sent as absolute URLs.
 *
 * Lists are in file order (shares newest first), 20 a page (p from 0); a filter sent empty, as
 * "null" or as a catch-all entry (全部, 区域, 类别, 所有…) filters nothing.
 * <ul>
 * <li>/api/movie/query (type, q, p), /api/movie/search (q, p): movie rows {_id, title, text, img,
 * type, year, rating}; /api/movie/detail (id); /api/movie/read (userId, accessKey, id, state).</li>
 * <li>/api/movie/share/list (p), /api/movie/share/list/user (userId, p): one row per share: the
 * movie's row with the note as text.</li>
 * <li>/api/app/android/query (type, type1, tag, q, p): app rows {_id, title, text, img, url, tags,
 * type, type1}; /api/app/android/detail (id): with imgs, apkSize and downLink; GET
 * /apk/&lt;id&gt;.apk: a placeholder package (a zip naming the app).</li>
 * <li>/api/shop/query (city, region, region1, category, category1, q, sortField, sortOrder, lat,
 * lng, p): shop rows;
 * /api/shop/menuRegion (city, category, category1) and /api/shop/menuCategory (city, region,
 * region1): content {regionList, region1List ("region:area"), categoryList, category1List
 * ("category:sub")} over the city's shops that match the other menu's choice; /api/shop/detail
 * (id).</li>
 * <li>/api/recommend/query (tag, p): the recommend blocks of a channel; /api/city/recommend/query
 * (city, p): the blocks of a city and those of every city.</li>
 * <li>/api/pub/no/query (p): public-account rows {_id, title, text, img}.</li>
 * <li>GET /page/movie/&lt;id&gt;, /page/shop/&lt;id&gt;, /page/pubno/&lt;id&gt;: a plain page of the
 * movie, shop or public account (share links; the account page the app opens in its browser).</li>
 * </ul>
 */
public final class Movies {

	static final String READ = "movie/read";
	static final Set<Long> MOVIE_SHARE_TYPES = new LinkedHashSet<Long>(Arrays.asList(12000L, 17000L, 18000L, 19000L));

	private final Store store;
	private final Accounts accounts;
	private final Map<String, List<Map<String, Object>>> catalogues = new LinkedHashMap<String, List<Map<String, Object>>>();

	public Movies(Store store, Accounts accounts, Items items, Uploads uploads) {
		this.store = store;
		this.accounts = accounts;
	}

	public void register(Router r) {
		r.on("/api/movie/query", this::movieQuery);
		r.on("/api/movie/search", this::movieQuery);
		r.on("/api/movie/detail", req -> detail(req, "movies.json", "电影不存在"));
		r.on("/api/movie/read", this::movieRead);
		r.on("/api/movie/share/list", req -> Api.ok(req, "", movieShares(req, "")));
		r.on("/api/movie/share/list/user", req -> Api.ok(req, "", movieShares(req, Api.need(req, "userId", "缺少用户"))));

		r.on("/api/app/android/query", this::appQuery);
		r.on("/api/app/android/detail", this::appDetail);
		r.onPrefix("/apk/", this::apk);

		r.on("/api/shop/query", this::shopQuery);
		r.on("/api/shop/menuRegion", this::shopMenu);
		r.on("/api/shop/menuCategory", this::shopMenu);
		r.on("/api/shop/detail", req -> detail(req, "shops.json", "商家不存在"));

		r.on("/api/recommend/query", this::recommendQuery);
		r.on("/api/city/recommend/query", this::cityRecommendQuery);

		r.on("/api/pub/no/query", req -> Api.ok(req, "", rows(req, Api.page(req, catalogue("pubno.json")))));

		r.onPrefix("/page/movie/", req -> Goods.page(req, "/page/movie/", catalogue("movies.json")));
		r.onPrefix("/page/shop/", req -> Goods.page(req, "/page/shop/", catalogue("shops.json")));
		r.onPrefix("/page/pubno/", req -> Goods.page(req, "/page/pubno/", catalogue("pubno.json")));
	}

	List<Map<String, Object>> catalogue(String name) {
		List<Map<String, Object>> c = catalogues.get(name);
		if (c == null) {
			c = Articles.loadCatalogue("movies", name);
			catalogues.put(name, c);
		}
		return c;
	}

	/** Copies of the records with site-relative pictures and links made absolute. */
	static List<Map<String, Object>> rows(Request req, List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : list) {
			out.add(row(req, rec));
		}
		return out;
	}

	static Map<String, Object> row(Request req, Map<String, Object> rec) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(rec);
		m.put("img", Articles.abs(req, Api.str(rec, "img")));
		for (String k : new String[] { "imgs", "env" }) {
			if (rec.containsKey(k)) {
				m.put(k, Articles.absList(req, rec.get(k)));
			}
		}
		return m;
	}

	Object detail(Request req, String file, String missing) {
		String id = Api.need(req, "id", missing);
		Map<String, Object> rec = Goods.find(catalogue(file), id);
		if (rec == null) {
			throw new ApiError(Status.FAIL, missing);
		}
		return Api.ok(req, "", row(req, rec));
	}

	/** A filter value; "" for none and for the catch-all entries of the app's menus. */
	static String choice(Request req, String name, String... all) {
		String v = Goods.filter(req, name);
		if (v.startsWith("所有")) {
			return "";
		}
		for (String a : all) {
			if (a.equals(v)) {
				return "";
			}
		}
		return v;
	}

	// ---- movies ----

	Object movieQuery(Request req) {
		String type = choice(req, "type", "全部", "动态");
		String q = Goods.filter(req, "q");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : catalogue("movies.json")) {
			if ((type.isEmpty() || Articles.strList(m.get("type")).contains(type)) && Goods.hasText(m, q)) {
				out.add(m);
			}
		}
		return Api.ok(req, "", rows(req, Api.page(req, out)));
	}

	Object movieRead(Request req) {
		String me = Api.str(accounts.auth(req), "userId");
		String id = Api.need(req, "id", "缺少电影");
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		rec.put("userId", me);
		rec.put("id", id);
		rec.put("state", req.getInt("state", 0));
		rec.put("date", System.currentTimeMillis());
		store.table(READ).put(me + "_" + id, rec);
		return Api.ok(req, "", id);
	}

	/** Page p of the movie shares (of one user when owner is not empty), newest first. */
	List<Map<String, Object>> movieShares(Request req, String owner) {
		List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : store.table(Circles.POSTS).values()) {
			if (MOVIE_SHARE_TYPES.contains(Api.num(p, "type")) && Api.str(p, "parentId").isEmpty()
					&& Goods.find(catalogue("movies.json"), Api.str(p, "targetId")) != null
					&& (owner.isEmpty() || owner.equals(Api.str(p, "owner")))) {
				posts.add(p);
			}
		}
		Collections.reverse(posts);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : Api.page(req, posts)) {
			Map<String, Object> m = row(req, Goods.find(catalogue("movies.json"), Api.str(p, "targetId")));
			if (!Api.str(p, "text").isEmpty()) {
				m.put("text", Api.str(p, "text"));
			}
			m.put("date", Api.num(p, "date"));
			out.add(m);
		}
		return out;
	}

	// ---- apps ----

	Object appQuery(Request req) {
		String type = choice(req, "type", "全部");
		String type1 = choice(req, "type1", "全部");
		String tag = choice(req, "tag", "全部");
		String q = Goods.filter(req, "q");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : catalogue("apps.json")) {
			if ((type.isEmpty() || type.equals(Api.str(a, "type"))) && (type1.isEmpty() || type1.equals(Api.str(a, "type1")))
					&& (tag.isEmpty() || Articles.strList(a.get("tags")).contains(tag)) && Goods.hasText(a, q)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("_id", Api.str(a, "_id"));
				m.put("title", Api.str(a, "title"));
				m.put("text", Api.str(a, "text"));
				m.put("img", Articles.abs(req, Api.str(a, "img")));
				m.put("url", "");
				m.put("tags", Articles.strList(a.get("tags")));
				m.put("type", Api.str(a, "type"));
				m.put("type1", Api.str(a, "type1"));
				out.add(m);
			}
		}
		return Api.ok(req, "", Api.page(req, out));
	}

	Object appDetail(Request req) {
		String id = Api.need(req, "id", "应用不存在");
		Map<String, Object> a = Goods.find(catalogue("apps.json"), id);
		if (a == null) {
			throw new ApiError(Status.FAIL, "应用不存在");
		}
		Map<String, Object> m = row(req, a);
		m.put("downLink", req.base + "/apk/" + id + ".apk");
		return Api.ok(req, "", m);
	}

	/** The app's package: a placeholder zip holding a text that names the app. */
	Object apk(Request req) throws IOException {
		String name = req.path.substring("/apk/".length());
		if (!name.endsWith(".apk")) {
			return Response.notFound();
		}
		Map<String, Object> a = Goods.find(catalogue("apps.json"), name.substring(0, name.length() - 4));
		if (a == null) {
			return Response.notFound();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("placeholder package of " + Api.str(a, "title") + " (" + Api.str(a, "_id") + ")\n")
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return Response.bytes("application/vnd.android.package-archive", bytes.toByteArray());
	}

	// ---- shops ----

	/** The shops of the city (any city when none is given) that match the menu choices. */
	List<Map<String, Object>> shops(String city, String region, String region1, String category, String category1) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : catalogue("shops.json")) {
			if ((city.isEmpty() || city.equals(Api.str(s, "city"))) && (region.isEmpty() || region.equals(Api.str(s, "region")))
					&& (region1.isEmpty() || region1.equals(Api.str(s, "region1")))
					&& (category.isEmpty() || category.equals(Api.str(s, "category")))
					&& (category1.isEmpty() || category1.equals(Api.str(s, "category1")))) {
				out.add(s);
			}
		}
		return out;
	}

	Object shopQuery(Request req) {
		String q = Goods.filter(req, "q");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : shops(Goods.filter(req, "city"), choice(req, "region", "区域"),
				choice(req, "region1", "区域"), choice(req, "category", "类别"), choice(req, "category1", "类别"))) {
			if (Goods.hasText(s, q)) {
				out.add(s);
			}
		}
		// sortField: dist (from lat, lng) or a numeric field (a field a shop lacks counts 0);
		// sortOrder asc, else descending; none keeps file order
		final String sortField = req.get("sortField").trim();
		if (!sortField.isEmpty()) {
			final double lat = Circles.number(req.get("lat"));
			final double lng = Circles.number(req.get("lng"));
			Comparator<Map<String, Object>> cmp = "dist".equals(sortField)
					? Comparator.comparingDouble(s -> Circles.distKm(lat, lng, s))
					: Comparator.comparingDouble(s -> Circles.num(s, sortField));
			out.sort("asc".equalsIgnoreCase(req.get("sortOrder").trim()) ? cmp : cmp.reversed());
		}
		return Api.ok(req, "", rows(req, Api.page(req, out)));
	}

	/**
	 * Both menus answer all four lists; the region lists follow the category choice, the category
	 * lists the region choice.
	 */
	Object shopMenu(Request req) {
		String city = Goods.filter(req, "city");
		List<Map<String, Object>> byCategory = shops(city, "", "", choice(req, "category", "类别"), choice(req, "category1", "类别"));
		List<Map<String, Object>> byRegion = shops(city, choice(req, "region", "区域"), choice(req, "region1", "区域"), "", "");
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("regionList", values(byCategory, "region", null));
		c.put("region1List", values(byCategory, "region", "region1"));
		c.put("categoryList", values(byRegion, "category", null));
		c.put("category1List", values(byRegion, "category", "category1"));
		return Api.ok(req, "", c);
	}

	/** The distinct values of key (or of "key:sub" pairs), in catalogue order. */
	static List<String> values(List<Map<String, Object>> list, String key, String sub) {
		Set<String> out = new LinkedHashSet<String>();
		for (Map<String, Object> s : list) {
			String v = Api.str(s, key);
			if (v.isEmpty()) {
				continue;
			}
			if (sub == null) {
				out.add(v);
			} else if (!Api.str(s, sub).isEmpty()) {
				out.add(v + ":" + Api.str(s, sub));
			}
		}
		return new ArrayList<String>(out);
	}

	// ---- curated blocks ----

	Object recommendQuery(Request req) {
		String tag = Goods.filter(req, "tag");
		if (tag.isEmpty()) {
			tag = "精选";
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : catalogue("recommend.json")) {
			if (Articles.strList(b.get("tags")).contains(tag)) {
				out.add(b);
			}
		}
		return Api.ok(req, "", blocks(req, Api.page(req, out)));
	}

	Object cityRecommendQuery(Request req) {
		String city = Goods.filter(req, "city");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : catalogue("cityhot.json")) {
			String c = Api.str(b, "city");
			if (c.isEmpty() || c.equals(city)) {
				out.add(b);
			}
		}
		return Api.ok(req, "", blocks(req, Api.page(req, out)));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> blocks(Request req, List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : list) {
			Map<String, Object> m = new LinkedHashMap<String, Object>(b);
			List<Object> docs = new ArrayList<Object>();
			if (b.get("docs") instanceof List) {
				for (Object d : (List<Object>) b.get("docs")) {
					if (d instanceof Map) {
						docs.add(row(req, (Map<String, Object>) d));
					}
				}
			}
			m.put("docs", docs);
			out.add(m);
		}
		return out;
	}
}
