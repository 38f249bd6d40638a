// Stand-in for the app's backend server (not in this repo): the HTTPS server that answers the app's /api/ paths (JDK alone).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start from a test with {@code BackendServer.start(port, dataDir)} and end with {@code stop()}, or
 * from the shell: {@code java -cp target/stubserver stubserver.BackendServer [port] [dataDir]}
 * (defaults 8080 and ./target/stubdata; stubs/start-servers.sh does it).
 *
 * Everything the app registers, posts or uploads is kept in dataDir (see Store), so a restart keeps
 * it. Each new account also gets its chat login in the chat server's data dir: by default
 * dataDir/prosody (the dir that stubs/start-servers.sh and ChatServer hand to prosody); the system
 * property stubserver.chatData or the environment variable STUB_PROSODY_DATA names another one.
 * The chat domain is "localhost" (system property stubserver.chatDomain). The server listens on
 * 127.0.0.1 (system property stubserver.host) and speaks TLS only, with the key and certificate
 * (for localhost and 127.0.0.1) of the PKCS12 file named by system property stubserver.keystore
 * (default stubs/tls/localhost.p12, password "changeit"); the clients trust stubs/tls/truststore.p12.
 *
 * Requests are answered one at a time. A Map from a handler is the JSON reply
 * {"api","status","message","content",...}; an ApiError becomes a reply with its status and message.
 */
public final class BackendServer {

	private final HttpServer http;
	private final ExecutorService pool;
	private final File dataDir;
	private final Store store;
	private final Router router = new Router();
	private final ChatAccounts chat;
	private final Accounts accounts;
	private final Items items;
	private final Uploads uploads;
	private final Object lock = new Object();

	private BackendServer(int port, File dataDir, File chatDataDir) throws IOException {
		System.setProperty("java.awt.headless", "true");
		this.dataDir = dataDir.getAbsoluteFile();
		this.store = new Store(this.dataDir);
		this.chat = new ChatAccounts(chatDataDir.getAbsoluteFile(), System.getProperty("stubserver.chatDomain", "localhost"));
		Captcha captcha = new Captcha(store);
		this.accounts = new Accounts(store, chat, captcha);
		this.items = new Items(store, accounts);
		this.uploads = new Uploads(store, accounts);

		captcha.register(router);
		accounts.register(router);
		new Invites(store, accounts).register(router);
		uploads.register(router);
		// Area handlers, one line each (new Xxx(store, accounts, items, uploads).register(router)):
		new GroupArea(store, accounts, items, uploads).register(router);
		new Chat(store, accounts, items, uploads).register(router);
		new Goods(store, accounts, items, uploads).register(router);
		new Movies(store, accounts, items, uploads).register(router);
		new Circles(store, accounts, items, uploads).register(router);
		new Creative(store, accounts, items, uploads).register(router);
		new Articles(store, accounts, items, uploads).register(router);
		new Wallet(store, accounts, items).register(router);
		new Pic(store, accounts, items, uploads).register(router);
		new BrowserArea(store, accounts, items, uploads).register(router);
		// The generic rule goes last: exact paths win over it.
		items.register(router);

		accounts.syncChatAccounts();

		String host = System.getProperty("stubserver.host", "127.0.0.1");
		HttpsServer https = HttpsServer.create(new InetSocketAddress(host, port), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		http = https;
		pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "stubserver-http");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
		http.start();
	}

	/** Starts the server on port (0: any free port, see getPort) keeping its data in dataDir. */
	public static BackendServer start(int port, File dataDir) {
		return start(port, dataDir, defaultChatDataDir(dataDir));
	}

	/** As start(port, dataDir), with the chat server's (prosody's) data dir given. */
	public static BackendServer start(int port, File dataDir, File chatDataDir) {
		try {
			return new BackendServer(port, dataDir, chatDataDir);
		} catch (IOException e) {
			throw new IllegalStateException("stubserver: cannot start on port " + port + ": " + e, e);
		}
	}

	/** The server side of TLS, with the key of the stubserver.keystore file. */
	static SSLContext tls() throws IOException {
		char[] password = "changeit".toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "stubs/tls/localhost.p12"))) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (GeneralSecurityException e) {
			throw new IOException("stubserver: cannot read the TLS key: " + e, e);
		}
	}

	static File defaultChatDataDir(File dataDir) {
		String p = System.getProperty("stubserver.chatData");
		if (p == null || p.isEmpty()) {
			p = System.getenv("STUB_PROSODY_DATA");
		}
		if (p != null && !p.isEmpty()) {
			return new File(p);
		}
		return new File(dataDir, "prosody");
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public File getDataDir() {
		return dataDir;
	}

	/** The chat server's data dir that the chat logins are written to. */
	public File getChatDataDir() {
		return chat.getDataDir();
	}

	public Store getStore() {
		return store;
	}

	public Router getRouter() {
		return router;
	}

	public Accounts getAccounts() {
		return accounts;
	}

	public Items getItems() {
		return items;
	}

	public Uploads getUploads() {
		return uploads;
	}

	private void exchange(HttpExchange ex) throws IOException {
		int code = 200;
		String type;
		byte[] body;
		String location = null;
		Map<String, String> extra = null;
		String summary;
		try {
			Request req = new Request(ex);
			Router.Handler h = router.find(req.path);
			Object result;
			if (h == null) {
				result = req.path.startsWith("/api/")
						? Api.reply(req, Status.FAIL, "接口不存在: " + req.path, "")
						: Response.notFound();
			} else {
				try {
					synchronized (lock) {
						result = h.handle(req);
					}
				} catch (ApiError e) {
					result = Api.reply(req, e.status, e.getMessage(), e.content);
				} catch (Exception e) {
					e.printStackTrace();
					result = Api.reply(req, Status.FAIL, "服务器错误", "");
				}
			}
			if (result instanceof Response) {
				Response r = (Response) result;
				code = r.code;
				type = r.contentType;
				body = r.body;
				location = r.location;
				extra = r.headers;
				summary = String.valueOf(code);
			} else {
				type = "application/json; charset=utf-8";
				body = Json.write(result).getBytes(StandardCharsets.UTF_8);
				summary = "status " + ((Map<?, ?>) result).get("status");
			}
			System.out.println("stubserver: " + req.method + " " + req.path + " -> " + summary);
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			type = "text/plain; charset=utf-8";
			body = "server error".getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.getResponseHeaders().set("Cache-Control", "no-store");
			if (location != null) {
				ex.getResponseHeaders().set("Location", location);
			}
			if (extra != null) {
				for (Map.Entry<String, String> e : extra.entrySet()) {
					ex.getResponseHeaders().set(e.getKey(), e.getValue());
				}
			}
			ex.getResponseHeaders().set("Accept-Ranges", "bytes");
			boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
			ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
			if (!head && body.length > 0) {
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			}
		} finally {
			ex.close();
		}
	}

	/** Args: [port] [dataDir], defaults 8080 and ./target/stubdata. Runs until killed. */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dir = new File(args.length > 1 ? args[1] : "target/stubdata");
		BackendServer s = start(port, dir);
		System.out.println("stubserver: backend on " + System.getProperty("stubserver.host", "127.0.0.1") + ":"
				+ s.getPort() + ", data " + s.getDataDir() + ", chat accounts in " + s.getChatDataDir());
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
	}
}
