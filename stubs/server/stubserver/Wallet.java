// Stand-in for the app's backend server (not in this repo): the wallet (balances, red packets, transactions, withdraw requests); it pays nothing out.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The wallet is a billing-like part of the backend: each account has a balance, kept in fen
 * (table "wallet/balances"); a red packet moves its amount from the sender (at send) to the
 * addressee (at the claim). No screen adds money: an account's opening balance comes from
 * stubs/data/wallet/balances.json ("default" in 元 for every account, "accounts" per userId; the
 * directory is the system property stubserver.catalog, default stubs/data).
 *
 * Paths (all need userId + accessKey):
 * <ul>
 * <li>/api/wallet/money: content = the balance in 元.</li>
 * <li>/api/wallet/redbag/send (toUserId, num, msg, id): num above 0 and within the balance, else an
 * error and nothing moves. Debits the sender, keeps the packet under the posted id, writes a
 * transaction and the red-packet message into the pair's chat history (collection "msg", the
 * stored form of a chat message: type 6, num, targetId = id, opened); content = id.</li>
 * <li>/api/wallet/redbag/receive (id): only the addressee, only once. Credits the addressee, marks
 * the packet and its chat message opened, writes a transaction.</li>
 * <li>/api/wallet/trans/query (p, q, type): the caller's transactions, newest first, 20 a page. type
 * "send" keeps the red packets the caller sent, "receive" those the caller claimed, anything else
 * both. A row: _id, userId (payer), targetUserId (payee), val (元), title, text, kind, date.</li>
 * <li>/api/wallet/withdraw (val, whole 元): records a withdraw request with a pay code and status 0
 * (未支付). Payment to Weixin is a service that can't be had here: nothing is ever paid and the
 * balance stays; a request above the balance less the unpaid requests is refused.</li>
 * <li>/api/wallet/withdraw/query (p, q): the caller's requests, newest first: _id, userId, val, code,
 * status, date.</li>
 * </ul>
 */
public final class Wallet {

	/** The stored chat-message type of a red packet (the app's ECMessage.Type.Redbag ordinal). */
	static final int MSG_TYPE_REDBAG = 6;
	/** The chat history collection (Items), as /api/msg/add stores it. */
	static final String MSG_COLL = "msg";

	static final String KIND_SEND = "send";
	static final String KIND_RECEIVE = "receive";

	private final Accounts accounts;
	private final Items items;
	private final Store.Table balances;
	private final Store.Table redbags;
	private final Store.Table trans;
	private final Store.Table withdraws;

	private long defaultOpeningFen = 0;
	private final Map<String, Long> openingFen = new LinkedHashMap<String, Long>();

	public Wallet(Store store, Accounts accounts, Items items) {
		this.accounts = accounts;
		this.items = items;
		this.balances = store.table("wallet/balances");
		this.redbags = store.table("wallet/redbags");
		this.trans = store.table("wallet/trans");
		this.withdraws = store.table("wallet/withdraws");
		loadOpenings(new File(System.getProperty("stubserver.catalog", "stubs/data"), "wallet/balances.json"));
	}

	public void register(Router r) {
		r.on("/api/wallet/money", this::money);
		r.on("/api/wallet/redbag/send", this::redbagSend);
		r.on("/api/wallet/redbag/receive", this::redbagReceive);
		r.on("/api/wallet/trans/query", this::transQuery);
		r.on("/api/wallet/withdraw", this::withdraw);
		r.on("/api/wallet/withdraw/query", this::withdrawQuery);
	}

	@SuppressWarnings("unchecked")
	private void loadOpenings(File f) {
		if (!f.isFile()) {
			System.err.println("stubserver: no opening balances in " + f.getAbsolutePath() + ": wallets start at 0");
			return;
		}
		try {
			Object o = Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			if (o instanceof Map) {
				Map<String, Object> m = (Map<String, Object>) o;
				defaultOpeningFen = fen(m.get("default"));
				if (m.get("accounts") instanceof Map) {
					for (Map.Entry<String, Object> e : ((Map<String, Object>) m.get("accounts")).entrySet()) {
						openingFen.put(e.getKey(), fen(e.getValue()));
					}
				}
			}
		} catch (Exception e) {
			System.err.println("stubserver: cannot read " + f + ": " + e);
		}
	}

