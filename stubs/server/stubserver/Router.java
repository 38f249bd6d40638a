// Stand-in for the app's backend server (not in this repo): maps a request path to its handler.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Lookup order: exact path, then the longest matching prefix, then the first matching pattern (the
 * generic rules such as /api/&lt;coll&gt;/add). Each area adds its own paths with on(...).
 */
public final class Router {

	/** Answers one request: a Map is sent as the JSON reply, a Response as it is. */
	public interface Handler {
		Object handle(Request req) throws Exception;
	}

	private final Map<String, Handler> exact = new LinkedHashMap<String, Handler>();
	private final List<Object[]> prefixes = new ArrayList<Object[]>();
	private final List<Object[]> patterns = new ArrayList<Object[]>();

	public void on(String path, Handler h) {
		exact.put(path, h);
	}

	public void onPrefix(String prefix, Handler h) {
		prefixes.add(new Object[] { prefix, h });
		prefixes.sort((a, b) -> ((String) b[0]).length() - ((String) a[0]).length());
	}

	public void onPattern(String regex, Handler h) {
		patterns.add(new Object[] { Pattern.compile(regex), h });
	}

	public Handler find(String path) {
		Handler h = exact.get(path);
		if (h != null) {
			return h;
		}
		for (Object[] p : prefixes) {
			if (path.startsWith((String) p[0])) {
				return (Handler) p[1];
			}
		}
		for (Object[] p : patterns) {
			if (((Pattern) p[0]).matcher(path).matches()) {
				return (Handler) p[1];
			}
		}
		return null;
	}
}
