// Stand-in for the app's backend server (not in this repo): gives each account its login on the chat server (prosody).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Writes the chat login straight into prosody's internal_plain account store:
 * &lt;chatDataDir&gt;/&lt;domain&gt;/accounts/&lt;chatId&gt;.dat, a Lua file holding the password. Prosody reads
 * that file at each login, so a new account can log in at once, with prosody running or not.
 */
public final class ChatAccounts {

	private final File dataDir;
	private final String domain;

	public ChatAccounts(File dataDir, String domain) {
		this.dataDir = dataDir;
		this.domain = domain;
	}

	public File getDataDir() {
		return dataDir;
	}

	public String getDomain() {
		return domain;
	}

	/** Creates or updates the chat login chatId / chatPwd. */
	public void put(String chatId, String chatPwd) {
		if (chatId == null || chatId.isEmpty()) {
			return;
		}
		File dir = new File(new File(dataDir, encode(domain)), "accounts");
		dir.mkdirs();
		File f = new File(dir, encode(chatId.toLowerCase()) + ".dat");
		String text = "return {\n\t[\"password\"] = " + luaString(chatPwd) + ";\n};\n";
		try {
			File tmp = new File(dir, "." + f.getName() + ".tmp");
			Files.write(tmp.toPath(), text.getBytes(StandardCharsets.UTF_8));
			Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			System.err.println("stubserver: cannot write chat account " + f + ": " + e);
		}
	}

	/** Prosody's file-name encoding: every character but a letter or digit becomes %xx. */
	static String encode(String s) {
		StringBuilder sb = new StringBuilder();
		for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append((char) c);
			} else {
				sb.append(String.format("%%%02x", c));
			}
		}
		return sb.toString();
	}

	private static String luaString(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (byte b : (s == null ? "" : s).getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c == '"' || c == '\\') {
				sb.append('\\').append((char) c);
			} else if (c < 0x20 || c >= 0x7f) {
				sb.append('\\').append(String.format("%03d", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.append('"').toString();
	}
}