	/** 元 (a number or its text) to fen, rounded; 0 for anything else. */
	static long fen(Object yuan) {
		if (yuan instanceof Number) {
			return Math.round(((Number) yuan).doubleValue() * 100);
		}
		try {
			double d = Double.parseDouble(String.valueOf(yuan).trim());
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				return 0;
			}
			return Math.round(d * 100);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double yuan(long fen) {
		return fen / 100.0;
	}

	// ---- balances ----

	/** The balance record of userId, created with its opening balance on first use. */
	private Map<String, Object> balanceRecord(String userId) {
		Map<String, Object> b = balances.get(userId);
		if (b == null) {
			b = new LinkedHashMap<String, Object>();
			b.put("userId", userId);
			Long open = openingFen.get(userId);
			b.put("fen", open != null ? open : defaultOpeningFen);
			balances.put(userId, b);
		}
		return b;
	}

	long balanceFen(String userId) {
		return Api.num(balanceRecord(userId), "fen");
	}

	private void addFen(String userId, long delta) {
		Map<String, Object> b = balanceRecord(userId);
		b.put("fen", Api.num(b, "fen") + delta);
		balances.save();
	}

	private static String nameOf(Map<String, Object> acc) {
		String name = Api.str(acc, "name");
		return name.isEmpty() ? Api.str(acc, "userId") : name;
	}

	// ---- handlers ----

	Object money(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		return Api.ok(req, "", yuan(balanceFen(Api.str(acc, "userId"))));
	}

	Object redbagSend(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String me = Api.str(acc, "userId");
		String toUserId = Api.need(req, "toUserId", "请选择红包接收人");
		Map<String, Object> other = accounts.get(toUserId);
		if (other == null) {
			throw new ApiError(Status.FAIL, "用户不存在");
		}
		if (toUserId.equals(me)) {
			throw new ApiError(Status.FAIL, "不能给自己发红包");
		}
		long amount = fen(req.get("num"));
		if (amount <= 0) {
			throw new ApiError(Status.FAIL, "红包金额必须大于0");
		}
		String id = Api.need(req, "id", "红包编号不能为空");
		if (redbags.has(id)) {
			throw new ApiError(Status.FAIL, "红包已存在");
		}
		if (amount > balanceFen(me)) {
			throw new ApiError(Status.FAIL, "余额不足");
		}
		String msg = req.get("msg");

		addFen(me, -amount);

		Map<String, Object> rb = new LinkedHashMap<String, Object>();
		rb.put("_id", id);
		rb.put("userId", me);
		rb.put("toUserId", toUserId);
		rb.put("num", yuan(amount));
		rb.put("msg", msg);
		rb.put("opened", 0);
		rb.put("date", System.currentTimeMillis());
		redbags.put(id, rb);

		addTrans(KIND_SEND, id, me, toUserId, amount, "发红包给" + nameOf(other), msg);
		addHistoryMessage(acc, other, id, amount, msg);
		return Api.ok(req, "红包已发出", id);
	}

	Object redbagReceive(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String me = Api.str(acc, "userId");
		String id = Api.need(req, "id", "红包不存在");
		Map<String, Object> rb = redbags.get(id);
		if (rb == null) {
			throw new ApiError(Status.FAIL, "红包不存在");
		}
		if (!me.equals(Api.str(rb, "toUserId"))) {
			throw new ApiError(Status.FAIL, "这不是发给你的红包");
		}
		if (Api.num(rb, "opened") != 0) {
			throw new ApiError(Status.FAIL, "红包已经领取过了");
		}
		long amount = fen(rb.get("num"));
		addFen(me, amount);
		rb.put("opened", 1);
		rb.put("openDate", System.currentTimeMillis());
		redbags.save();

		String sender = Api.str(rb, "userId");
		Map<String, Object> senderAcc = accounts.get(sender);
		addTrans(KIND_RECEIVE, id, sender, me, amount,
				"收到" + (senderAcc == null ? sender : nameOf(senderAcc)) + "的红包", Api.str(rb, "msg"));
		markHistoryOpened(id);
		return Api.ok(req, "领取成功", yuan(amount));
	}

	private void addTrans(String kind, String redbagId, String payer, String payee, long amount, String title,
			String text) {
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		String id = Store.newId();
		t.put("_id", id);
		t.put("kind", kind);
		t.put("redbagId", redbagId);
		t.put("userId", payer);
		t.put("targetUserId", payee);
		t.put("val", yuan(amount));
		t.put("title", title);
		t.put("text", text);
		t.put("tags", "");
		t.put("date", System.currentTimeMillis());
		trans.put(id, t);
	}

	/**
	 * The red packet as a stored chat message from the sender to the addressee, in the form the app
	 * reads from the history (/api/msg/query).
	 */
	private void addHistoryMessage(Map<String, Object> from, Map<String, Object> to, String redbagId, long amount,
			String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userId", Api.str(from, "userId"));
		m.put("userName", nameOf(from));
		m.put("userPhoto", Api.str(from, "photo"));
		m.put("userChatId", Api.str(from, "chatId"));
		m.put("toUserId", Api.str(to, "userId"));
		m.put("toUserName", nameOf(to));
		m.put("toUserPhoto", Api.str(to, "photo"));
		m.put("toChatId", Api.str(to, "chatId"));
		m.put("type", MSG_TYPE_REDBAG);
		m.put("text", msg);
		m.put("url", "");
		m.put("imgs", new ArrayList<Object>());
		m.put("duration", 0);
		m.put("num", yuan(amount));
		m.put("targetId", redbagId);
		m.put("opened", 0);
		items.add(MSG_COLL, Api.str(from, "userId"), m);
	}

	private void markHistoryOpened(String redbagId) {
		Map<String, String> filter = new LinkedHashMap<String, String>();
		filter.put("targetId", redbagId);
		List<Map<String, Object>> hits = items.query(MSG_COLL, filter, "");
		if (!hits.isEmpty()) {
			for (Map<String, Object> m : hits) {
				m.put("opened", 1);
			}
			items.table(MSG_COLL).save();
		}
	}

	Object transQuery(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String me = Api.str(acc, "userId");
		String type = req.get("type").trim();
		String q = req.get("q").trim().toLowerCase(Locale.ROOT);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : trans.values()) {
			String kind = Api.str(t, "kind");
			boolean sent = KIND_SEND.equals(kind) && me.equals(Api.str(t, "userId"));
			boolean received = KIND_RECEIVE.equals(kind) && me.equals(Api.str(t, "targetUserId"));
			boolean keep = KIND_SEND.equals(type) ? sent : KIND_RECEIVE.equals(type) ? received : sent || received;
			if (!keep) {
				continue;
			}
			if (!q.isEmpty() && !Api.str(t, "title").toLowerCase(Locale.ROOT).contains(q)
					&& !Api.str(t, "text").toLowerCase(Locale.ROOT).contains(q)) {
				continue;
			}
			rows.add(t);
		}
		Collections.reverse(rows);
		return Api.ok(req, "", Api.page(req, rows));
	}

