// Stand-in for the app's backend server (not in this repo): named tables of JSON records, kept in memory and saved to files.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each table is a map from record id to record (a JSON object) and lives in dataDir/&lt;table&gt;.json
 * ("/" in a table name becomes "_"). A table is read on first use and written back whole after each
 * change, so a restarted server keeps everything. Callers hold the store's lock (the server runs one
 * request at a time).
 */
public final class Store {

	private static final SecureRandom RANDOM = new SecureRandom();

	private final File dir;
	private final Map<String, Table> tables = new LinkedHashMap<String, Table>();

	public Store(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public File getDir() {
		return dir;
	}

	public synchronized Table table(String name) {
		Table t = tables.get(name);
		if (t == null) {
			t = new Table(name, new File(dir, name.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json"));
			tables.put(name, t);
		}
		return t;
	}

	/** Next value of a named counter, starting at first (kept in the "counters" table). */
	public synchronized long nextSeq(String name, long first) {
		Table t = table("counters");
		Map<String, Object> rec = t.get(name);
		long next = first;
		if (rec != null && rec.get("value") instanceof Number) {
			next = ((Number) rec.get("value")).longValue() + 1;
		}
		Map<String, Object> n = new LinkedHashMap<String, Object>();
		n.put("value", next);
		t.put(name, n);
		return next;
	}

	/** Random lowercase hex text of n characters. */
	public static String randomHex(int n) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < n) {
			sb.append(Integer.toHexString(RANDOM.nextInt(16)));
		}
		return sb.toString();
	}

	public static int randomInt(int bound) {
		return RANDOM.nextInt(bound);
	}

	/** A new record id: 24 hex characters, time first so ids sort by creation. */
	public static String newId() {
		String t = Long.toHexString(System.currentTimeMillis());
		while (t.length() < 12) {
			t = "0" + t;
		}
		return t + randomHex(12);
	}

	public static final class Table {
		final String name;
		final File file;
		LinkedHashMap<String, Map<String, Object>> rows;

		Table(String name, File file) {
			this.name = name;
			this.file = file;
		}

		@SuppressWarnings("unchecked")
		private LinkedHashMap<String, Map<String, Object>> rows() {
			if (rows == null) {
				rows = new LinkedHashMap<String, Map<String, Object>>();
				if (file.isFile()) {
					try {
						Object o = Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
						if (o instanceof Map) {
							for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
								if (e.getValue() instanceof Map) {
									rows.put(e.getKey(), (Map<String, Object>) e.getValue());
								}
							}
						}
					} catch (IOException | IllegalArgumentException e) {
						System.err.println("stubserver: cannot read " + file + ": " + e);
					}
				}
			}
			return rows;
		}

		public synchronized Map<String, Object> get(String id) {
			return id == null ? null : rows().get(id);
		}

		public synchronized boolean has(String id) {
			return id != null && rows().containsKey(id);
		}

		/** Stores the record under id and saves the table. */
		public synchronized void put(String id, Map<String, Object> rec) {
			rows().put(id, rec);
			save();
		}

		public synchronized Map<String, Object> remove(String id) {
			Map<String, Object> r = rows().remove(id);
			if (r != null) {
				save();
			}
			return r;
		}

		/** All records, in the order they were first stored. */
		public synchronized List<Map<String, Object>> values() {
			return new ArrayList<Map<String, Object>>(rows().values());
		}

		/** Ids of all records, in the order they were first stored. */
		public synchronized List<String> ids() {
			return new ArrayList<String>(rows().keySet());
		}

		public synchronized int size() {
			return rows().size();
		}

		/** Writes the table after a record was changed in place. */
		public synchronized void save() {
			try {
				file.getParentFile().mkdirs();
				File tmp = new File(file.getPath() + ".tmp");
				Files.write(tmp.toPath(), Json.write(rows()).getBytes(StandardCharsets.UTF_8));
				Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
						StandardCopyOption.ATOMIC_MOVE);
			} catch (IOException e) {
				System.err.println("stubserver: cannot write " + file + ": " + e);
			}
		}
	}
}
