// Stand-in for the app's backend server (not in this repo): registration captcha images (headless java.awt) and their check.
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * GET /api/captcha?key=K draws a random 4-character code for key K and remembers it in the
 * "captcha" table (dataDir/captcha.json: key → {"code","date"}). /api/regist checks the typed code
 * once: the key is used up by the attempt, right or wrong. The glyphs are drawn from a built-in 5×7
 * dot font, so no system font is needed.
 */
public final class Captcha {

	/** Letters and digits that cannot be mistaken for one another (no I, O, 0, 1). */
	static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	static final int LENGTH = 4;
	/** A code older than this is no longer accepted. */
	static final long MAX_AGE_MS = 30L * 60 * 1000;

	private final Store.Table table;

	public Captcha(Store store) {
		this.table = store.table("captcha");
	}

	public void register(Router r) {
		r.on("/api/captcha", this::image);
	}

	Object image(Request req) throws IOException {
		String key = req.get("key").trim();
		if (key.isEmpty()) {
			return Response.text(400, "key missing");
		}
		prune();
		Map<String, Object> rec = table.get(key);
		if (rec == null) {
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < LENGTH; i++) {
				code.append(CHARS.charAt(Store.randomInt(CHARS.length())));
			}
			rec = new LinkedHashMap<String, Object>();
			rec.put("code", code.toString());
			rec.put("date", System.currentTimeMillis());
			table.put(key, rec);
		}
		return Response.bytes("image/png", draw(Api.str(rec, "code")));
	}

	/** Checks the typed value for key and uses the key up. */
	public boolean check(String key, String typed) {
		if (key == null || key.isEmpty()) {
			return false;
		}
		Map<String, Object> rec = table.remove(key);
		if (rec == null || System.currentTimeMillis() - Api.num(rec, "date") > MAX_AGE_MS) {
			return false;
		}
		return typed != null && Api.str(rec, "code").equals(typed.trim().toUpperCase(Locale.ROOT));
	}

	private void prune() {
		long now = System.currentTimeMillis();
		for (String key : table.ids()) {
			if (now - Api.num(table.get(key), "date") > MAX_AGE_MS) {
				table.remove(key);
			}
		}
	}

	static byte[] draw(String code) throws IOException {
		System.setProperty("java.awt.headless", "true");
		int scale = 4;
		int w = 120, h = 44;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(0xF2, 0xF4, 0xF8));
		g.fillRect(0, 0, w, h);
		// noise dots
		for (int i = 0; i < 120; i++) {
			g.setColor(new Color(150 + Store.randomInt(90), 150 + Store.randomInt(90), 150 + Store.randomInt(90)));
			g.fillRect(Store.randomInt(w), Store.randomInt(h), 2, 2);
		}
		int x = 8;
		for (int i = 0; i < code.length(); i++) {
			int y = 6 + Store.randomInt(6);
			g.setColor(new Color(20 + Store.randomInt(100), 20 + Store.randomInt(100), 60 + Store.randomInt(120)));
			drawGlyph(g, code.charAt(i), x + Store.randomInt(4), y, scale);
			x += 5 * scale + 8;
		}
		// two crossing lines
		g.setStroke(new BasicStroke(1.5f));
		for (int i = 0; i < 2; i++) {
			g.setColor(new Color(90 + Store.randomInt(100), 90 + Store.randomInt(100), 90 + Store.randomInt(100)));
			g.drawLine(0, Store.randomInt(h), w, Store.randomInt(h));
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void drawGlyph(Graphics2D g, char c, int x, int y, int scale) {
		String[] rows = GLYPHS.get(c);
		if (rows == null) {
			return;
		}
		for (int r = 0; r < rows.length; r++) {
			for (int col = 0; col < rows[r].length(); col++) {
				if (rows[r].charAt(col) == '1') {
					g.fillRect(x + col * scale, y + r * scale, scale, scale);
				}
			}
		}
	}

	private static final Map<Character, String[]> GLYPHS = new LinkedHashMap<Character, String[]>();

	private static void glyph(char c, String... rows) {
		GLYPHS.put(c, rows);
	}

	static {
		glyph('A', "01110", "10001", "10001", "11111", "10001", "10001", "10001");
		glyph('B', "11110", "10001", "10001", "11110", "10001", "10001", "11110");
		glyph('C', "01110", "10001", "10000", "10000", "10000", "10001", "01110");
		glyph('D', "11110", "10001", "10001", "10001", "10001", "10001", "11110");
		glyph('E', "11111", "10000", "10000", "11110", "10000", "10000", "11111");
		glyph('F', "11111", "10000", "10000", "11110", "10000", "10000", "10000");
		glyph('G', "01110", "10001", "10000", "10111", "10001", "10001", "01111");
		glyph('H', "10001", "10001", "10001", "11111", "10001", "10001", "10001");
		glyph('J', "00111", "00010", "00010", "00010", "00010", "10010", "01100");
		glyph('K', "10001", "10010", "10100", "11000", "10100", "10010", "10001");
		glyph('L', "10000", "10000", "10000", "10000", "10000", "10000", "11111");
		glyph('M', "10001", "11011", "10101", "10101", "10001", "10001", "10001");
		glyph('N', "10001", "10001", "11001", "10101", "10011", "10001", "10001");
		glyph('P', "11110", "10001", "10001", "11110", "10000", "10000", "10000");
		glyph('Q', "01110", "10001", "10001", "10001", "10101", "10010", "01101");
		glyph('R', "11110", "10001", "10001", "11110", "10100", "10010", "10001");
		glyph('S', "01111", "10000", "10000", "01110", "00001", "00001", "11110");
		glyph('T', "11111", "00100", "00100", "00100", "00100", "00100", "00100");
		glyph('U', "10001", "10001", "10001", "10001", "10001", "10001", "01110");
		glyph('V', "10001", "10001", "10001", "10001", "10001", "01010", "00100");
		glyph('W', "10001", "10001", "10001", "10101", "10101", "10101", "01010");
		glyph('X', "10001", "10001", "01010", "00100", "01010", "10001", "10001");
		glyph('Y', "10001", "10001", "01010", "00100", "00100", "00100", "00100");
		glyph('Z', "11111", "00001", "00010", "00100", "01000", "10000", "11111");
		glyph('2', "01110", "10001", "00001", "00010", "00100", "01000", "11111");
		glyph('3', "11111", "00010", "00100", "00010", "00001", "10001", "01110");
		glyph('4', "00010", "00110", "01010", "10010", "11111", "00010", "00010");
		glyph('5', "11111", "10000", "11110", "00001", "00001", "10001", "01110");
		glyph('6', "00110", "01000", "10000", "11110", "10001", "10001", "01110");
		glyph('7', "11111", "00001", "00010", "00100", "01000", "01000", "01000");
		glyph('8', "01110", "10001", "10001", "01110", "10001", "10001", "01110");
		glyph('9', "01110", "10001", "10001", "01111", "00001", "00010", "01100");
	}
}
