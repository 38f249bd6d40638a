// Stand-in for the app's backend server (not in this repo): one generic store for whatever the app posts, per collection.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The generic rule for paths /api/&lt;coll&gt;/add, /api/&lt;coll&gt;/query and /api/&lt;coll&gt;/remove
 * (coll may hold "/", e.g. "article/tags"). Each collection is a table "items/&lt;coll&gt;" of records
 * with "_id", "date" (ms), "owner" (the poster's userId) and every posted parameter but the access
 * key; a parameter holding a JSON array or object text (tags, imgs) is kept as that value.
 *
 * <ul>
 * <li>add: needs userId + accessKey; content = the new record's _id.</li>
 * <li>query: every parameter except userId, accessKey, p and s must equal the record's field (or be
 * one of its list values); s is a text search over all text fields; newest first, 20 a page
 * (p from 0); content = the records.</li>
 * <li>remove: needs userId + accessKey and id (or _id) of a record of the caller; content = the id.</li>
 * </ul>
 * Later paths can use add/query/find/remove directly with their own parameters.
 */
public final class Items {

	static final Pattern RULE = Pattern.compile("/api/(.+)/(add|query|remove)");
	static final Set<String> NOT_FILTERS = new HashSet<String>(Arrays.asList("userId", "accessKey", "p", "s"));

	private final Store store;
	private final Accounts accounts;

	public Items(Store store, Accounts accounts) {
		this.store = store;
		this.accounts = accounts;
	}

	public void register(Router r) {
		r.onPattern(RULE.pattern(), this::handle);
	}

	public Store.Table table(String coll) {
		return store.table("items/" + coll);
	}

	Object handle(Request req) {
		Matcher m = RULE.matcher(req.path);
		if (!m.matches()) {
			return Response.notFound();
		}
		String coll = m.group(1);
		String op = m.group(2);
		if ("add".equals(op)) {
			Map<String, Object> acc = accounts.auth(req);
			Map<String, Object> fields = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, String> e : req.params.entrySet()) {
				if (!"accessKey".equals(e.getKey()) && !"userId".equals(e.getKey())) {
					fields.put(e.getKey(), value(e.getValue()));
				}
			}
			Map<String, Object> rec = add(coll, Api.str(acc, "userId"), fields);
			return Api.ok(req, "添加成功", rec.get("_id"));
		} else if ("query".equals(op)) {
			Map<String, String> filter = new LinkedHashMap<String, String>();
			for (Map.Entry<String, String> e : req.params.entrySet()) {
				if (!NOT_FILTERS.contains(e.getKey()) && !e.getValue().isEmpty()) {
					filter.put(e.getKey(), e.getValue());
				}
			}
			return Api.ok(req, "", Api.page(req, query(coll, filter, req.get("s"))));
		} else {
			Map<String, Object> acc = accounts.auth(req);
			String id = req.get("id").isEmpty() ? req.get("_id") : req.get("id");
			Map<String, Object> rec = find(coll, id);
			if (rec == null) {
				throw new ApiError(Status.FAIL, "内容不存在");
			}
			if (!Api.str(acc, "userId").equals(Api.str(rec, "owner"))) {
				throw new ApiError(Status.FAIL, "只能删除自己的内容");
			}
			remove(coll, id);
			return Api.ok(req, "删除成功", id);
		}
	}

	/** Stores a new record for owner and returns it (with _id, date, owner). */
	public Map<String, Object> add(String coll, String owner, Map<String, Object> fields) {
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		String id = Store.newId();
		rec.put("_id", id);
		rec.put("date", System.currentTimeMillis());
		rec.put("owner", owner);
		for (Map.Entry<String, Object> e : fields.entrySet()) {
			if (!rec.containsKey(e.getKey())) {
				rec.put(e.getKey(), e.getValue());
			}
		}
		table(coll).put(id, rec);
		return rec;
	}

	/** Records matching every filter (field equals, or list contains) and the text s, newest first. */
	public List<Map<String, Object>> query(String coll, Map<String, String> filter, String s) {
		String q = s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : table(coll).values()) {
			boolean ok = true;
			for (Map.Entry<String, String> f : filter.entrySet()) {
				if (!matches(rec.get(f.getKey()), f.getValue())) {
					ok = false;
					break;
				}
			}
			if (ok && !q.isEmpty() && !containsText(rec, q)) {
				ok = false;
			}
			if (ok) {
				out.add(rec);
			}
		}
		Collections.reverse(out);
		return out;
	}

	public Map<String, Object> find(String coll, String id) {
		return table(coll).get(id);
	}

	public Map<String, Object> remove(String coll, String id) {
		return table(coll).remove(id);
	}

	/** A JSON array or object text becomes that value; anything else stays text. */
	static Object value(String v) {
		String t = v.trim();
		if ((t.startsWith("[") && t.endsWith("]")) || (t.startsWith("{") && t.endsWith("}"))) {
			Object o = Json.parseOrNull(t);
			if (o != null) {
				return o;
			}
		}
		return v;
	}

	static boolean matches(Object field, String want) {
		if (field instanceof List) {
			for (Object o : (List<?>) field) {
				if (want.equals(String.valueOf(o))) {
					return true;
				}
			}
			return false;
		}
		return field != null && want.equals(String.valueOf(field));
	}

	static boolean containsText(Object v, String q) {
		if (v instanceof String) {
			return ((String) v).toLowerCase(Locale.ROOT).contains(q);
		}
		if (v instanceof Map) {
			for (Object o : ((Map<?, ?>) v).values()) {
				if (containsText(o, q)) {
					return true;
				}
			}
		}
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				if (containsText(o, q)) {
					return true;
				}
			}
		}
		return false;
	}
}
