// Stand-in for the app's backend server (not in this repo): accounts, login, QQ binding, user info, friends and user search.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The "accounts" table (dataDir/accounts.json) holds one record per userId: password hash, accessKey,
 * chatId/chatPwd (also written to the chat server), uploadId, profile (name, nick, sign, photo,
 * phone, city, gender, year), friends (a list of userIds), the bound QQ openid and who invited it.
 *
 * Paths: /api/regist, /api/login, /api/login2, /api/logined, /api/account/info, /api/user/info,
 * /api/login/qq, /api/login/qq/bind, /api/friend/add, /api/friend/remove, /api/friend/list,
 * /api/user/query, and GET /user/avatar/&lt;userId&gt;.
 */
public final class Accounts {

	/** Profile keys of a user object, in replies and in list rows. */
	static final String[] USER_KEYS = { "userId", "name", "nick", "photo", "chatId", "sign", "city", "gender",
			"year" };

	private final Store store;
	private final Store.Table accounts;
	private final Store.Table qqTokens;
	private final ChatAccounts chat;
	private final Captcha captcha;

	public Accounts(Store store, ChatAccounts chat, Captcha captcha) {
		this.store = store;
		this.accounts = store.table("accounts");
		this.qqTokens = store.table("qq_tokens");
		this.chat = chat;
		this.captcha = captcha;
	}

	public void register(Router r) {
		r.on("/api/regist", this::regist);
		r.on("/api/login", this::login);
		r.on("/api/login2", this::login2);
		r.on("/api/logined", this::logined);
		r.on("/api/account/info", this::accountInfo);
		r.on("/api/user/info", this::userInfo);
		r.on("/api/login/qq", this::loginQQ);
		r.on("/api/login/qq/bind", this::bindQQ);
		r.on("/api/friend/add", this::friendAdd);
		r.on("/api/friend/remove", this::friendRemove);
		r.on("/api/friend/list", this::friendList);
		r.on("/api/user/query", this::userQuery);
		r.onPrefix("/user/avatar/", this::avatar);
	}

	/** Writes every account's chat login to the chat server's store (after a restart or a new data dir). */
	public void syncChatAccounts() {
		for (Map<String, Object> acc : accounts.values()) {
			chat.put(Api.str(acc, "chatId"), Api.str(acc, "chatPwd"));
		}
	}

	// ---- shared helpers for every area ----

	/** The account of the request's userId + accessKey; otherwise fails with Api_Not_Logined. */
	public Map<String, Object> auth(Request req) {
		String userId = req.get("userId").trim();
		String key = req.get("accessKey").trim();
		Map<String, Object> acc = accounts.get(userId);
		if (userId.isEmpty() || key.isEmpty() || acc == null || !key.equals(Api.str(acc, "accessKey"))) {
			throw new ApiError(Status.NOT_LOGINED, "请先登录");
		}
		return acc;
	}

	/** The account of the request's userId + accessKey, or null when they are absent or stale. */
	public Map<String, Object> authOrNull(Request req) {
		try {
			return auth(req);
		} catch (ApiError e) {
			return null;
		}
	}

	public Map<String, Object> get(String userId) {
		return accounts.get(userId);
	}

	/** Saves an account record changed in place. */
	public void save() {
		accounts.save();
	}

