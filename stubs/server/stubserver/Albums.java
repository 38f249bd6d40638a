// Stand-in for the app's backend server (not in this repo): the album paths that pictures and goods share.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The albums of one kind of record (pictures, goods), a table of {_id, date, owner, name}, under a
 * path prefix: /create (userId, accessKey, name): content = the new album's id; /my (userId,
 * accessKey): all the caller's albums, /my/pub: the same counting public records only; /user/pub
 * (userId, p) and /recent/pub (p): albums holding public records (recent: latest record first);
 * /detail/query (albumId, p): the album's public records; /detail/private/query (userId,
 * accessKey, albumId, p): the caller's private records of the album. The owner says what the
 * records are and how a record and an album look as rows.
 */
abstract class Albums {

	private final Accounts accounts;
	private final Items items;
	private final String table;
	/** 相册 or 专辑, in the messages. */
	private final String word;

	Albums(Accounts accounts, Items items, String table, String word) {
		this.accounts = accounts;
		this.items = items;
		this.table = table;
		this.word = word;
	}

	/** Every record that may lie in an album, newest first. */
	abstract List<Map<String, Object>> records();

	/** 1 public, 0 private. */
	abstract int pubOf(Map<String, Object> rec);

	abstract List<Map<String, Object>> rows(Request req, List<Map<String, Object>> recs);

	/** The album as a list row, from its records (public ones only when pubOnly). */
	abstract Map<String, Object> albumRow(Request req, Map<String, Object> a, boolean pubOnly);

	void register(Router r, String prefix) {
		r.on(prefix + "/create", this::create);
		r.on(prefix + "/my", req -> mine(req, false));
		r.on(prefix + "/my/pub", req -> mine(req, true));
		r.on(prefix + "/user/pub", this::userPub);
		r.on(prefix + "/recent/pub", this::recentPub);
		r.on(prefix + "/detail/query", this::detail);
		r.on(prefix + "/detail/private/query", this::detailPrivate);
	}

	Object create(Request req) {
		String me = Api.str(accounts.auth(req), "userId");
		String name = Api.need(req, "name", "请输入" + word + "名称");
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("name", name);
		return Api.ok(req, "创建成功", items.add(table, me, f).get("_id"));
	}

	Object mine(Request req, boolean pubOnly) {
		String me = Api.str(accounts.auth(req), "userId");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : albums()) {
			if (me.equals(Api.str(a, "owner"))) {
				out.add(albumRow(req, a, pubOnly));
			}
		}
		return Api.ok(req, "", Api.page(req, out));
	}

	Object userPub(Request req) {
		String owner = Api.need(req, "userId", "缺少用户");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : albums()) {
			if (owner.equals(Api.str(a, "owner"))) {
				Map<String, Object> row = albumRow(req, a, true);
				if (Api.num(row, "count") > 0) {
					out.add(row);
				}
			}
		}
		return Api.ok(req, "", Api.page(req, out));
	}

	Object recentPub(Request req) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : albums()) {
			Map<String, Object> row = albumRow(req, a, true);
			if (Api.num(row, "count") > 0) {
				out.add(row);
			}
		}
		// An album row's date is that of its latest public record.
		out.sort((x, y) -> Long.compare(Api.num(y, "date"), Api.num(x, "date")));
		return Api.ok(req, "", Api.page(req, out));
	}

	Object detail(Request req) {
		String albumId = Api.need(req, "albumId", "缺少" + word);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : records()) {
			if (pubOf(rec) == 1 && albumId.equals(Api.str(rec, "albumId"))) {
				out.add(rec);
			}
		}
		return Api.ok(req, "", rows(req, Api.page(req, out)));
	}

	Object detailPrivate(Request req) {
		String me = Api.str(accounts.auth(req), "userId");
		String albumId = Api.need(req, "albumId", "缺少" + word);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : records()) {
			if (pubOf(rec) == 0 && me.equals(Api.str(rec, "owner")) && albumId.equals(Api.str(rec, "albumId"))) {
				out.add(rec);
			}
		}
		return Api.ok(req, "", rows(req, Api.page(req, out)));
	}

	/** Every album, newest first. */
	List<Map<String, Object>> albums() {
		List<Map<String, Object>> all = items.table(table).values();
		Collections.reverse(all);
		return all;
	}
}
