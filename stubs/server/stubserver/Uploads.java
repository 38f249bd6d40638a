// Stand-in for the app's backend server (not in this repo): uploaded files kept in the data dir and served back by URL, plus plain placeholder images.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * An upload is saved as dataDir/files/&lt;id&gt;&lt;.ext&gt; with a record in the "files" table (owner,
 * name, type, size, sha1, url) and served at GET /files/&lt;id&gt;&lt;.ext&gt;. GET /static/&lt;name&gt;
 * answers a plain one-colour PNG (the colour follows the name) for the placeholder images that the
 * app names, such as /static/avatar_default.png.
 *
 * Path: /api/file/upload (userId, accessKey, the file as a multipart part or as the raw body) →
 * "content" and "img" = the file's URL.
 */
public final class Uploads {

	private final Store.Table files;
	private final File dir;
	private final Accounts accounts;

	public Uploads(Store store, Accounts accounts) {
		this.files = store.table("files");
		this.dir = new File(store.getDir(), "files");
		this.accounts = accounts;
	}

	public void register(Router r) {
		r.on("/api/file/upload", this::upload);
		r.onPrefix("/files/", this::serve);
		r.onPrefix("/static/", this::placeholder);
	}

	/** Keeps the request's file for owner and returns its record (with "url"); fails when no file came. */
	public Map<String, Object> save(Request req, String owner) throws IOException {
		if (req.fileBytes == null || req.fileBytes.length == 0) {
			throw new ApiError(Status.FAIL, "没有收到文件");
		}
		String ext = extension(req.fileName, req.fileType);
		String id = Store.newId();
		dir.mkdirs();
		Files.write(new File(dir, id + ext).toPath(), req.fileBytes);
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		rec.put("_id", id);
		rec.put("file", id + ext);
		rec.put("owner", owner);
		rec.put("name", req.fileName);
		rec.put("type", req.fileType);
		rec.put("size", req.fileBytes.length);
		rec.put("sha1", sha1(req.fileBytes));
		rec.put("date", System.currentTimeMillis());
		rec.put("url", req.base + "/files/" + id + ext);
		files.put(id, rec);
		return rec;
	}

	Object upload(Request req) throws IOException {
		Map<String, Object> acc = accounts.auth(req);
		Map<String, Object> rec = save(req, Api.str(acc, "userId"));
		Map<String, Object> m = Api.ok(req, "上传成功", rec.get("url"));
		m.put("img", rec.get("url"));
		return m;
	}

	Object serve(Request req) throws IOException {
		String name = req.path.substring("/files/".length());
		if (name.isEmpty() || name.contains("/") || name.contains("..")) {
			return Response.notFound();
		}
		File f = new File(dir, name);
		if (!f.isFile()) {
			return Response.notFound();
		}
		byte[] all = Files.readAllBytes(f.toPath());
		String range = req.header("Range").trim();
		if (range.matches("bytes=\\d+-")) {
			long from = Long.parseLong(range.substring(6, range.length() - 1));
			if (from > 0 && from < all.length) {
				return Response.partial(contentType(name), all, (int) from);
			}
		}
		return Response.bytes(contentType(name), all);
	}

	Object placeholder(Request req) throws IOException {
		String name = req.path.substring("/static/".length());
		if (!contentType(name).startsWith("image/")) {
			return Response.notFound();
		}
		System.setProperty("java.awt.headless", "true");
		int hash = name.hashCode();
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x60 + ((hash >> 16) & 0x7f), 0x60 + ((hash >> 8) & 0x7f), 0x60 + (hash & 0x7f)));
		g.fillRect(0, 0, 120, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Response.bytes("image/png", out.toByteArray());
	}

	static String extension(String fileName, String type) {
		if (fileName != null) {
			int dot = fileName.lastIndexOf('.');
			if (dot >= 0 && dot < fileName.length() - 1) {
				String ext = fileName.substring(dot).toLowerCase(Locale.ROOT);
				if (ext.matches("\\.[a-z0-9]{1,8}")) {
					return ext;
				}
			}
		}
		String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
		if (t.contains("png")) {
			return ".png";
		} else if (t.contains("jpeg") || t.contains("jpg")) {
			return ".jpg";
		} else if (t.contains("gif")) {
			return ".gif";
		} else if (t.contains("mp4")) {
			return ".mp4";
		} else if (t.contains("amr")) {
			return ".amr";
		}
		return "";
	}

	static String contentType(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".gif")) {
			return "image/gif";
		} else if (n.endsWith(".webp")) {
			return "image/webp";
		} else if (n.endsWith(".mp4")) {
			return "video/mp4";
		} else if (n.endsWith(".amr")) {
			return "audio/amr";
		} else if (n.endsWith(".txt")) {
			return "text/plain; charset=utf-8";
		} else if (n.endsWith(".html") || n.endsWith(".htm")) {
			return "text/html; charset=utf-8";
		}
		return "application/octet-stream";
	}

	static String sha1(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
