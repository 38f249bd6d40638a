// Stand-in for the app's chat server (not in this repo): starts and stops Debian's prosody with the config in stubs/prosody.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * For tests: {@code ChatServer c = ChatServer.start(backend.getChatDataDir(), 5222); ... c.stop();}
 * runs {@code prosody --config stubs/prosody/prosody.cfg.lua -F} with STUB_PROSODY_DATA=dataDir and
 * STUB_CHAT_PORT=port and waits until 127.0.0.1:port takes connections. The config file is
 * found through the system property stubserver.prosodyConfig, else stubs/prosody/prosody.cfg.lua
 * under the working directory (the project root under Maven). The prosody command is the system
 * property stubserver.prosody, else "prosody" (Debian package prosody).
 */
public final class ChatServer {

	private final Process process;
	private final int port;
	private final File dataDir;

	private ChatServer(Process process, int port, File dataDir) {
		this.process = process;
		this.port = port;
		this.dataDir = dataDir;
	}

	public static ChatServer start(File dataDir, int port) {
		if (portOpen(port)) {
			throw new IllegalStateException("stubserver: port " + port
					+ " already taken (another chat server? stop it with stubs/stop-servers.sh)");
		}
		File config = new File(System.getProperty("stubserver.prosodyConfig", "stubs/prosody/prosody.cfg.lua"))
				.getAbsoluteFile();
		if (!config.isFile()) {
			throw new IllegalStateException("stubserver: no prosody config at " + config);
		}
		File dir = dataDir.getAbsoluteFile();
		dir.mkdirs();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("stubserver.prosody", "prosody"), "--config",
				config.getPath(), "-F");
		pb.directory(dir);
		pb.environment().put("STUB_PROSODY_DATA", dir.getPath());
		pb.environment().put("STUB_CHAT_PORT", String.valueOf(port));
		pb.redirectErrorStream(true);
		pb.redirectOutput(new File(dir, "prosody.out"));
		Process p;
		try {
			p = pb.start();
		} catch (IOException e) {
			throw new IllegalStateException("stubserver: cannot run prosody (apt-get install prosody): " + e, e);
		}
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			if (!p.isAlive()) {
				throw new IllegalStateException("stubserver: prosody ended with " + p.exitValue() + ", see "
						+ new File(dir, "prosody.out") + " and " + new File(dir, "prosody.log"));
			}
			if (portOpen(port)) {
				ChatServer c = new ChatServer(p, port, dir);
				// A test JVM that ends without stop() does not leave prosody behind.
				Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
				return c;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		p.destroy();
		throw new IllegalStateException("stubserver: prosody did not open port " + port);
	}

	public int getPort() {
		return port;
	}

	public File getDataDir() {
		return dataDir;
	}

	public void stop() {
		process.destroy();
		try {
			if (!process.waitFor(10, TimeUnit.SECONDS)) {
				process.destroyForcibly();
				process.waitFor(5, TimeUnit.SECONDS);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static boolean portOpen(int port) {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", port), 300);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
