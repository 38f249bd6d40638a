// Stand-in for the app's backend server (not in this repo): a non-JSON answer (image, file, redirect, not found).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Response {
	public final int code;
	public final String contentType;
	public final byte[] body;
	public final String location;
	/** Further response headers. */
	public final Map<String, String> headers = new LinkedHashMap<String, String>();

	private Response(int code, String contentType, byte[] body, String location) {
		this.code = code;
		this.contentType = contentType;
		this.body = body;
		this.location = location;
	}

	public static Response bytes(String contentType, byte[] body) {
		return new Response(200, contentType, body, null);
	}

	/** Part of a file from byte from (a "Range: bytes=from-" request), with status 206. */
	public static Response partial(String contentType, byte[] all, int from) {
		byte[] part = java.util.Arrays.copyOfRange(all, from, all.length);
		Response r = new Response(206, contentType, part, null);
		r.headers.put("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
		return r;
	}

	public static Response text(int code, String text) {
		return new Response(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
	}

	public static Response notFound() {
		return text(404, "not found");
	}

	public static Response redirect(String url) {
		return new Response(302, "text/plain; charset=utf-8", new byte[0], url);
	}
}
