// Stand-in for the app's backend server (not in this repo): shared reply and paging helpers.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Api {
	private Api() {
	}

	/** Rows in one page of a list reply. */
	public static final int PAGE_SIZE = 20;

	/** {"api":path,"status":status,"message":message,"content":content}; add further keys to it. */
	public static Map<String, Object> reply(Request req, int status, String message, Object content) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("api", req.path);
		m.put("status", status);
		m.put("message", message == null ? "" : message);
		m.put("content", content == null ? "" : content);
		return m;
	}

	public static Map<String, Object> ok(Request req, String message, Object content) {
		return reply(req, Status.OK, message, content);
	}

	/** Page p (0-based) of the list, size rows a page; empty past the end. */
	public static <T> List<T> page(List<T> all, int p, int size) {
		List<T> out = new ArrayList<T>();
		if (p < 0) {
			p = 0;
		}
		int from = p * size;
		for (int i = from; i < all.size() && i < from + size; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** Page "p" of the request (0 when absent), PAGE_SIZE rows. */
	public static <T> List<T> page(Request req, List<T> all) {
		return page(all, req.getInt("p", 0), PAGE_SIZE);
	}

	/** A required parameter; a missing or blank one fails with message. */
	public static String need(Request req, String name, String message) {
		String v = req.get(name).trim();
		if (v.isEmpty()) {
			throw new ApiError(Status.FAIL, message);
		}
		return v;
	}

	public static String str(Map<String, Object> rec, String key) {
		Object o = rec == null ? null : rec.get(key);
		return o == null ? "" : String.valueOf(o);
	}

	public static long num(Map<String, Object> rec, String key) {
		Object o = rec == null ? null : rec.get(key);
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		try {
			return Long.parseLong(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
