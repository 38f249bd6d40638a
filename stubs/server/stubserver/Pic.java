// Stand-in for the app's backend server (not in this repo): the picture paths /api/pic/* (pictures, albums, picture tags).
package stubserver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Pictures are records of the generic collection "pic" (Items: table items/pic) with _id, date,
 * owner, title, img (the uploaded file's URL), url (source page, "" for uploads), pub (1 public,
 * 0 private), albumId, tags (a list), width and height (read from the uploaded file). Albums are
 * records of "pic/album" with _id, date, owner, name. Every reply row of a picture also carries
 * userId, userName, userPhoto and albumName; an album row is {_id, albumId, title, albumName, img
 * (cover), width, height, count, text, tags, userId, userName, userPhoto, date}. A tag row is {_id,
 * name, count}. Lists are newest first, Api.PAGE_SIZE a page (p from 0). A filter sent empty (or as
 * the text "null") filters nothing.
 *
 * <ul>
 * <li>/api/pic/query (targetUserId, albumId, tag, p): public pictures.</li>
 * <li>/api/pic/search (q, p): public pictures whose title, text or tags contain q.</li>
 * <li>/api/pic/my, /api/pic/my/private (userId, accessKey, q, p): the caller's public / private
 * pictures.</li>
 * <li>/api/pic/user (userId, q, p): that user's public pictures.</li>
 * <li>/api/pic/detail (id): one picture (content is the object) with "near": up to 8 pictures of
 * the same owner, album and visibility around it.</li>
 * <li>/api/pic/delete (userId, accessKey, id): the owner's own pictures only.</li>
 * <li>/api/pic/prev_next (id, targetUserId, circleId = album id, tag, type 0 public / 1 the
 * caller's private ones): the list the picture is in, up to 10 on each side of it.</li>
 * <li>/api/pic/uploads (userId, accessKey, title, img = JSON array of URLs, pub, albumId, tags =
 * JSON array): one picture per image; the album must be the caller's; content = the new ids.</li>
 * <li>/api/pic/album/create (userId, accessKey, name): content = the new album's id.</li>
 * <li>/api/pic/album/my (userId, accessKey): all the caller's albums, cover from all its pictures;
 * /api/pic/album/my/pub: the same with public pictures only.</li>
 * <li>/api/pic/album/user/pub (userId, p): that user's albums holding public pictures.</li>
 * <li>/api/pic/album/recent/pub (p): albums holding public pictures, latest picture first.</li>
 * <li>/api/pic/album/detail/query (albumId, p): the album's public pictures;
 * /api/pic/album/detail/private/query (userId, accessKey, albumId, p): the caller's private
 * pictures of the album.</li>
 * <li>/api/pic/tags/query (targetUserId, p): tags of public pictures, most used first;
 * /api/pic/tags/private (userId, accessKey): tags of the caller's private pictures;
 * /api/pic/tags/all (userId, accessKey): tags of public pictures, of the caller's own pictures and
 * those the caller added with /api/pic/tags/add (the generic rule, collection "pic/tags"), then
 * the tags of the catalogue file pic/tags.json (the channel names of the picture screens, which
 * no screen creates) with count 0.</li>
 * </ul>
 */
public final class Pic {

	static final String PICS = "pic";
	static final String ALBUMS = "pic/album";
	static final String USER_TAGS = "pic/tags";
	static final int NEAR = 8;
	static final int WINDOW = 10;

	private final Store store;
	private final Accounts accounts;
	private final Items items;

	public Pic(Store store, Accounts accounts, Items items, Uploads uploads) {
		this.store = store;
		this.accounts = accounts;
		this.items = items;
	}

	public void register(Router r) {
		r.on("/api/pic/query", this::query);
		r.on("/api/pic/search", this::search);
		r.on("/api/pic/my", req -> mine(req, 1));
		r.on("/api/pic/my/private", req -> mine(req, 0));
		r.on("/api/pic/user", this::user);
		r.on("/api/pic/detail", this::detail);
		r.on("/api/pic/delete", this::delete);
		r.on("/api/pic/prev_next", this::prevNext);
		r.on("/api/pic/uploads", this::uploads);
		new Albums(accounts, items, ALBUMS, "相册") {
			@Override
			List<Map<String, Object>> records() {
				return pictures();
			}

			@Override
			int pubOf(Map<String, Object> rec) {
				return Pic.pubOf(rec);
			}

			@Override
			List<Map<String, Object>> rows(Request req, List<Map<String, Object>> recs) {
				return Pic.this.rows(req, recs);
			}

			@Override
			Map<String, Object> albumRow(Request req, Map<String, Object> a, boolean pubOnly) {
				return Pic.this.albumRow(req, a, pubOnly);
			}
		}.register(r, "/api/pic/album");
		r.on("/api/pic/tags/query", this::tagsQuery);
		r.on("/api/pic/tags/private", this::tagsPrivate);
		r.on("/api/pic/tags/all", this::tagsAll);
	}

	// ---- pictures ----

	Object query(Request req) {
		String owner = filter(req, "targetUserId");
		String albumId = filter(req, "albumId");
		String tag = filter(req, "tag");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : pictures()) {
			if (isPub(p) && matches(p, owner, albumId, tag)) {
				out.add(p);
			}
		}
		return Api.ok(req, "", rows(req, Api.page(req, out)));
	}

	Object search(Request req) {
		String q = filter(req, "q");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : pictures()) {
			if (isPub(p) && hasText(p, q)) {
				out.add(p);
			}
		}
		return Api.ok(req, "", rows(req, Api.page(req, out)));
	}

	Object mine(Request req, int pub) {
		String me = Api.str(accounts.auth(req), "userId");
		String q = filter(req, "q");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : pictures()) {
			if (me.equals(Api.str(p, "owner")) && pubOf(p) == pub && hasText(p, q)) {
				out.add(p);
			}
		}
		return Api.ok(req, "", rows(req, Api.page(req, out)));
	}

	Object user(Request req) {
		String owner = Api.need(req, "userId", "缺少用户");
		String q = filter(req, "q");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : pictures()) {
			if (isPub(p) && owner.equals(Api.str(p, "owner")) && hasText(p, q)) {
				out.add(p);
			}
		}
		return Api.ok(req, "", rows(req, Api.page(req, out)));
	}

	Object detail(Request req) {
		String id = Api.need(req, "id", "缺少图片");
		Map<String, Object> pic = items.find(PICS, id);
		if (pic == null) {
			throw new ApiError(Status.FAIL, "图片不存在");
		}
		// The same owner, album and visibility, in list order, nearest first on both sides.
		List<Map<String, Object>> same = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : pictures()) {
			if (Api.str(p, "owner").equals(Api.str(pic, "owner")) && pubOf(p) == pubOf(pic)
					&& Api.str(p, "albumId").equals(Api.str(pic, "albumId"))) {
				same.add(p);
			}
		}
		int at = indexOf(same, id);
		List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
		for (int d = 1; near.size() < NEAR && (at - d >= 0 || at + d < same.size()); d++) {
			if (at + d < same.size()) {
				near.add(same.get(at + d));
			}
			if (near.size() < NEAR && at - d >= 0) {
				near.add(same.get(at - d));
			}
		}
		Map<String, Object> c = row(req, pic);
		c.put("near", rows(req, near));
		return Api.ok(req, "", c);
	}

	Object delete(Request req) {
		String me = Api.str(accounts.auth(req), "userId");
		String id = Api.need(req, "id", "缺少图片");
		Map<String, Object> pic = items.find(PICS, id);
		if (pic == null) {
			throw new ApiError(Status.FAIL, "图片不存在");
		}
		if (!me.equals(Api.str(pic, "owner"))) {
			throw new ApiError(Status.FAIL, "只能删除自己的图片");
		}
		items.remove(PICS, id);
		return Api.ok(req, "删除成功", id);
	}

	Object prevNext(Request req) {
		String id = Api.need(req, "id", "缺少图片");
		String owner = filter(req, "targetUserId");
		String albumId = filter(req, "circleId");
		String tag = filter(req, "tag");
		boolean priv = req.getInt("type", 0) == 1;
		String me = priv ? Api.str(accounts.auth(req), "userId") : "";
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : pictures()) {
			boolean visible = priv ? (pubOf(p) == 0 && me.equals(Api.str(p, "owner"))) : isPub(p);
			if (visible && matches(p, owner, albumId, tag)) {
				list.add(p);
			}
		}
		int at = indexOf(list, id);
		if (at < 0) {
			return Api.ok(req, "", new ArrayList<Object>());
		}
		int from = Math.max(0, at - WINDOW);
		int to = Math.min(list.size(), at + WINDOW + 1);
		return Api.ok(req, "", rows(req, list.subList(from, to)));
	}

	Object uploads(Request req) {
		String me = Api.str(accounts.auth(req), "userId");
		List<String> imgs = new ArrayList<String>();
		for (String img : strList(req.get("img"))) {
			if (!img.trim().isEmpty()) {
				imgs.add(img.trim());
			}
		}
		if (imgs.isEmpty()) {
			throw new ApiError(Status.FAIL, "没有图片");
		}
		String albumId = filter(req, "albumId");
		if (!albumId.isEmpty()) {
			Map<String, Object> album = items.find(ALBUMS, albumId);
			if (album == null || !me.equals(Api.str(album, "owner"))) {
				throw new ApiError(Status.FAIL, "相册不存在");
			}
		}
		int pub = req.getInt("pub", 1) == 0 ? 0 : 1;
		List<String> tags = new ArrayList<String>();
		for (String t : strList(req.get("tags"))) {
			if (!t.trim().isEmpty() && !tags.contains(t.trim())) {
				tags.add(t.trim());
			}
		}
		List<Object> ids = new ArrayList<Object>();
		for (String img : imgs) {
			Map<String, Object> f = new LinkedHashMap<String, Object>();
			f.put("title", req.get("title"));
			f.put("text", "");
			f.put("img", img);
			f.put("url", "");
			f.put("pub", pub);
			f.put("albumId", albumId);
			f.put("tags", new ArrayList<String>(tags));
			int[] size = imageSize(img);
			f.put("width", size[0]);
			f.put("height", size[1]);
			ids.add(items.add(PICS, me, f).get("_id"));
		}
		return Api.ok(req, "上传成功", ids);
	}

	// ---- albums ----

	/**
	 * The album as a list row: its pictures (public ones only when pubOnly) give the cover (the
	 * latest), the count, the three most used tags and the date (the latest picture's, else the
	 * album's).
	 */
	Map<String, Object> albumRow(Request req, Map<String, Object> a, boolean pubOnly) {
		String id = Api.str(a, "_id");
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : pictures()) {
			if (id.equals(Api.str(p, "albumId")) && (!pubOnly || isPub(p))) {
				pics.add(p);
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("_id", id);
		m.put("albumId", id);
		m.put("title", Api.str(a, "name"));
		m.put("albumName", Api.str(a, "name"));
		Map<String, Object> cover = pics.isEmpty() ? null : pics.get(0);
		m.put("img", cover == null ? "" : Api.str(cover, "img"));
		m.put("width", cover == null ? 0 : Api.num(cover, "width"));
		m.put("height", cover == null ? 0 : Api.num(cover, "height"));
		m.put("count", pics.size());
		m.put("text", pics.size() + "张图片");
		List<String> tags = new ArrayList<String>();
		for (Map<String, Object> t : tagRows(pics)) {
			if (tags.size() < 3) {
				tags.add(Api.str(t, "name"));
			}
		}
		m.put("tags", tags);
		putUser(req, m, Api.str(a, "owner"));
		m.put("date", cover == null ? Api.num(a, "date") : Api.num(cover, "date"));
		return m;
	}

	// ---- tags ----

	Object tagsQuery(Request req) {
		String owner = filter(req, "targetUserId");
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : pictures()) {
			if (isPub(p) && (owner.isEmpty() || owner.equals(Api.str(p, "owner")))) {
				pics.add(p);
			}
		}
		return Api.ok(req, "", Api.page(req, tagRows(pics)));
	}

	Object tagsPrivate(Request req) {
		String me = Api.str(accounts.auth(req), "userId");
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : pictures()) {
			if (pubOf(p) == 0 && me.equals(Api.str(p, "owner"))) {
				pics.add(p);
			}
		}
		return Api.ok(req, "", Api.page(req, tagRows(pics)));
	}

	Object tagsAll(Request req) {
		String me = Api.str(accounts.auth(req), "userId");
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : pictures()) {
			if (isPub(p) || me.equals(Api.str(p, "owner"))) {
				pics.add(p);
			}
		}
		List<Map<String, Object>> rows = tagRows(pics);
		for (Map<String, Object> t : items.table(USER_TAGS).values()) {
			String name = Api.str(t, "name").trim();
			if (me.equals(Api.str(t, "owner")) && !name.isEmpty() && !hasTag(rows, name)) {
				rows.add(tagRow(name, 0));
			}
		}
		for (Map<String, Object> t : Articles.loadCatalogue("pic", "tags.json")) {
			String name = Api.str(t, "name").trim();
			if (!name.isEmpty() && !hasTag(rows, name)) {
				rows.add(tagRow(name, 0));
			}
		}
		return Api.ok(req, "", Api.page(req, rows));
	}

	/** The tags of these pictures with their counts, most used first, then by name. */
	static List<Map<String, Object>> tagRows(List<Map<String, Object>> pics) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Map<String, Object> p : pics) {
			for (String t : strList(p.get("tags"))) {
				if (!t.isEmpty()) {
					counts.put(t, counts.getOrDefault(t, 0) + 1);
				}
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			rows.add(tagRow(e.getKey(), e.getValue()));
		}
		rows.sort((x, y) -> {
			int c = Long.compare(Api.num(y, "count"), Api.num(x, "count"));
			return c != 0 ? c : Api.str(x, "name").compareTo(Api.str(y, "name"));
		});
		return rows;
	}

	static Map<String, Object> tagRow(String name, int count) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("_id", name);
		m.put("name", name);
		m.put("count", count);
		return m;
	}

	static boolean hasTag(List<Map<String, Object>> rows, String name) {
		for (Map<String, Object> r : rows) {
			if (name.equals(Api.str(r, "name"))) {
				return true;
			}
		}
		return false;
	}

	// ---- helpers ----

	/** Every picture, newest first. */
	List<Map<String, Object>> pictures() {
		List<Map<String, Object>> all = items.table(PICS).values();
		Collections.reverse(all);
		return all;
	}

	/** A filter parameter: "" when absent, blank or the text "null" (the app's String.valueOf(null)). */
	static String filter(Request req, String name) {
		String v = req.get(name).trim();
		return "null".equals(v) ? "" : v;
	}

	static int pubOf(Map<String, Object> p) {
		return Api.num(p, "pub") == 0 ? 0 : 1;
	}

	static boolean isPub(Map<String, Object> p) {
		return pubOf(p) == 1;
	}

	static boolean matches(Map<String, Object> p, String owner, String albumId, String tag) {
		return (owner.isEmpty() || owner.equals(Api.str(p, "owner")))
				&& (albumId.isEmpty() || albumId.equals(Api.str(p, "albumId")))
				&& (tag.isEmpty() || strList(p.get("tags")).contains(tag));
	}

	static boolean hasText(Map<String, Object> p, String q) {
		if (q.isEmpty()) {
			return true;
		}
		String lq = q.toLowerCase(Locale.ROOT);
		if (Api.str(p, "title").toLowerCase(Locale.ROOT).contains(lq)
				|| Api.str(p, "text").toLowerCase(Locale.ROOT).contains(lq)) {
			return true;
		}
		for (String t : strList(p.get("tags"))) {
			if (t.toLowerCase(Locale.ROOT).contains(lq)) {
				return true;
			}
		}
		return false;
	}

	static int indexOf(List<Map<String, Object>> list, String id) {
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(Api.str(list.get(i), "_id"))) {
				return i;
			}
		}
		return -1;
	}

	List<Map<String, Object>> rows(Request req, List<Map<String, Object>> pics) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : pics) {
			out.add(row(req, p));
		}
		return out;
	}

	/** A picture as the app reads it (PicListItem / PicDetailItem). */
	Map<String, Object> row(Request req, Map<String, Object> p) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("_id", Api.str(p, "_id"));
		m.put("title", Api.str(p, "title"));
		m.put("text", Api.str(p, "text"));
		m.put("img", Api.str(p, "img"));
		m.put("url", Api.str(p, "url"));
		m.put("pub", pubOf(p));
		m.put("width", Api.num(p, "width"));
		m.put("height", Api.num(p, "height"));
		m.put("date", Api.num(p, "date"));
		m.put("tags", strList(p.get("tags")));
		String albumId = Api.str(p, "albumId");
		Map<String, Object> album = albumId.isEmpty() ? null : items.find(ALBUMS, albumId);
		m.put("albumId", album == null ? "" : albumId);
		m.put("albumName", album == null ? "" : Api.str(album, "name"));
		putUser(req, m, Api.str(p, "owner"));
		return m;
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

	/** Width and height of an image uploaded to this server (by its /files/ URL); 0, 0 otherwise. */
	int[] imageSize(String url) {
		int i = url.lastIndexOf("/files/");
		if (i >= 0) {
			String name = url.substring(i + "/files/".length());
			if (!name.isEmpty() && !name.contains("/") && !name.contains("..")) {
				try {
					BufferedImage img = ImageIO.read(new File(new File(store.getDir(), "files"), name));
					if (img != null) {
						return new int[] { img.getWidth(), img.getHeight() };
					}
				} catch (IOException e) {
					System.err.println("stubserver: cannot read image " + name + ": " + e);
				}
			}
		}
		return new int[] { 0, 0 };
	}
}
