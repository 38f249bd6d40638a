// Stand-in for the app's backend server (not in this repo): a tiny JSON reader and writer (JDK alone).
package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON values are plain Java objects: Map (LinkedHashMap, keys in insertion order), List,
 * String, Long / Double, Boolean and null.
 */
public final class Json {

	private Json() {
	}

	// ---- writer ----

	public static String write(Object v) {
		StringBuilder sb = new StringBuilder();
		write(sb, v);
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof String) {
			quote(sb, (String) v);
		} else if (v instanceof Boolean) {
			sb.append(v.toString());
		} else if (v instanceof Double || v instanceof Float) {
			double d = ((Number) v).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				sb.append("null");
			} else if (d == Math.rint(d) && Math.abs(d) < 1e15) {
				sb.append((long) d);
			} else {
				sb.append(Double.toString(d));
			}
		} else if (v instanceof Number) {
			sb.append(((Number) v).longValue());
		} else if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<Object, Object> e : ((Map<Object, Object>) v).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof Iterable) {
			sb.append('[');
			boolean first = true;
			for (Iterator<Object> it = ((Iterable<Object>) v).iterator(); it.hasNext();) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, it.next());
			}
			sb.append(']');
		} else if (v instanceof Object[]) {
			List<Object> l = new ArrayList<Object>();
			for (Object o : (Object[]) v) {
				l.add(o);
			}
			write(sb, l);
		} else {
			quote(sb, v.toString());
		}
	}

	public static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\f':
				sb.append("\\f");
				break;
			default:
				if (c < 0x20 || c == 0x2028 || c == 0x2029) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	// ---- reader ----

	/** Parses one JSON value; throws IllegalArgumentException on bad text. */
	public static Object parse(String text) {
		Reader r = new Reader(text);
		r.skipWs();
		Object v = r.value();
		r.skipWs();
		if (r.pos != text.length()) {
			throw r.error("trailing text");
		}
		return v;
	}

	/** Parses the text, or returns null when it is empty or not JSON. */
	public static Object parseOrNull(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		try {
			return parse(text.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static final class Reader {
		final String s;
		int pos = 0;

		Reader(String s) {
			this.s = s;
		}

		IllegalArgumentException error(String what) {
			return new IllegalArgumentException("JSON: " + what + " at " + pos);
		}

		void skipWs() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
				pos++;
			}
		}

		Object value() {
			if (pos >= s.length()) {
				throw error("unexpected end");
			}
			char c = s.charAt(pos);
			if (c == '{') {
				return object();
			} else if (c == '[') {
				return array();
			} else if (c == '"') {
				return string();
			} else if (s.startsWith("true", pos)) {
				pos += 4;
				return Boolean.TRUE;
			} else if (s.startsWith("false", pos)) {
				pos += 5;
				return Boolean.FALSE;
			} else if (s.startsWith("null", pos)) {
				pos += 4;
				return null;
			} else if (c == '-' || (c >= '0' && c <= '9')) {
				return number();
			}
			throw error("unexpected '" + c + "'");
		}

		Map<String, Object> object() {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			pos++;
			skipWs();
			if (pos < s.length() && s.charAt(pos) == '}') {
				pos++;
				return m;
			}
			while (true) {
				skipWs();
				if (pos >= s.length() || s.charAt(pos) != '"') {
					throw error("expected key");
				}
				String k = string();
				skipWs();
				if (pos >= s.length() || s.charAt(pos) != ':') {
					throw error("expected ':'");
				}
				pos++;
				skipWs();
				m.put(k, value());
				skipWs();
				if (pos >= s.length()) {
					throw error("unexpected end");
				}
				char c = s.charAt(pos++);
				if (c == '}') {
					return m;
				}
				if (c != ',') {
					throw error("expected ',' or '}'");
				}
			}
		}

		List<Object> array() {
			List<Object> l = new ArrayList<Object>();
			pos++;
			skipWs();
			if (pos < s.length() && s.charAt(pos) == ']') {
				pos++;
				return l;
			}
			while (true) {
				skipWs();
				l.add(value());
				skipWs();
				if (pos >= s.length()) {
					throw error("unexpected end");
				}
				char c = s.charAt(pos++);
				if (c == ']') {
					return l;
				}
				if (c != ',') {
					throw error("expected ',' or ']'");
				}
			}
		}

		String string() {
			StringBuilder sb = new StringBuilder();
			pos++;
			while (true) {
				if (pos >= s.length()) {
					throw error("unterminated string");
				}
				char c = s.charAt(pos++);
				if (c == '"') {
					return sb.toString();
				}
				if (c != '\\') {
					sb.append(c);
					continue;
				}
				if (pos >= s.length()) {
					throw error("bad escape");
				}
				char e = s.charAt(pos++);
				switch (e) {
				case 'n':
					sb.append('\n');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'b':
					sb.append('\b');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'u':
					if (pos + 4 > s.length()) {
						throw error("bad \\u escape");
					}
					try {
						sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
					} catch (NumberFormatException ex) {
						throw error("bad \\u escape");
					}
					pos += 4;
					break;
				default:
					sb.append(e);
				}
			}
		}

		Object number() {
			int start = pos;
			if (s.charAt(pos) == '-') {
				pos++;
			}
			boolean real = false;
			while (pos < s.length()) {
				char c = s.charAt(pos);
				if (c >= '0' && c <= '9') {
					pos++;
				} else if (c == '.' || c == 'e' || c == 'E' || c == '+' || c == '-') {
					real = true;
					pos++;
				} else {
					break;
				}
			}
			String num = s.substring(start, pos);
			try {
				if (!real) {
					return Long.valueOf(num);
				}
				return Double.valueOf(num);
			} catch (NumberFormatException ex) {
				throw error("bad number " + num);
			}
		}
	}
}
