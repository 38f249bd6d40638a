// Stand-in for the app's backend server (not in this repo): one-to-one chat history, the message-partner list and its unread counts.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat messages are records of the items collection "msg" (table items/msg, the same one that the
 * wallet's red packets go to): {_id, date, owner, userId, userName, userPhoto, userChatId, toUserId,
 * toUserName, toUserPhoto, toChatId, type (ECMessage.Type ordinal), duration, text, url, imgs,
 * num, targetId, opened}, the keys the app's ECMessage(JSONObject) reads. The partner list is worked
 * out from them; table "msg_read" keeps, per account and partner ("me:partner"), when the account
 * last read the pair's messages ("read") and when it removed the partner from its list ("removed").
 *
 * Paths (each needs userId + accessKey):
 * <ul>
 * <li>/api/msg/add (type, duration, text, imgs, url, toUserId): stores the message with the
 * names, photos and chat ids of both accounts; content = its _id.</li>
 * <li>/api/msg/query (targetUserId, date): the pair's 20 newest messages before date (0: the newest),
 * oldest first.</li>
 * <li>/api/msg/users/query (t0, p): one row per partner {_id, userId, toUserId, toUserName,
 * toUserPhoto, toChatId, type, text, date, unread} with the last message of the pair, newest first,
 * 20 a page; t0 above 0 leaves out pairs whose last message is newer than t0. A removed partner
 * comes back with the next message of the pair.</li>
 * <li>/api/msg/users/unread (toUserId): content = the unread count from that partner (all partners
 * when toUserId is empty).</li>
 * <li>/api/msg/users/unread/clear (toUserId): the messages from that partner are read.</li>
 * <li>/api/msg/user/remove (targetUserId): takes the partner off the caller's list; content = the id.</li>
 * </ul>
 */
public final class Chat {

	static final String MSG_COLL = "msg";
	static final int PAGE = Api.PAGE_SIZE;

	private final Accounts accounts;
	private final Items items;
	private final Store.Table reads;

	public Chat(Store store, Accounts accounts, Items items, Uploads uploads) {
		this.accounts = accounts;
		this.items = items;
		this.reads = store.table("msg_read");
	}

	public void register(Router r) {
		r.on("/api/msg/add", this::add);
		r.on("/api/msg/query", this::query);
		r.on("/api/msg/users/query", this::usersQuery);
		r.on("/api/msg/users/unread", this::unread);
		r.on("/api/msg/users/unread/clear", this::unreadClear);
		r.on("/api/msg/user/remove", this::userRemove);
	}

	private static String nameOf(Map<String, Object> acc) {
		String name = Api.str(acc, "name");
		return name.isEmpty() ? Api.str(acc, "userId") : name;
	}

	private static int toInt(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long toLong(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	Object add(Request req) {
		Map<String, Object> me = accounts.auth(req);
		String toUserId = Api.need(req, "toUserId", "没有收信人");
		Map<String, Object> to = accounts.get(toUserId);
		if (to == null) {
			throw new ApiError(Status.FAIL, "收信人不存在");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userId", Api.str(me, "userId"));
		m.put("userName", nameOf(me));
		m.put("userPhoto", Api.str(me, "photo"));
		m.put("userChatId", Api.str(me, "chatId"));
		m.put("toUserId", toUserId);
		m.put("toUserName", nameOf(to));
		m.put("toUserPhoto", Api.str(to, "photo"));
		m.put("toChatId", Api.str(to, "chatId"));
		m.put("type", toInt(req.get("type")));
		m.put("duration", toInt(req.get("duration")));
		m.put("text", req.get("text"));
		m.put("url", req.get("url"));
		Object imgs = Items.value(req.get("imgs"));
		m.put("imgs", imgs instanceof List ? imgs : new ArrayList<Object>());
		m.put("num", 0);
		m.put("targetId", "");
		m.put("opened", 0);
		Map<String, Object> rec = items.add(MSG_COLL, Api.str(me, "userId"), m);
		return Api.ok(req, "发送成功", rec.get("_id"));
	}

	/** Messages between a and b, in the order they were stored (oldest first). */
	private List<Map<String, Object>> pair(String a, String b) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : items.table(MSG_COLL).values()) {
			String from = Api.str(m, "userId");
			String to = Api.str(m, "toUserId");
			if ((from.equals(a) && to.equals(b)) || (from.equals(b) && to.equals(a))) {
				out.add(m);
			}
		}
		return out;
	}

	Object query(Request req) {
		Map<String, Object> me = accounts.auth(req);
		String target = Api.need(req, "targetUserId", "没有聊天对象");
		long before = toLong(req.get("date"));
		List<Map<String, Object>> all = pair(Api.str(me, "userId"), target);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int i = all.size() - 1; i >= 0 && out.size() < PAGE; i--) {
			Map<String, Object> m = all.get(i);
			if (before <= 0 || Api.num(m, "date") < before) {
				out.add(m);
			}
		}
		Collections.reverse(out);
		return Api.ok(req, "", out);
	}