	Object withdraw(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String me = Api.str(acc, "userId");
		int val = req.getInt("val", 0);
		if (val <= 0) {
			throw new ApiError(Status.FAIL, "提现金额必须大于0");
		}
		long pending = 0;
		for (Map<String, Object> w : withdraws.values()) {
			if (me.equals(Api.str(w, "userId")) && Api.num(w, "status") == 0) {
				pending += fen(w.get("val"));
			}
		}
		if (pending + val * 100L > balanceFen(me)) {
			throw new ApiError(Status.FAIL, "余额不足");
		}
		Map<String, Object> w = new LinkedHashMap<String, Object>();
		String id = Store.newId();
		w.put("_id", id);
		w.put("userId", me);
		w.put("val", val);
		w.put("code", payCode());
		w.put("status", 0);
		w.put("date", System.currentTimeMillis());
		withdraws.put(id, w);
		return Api.ok(req, "提现申请已提交，请等待支付", id);
	}

	/** A 10-digit pay code, unused so far. */
	private String payCode() {
		while (true) {
			StringBuilder sb = new StringBuilder();
			sb.append(1 + Store.randomInt(9));
			while (sb.length() < 10) {
				sb.append(Store.randomInt(10));
			}
			String code = sb.toString();
			boolean used = false;
			for (Map<String, Object> w : withdraws.values()) {
				if (code.equals(Api.str(w, "code"))) {
					used = true;
					break;
				}
			}
			if (!used) {
				return code;
			}
		}
	}

	Object withdrawQuery(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String me = Api.str(acc, "userId");
		String q = req.get("q").trim();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> w : withdraws.values()) {
			if (!me.equals(Api.str(w, "userId"))) {
				continue;
			}
			if (!q.isEmpty() && !Api.str(w, "code").contains(q)) {
				continue;
			}
			rows.add(w);
		}
		Collections.reverse(rows);
		return Api.ok(req, "", Api.page(req, rows));
	}
}
