// Stand-in for the app's backend server (not in this repo): one HTTP request with its parameters and uploaded file.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Parameters come from the query string, an application/x-www-form-urlencoded body and the plain
 * fields of a multipart/form-data body (later ones win). The first file part of a multipart body is
 * the uploaded file; any other body that is neither a form nor JSON is taken as the uploaded file
 * itself (raw stream or byte uploads).
 */
public final class Request {

	public final String method;
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Bytes of the uploaded file, or null. */
	public byte[] fileBytes;
	/** File name the client gave for the upload ("" when none). */
	public String fileName = "";
	public String fileType = "";
	/** "https://host:port" as the client addressed this server, for URLs in replies. */
	public final String base;
	public final String remoteAddress;
	private final com.sun.net.httpserver.Headers headers;

	Request(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
		headers = ex.getRequestHeaders();
		String p = ex.getRequestURI().getRawPath();
		p = URLDecoder.decode(p.replace("+", "%2B"), "UTF-8");
		while (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		path = p;
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null || host.isEmpty()) {
			host = "127.0.0.1:" + ex.getLocalAddress().getPort();
		}
		base = "https://" + host;
		remoteAddress = ex.getRemoteAddress() == null ? "" : ex.getRemoteAddress().getAddress().getHostAddress();

		parseUrlEncoded(ex.getRequestURI().getRawQuery());

		byte[] body = readAll(ex.getRequestBody());
		if (body.length > 0) {
			String ctype = ex.getRequestHeaders().getFirst("Content-Type");
			String lc = ctype == null ? "" : ctype.toLowerCase(Locale.ROOT);
			if (lc.startsWith("multipart/")) {
				parseMultipart(body, ctype);
			} else if (lc.startsWith("application/x-www-form-urlencoded")
					|| (lc.isEmpty() && looksLikeForm(body))) {
				parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
			} else if (lc.contains("json")) {
				Object o = Json.parseOrNull(new String(body, StandardCharsets.UTF_8));
				if (o instanceof Map) {
					for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
						Object v = e.getValue();
						params.put(String.valueOf(e.getKey()),
								v == null ? "" : (v instanceof String ? (String) v : Json.write(v)));
					}
				}
			} else {
				fileBytes = body;
				fileType = ctype == null ? "" : ctype;
			}
		}
	}

	/** A parameter, "" when absent. */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** A request header, "" when absent. */
	public String header(String name) {
		String v = headers.getFirst(name);
		return v == null ? "" : v;
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static boolean looksLikeForm(byte[] body) {
		for (byte b : body) {
			if (b >= 0 && b < 0x20) {
				return false;
			}
		}
		return new String(body, StandardCharsets.UTF_8).contains("=");
	}

	private void parseUrlEncoded(String raw) throws IOException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private void parseMultipart(byte[] body, String ctype) {
		String boundary = null;
		for (String part : ctype.split(";")) {
			part = part.trim();
			if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
				boundary = part.substring(9).trim();
				if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() >= 2) {
					boundary = boundary.substring(1, boundary.length() - 1);
				}
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			// skip CRLF after the boundary
			if (start + 2 <= body.length && body[start] == '\r' && body[start + 1] == '\n') {
				start += 2;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd >= 0 && headEnd <= end) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int dataStart = headEnd + 4;
				byte[] data = new byte[Math.max(0, end - dataStart)];
				System.arraycopy(body, dataStart, data, 0, data.length);
				String name = headerAttr(head, "name");
				String filename = headerAttr(head, "filename");
				String partType = "";
				for (String line : head.split("\r\n")) {
					if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
						partType = line.substring(13).trim();
					}
				}
				if (filename != null || (!partType.isEmpty() && !partType.startsWith("text/plain"))) {
					if (fileBytes == null) {
						fileBytes = data;
						fileName = filename == null ? "" : filename;
						fileType = partType;
					}
				} else if (name != null) {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerAttr(String head, String attr) {
		String lc = head.toLowerCase(Locale.ROOT);
		String key = attr + "=\"";
		int i = 0;
		while ((i = lc.indexOf(key, i)) >= 0) {
			// "name=" must not match the tail of "filename="
			if (i > 0 && Character.isLetter(lc.charAt(i - 1))) {
				i += key.length();
				continue;
			}
			int s = i + key.length();
			int e = head.indexOf('"', s);
			if (e < 0) {
				return null;
			}
			return head.substring(s, e);
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