	private Map<String, Object> readRec(String me, String partner) {
		return reads.get(me + ":" + partner);
	}

	private void putRead(String me, String partner, String key, long value) {
		String id = me + ":" + partner;
		Map<String, Object> r = reads.get(id);
		if (r == null) {
			r = new LinkedHashMap<String, Object>();
			r.put("userId", me);
			r.put("toUserId", partner);
		}
		r.put(key, value);
		reads.put(id, r);
	}

	/** Messages from partner to me after I last read (or removed) the pair. */
	private int unreadFrom(String me, String partner, List<Map<String, Object>> pairMsgs) {
		Map<String, Object> r = readRec(me, partner);
		long since = Math.max(Api.num(r, "read"), Api.num(r, "removed"));
		int n = 0;
		for (Map<String, Object> m : pairMsgs) {
			if (partner.equals(Api.str(m, "userId")) && Api.num(m, "date") > since) {
				n++;
			}
		}
		return n;
	}

	/** Each partner of me with the pair's messages, in the order of their last message (newest first). */
	private LinkedHashMap<String, List<Map<String, Object>>> partners(String me) {
		LinkedHashMap<String, List<Map<String, Object>>> byPartner = new LinkedHashMap<String, List<Map<String, Object>>>();
		for (Map<String, Object> m : items.table(MSG_COLL).values()) {
			String from = Api.str(m, "userId");
			String to = Api.str(m, "toUserId");
			String partner = from.equals(me) ? to : to.equals(me) ? from : null;
			if (partner == null || partner.isEmpty() || partner.equals(me)) {
				continue;
			}
			List<Map<String, Object>> l = byPartner.remove(partner);
			if (l == null) {
				l = new ArrayList<Map<String, Object>>();
			}
			l.add(m);
			// re-inserted: the partner with the newest message ends up last
			byPartner.put(partner, l);
		}
		LinkedHashMap<String, List<Map<String, Object>>> out = new LinkedHashMap<String, List<Map<String, Object>>>();
		List<String> keys = new ArrayList<String>(byPartner.keySet());
		Collections.reverse(keys);
		for (String k : keys) {
			out.put(k, byPartner.get(k));
		}
		return out;
	}

	Object usersQuery(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String me = Api.str(acc, "userId");
		long t0 = toLong(req.get("t0"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, List<Map<String, Object>>> e : partners(me).entrySet()) {
			String partner = e.getKey();
			List<Map<String, Object>> msgs = e.getValue();
			Map<String, Object> last = msgs.get(msgs.size() - 1);
			long date = Api.num(last, "date");
			if (date <= Api.num(readRec(me, partner), "removed")) {
				continue;
			}
			if (t0 > 0 && date > t0) {
				continue;
			}
			Map<String, Object> other = accounts.get(partner);
			boolean sent = me.equals(Api.str(last, "userId"));
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("_id", me + ":" + partner);
			row.put("userId", me);
			row.put("toUserId", partner);
			row.put("toUserName", other != null ? nameOf(other) : Api.str(last, sent ? "toUserName" : "userName"));
			row.put("toUserPhoto", other != null ? Api.str(other, "photo") : Api.str(last, sent ? "toUserPhoto" : "userPhoto"));
			row.put("toChatId", other != null ? Api.str(other, "chatId") : Api.str(last, sent ? "toChatId" : "userChatId"));
			row.put("type", last.get("type"));
			row.put("text", Api.str(last, "text"));
			row.put("date", date);
			row.put("unread", unreadFrom(me, partner, msgs));
			rows.add(row);
		}
		return Api.ok(req, "", Api.page(req, rows));
	}

	Object unread(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String me = Api.str(acc, "userId");
		String toUserId = req.get("toUserId").trim();
		int n = 0;
		for (Map.Entry<String, List<Map<String, Object>>> e : partners(me).entrySet()) {
			if (toUserId.isEmpty() || toUserId.equals(e.getKey())) {
				n += unreadFrom(me, e.getKey(), e.getValue());
			}
		}
		return Api.ok(req, "", n);
	}

	Object unreadClear(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String toUserId = Api.need(req, "toUserId", "没有聊天对象");
		putRead(Api.str(acc, "userId"), toUserId, "read", System.currentTimeMillis());
		return Api.ok(req, "", toUserId);
	}

	Object userRemove(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String me = Api.str(acc, "userId");
		String target = Api.need(req, "targetUserId", "没有聊天对象");
		if (!partners(me).containsKey(target)) {
			throw new ApiError(Status.FAIL, "会话不存在");
		}
		putRead(me, target, "removed", System.currentTimeMillis());
		return Api.ok(req, "删除成功", target);
	}
}
