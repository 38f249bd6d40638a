// Stand-in for the app's backend server (not in this repo): the browser, cloud disk and Me paths (web history, hot sites, web pages, web-image shares, favourites, visit records, account edits, invites, STS tokens and the OSS multipart upload).
package stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables (records carry _id, date in ms and owner, the account's userId, unless said otherwise):
 * <ul>
 * <li>"web/history": pages the browser opened {title, url}.</li>
 * <li>"favorites": {type (7000 link, 8000 book, 12000 movie, 15000 article, 0 other), targetId,
 * title, text, url, imgs}.</li>
 * <li>"visits": what an account opened {type as above, targetId, title, text, url, imgs, original
 * (an article written in the app, not saved from a web page)}; one record per account and target,
 * its date moved to the latest visit.</li>
 * <li>"cloud/files": the cloud disk {name ("&lt;userId&gt;/&lt;file&gt;"), path (the object key),
 * desc, thumb, size, mime, sha1}.</li>
 * <li>"oss/tokens" (by token), "oss/uploads" (by upload id) and "oss/objects" (by object key): the
 * STS tokens handed out, the multipart uploads in progress with their parts, and the stored objects.
 * Part and object bytes are files under dataDir/oss/.</li>
 * </ul>
 * Lists are newest first, Api.PAGE_SIZE a page (p from 0).
 *
 * <p>Browser: /api/web/history/add (userId, accessKey, title, url, date; also a link visit),
 * /api/web/site/hot (tag, p: pages ranked by the visits recorded for them, {site, title, visit}),
 * /api/share/web/img (url, title, text, img: a link post of the circle feed, table circle/posts),
 * /api/share/web/img/collect (url, title, img, pub, linkType 1 keeps the page url, albumId,
 * circleId, tags: a picture of the items collection "pic"), /api/chat/web/img/send (url, title,
 * img, targets = JSON array of userIds: a Link chat message to each, items collection "msg"). Web
 * pages: GET /nav (the navigation home: the test pages and the hot sites), GET /web/&lt;name&gt;.html
 * (test pages from &lt;catalogue&gt;/browser/pages.json; catalogue dir: system property
 * stubserver.catalog, default stubs/data), GET /web/video/&lt;name&gt;.mp4 (a placeholder video
 * file; Range "bytes=a-b" and "bytes=a-" give 206).
 *
 * <p>Me: /api/account/name, /api/account/sign (value), /api/account/photo/upload (img: a URL or a
 * JSON array of URLs, the first is the photo), /api/account/bind/qq (userId, accessKey; openid),
 * /api/fav/add (id: a target, typed and titled from the article, book
 * or movie details served before, or a group reader's article; UserFavApi), /api/fav/web/img (url,
 * title, img, text), /api/fav/query (channelName 全部/链接/文章/图书/电影, p; the group reader's
 * groupId keeps that group's articles, see GroupArea.groupFavs), /api/fav/delete (id, one's own),
 * /api/visit/query (channelName 全部/原创/链接/文章/图书/电影, targetUserId, p), /api/visit/delete (id).
 * Visits are recorded from /api/web/history/add, /api/article/detail (with userId + accessKey),
 * /api/book/read and /api/movie/read (the book and movie details carry no account): these detail
 * and read paths are wrapped when they are registered before this class's handlers.
 * /api/invite/count answers the invitations left: ALLOWANCE less the codes handed out;
 * /api/invite/code refuses when none are left, else is answered by the Invites handler.
 *
 * <p>Cloud: GET /api/oss/sts (userId, accessKey: {StatusCode 200, AccessKeyId, AccessKeySecret,
 * SecurityToken, Expiration}; else StatusCode 403 and ErrorCode/ErrorMessage), the OSS API under
 * /&lt;bucket&gt;/&lt;key&gt; (bucket: system property stubserver.ossBucket, default photo-cloud):
 * POST ?uploads (initiate), PUT ?partNumber&amp;uploadId (upload part, ETag = MD5), GET ?uploadId
 * (list parts), POST ?uploadId (complete with the parts listed in the body), DELETE ?uploadId
 * (abort) need a token from /api/oss/sts (x-oss-security-token and its AccessKeyId in
 * Authorization; the signature is not checked); GET/HEAD of an object needs none (Range as above).
 * /api/cloud/file/uploaded (sha1: content {status, path}), /api/cloud/file/add (name, path = the
 * object key, which must be stored, desc, thumb, size, mime, sha1; the same name and key again
 * updates the row), /api/cloud/file/list (type 图片/视频 filters by MIME, none or 全部 lists all, p).
 * The OSS SDK reads the reply headers ETag, Content-Type and x-oss-request-id by their exact
 * spelling, which the JDK server does not keep: with system property stubserver.ossPort (or the
 * environment variable STUB_OSS_PORT) set, STS and OSS are also served on that port by a listener
 * that keeps them (OssListener); the app's photo.oss.port must then name that port.
 */
public final class BrowserArea {

	static final String HISTORY = "web/history";
	static final String FAVORITES = "favorites";
	static final String VISITS = "visits";
	static final String CLOUD_FILES = "cloud/files";
	static final String OSS_TOKENS = "oss/tokens";
	static final String OSS_UPLOADS = "oss/uploads";
	static final String OSS_OBJECTS = "oss/objects";

	static final int TYPE_LINK = 7000;
	static final int TYPE_BOOK = 8000;
	static final int TYPE_MOVIE = 12000;
	static final int TYPE_ARTICLE = 15000;
	/** ECMessage.Type.Link */
	static final int MSG_TYPE_LINK = 8;

	/** Invitations an account may hand out. */
	static final int ALLOWANCE = 10;
	static final long TOKEN_MS = 60L * 60 * 1000;
	static final int MAX_PARTS = 1000;
	/** Size of the placeholder videos under /web/video/. */
	static final int VIDEO_BYTES = 300 * 1024;

	private final Store store;
	private final Accounts accounts;
	private final Items items;
	private final String bucket;
	private final File ossDir;
	private final File catalogDir;
	/** id of an article, book or movie whose details were served → {type, title, text, url, imgs}. */
	private final Map<String, Map<String, Object>> seen = new HashMap<String, Map<String, Object>>();
	private Router.Handler inviteCode = null;

	public BrowserArea(Store store, Accounts accounts, Items items, Uploads uploads) {
		this.store = store;
		this.accounts = accounts;
		this.items = items;
		this.bucket = System.getProperty("stubserver.ossBucket", "photo-cloud");
		this.ossDir = new File(store.getDir(), "oss");
		this.catalogDir = new File(System.getProperty("stubserver.catalog", "stubs/data"), "browser");
	}

	public void register(Router r) {
		r.on("/api/web/history/add", this::historyAdd);
		r.on("/api/web/site/hot", this::siteHot);
		r.on("/api/share/web/img", this::shareWebImg);
		r.on("/api/share/web/img/collect", this::shareWebImgCollect);
		r.on("/api/chat/web/img/send", this::chatWebImgSend);
		r.on("/nav", this::navPage);
		r.onPrefix("/web/", this::webFile);

		r.on("/api/account/name", this::accountName);
		r.on("/api/account/sign", this::accountSign);
		r.on("/api/account/photo/upload", this::accountPhoto);
		r.on("/api/account/bind/qq", this::accountBindQQ);
		r.on("/api/fav/add", this::favAdd);
		r.on("/api/fav/web/img", this::favWebImg);
		r.on("/api/fav/query", this::favQuery);
		r.on("/api/fav/delete", this::favDelete);
		r.on("/api/visit/query", this::visitQuery);
		r.on("/api/visit/delete", this::visitDelete);
		inviteCode = r.find("/api/invite/code");
		r.on("/api/invite/count", this::inviteCount);
		r.on("/api/invite/code", this::inviteCodeLimited);

		r.on("/api/oss/sts", this::sts);
		r.onPrefix("/" + bucket + "/", this::oss);
		r.on("/api/cloud/file/uploaded", this::cloudUploaded);
		r.on("/api/cloud/file/add", this::cloudAdd);
		r.on("/api/cloud/file/list", this::cloudList);
		String ossPort = System.getProperty("stubserver.ossPort", "");
		if (ossPort.trim().isEmpty() && System.getenv("STUB_OSS_PORT") != null) {
			ossPort = System.getenv("STUB_OSS_PORT");
		}
		if (!ossPort.trim().isEmpty()) {
			OssListener.start(this, Integer.parseInt(ossPort.trim()));
		}

		// Details seen (for favourites) and visits, after the catalogue handlers have answered.
		after(r, "/api/article/detail", this::onArticleDetail);
		after(r, "/api/book/detail", (req, c) -> remember(req.get("id"), TYPE_BOOK, c));
		after(r, "/api/movie/detail", (req, c) -> remember(req.get("id"), TYPE_MOVIE, c));
		after(r, "/api/book/read", (req, c) -> visitSeen(req, TYPE_BOOK));
		after(r, "/api/movie/read", (req, c) -> visitSeen(req, TYPE_MOVIE));
	}

	// ---- helpers ----

	interface After {
		void run(Request req, Map<String, Object> content);
	}

	/** Runs hook on each successful reply of the handler already registered at path. */
	@SuppressWarnings("unchecked")
	private void after(Router r, String path, final After hook) {
		final Router.Handler prev = r.find(path);
		if (prev == null) {
			return;
		}
		r.on(path, req -> {
			Object res = prev.handle(req);
			if (res instanceof Map && Api.num((Map<String, Object>) res, "status") == Status.OK) {
				Object c = ((Map<String, Object>) res).get("content");
				hook.run(req, c instanceof Map ? (Map<String, Object>) c : new LinkedHashMap<String, Object>());
			}
			return res;
		});
	}

	private String me(Request req) {
		return Api.str(accounts.auth(req), "userId");
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(list);
		// rows are kept in the order they were stored, so reversed first a later row stays ahead
		// of an earlier one with the same date (two visits in one millisecond)
		Collections.reverse(out);
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(Api.num(b, "date"), Api.num(a, "date"));
			}
		});
		return out;
	}

	private static Map<String, Object> record(String owner) {
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		rec.put("_id", Store.newId());
		rec.put("date", System.currentTimeMillis());
		rec.put("owner", owner);
		return rec;
	}

	/** The account's name, nick and avatar under userName, userNick, userAvatar (and userId). */
	private void putUser(Request req, String userId, Map<String, Object> row) {
		Map<String, Object> acc = accounts.get(userId);
		String photo = Api.str(acc, "photo");
		row.put("userId", userId);
		row.put("userName", Api.str(acc, "name"));
		row.put("userNick", Api.str(acc, "nick"));
		row.put("userAvatar", photo.isEmpty() ? req.base + "/user/avatar/" + userId : photo);
	}

	/** A URL, or a JSON array text of URLs, as a list of non-empty strings. */
	private static List<String> urls(String v) {
		List<String> out = new ArrayList<String>();
		for (String s : Articles.strList(v)) {
			if (!s.trim().isEmpty()) {
				out.add(s.trim());
			}
		}
		if (out.isEmpty() && !v.trim().isEmpty() && !v.trim().startsWith("[")) {
			out.add(v.trim());
		}
		return out;
	}

	private static boolean isHttp(String url) {
		String u = url.toLowerCase(Locale.ROOT);
		return u.startsWith("http://") || u.startsWith("https://");
	}

	/** A channel name of the favourite and visit lists as its type; -1 for all. */
	private static int channelType(String channel) {
		switch (channel) {
		case "链接":
			return TYPE_LINK;
		case "文章":
		case "原创":
			return TYPE_ARTICLE;
		case "图书":
			return TYPE_BOOK;
		case "电影":
			return TYPE_MOVIE;
		default:
			return -1;
		}
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String html(String s) {
		return xml(s);
	}

	private static String hex(byte[] d) {
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static String md5(byte[] data) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(data));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The bytes asked for by a Range header ("bytes=a-b" or "bytes=a-"), or all of them. */
	private static Response ranged(Request req, String type, byte[] all) {
		Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(req.header("Range").trim());
		if (m.matches()) {
			long from = Long.parseLong(m.group(1));
			long to = m.group(2).isEmpty() ? all.length - 1 : Math.min(Long.parseLong(m.group(2)), all.length - 1);
			if (from < all.length && from <= to) {
				byte[] part = java.util.Arrays.copyOfRange(all, 0, (int) to + 1);
				Response r = Response.partial(type, part, (int) from);
				r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
				return r;
			}
			Response r = Response.text(416, "range not satisfiable");
			r.headers.put("Content-Range", "bytes */" + all.length);
			return r;
		}
		return Response.bytes(type, all);
	}

	// ---- browser ----

	Object historyAdd(Request req) {
		String owner = me(req);
		String url = Api.need(req, "url", "缺少网址").trim();
		if (!isHttp(url)) {
			throw new ApiError(Status.FAIL, "网址无效");
		}
		String title = req.get("title").trim();
		Map<String, Object> rec = record(owner);
		long date = 0;
		try {
			date = Long.parseLong(req.get("date").trim());
		} catch (NumberFormatException e) {
			date = 0;
		}
		if (date > 0) {
			rec.put("date", date);
		}
		rec.put("title", title);
		rec.put("url", url);
		store.table(HISTORY).put(Api.str(rec, "_id"), rec);

		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("title", title.isEmpty() ? url : title);
		v.put("text", "");
		v.put("url", url);
		v.put("imgs", new ArrayList<Object>());
		visit(owner, TYPE_LINK, url, v);
		return Api.ok(req, "", rec.get("_id"));
	}

	/** Recorded pages, most visits first (then the latest visit), each with its latest title. */
	List<Map<String, Object>> hotSites(String tag) {
		Map<String, Map<String, Object>> byUrl = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> h : newestFirst(store.table(HISTORY).values())) {
			String url = Api.str(h, "url");
			Map<String, Object> s = byUrl.get(url);
			if (s == null) {
				s = new LinkedHashMap<String, Object>();
				s.put("site", url);
				s.put("title", "");
				s.put("visit", 0L);
				s.put("date", Api.num(h, "date"));
				byUrl.put(url, s);
			}
			s.put("visit", Api.num(s, "visit") + 1);
			if (Api.str(s, "title").isEmpty()) {
				s.put("title", Api.str(h, "title"));
			}
		}
		String q = tag == null ? "" : tag.trim().toLowerCase(Locale.ROOT);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : byUrl.values()) {
			if (Api.str(s, "title").isEmpty()) {
				s.put("title", Api.str(s, "site"));
			}
			if (q.isEmpty() || Api.str(s, "title").toLowerCase(Locale.ROOT).contains(q)
					|| Api.str(s, "site").toLowerCase(Locale.ROOT).contains(q)) {
				out.add(s);
			}
		}
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = Long.compare(Api.num(b, "visit"), Api.num(a, "visit"));
				return c != 0 ? c : Long.compare(Api.num(b, "date"), Api.num(a, "date"));
			}
		});
		return out;
	}

	Object siteHot(Request req) {
		return Api.ok(req, "", Api.page(req, hotSites(req.get("tag"))));
	}

	Object shareWebImg(Request req) {
		String owner = me(req);
		String url = req.get("url").trim();
		String img = req.get("img").trim();
		if (url.isEmpty() && img.isEmpty()) {
			throw new ApiError(Status.FAIL, "没有可分享的内容");
		}
		Map<String, Object> p = record(owner);
		p.put("type", TYPE_LINK);
		p.put("title", req.get("title").trim());
		p.put("text", req.get("text").trim());
		p.put("url", url);
		List<Object> imgs = new ArrayList<Object>();
		if (!img.isEmpty()) {
			imgs.add(img);
		}
		p.put("imgs", imgs);
		p.put("video", "");
		p.put("videoChannelId", "");
		p.put("circleId", "");
		p.put("tags", Articles.strList(req.get("tags")));
		p.put("city", "");
		p.put("parentId", "");
		p.put("targetId", "");
		p.put("docId", "");
		store.table(Circles.POSTS).put(Api.str(p, "_id"), p);
		return Api.ok(req, "分享成功", p.get("_id"));
	}

	Object shareWebImgCollect(Request req) {
		String owner = me(req);
		String img = Api.need(req, "img", "没有图片");
		String albumId = req.get("albumId").trim();
		if ("null".equals(albumId)) {
			albumId = "";
		}
		if (!albumId.isEmpty()) {
			Map<String, Object> album = items.find(Pic.ALBUMS, albumId);
			if (album == null || !owner.equals(Api.str(album, "owner"))) {
				throw new ApiError(Status.FAIL, "相册不存在");
			}
		}
		String circleId = req.get("circleId").trim();
		if (!circleId.isEmpty() && store.table(Circles.CIRCLES).get(circleId) == null) {
			throw new ApiError(Status.FAIL, "圈子不存在");
		}
		List<String> tags = new ArrayList<String>();
		for (String t : Articles.strList(req.get("tags"))) {
			if (!t.trim().isEmpty() && !tags.contains(t.trim())) {
				tags.add(t.trim());
			}
		}
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("title", req.get("title").trim());
		f.put("text", "");
		f.put("img", img);
		f.put("url", req.getInt("linkType", 1) == 1 ? req.get("url").trim() : "");
		f.put("pub", req.getInt("pub", 1) == 0 ? 0 : 1);
		f.put("albumId", albumId);
		f.put("circleId", circleId);
		f.put("tags", tags);
		int[] size = imageSize(img);
		f.put("width", size[0]);
		f.put("height", size[1]);
		Map<String, Object> rec = items.add(Pic.PICS, owner, f);
		return Api.ok(req, "采集成功", rec.get("_id"));
	}

	/** Width and height of an image this server serves (/files/, /static/ placeholders), else 0 × 0. */
	int[] imageSize(String url) {
		if (url.contains("/static/") && Uploads.contentType(url).startsWith("image/")) {
			return new int[] { 120, 120 };
		}
		int i = url.lastIndexOf("/files/");
		if (i >= 0) {
			String name = url.substring(i + "/files/".length());
			if (!name.isEmpty() && !name.contains("/") && !name.contains("..")) {
				try {
					java.awt.image.BufferedImage bi = javax.imageio.ImageIO
							.read(new File(new File(store.getDir(), "files"), name));
					if (bi != null) {
						return new int[] { bi.getWidth(), bi.getHeight() };
					}
				} catch (IOException e) {
					System.err.println("stubserver: cannot read image " + name + ": " + e);
				}
			}
		}
		return new int[] { 0, 0 };
	}

	private static String nameOf(Map<String, Object> acc) {
		String name = Api.str(acc, "name");
		return name.isEmpty() ? Api.str(acc, "userId") : name;
	}

	Object chatWebImgSend(Request req) {
		Map<String, Object> me = accounts.auth(req);
		List<String> targets = new ArrayList<String>();
		for (String t : Articles.strList(req.get("targets"))) {
			if (!t.trim().isEmpty() && !targets.contains(t.trim())) {
				targets.add(t.trim());
			}
		}
		if (targets.isEmpty()) {
			throw new ApiError(Status.FAIL, "请选择好友");
		}
		for (String t : targets) {
			if (accounts.get(t) == null) {
				throw new ApiError(Status.FAIL, "用户不存在: " + t);
			}
		}
		String img = req.get("img").trim();
		List<Object> ids = new ArrayList<Object>();
		for (String t : targets) {
			Map<String, Object> to = accounts.get(t);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("userId", Api.str(me, "userId"));
			m.put("userName", nameOf(me));
			m.put("userPhoto", Api.str(me, "photo"));
			m.put("userChatId", Api.str(me, "chatId"));
			m.put("toUserId", t);
			m.put("toUserName", nameOf(to));
			m.put("toUserPhoto", Api.str(to, "photo"));
			m.put("toChatId", Api.str(to, "chatId"));
			m.put("type", MSG_TYPE_LINK);
			m.put("duration", 0);
			m.put("text", req.get("title").trim());
			m.put("url", req.get("url").trim());
			List<Object> imgs = new ArrayList<Object>();
			if (!img.isEmpty()) {
				imgs.add(img);
			}
			m.put("imgs", imgs);
			m.put("num", 0);
			m.put("targetId", "");
			m.put("opened", 0);
			ids.add(items.add(Chat.MSG_COLL, Api.str(me, "userId"), m).get("_id"));
		}
		return Api.ok(req, "已发送给" + ids.size() + "位好友", ids);
	}

	// ---- web pages ----

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> pages() {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		File f = new File(catalogDir, "pages.json");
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

	private static Response htmlPage(String title, String body) {
		String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" + "<title>" + html(title)
				+ "</title></head>\n<body>\n" + body + "</body></html>\n";
		return Response.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	/** The navigation home: links to the test pages, then the hot sites. */
	Object navPage(Request req) {
		StringBuilder sb = new StringBuilder();
		sb.append("<h1>网址导航</h1>\n<h2>推荐网页</h2>\n<ul>\n");
		for (Map<String, Object> p : pages()) {
			sb.append("<li><a href=\"").append(req.base).append("/web/").append(html(Api.str(p, "name")))
					.append(".html\">").append(html(Api.str(p, "title"))).append("</a></li>\n");
		}
		sb.append("</ul>\n");
		List<Map<String, Object>> hot = hotSites("");
		if (!hot.isEmpty()) {
			sb.append("<h2>热门网站</h2>\n<ul>\n");
			for (Map<String, Object> s : Api.page(hot, 0, 10)) {
				sb.append("<li><a href=\"").append(html(Api.str(s, "site"))).append("\">")
						.append(html(Api.str(s, "title"))).append("</a></li>\n");
			}
			sb.append("</ul>\n");
		}
		return htmlPage("网址导航", sb.toString());
	}

	/** GET /web/&lt;name&gt;.html (a test page) and /web/video/&lt;name&gt;.mp4 (a placeholder video). */
	Object webFile(Request req) {
		String name = req.path.substring("/web/".length());
		if (name.startsWith("video/") && name.endsWith(".mp4")) {
			String v = name.substring("video/".length(), name.length() - 4);
			if (v.isEmpty() || v.contains("/") || v.contains("..")) {
				return Response.notFound();
			}
			return ranged(req, "video/mp4", placeholderVideo(v));
		}
		if (!name.endsWith(".html")) {
			return Response.notFound();
		}
		String pageName = name.substring(0, name.length() - 5);
		for (Map<String, Object> p : pages()) {
			if (pageName.equals(Api.str(p, "name"))) {
				return htmlPage(Api.str(p, "title"), pageBody(req, p));
			}
		}
		return Response.notFound();
	}

	private String pageBody(Request req, Map<String, Object> p) {
		StringBuilder sb = new StringBuilder();
		sb.append("<h1>").append(html(Api.str(p, "title"))).append("</h1>\n");
		for (String para : Articles.strList(p.get("paras"))) {
			sb.append("<p>").append(html(para)).append("</p>\n");
		}
		for (String img : Articles.strList(p.get("imgs"))) {
			sb.append("<img src=\"").append(html(Articles.abs(req, img))).append("\" alt=\"\">\n");
		}
		String video = Api.str(p, "video");
		if (!video.isEmpty()) {
			sb.append("<video controls src=\"").append(html(Articles.abs(req, video))).append("\" poster=\"")
					.append(html(Articles.abs(req, Api.str(p, "poster")))).append("\"></video>\n");
		}
		List<String> links = Articles.strList(p.get("links"));
		if (!links.isEmpty()) {
			sb.append("<ul>\n");
			for (Map<String, Object> other : pages()) {
				if (links.contains(Api.str(other, "name"))) {
					sb.append("<li><a href=\"").append(req.base).append("/web/")
							.append(html(Api.str(other, "name"))).append(".html\">")
							.append(html(Api.str(other, "title"))).append("</a></li>\n");
				}
			}
			sb.append("</ul>\n");
		}
		return sb.toString();
	}

	/** The same bytes for the same name: a plain pattern, not a playable video. */
	static byte[] placeholderVideo(String name) {
		byte[] b = new byte[VIDEO_BYTES];
		int seed = name.hashCode();
		for (int i = 0; i < b.length; i++) {
			seed = seed * 1103515245 + 12345;
			b[i] = (byte) (seed >>> 16);
		}
		return b;
	}

	// ---- account ----

	Object accountName(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String v = req.get("value").trim();
		if (v.isEmpty()) {
			throw new ApiError(Status.FAIL, "昵称不能为空");
		}
		if (v.length() > 20) {
			throw new ApiError(Status.FAIL, "昵称最多20个字");
		}
		acc.put("name", v);
		accounts.save();
		return Api.ok(req, "修改成功", v);
	}

	Object accountSign(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String v = req.get("value").trim();
		if (v.length() > 100) {
			throw new ApiError(Status.FAIL, "签名最多100个字");
		}
		acc.put("sign", v);
		accounts.save();
		return Api.ok(req, "修改成功", v);
	}

	Object accountPhoto(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		List<String> imgs = urls(req.get("img"));
		if (imgs.isEmpty() || !isHttp(imgs.get(0))) {
			throw new ApiError(Status.FAIL, "没有上传的头像");
		}
		acc.put("photo", imgs.get(0));
		accounts.save();
		return Api.ok(req, "头像已更新", imgs.get(0));
	}

	/** The account whose uploadId or userId is userId, with that accessKey. */
	Object accountBindQQ(Request req) {
		String id = req.get("userId").trim();
		String key = req.get("accessKey").trim();
		Map<String, Object> acc = null;
		for (Map<String, Object> a : store.table("accounts").values()) {
			if (!id.isEmpty() && (id.equals(Api.str(a, "uploadId")) || id.equals(Api.str(a, "userId")))) {
				acc = a;
				break;
			}
		}
		if (acc == null || key.isEmpty() || !key.equals(Api.str(acc, "accessKey"))) {
			throw new ApiError(Status.NOT_LOGINED, "请先登录");
		}
		String openid = Api.need(req, "openid", "QQ登录信息不完整");
		if (req.get("access_token").trim().isEmpty()) {
			throw new ApiError(Status.FAIL, "QQ登录信息不完整");
		}
		Map<String, Object> other = accounts.byOpenid(openid);
		if (other != null && other != acc) {
			throw new ApiError(Status.FAIL, "该QQ已绑定其他账号");
		}
		acc.put("qqOpenid", openid);
		accounts.save();
		return accounts.loginReply(req, acc, "绑定成功");
	}

	// ---- favourites ----

	/** Keeps what a served detail tells about its target, for favourites and visits. */
	void remember(String id, int type, Map<String, Object> c) {
		id = id == null ? "" : id.trim();
		if (id.isEmpty()) {
			return;
		}
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("type", type);
		String title = Api.str(c, "title");
		t.put("title", title.isEmpty() ? Api.str(c, "name") : title);
		String text = Api.str(c, "desc");
		if (text.isEmpty() && type != TYPE_ARTICLE) {
			text = Api.str(c, "text");
		}
		t.put("text", text.replaceAll("<[^>]*>", "").trim());
		t.put("url", Api.str(c, "url"));
		List<Object> imgs = new ArrayList<Object>();
		for (String s : Articles.strList(c.get("imgs"))) {
			imgs.add(s);
		}
		for (String k : new String[] { "img", "cover", "poster" }) {
			String s = Api.str(c, k);
			if (imgs.isEmpty() && !s.isEmpty()) {
				imgs.add(s);
			}
		}
		t.put("imgs", imgs);
		t.put("original", type == TYPE_ARTICLE && Api.str(c, "url").isEmpty());
		seen.put(id, t);
	}

	void onArticleDetail(Request req, Map<String, Object> c) {
		String id = req.get("id").trim();
		remember(id, TYPE_ARTICLE, c);
		Map<String, Object> acc = accounts.authOrNull(req);
		if (acc != null && seen.containsKey(id)) {
			visit(Api.str(acc, "userId"), TYPE_ARTICLE, id, seen.get(id));
		}
	}

	/** A book or movie read request: a visit of the target, titled from its details served before. */
	void visitSeen(Request req, int type) {
		Map<String, Object> acc = accounts.authOrNull(req);
		String id = req.get("id").trim();
		if (acc == null || id.isEmpty()) {
			return;
		}
		Map<String, Object> t = seen.get(id);
		if (t == null) {
			t = new LinkedHashMap<String, Object>();
			t.put("title", "");
			t.put("text", "");
			t.put("url", "");
			t.put("imgs", new ArrayList<Object>());
		}
		visit(Api.str(acc, "userId"), type, id, t);
	}

	private Map<String, Object> findFav(String owner, String targetId, String url) {
		for (Map<String, Object> f : store.table(FAVORITES).values()) {
			if (owner.equals(Api.str(f, "owner")) && (!targetId.isEmpty() ? targetId.equals(Api.str(f, "targetId"))
					: url.equals(Api.str(f, "url")) && Api.str(f, "targetId").isEmpty())) {
				return f;
			}
		}
		return null;
	}

	Object favAdd(Request req) {
		String owner = me(req);
		String id = Api.need(req, "id", "缺少收藏的内容");
		Map<String, Object> old = findFav(owner, id, "");
		if (old != null) {
			return Api.ok(req, "已经收藏过了", old.get("_id"));
		}
		Map<String, Object> t = seen.get(id);
		Map<String, Object> article = t == null ? GroupArea.article(id) : null;
		if (article != null) {
			// A group reader's article: its title, text and picture.
			t = new LinkedHashMap<String, Object>();
			t.put("type", (long) req.getInt("type", 0));
			t.put("title", Api.str(article, "title"));
			t.put("text", Api.str(article, "text").replaceAll("<[^>]*>", "").trim());
			t.put("url", "");
			List<Object> imgs = new ArrayList<Object>();
			if (!Api.str(article, "img").isEmpty()) {
				imgs.add(Articles.abs(req, Api.str(article, "img")));
			}
			t.put("imgs", imgs);
		}
		Map<String, Object> f = record(owner);
		f.put("type", t != null ? Api.num(t, "type") : (long) req.getInt("type", 0));
		f.put("targetId", id);
		f.put("title", t != null ? Api.str(t, "title") : req.get("title").trim());
		f.put("text", t != null ? Api.str(t, "text") : req.get("text").trim());
		f.put("url", t != null ? Api.str(t, "url") : req.get("url").trim());
		f.put("imgs", t != null ? t.get("imgs") : new ArrayList<Object>(urls(req.get("img"))));
		store.table(FAVORITES).put(Api.str(f, "_id"), f);
		return Api.ok(req, "收藏成功", f.get("_id"));
	}

	Object favWebImg(Request req) {
		String owner = me(req);
		String url = req.get("url").trim();
		String img = req.get("img").trim();
		if (url.isEmpty() && img.isEmpty()) {
			throw new ApiError(Status.FAIL, "没有可收藏的内容");
		}
		Map<String, Object> f = record(owner);
		f.put("type", TYPE_LINK);
		f.put("targetId", "");
		f.put("title", req.get("title").trim());
		f.put("text", req.get("text").trim());
		f.put("url", url);
		List<Object> imgs = new ArrayList<Object>();
		if (!img.isEmpty()) {
			imgs.add(img);
		}
		f.put("imgs", imgs);
		f.put("tags", Articles.strList(req.get("tags")));
		store.table(FAVORITES).put(Api.str(f, "_id"), f);
		return Api.ok(req, "收藏成功", f.get("_id"));
	}

	private Map<String, Object> row(Request req, Map<String, Object> rec) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(rec);
		row.remove("owner");
		row.put("imgs", Articles.absList(req, rec.get("imgs")));
		putUser(req, Api.str(rec, "owner"), row);
		return row;
	}

	Object favQuery(Request req) {
		String owner = me(req);
		int type = channelType(req.get("channelName").trim());
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : newestFirst(store.table(FAVORITES).values())) {
			if (owner.equals(Api.str(f, "owner")) && (type < 0 || Api.num(f, "type") == type)) {
				found.add(row(req, f));
			}
		}
		// The group reader asks with a groupId: its articles' favourites, each with the article as "doc".
		return Api.ok(req, "", Api.page(req, GroupArea.groupFavs(req, found)));
	}

	Object favDelete(Request req) {
		String owner = me(req);
		String id = Api.need(req, "id", "缺少收藏id");
		Map<String, Object> f = store.table(FAVORITES).get(id);
		if (f == null) {
			throw new ApiError(Status.FAIL, "收藏不存在");
		}
		if (!owner.equals(Api.str(f, "owner"))) {
			throw new ApiError(Status.FAIL, "只能删除自己的收藏");
		}
		store.table(FAVORITES).remove(id);
		return Api.ok(req, "删除成功", id);
	}

	// ---- visit records ----

	/** Records that owner opened the target (an id, or the url of a web page) now. */
	void visit(String owner, int type, String target, Map<String, Object> what) {
		Store.Table visits = store.table(VISITS);
		for (Map<String, Object> v : visits.values()) {
			if (owner.equals(Api.str(v, "owner")) && Api.num(v, "type") == type
					&& target.equals(type == TYPE_LINK ? Api.str(v, "url") : Api.str(v, "targetId"))) {
				v.put("date", System.currentTimeMillis());
				if (!Api.str(what, "title").isEmpty()) {
					v.put("title", Api.str(what, "title"));
				}
				visits.save();
				return;
			}
		}
		Map<String, Object> v = record(owner);
		v.put("type", type);
		v.put("targetId", type == TYPE_LINK ? "" : target);
		v.put("title", Api.str(what, "title"));
		v.put("text", Api.str(what, "text"));
		v.put("url", type == TYPE_LINK ? target : Api.str(what, "url"));
		v.put("imgs", what.get("imgs") instanceof List ? what.get("imgs") : new ArrayList<Object>());
		v.put("original", Boolean.TRUE.equals(what.get("original")));
		visits.put(Api.str(v, "_id"), v);
	}

	Object visitQuery(Request req) {
		String me = me(req);
		String whose = req.get("targetUserId").trim();
		if (whose.isEmpty()) {
			whose = me;
		}
		String channel = req.get("channelName").trim();
		int type = channelType(channel);
		boolean original = "原创".equals(channel);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : newestFirst(store.table(VISITS).values())) {
			if (whose.equals(Api.str(v, "owner")) && (type < 0 || Api.num(v, "type") == type)
					&& (!original || Boolean.TRUE.equals(v.get("original")))) {
				found.add(row(req, v));
			}
		}
		return Api.ok(req, "", Api.page(req, found));
	}

	Object visitDelete(Request req) {
		String me = me(req);
		String id = Api.need(req, "id", "缺少记录id");
		Map<String, Object> v = store.table(VISITS).get(id);
		if (v == null) {
			throw new ApiError(Status.FAIL, "记录不存在");
		}
		if (!me.equals(Api.str(v, "owner"))) {
			throw new ApiError(Status.FAIL, "只能删除自己的记录");
		}
		store.table(VISITS).remove(id);
		return Api.ok(req, "删除成功", id);
	}

	// ---- invites ----

	private long invitesLeft(String userId) {
		long given = 0;
		for (Map<String, Object> rec : store.table("invites").values()) {
			if (userId.equals(Api.str(rec, "owner"))) {
				given++;
			}
		}
		return Math.max(0, ALLOWANCE - given);
	}

	Object inviteCount(Request req) {
		return Api.ok(req, "", invitesLeft(me(req)));
	}

	Object inviteCodeLimited(Request req) throws Exception {
		if (invitesLeft(me(req)) <= 0) {
			throw new ApiError(Status.FAIL, "邀请次数已用完");
		}
		if (inviteCode == null) {
			throw new ApiError(Status.FAIL, "接口不存在: " + req.path);
		}
		return inviteCode.handle(req);
	}

	// ---- STS and OSS ----

	/**
	 * One call to the STS or OSS paths, from the main server (a Request) or from the OSS listener:
	 * method, path, query and form parameters, a header lookup, the body and the address the
	 * client used (scheme, host and port).
	 */
	static final class OssCall {
		String method = "GET";
		String path = "";
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		byte[] body = new byte[0];
		String base = "";

		String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		String header(String name) {
			String v = headers.get(name);
			return v == null ? "" : v;
		}

		static OssCall of(Request req) {
			OssCall c = new OssCall();
			c.method = req.method;
			c.path = req.path;
			c.params.putAll(req.params);
			for (String h : new String[] { "x-oss-security-token", "Authorization", "Range", "Content-Type" }) {
				if (!req.header(h).isEmpty()) {
					c.headers.put(h, req.header(h));
				}
			}
			c.body = req.fileBytes == null ? new byte[0] : req.fileBytes;
			c.base = req.base;
			return c;
		}
	}

	/** An answer to an OssCall: status, content type, further headers (names kept as written) and body. */
	static final class OssReply {
		final int code;
		final String contentType;
		final Map<String, String> headers = new LinkedHashMap<String, String>();
		final byte[] body;

		OssReply(int code, String contentType, byte[] body) {
			this.code = code;
			this.contentType = contentType;
			this.body = body;
		}

		/** As a Response of the main server (which rewrites header names to "Xxxx-yyyy"). */
		Response toResponse() {
			Response r;
			if (code == 200) {
				r = Response.bytes(contentType, body);
			} else if (code == 206) {
				r = Response.partial(contentType, concat(new byte[1], body), 1);
			} else {
				r = Response.text(code, new String(body, StandardCharsets.UTF_8));
			}
			r.headers.putAll(headers);
			return r;
		}

		private static byte[] concat(byte[] a, byte[] b) {
			byte[] out = java.util.Arrays.copyOf(a, a.length + b.length);
			System.arraycopy(b, 0, out, a.length, b.length);
			return out;
		}
	}

	private static String iso8601(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(ms));
	}

	private static String iso8601Ms(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(ms));
	}

	Object sts(Request req) {
		return sts(OssCall.of(req)).toResponse();
	}

	Object oss(Request req) throws IOException {
		return oss(OssCall.of(req)).toResponse();
	}

	/** The STS reply the OSS SDK's OSSAuthCredentialsProvider reads (not the app's usual reply). */
	OssReply sts(OssCall c) {
		String userId = c.param("userId").trim();
		Map<String, Object> acc = accounts.get(userId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (userId.isEmpty() || acc == null || c.param("accessKey").trim().isEmpty()
				|| !c.param("accessKey").trim().equals(Api.str(acc, "accessKey"))) {
			m.put("StatusCode", 403);
			m.put("ErrorCode", "NotLogined");
			m.put("ErrorMessage", "请先登录");
		} else {
			String token = Store.randomHex(48);
			long expires = System.currentTimeMillis() + TOKEN_MS;
			Map<String, Object> t = new LinkedHashMap<String, Object>();
			t.put("userId", userId);
			t.put("ak", "STS." + Store.randomHex(16));
			t.put("sk", Store.randomHex(32));
			t.put("expires", expires);
			store.table(OSS_TOKENS).put(token, t);
			m.put("StatusCode", 200);
			m.put("AccessKeyId", t.get("ak"));
			m.put("AccessKeySecret", t.get("sk"));
			m.put("SecurityToken", token);
			m.put("Expiration", iso8601(expires));
		}
		return new OssReply(200, "application/json;charset=utf-8", Json.write(m).getBytes(StandardCharsets.UTF_8));
	}

	private static String requestId() {
		return Store.randomHex(24).toUpperCase(Locale.ROOT);
	}

	private OssReply ossXml(int code, String body) {
		OssReply r = new OssReply(code, "application/xml",
				("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8));
		r.headers.put("x-oss-request-id", requestId());
		return r;
	}

	private OssReply ossError(int code, String errCode, String message) {
		return ossXml(code, "<Error><Code>" + errCode + "</Code><Message>" + xml(message) + "</Message><RequestId>"
				+ requestId() + "</RequestId><HostId>" + xml(bucket) + "</HostId></Error>");
	}

	/** The account of the call's STS token, or null when it has none or a stale one. */
	private String ossOwner(OssCall c) {
		String token = c.header("x-oss-security-token").trim();
		Map<String, Object> t = store.table(OSS_TOKENS).get(token);
		if (token.isEmpty() || t == null || Api.num(t, "expires") < System.currentTimeMillis()) {
			return null;
		}
		if (!c.header("Authorization").trim().startsWith("OSS " + Api.str(t, "ak") + ":")) {
			return null;
		}
		return Api.str(t, "userId");
	}

	OssReply oss(OssCall c) throws IOException {
		String key = c.path.length() > bucket.length() + 2 ? c.path.substring(bucket.length() + 2) : "";
		if (key.isEmpty() || key.contains("..")) {
			return ossError(400, "InvalidObjectName", "对象名无效");
		}
		boolean multipart = c.params.containsKey("uploads") || c.params.containsKey("uploadId");
		if (!multipart && ("GET".equals(c.method) || "HEAD".equals(c.method))) {
			return ossGet(c, key);
		}
		String owner = ossOwner(c);
		if (owner == null) {
			return ossError(403, "AccessDenied", "上传凭证无效或已过期");
		}
		if ("POST".equals(c.method) && c.params.containsKey("uploads")) {
			return ossInitiate(key, owner);
		}
		String uploadId = c.param("uploadId").trim();
		Map<String, Object> up = store.table(OSS_UPLOADS).get(uploadId);
		if (up == null || !key.equals(Api.str(up, "key")) || !owner.equals(Api.str(up, "owner"))) {
			return ossError(404, "NoSuchUpload", "分块上传不存在");
		}
		if ("PUT".equals(c.method) && c.params.containsKey("partNumber")) {
			return ossUploadPart(c, uploadId, up);
		} else if ("GET".equals(c.method)) {
			return ossListParts(c, uploadId, up);
		} else if ("POST".equals(c.method)) {
			return ossComplete(c, uploadId, up);
		} else if ("DELETE".equals(c.method)) {
			deleteParts(uploadId);
			store.table(OSS_UPLOADS).remove(uploadId);
			OssReply r = new OssReply(204, "application/xml", new byte[0]);
			r.headers.put("x-oss-request-id", requestId());
			return r;
		}
		return ossError(400, "InvalidRequest", "不支持的请求");
	}

	OssReply ossInitiate(String key, String owner) {
		String uploadId = Store.randomHex(32).toUpperCase(Locale.ROOT);
		Map<String, Object> up = new LinkedHashMap<String, Object>();
		up.put("key", key);
		up.put("owner", owner);
		up.put("date", System.currentTimeMillis());
		up.put("parts", new LinkedHashMap<String, Object>());
		store.table(OSS_UPLOADS).put(uploadId, up);
		return ossXml(200, "<InitiateMultipartUploadResult><Bucket>" + xml(bucket) + "</Bucket><Key>" + xml(key)
				+ "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
	}

	private File partFile(String uploadId, int n) {
		return new File(new File(new File(ossDir, "parts"), uploadId), String.valueOf(n));
	}

	private void deleteParts(String uploadId) {
		File dir = new File(new File(ossDir, "parts"), uploadId);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		dir.delete();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> parts(Map<String, Object> up) {
		Object p = up.get("parts");
		if (!(p instanceof Map)) {
			p = new LinkedHashMap<String, Object>();
			up.put("parts", p);
		}
		return (Map<String, Object>) p;
	}

	private static int intParam(OssCall c, String name, int def) {
		try {
			return Integer.parseInt(c.param(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	OssReply ossUploadPart(OssCall c, String uploadId, Map<String, Object> up) throws IOException {
		int n = intParam(c, "partNumber", 0);
		if (n < 1 || n > 10000) {
			return ossError(400, "InvalidArgument", "分块号无效");
		}
		byte[] data = c.body;
		File f = partFile(uploadId, n);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		String etag = "\"" + md5(data).toUpperCase(Locale.ROOT) + "\"";
		Map<String, Object> part = new LinkedHashMap<String, Object>();
		part.put("etag", etag);
		part.put("size", data.length);
		part.put("date", System.currentTimeMillis());
		parts(up).put(String.valueOf(n), part);
		store.table(OSS_UPLOADS).save();
		OssReply r = new OssReply(200, "application/xml", new byte[0]);
		r.headers.put("ETag", etag);
		r.headers.put("x-oss-request-id", requestId());
		return r;
	}

	OssReply ossListParts(OssCall c, String uploadId, Map<String, Object> up) {
		int marker = intParam(c, "part-number-marker", 0);
		int max = Math.min(MAX_PARTS, Math.max(1, intParam(c, "max-parts", MAX_PARTS)));
		TreeMap<Integer, Map<String, Object>> sorted = new TreeMap<Integer, Map<String, Object>>();
		for (Map.Entry<String, Object> e : parts(up).entrySet()) {
			if (e.getValue() instanceof Map) {
				sorted.put(Integer.parseInt(e.getKey()), castMap(e.getValue()));
			}
		}
		StringBuilder sb = new StringBuilder();
		int count = 0;
		int next = marker;
		boolean truncated = false;
		for (Map.Entry<Integer, Map<String, Object>> e : sorted.tailMap(marker, false).entrySet()) {
			if (count == max) {
				truncated = true;
				break;
			}
			Map<String, Object> p = e.getValue();
			sb.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><LastModified>")
					.append(iso8601Ms(Api.num(p, "date"))).append("</LastModified><ETag>")
					.append(xml(Api.str(p, "etag"))).append("</ETag><Size>").append(Api.num(p, "size"))
					.append("</Size></Part>");
			next = e.getKey();
			count++;
		}
		return ossXml(200, "<ListPartsResult><Bucket>" + xml(bucket) + "</Bucket><Key>" + xml(Api.str(up, "key"))
				+ "</Key><UploadId>" + uploadId + "</UploadId><StorageClass>Standard</StorageClass>"
				+ "<PartNumberMarker>" + marker + "</PartNumberMarker><NextPartNumberMarker>" + next
				+ "</NextPartNumberMarker><MaxParts>" + max + "</MaxParts><IsTruncated>" + truncated
				+ "</IsTruncated>" + sb + "</ListPartsResult>");
	}

	OssReply ossComplete(OssCall c, String uploadId, Map<String, Object> up) throws IOException {
		String body = new String(c.body, StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("<Part>\\s*<PartNumber>(\\d+)</PartNumber>\\s*<ETag>([^<]*)</ETag>\\s*</Part>")
				.matcher(body);
		List<Integer> order = new ArrayList<Integer>();
		Map<String, Object> parts = parts(up);
		while (m.find()) {
			int n = Integer.parseInt(m.group(1));
			String etag = m.group(2).replace("&quot;", "\"").replace("\"", "").trim();
			Object p = parts.get(String.valueOf(n));
			if (!(p instanceof Map) || !Api.str(castMap(p), "etag").replace("\"", "").equalsIgnoreCase(etag)) {
				return ossError(400, "InvalidPart", "分块" + n + "不存在或已改变");
			}
			if (!order.isEmpty() && n <= order.get(order.size() - 1)) {
				return ossError(400, "InvalidPartOrder", "分块顺序错误");
			}
			order.add(n);
		}
		if (order.isEmpty()) {
			return ossError(400, "MalformedXML", "没有分块");
		}
		String key = Api.str(up, "key");
		File objDir = new File(new File(ossDir, "objects"), bucket);
		objDir.mkdirs();
		String fileName = md5(key.getBytes(StandardCharsets.UTF_8));
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		long size = 0;
		try (OutputStream out = new FileOutputStream(new File(objDir, fileName))) {
			for (int n : order) {
				byte[] data = Files.readAllBytes(partFile(uploadId, n).toPath());
				out.write(data);
				md.update(data);
				size += data.length;
			}
		}
		String etag = "\"" + hex(md.digest()).toUpperCase(Locale.ROOT) + "-" + order.size() + "\"";
		Map<String, Object> obj = new LinkedHashMap<String, Object>();
		obj.put("key", key);
		obj.put("file", fileName);
		obj.put("size", size);
		obj.put("etag", etag);
		obj.put("owner", Api.str(up, "owner"));
		obj.put("date", System.currentTimeMillis());
		store.table(OSS_OBJECTS).put(key, obj);
		deleteParts(uploadId);
		store.table(OSS_UPLOADS).remove(uploadId);
		return ossXml(200, "<CompleteMultipartUploadResult><Location>" + xml(c.base + "/" + bucket + "/" + key)
				+ "</Location><Bucket>" + xml(bucket) + "</Bucket><Key>" + xml(key) + "</Key><ETag>" + xml(etag)
				+ "</ETag></CompleteMultipartUploadResult>");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> castMap(Object o) {
		return (Map<String, Object>) o;
	}

	private String objectUrl(Request req, String key) {
		return req.base + "/" + bucket + "/" + key;
	}

	/** An object's bytes (Range "bytes=a-b" or "bytes=a-" gives 206), typed as its cloud file says. */
	OssReply ossGet(OssCall c, String key) throws IOException {
		Map<String, Object> obj = store.table(OSS_OBJECTS).get(key);
		File f = obj == null ? null : new File(new File(new File(ossDir, "objects"), bucket), Api.str(obj, "file"));
		if (f == null || !f.isFile()) {
			return ossError(404, "NoSuchKey", "对象不存在");
		}
		String type = Uploads.contentType(key);
		for (Map<String, Object> cf : store.table(CLOUD_FILES).values()) {
			if (key.equals(Api.str(cf, "path")) && !Api.str(cf, "mime").isEmpty()) {
				type = Api.str(cf, "mime");
				break;
			}
		}
		byte[] all = Files.readAllBytes(f.toPath());
		OssReply r = new OssReply(200, type, all);
		Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(c.header("Range").trim());
		if (m.matches()) {
			long from = Long.parseLong(m.group(1));
			long to = m.group(2).isEmpty() ? all.length - 1 : Math.min(Long.parseLong(m.group(2)), all.length - 1);
			if (from < all.length && from <= to) {
				r = new OssReply(206, type, java.util.Arrays.copyOfRange(all, (int) from, (int) to + 1));
				r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
			}
		}
		r.headers.put("ETag", Api.str(obj, "etag"));
		r.headers.put("x-oss-request-id", requestId());
		return r;
	}

	// ---- the OSS listener ----

	/**
	 * A second listener for the STS and OSS paths, on the port of system property stubserver.ossPort
	 * (the app's photo.oss.port must name the same port). It writes header names exactly as given
	 * (ETag, Content-Type, x-oss-request-id), which the OSS SDK looks up by their exact spelling;
	 * the JDK server rewrites them. One listener per port in a process; a later BrowserArea takes
	 * it over. Calls are answered one at a time.
	 */
	static final class OssListener implements Runnable {
		static final Map<Integer, OssListener> RUNNING = new HashMap<Integer, OssListener>();

		volatile BrowserArea area;
		final java.net.ServerSocket socket;
		final java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver-oss");
			t.setDaemon(true);
			return t;
		});

		OssListener(java.net.ServerSocket socket) {
			this.socket = socket;
		}

		static synchronized void start(BrowserArea area, int port) {
			OssListener l = RUNNING.get(port);
			if (l == null) {
				try {
					java.net.ServerSocket s = new java.net.ServerSocket();
					s.bind(new java.net.InetSocketAddress(System.getProperty("stubserver.host", "127.0.0.1"), port), 50);
					l = new OssListener(s);
				} catch (IOException e) {
					System.err.println("stubserver: cannot listen for OSS on port " + port + ": " + e);
					return;
				}
				RUNNING.put(port, l);
				Thread t = new Thread(l, "stubserver-oss-accept");
				t.setDaemon(true);
				t.start();
				System.out.println("stubserver: OSS and STS on port " + port);
			}
			l.area = area;
		}

		@Override
		public void run() {
			while (!socket.isClosed()) {
				try {
					final java.net.Socket s = socket.accept();
					pool.execute(() -> serve(s));
				} catch (IOException e) {
					if (!socket.isClosed()) {
						System.err.println("stubserver: OSS accept: " + e);
					}
				}
			}
		}

		private static String readLine(java.io.InputStream in) throws IOException {
			StringBuilder sb = new StringBuilder();
			int b;
			while ((b = in.read()) != -1) {
				if (b == '\n') {
					break;
				}
				if (b != '\r') {
					sb.append((char) b);
				}
			}
			return b == -1 && sb.length() == 0 ? null : sb.toString();
		}

		private static byte[] readN(java.io.InputStream in, int n) throws IOException {
			byte[] b = new byte[n];
			int off = 0;
			while (off < n) {
				int k = in.read(b, off, n - off);
				if (k < 0) {
					throw new IOException("body ended early");
				}
				off += k;
			}
			return b;
		}

		void serve(java.net.Socket s) {
			try (java.net.Socket sock = s) {
				java.io.InputStream in = new java.io.BufferedInputStream(sock.getInputStream());
				String line = readLine(in);
				if (line == null || line.isEmpty()) {
					return;
				}
				String[] parts = line.split(" ");
				OssCall c = new OssCall();
				c.method = parts[0].toUpperCase(Locale.ROOT);
				String target = parts.length > 1 ? parts[1] : "/";
				String h;
				while ((h = readLine(in)) != null && !h.isEmpty()) {
					int i = h.indexOf(':');
					if (i > 0) {
						c.headers.put(h.substring(0, i).trim(), h.substring(i + 1).trim());
					}
				}
				java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
				if ("chunked".equalsIgnoreCase(c.header("Transfer-Encoding"))) {
					String size;
					while ((size = readLine(in)) != null) {
						int n = Integer.parseInt(size.split(";")[0].trim(), 16);
						if (n == 0) {
							while ((h = readLine(in)) != null && !h.isEmpty()) {
								// trailers
							}
							break;
						}
						body.write(readN(in, n));
						readLine(in);
					}
				} else if (!c.header("Content-Length").isEmpty()) {
					body.write(readN(in, Integer.parseInt(c.header("Content-Length").trim())));
				}
				c.body = body.toByteArray();
				int q = target.indexOf('?');
				String rawPath = q < 0 ? target : target.substring(0, q);
				String p = java.net.URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
				while (p.length() > 1 && p.endsWith("/")) {
					p = p.substring(0, p.length() - 1);
				}
				c.path = p;
				if (q >= 0) {
					for (String pair : target.substring(q + 1).split("&")) {
						if (!pair.isEmpty()) {
							int eq = pair.indexOf('=');
							c.params.put(java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
									eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
						}
					}
				}
				String host = c.header("Host");
				c.base = "http://" + (host.isEmpty() ? "127.0.0.1:" + sock.getLocalPort() : host);
				OssReply r = answer(c);
				write(sock.getOutputStream(), c, r);
			} catch (Exception e) {
				System.err.println("stubserver: OSS call failed: " + e);
			}
		}

		OssReply answer(OssCall c) throws IOException {
			BrowserArea a = area;
			synchronized (OssListener.class) {
				if ("/api/oss/sts".equals(c.path)) {
					return a.sts(c);
				}
				if (c.path.startsWith("/" + a.bucket + "/")) {
					return a.oss(c);
				}
			}
			return new OssReply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		}

		static String reason(int code) {
			switch (code) {
			case 200:
				return "OK";
			case 204:
				return "No Content";
			case 206:
				return "Partial Content";
			case 400:
				return "Bad Request";
			case 403:
				return "Forbidden";
			case 404:
				return "Not Found";
			default:
				return "Status";
			}
		}

		void write(OutputStream out, OssCall c, OssReply r) throws IOException {
			boolean head = "HEAD".equals(c.method);
			StringBuilder sb = new StringBuilder();
			sb.append("HTTP/1.1 ").append(r.code).append(' ').append(reason(r.code)).append("\r\n");
			sb.append("Content-Type: ").append(r.contentType).append("\r\n");
			sb.append("Content-Length: ").append(r.body.length).append("\r\n");
			sb.append("Accept-Ranges: bytes\r\n");
			sb.append("Connection: close\r\n");
			for (Map.Entry<String, String> e : r.headers.entrySet()) {
				sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
			}
			sb.append("\r\n");
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
			if (!head) {
				out.write(r.body);
			}
			out.flush();
			System.out.println("stubserver: OSS " + c.method + " " + c.path + " -> " + r.code);
		}
	}

	// ---- cloud disk ----

	Object cloudUploaded(Request req) {
		String owner = me(req);
		String sha1 = Api.need(req, "sha1", "缺少文件校验值");
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("status", false);
		content.put("path", "");
		for (Map<String, Object> c : store.table(CLOUD_FILES).values()) {
			if (owner.equals(Api.str(c, "owner")) && sha1.equalsIgnoreCase(Api.str(c, "sha1"))
					&& store.table(OSS_OBJECTS).has(Api.str(c, "path"))) {
				content.put("status", true);
				content.put("path", objectUrl(req, Api.str(c, "path")));
				break;
			}
		}
		return Api.ok(req, "", content);
	}

	Object cloudAdd(Request req) {
		String owner = me(req);
		String name = Api.need(req, "name", "缺少文件名");
		String path = Api.need(req, "path", "缺少文件路径");
		Map<String, Object> obj = store.table(OSS_OBJECTS).get(path);
		if (obj == null) {
			throw new ApiError(Status.FAIL, "文件尚未上传完成");
		}
		Store.Table files = store.table(CLOUD_FILES);
		Map<String, Object> rec = null;
		for (Map<String, Object> c : files.values()) {
			if (owner.equals(Api.str(c, "owner")) && name.equals(Api.str(c, "name"))
					&& path.equals(Api.str(c, "path"))) {
				rec = c;
				break;
			}
		}
		if (rec == null) {
			rec = record(owner);
		} else {
			rec.put("date", System.currentTimeMillis());
		}
		rec.put("name", name);
		rec.put("path", path);
		rec.put("desc", req.get("desc").trim());
		rec.put("thumb", req.get("thumb").trim());
		long size = Api.num(obj, "size");
		rec.put("size", size);
		String mime = req.get("mime").trim();
		rec.put("mime", mime.isEmpty() ? Uploads.contentType(path) : mime);
		rec.put("sha1", req.get("sha1").trim());
		files.put(Api.str(rec, "_id"), rec);
		return Api.ok(req, "添加成功", rec.get("_id"));
	}

	Object cloudList(Request req) {
		String owner = me(req);
		String type = req.get("type").trim();
		String prefix = "图片".equals(type) ? "image/" : "视频".equals(type) ? "video/" : "";
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : newestFirst(store.table(CLOUD_FILES).values())) {
			if (owner.equals(Api.str(c, "owner")) && Api.str(c, "mime").toLowerCase(Locale.ROOT).startsWith(prefix)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(c);
				row.remove("owner");
				row.put("userId", owner);
				row.put("url", objectUrl(req, Api.str(c, "path")));
				row.put("thumb", Articles.abs(req, Api.str(c, "thumb")));
				found.add(row);
			}
		}
		return Api.ok(req, "", Api.page(req, found));
	}
}