	/** The public profile of an account: userId, name, nick, photo, chatId, sign, city, gender, year. */
	public static Map<String, Object> userObject(Map<String, Object> acc) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		for (String k : USER_KEYS) {
			u.put(k, Api.str(acc, k));
		}
		return u;
	}

	/** User objects of the account's friends, in the order they were added. */
	public List<Map<String, Object>> friends(Map<String, Object> acc) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String id : friendIds(acc)) {
			Map<String, Object> f = accounts.get(id);
			if (f != null) {
				out.add(userObject(f));
			}
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	static List<String> friendIds(Map<String, Object> acc) {
		Object o = acc.get("friends");
		if (!(o instanceof List)) {
			o = new ArrayList<Object>();
			acc.put("friends", o);
		}
		List<String> ids = new ArrayList<String>();
		for (Object x : (List<Object>) o) {
			ids.add(String.valueOf(x));
		}
		return ids;
	}

	// ---- account creation ----

	/**
	 * Checks id and passwords and creates the account with its chat login. Fails with a Chinese
	 * message on an empty or malformed id, an empty password, two different passwords or a taken id.
	 */
	Map<String, Object> create(Request req, String userId, String pwd, String rePwd) {
		checkNew(userId, pwd, rePwd);
		Map<String, Object> acc = new LinkedHashMap<String, Object>();
		acc.put("userId", userId);
		String salt = Store.randomHex(16);
		acc.put("salt", salt);
		acc.put("pwd", hash(salt, pwd));
		acc.put("accessKey", Store.randomHex(32));
		acc.put("chatId", "u" + store.nextSeq("chatId", 10001));
		acc.put("chatPwd", Store.randomHex(16));
		acc.put("uploadId", Store.randomHex(16));
		acc.put("name", userId);
		acc.put("nick", "");
		acc.put("sign", "");
		acc.put("photo", "");
		acc.put("phone", "");
		acc.put("city", "");
		acc.put("gender", "");
		acc.put("year", "");
		acc.put("friends", new ArrayList<Object>());
		acc.put("qqOpenid", "");
		acc.put("registAddress", req.remoteAddress);
		acc.put("date", System.currentTimeMillis());
		accounts.put(userId, acc);
		chat.put(Api.str(acc, "chatId"), Api.str(acc, "chatPwd"));
		return acc;
	}

	/** The same checks as create, without creating anything. */
	void checkNew(String userId, String pwd, String rePwd) {
		if (userId.isEmpty()) {
			throw new ApiError(Status.FAIL, "用户名不能为空");
		}
		if (!userId.matches("[A-Za-z0-9_]{2,32}")) {
			throw new ApiError(Status.FAIL, "用户名须为2到32位字母、数字或下划线");
		}
		if (pwd.isEmpty()) {
			throw new ApiError(Status.FAIL, "密码不能为空");
		}
		if (!pwd.equals(rePwd)) {
			throw new ApiError(Status.FAIL, "两次输入的密码不一致");
		}
		if (accounts.has(userId)) {
			throw new ApiError(Status.FAIL, "用户名已存在");
		}
	}

	/** Number of accounts registered from the request's address. */
	long registeredFrom(Request req) {
		long n = 0;
		for (Map<String, Object> acc : accounts.values()) {
			if (req.remoteAddress.equals(Api.str(acc, "registAddress"))) {
				n++;
			}
		}
		return n;
	}

	static String hash(String salt, String pwd) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] d = md.digest((salt + ":" + pwd).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The login reply (JSONLoginRet, QQBindResult): accessKey, userId, chatId, chatPwd, uploadId, the
	 * profile keys, phone and "contacts" = the friends as user objects.
	 */
	Map<String, Object> loginReply(Request req, Map<String, Object> acc, String message) {
		chat.put(Api.str(acc, "chatId"), Api.str(acc, "chatPwd"));
		Map<String, Object> m = Api.ok(req, message, "");
		m.put("accessKey", Api.str(acc, "accessKey"));
		m.putAll(userObject(acc));
		m.put("chatPwd", Api.str(acc, "chatPwd"));
		m.put("uploadId", Api.str(acc, "uploadId"));
		m.put("phone", Api.str(acc, "phone"));
		m.put("contacts", friends(acc));
		return m;
	}

	// ---- handlers ----

	Object regist(Request req) {
		String userId = req.get("userId").trim();
		String pwd = req.get("userPwd");
		String rePwd = req.get("rePwd");
		// The key is used up by this attempt whatever the outcome; the app fetches a new image after a failure.
		boolean captchaOk = captcha.check(req.get("verifyKey").trim(), req.get("verifyValue"));
		checkNew(userId, pwd, rePwd);
		if (!captchaOk) {
			throw new ApiError(Status.FAIL, "验证码错误");
		}
		Map<String, Object> acc = create(req, userId, pwd, rePwd);
		Map<String, Object> m = Api.ok(req, "注册成功", registeredFrom(req));
		m.put("accessKey", Api.str(acc, "accessKey"));
		m.put("userId", userId);
		return m;
	}

	Object login(Request req) {
		String userId = req.get("userId").trim();
		String pwd = req.get("userPwd");
		if (userId.isEmpty()) {
			throw new ApiError(Status.FAIL, "请输入用户名");
		}
		if (pwd.isEmpty()) {
			throw new ApiError(Status.FAIL, "请输入密码");
		}
		Map<String, Object> acc = accounts.get(userId);
		if (acc == null) {
			throw new ApiError(Status.FAIL, "用户不存在");
		}
		if (!hash(Api.str(acc, "salt"), pwd).equals(Api.str(acc, "pwd"))) {
			throw new ApiError(Status.FAIL, "密码错误");
		}
		return loginReply(req, acc, "登录成功");
	}

	Object login2(Request req) {
		Map<String, Object> acc = accounts.get(req.get("userId").trim());
		if (acc == null) {
			throw new ApiError(Status.FAIL, "用户不存在");
		}
		if (!req.get("accessKey").trim().equals(Api.str(acc, "accessKey"))) {
			throw new ApiError(Status.NOT_LOGINED, "登录已失效，请重新登录");
		}
		return loginReply(req, acc, "登录成功");
	}

	Object logined(Request req) {
		Map<String, Object> acc = auth(req);
		Map<String, Object> m = Api.ok(req, "已登录", Api.str(acc, "userId"));
		m.put("accessKey", Api.str(acc, "accessKey"));
		return m;
	}

	Object accountInfo(Request req) {
		Map<String, Object> acc = auth(req);
		Map<String, Object> m = Api.ok(req, "", userObject(acc));
		m.putAll(userObject(acc));
		m.put("phone", Api.str(acc, "phone"));
		m.put("uploadId", Api.str(acc, "uploadId"));
		return m;
	}

	Object userInfo(Request req) {
		String userId = Api.need(req, "userId", "用户不存在");
		Map<String, Object> acc = accounts.get(userId);
		if (acc == null) {
			throw new ApiError(Status.FAIL, "用户不存在");
		}
		Map<String, Object> m = Api.ok(req, "", userObject(acc));
		m.putAll(userObject(acc));
		return m;
	}

	Map<String, Object> byOpenid(String openid) {
		for (Map<String, Object> acc : accounts.values()) {
			if (openid.equals(Api.str(acc, "qqOpenid"))) {
				return acc;
			}
		}
		return null;
	}

	/**
	 * The QQ token cannot be verified here. A bound openid logs in; an unknown one answers
	 * Api_QQ_First_Login with the profile JSON text in "content" and remembers the token for the
	 * bind that follows.
	 */
	Object loginQQ(Request req) {
		String openid = req.get("openid").trim();
		String token = req.get("access_token").trim();
		if (openid.isEmpty() || token.isEmpty()) {
			throw new ApiError(Status.FAIL, "QQ登录信息不完整");
		}
		Map<String, Object> acc = byOpenid(openid);
		if (acc != null) {
			return loginReply(req, acc, "登录成功");
		}
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("access_token", token);
		t.put("date", System.currentTimeMillis());
		qqTokens.put(openid, t);
		// Only what the client sent is known about this QQ user.
		Map<String, Object> profile = new LinkedHashMap<String, Object>();
		profile.put("openid", openid);
		profile.put("nickname", req.get("nickname"));
		profile.put("figureurl_qq_2", req.get("figureurl_qq_2"));
		return Api.reply(req, Status.QQ_FIRST_LOGIN, "首次QQ登录，请绑定账号", Json.write(profile));
	}

	Object bindQQ(Request req) {
		String openid = req.get("openid").trim();
		String token = req.get("access_token").trim();
		Map<String, Object> t = qqTokens.get(openid);
		if (openid.isEmpty() || t == null || !token.equals(Api.str(t, "access_token"))) {
			throw new ApiError(Status.FAIL, "QQ授权已失效，请重新登录");
		}
		if (byOpenid(openid) != null) {
			throw new ApiError(Status.FAIL, "该QQ已绑定账号");
		}
		Map<String, Object> acc = create(req, req.get("userId").trim(), req.get("userPwd"), req.get("rePwd"));
		acc.put("qqOpenid", openid);
		accounts.save();
		qqTokens.remove(openid);
		return loginReply(req, acc, "绑定成功");
	}

	Object friendAdd(Request req) {
		Map<String, Object> acc = auth(req);
		String target = Api.need(req, "targetUserId", "用户不存在");
		Map<String, Object> other = accounts.get(target);
		if (other == null) {
			throw new ApiError(Status.FAIL, "用户不存在");
		}
		if (target.equals(Api.str(acc, "userId"))) {
			throw new ApiError(Status.FAIL, "不能添加自己为好友");
		}
		List<String> ids = friendIds(acc);
		if (ids.contains(target)) {
			return Api.ok(req, "已经是好友了", userObject(other));
		}
		ids.add(target);
		acc.put("friends", ids);
		accounts.save();
		return Api.ok(req, "添加好友成功", userObject(other));
	}

	Object friendRemove(Request req) {
		Map<String, Object> acc = auth(req);
		String target = Api.need(req, "targetUserId", "用户不存在");
		List<String> ids = friendIds(acc);
		if (!ids.remove(target)) {
			throw new ApiError(Status.FAIL, "对方不是你的好友");
		}
		acc.put("friends", ids);
		accounts.save();
		return Api.ok(req, "已删除好友", target);
	}

	Object friendList(Request req) {
		Map<String, Object> acc = auth(req);
		return Api.ok(req, "", friends(acc));
	}

	/**
	 * Users whose id or name contains s (any case), newest first, 20 a page (p from 0). The tabs'
	 * tags 美女 / 帅哥 keep women / men (gender 女 / 男); 所有 or no tag keeps everyone.
	 */
	Object userQuery(Request req) {
		String s = req.get("s").trim().toLowerCase(Locale.ROOT);
		String tag = req.get("tag").trim();
		String gender = "美女".equals(tag) ? "女" : "帅哥".equals(tag) ? "男" : null;
		List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> acc : accounts.values()) {
			if (!s.isEmpty() && !Api.str(acc, "userId").toLowerCase(Locale.ROOT).contains(s)
					&& !Api.str(acc, "name").toLowerCase(Locale.ROOT).contains(s)) {
				continue;
			}
			if (gender != null && !gender.equals(Api.str(acc, "gender"))) {
				continue;
			}
			hits.add(acc);
		}
		Collections.reverse(hits);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> acc : Api.page(req, hits)) {
			rows.add(userObject(acc));
		}
		return Api.ok(req, "", rows);
	}

	/** GET /user/avatar/&lt;userId&gt;: redirects to the account's photo, or to the default avatar. */
	Object avatar(Request req) {
		String userId = req.path.substring("/user/avatar/".length());
		Map<String, Object> acc = accounts.get(userId);
		if (acc == null) {
			return Response.notFound();
		}
		String photo = Api.str(acc, "photo");
		return Response.redirect(photo.isEmpty() ? req.base + "/static/avatar_default.png" : photo);
	}
}
