package com.zalvarex.photo.chatting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.chat.msg.MsgAllFragment;
import com.zalvarex.photo.chat.msg.MsgGridAdapter;
import com.zalvarex.photo.chat.msg.MsgGridItemView;
import com.zalvarex.photo.chat.service.ConnectState;
import com.zalvarex.photo.chat.service.IMService;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The other side of a chat: account B, registered and logged in through the screens (its ids come
 * from the login reply that the app stored), then talking as a plain Smack connection; what B's app
 * would also record in the server's history goes to /api/msg/add over HTTP.
 */
final class Partner {

	final String userId;
	final String accessKey;
	final String chatId;
	final String chatPwd;
	final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<JSONObject>();
	private XMPPTCPConnection xmpp;

	private Partner(String userId) {
		this.userId = userId;
		this.accessKey = PreferenceUtils.getAccessKey();
		this.chatId = PreferenceUtils.getChatId();
		this.chatPwd = PreferenceUtils.getChatPwd();
	}

	/** Registers B through the screens and connects it to the chat server. */
	static Partner register() throws Exception {
		// a chat service that an earlier test left running would take A's messages
		if (IMService.getInstance() != null) {
			IMService.logout(MainApp.getInstance());
		}
		Partner p = new Partner(StandIns.loggedIn());
		XMPPTCPConnectionConfiguration conf = XMPPTCPConnectionConfiguration.builder()
				.setServiceName("localhost").setHost("127.0.0.1").setPort(Integer.getInteger("photo.chat.port"))
				.setSecurityMode(ConnectionConfiguration.SecurityMode.required)
				.setUsernameAndPassword(p.chatId, p.chatPwd).build();
		p.xmpp = new XMPPTCPConnection(conf);
		p.xmpp.addAsyncStanzaListener(stanza -> {
			String body = ((Message) stanza).getBody();
			if (body != null) {
				try {
					p.received.add(new JSONObject(body));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new StanzaTypeFilter(Message.class));
		p.xmpp.connect();
		p.xmpp.login();
		return p;
	}

	void close() {
		if (xmpp != null) {
			xmpp.disconnect();
		}
	}

	/** The next message B gets over the chat server (its wire form). */
	JSONObject next() throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			JSONObject m = received.poll(100, TimeUnit.MILLISECONDS);
			if (m != null) {
				return m;
			}
		}
		throw new AssertionError("B got nothing");
	}

	/** B's app sends a text to toChatId over the chat server, in the app's wire form. */
	void say(String toChatId, String text) throws Exception {
		send(toChatId, wire("txt", text));
	}

	JSONObject wire(String type, String text) throws Exception {
		JSONObject m = new JSONObject();
		m.put("id", "m" + System.nanoTime());
		m.put("type", type);
		m.put("userId", userId);
		m.put("userName", userId);
		m.put("userPhoto", "");
		m.put("txt", text);
		m.put("userChatId", chatId);
		m.put("msgTime", System.currentTimeMillis());
		m.put("remoteUrl", "");
		return m;
	}

	void send(String toChatId, JSONObject wire) throws Exception {
		wire.put("toChatId", toChatId);
		xmpp.sendStanza(new Message(toChatId + "@localhost", wire.toString()));
	}

	/** B's app records a text to toUserId in the server's history. */
	JSONObject record(String toUserId, int type, String text) throws Exception {
		return post("/api/msg/add", "type", String.valueOf(type), "duration", "0", "text", text, "imgs", "",
				"url", "", "toUserId", toUserId);
	}

	/** B uploads a file (the raw body of /api/file/upload); returns its URL. */
	String upload(byte[] bytes) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + Integer.getInteger("photo.api.port")
				+ "/api/file/upload?userId=" + URLEncoder.encode(userId, "UTF-8") + "&accessKey="
				+ URLEncoder.encode(accessKey, "UTF-8")).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/octet-stream");
		try (OutputStream out = c.getOutputStream()) {
			out.write(bytes);
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("content");
		}
	}

	/** A call to the backend as B. */
	JSONObject post(String path, String... params) throws Exception {
		StringBuilder sb = new StringBuilder("userId=").append(URLEncoder.encode(userId, "UTF-8"))
				.append("&accessKey=").append(URLEncoder.encode(accessKey, "UTF-8"));
		for (int i = 0; i < params.length; i += 2) {
			sb.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + Integer.getInteger("photo.api.port") + path)
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
		}
	}

	/** The chat service that the login started, created as the system would; waits for its login. */
	static ServiceController<IMService> chatService() throws Exception {
		ServiceController<IMService> c = Robolectric.buildService(IMService.class,
				new Intent(MainApp.getInstance(), IMService.class)).create().startCommand(0, 1);
		StandIns.waitFor(() -> MainApp.getInstance().getConnectState() == ConnectState.CONNECT_SUCCESS);
		return c;
	}

	/** The main screen's tab at index shown. */
	static void tab(Activity main, int index) {
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(index).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The shown fragment of a class on the main screen. */
	static View page(MainActivity main, Class<?> type) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The message tab's list of partners (MsgAllFragment → MsgGridTabFragment). */
	static GridView messageList(MainActivity main) throws Exception {
		tab(main, 4);
		View page = page(main, MsgAllFragment.class);
		GridView[] grid = new GridView[1];
		StandIns.waitFor(() -> (grid[0] = (GridView) find(page, MsgGridAdapter.class)) != null);
		return grid[0];
	}

	/** The row of partner userId in the message tab's list, once it is there. */
	static MsgGridItemView messageRow(GridView grid, String userId) throws Exception {
		MsgGridAdapter adapter = (MsgGridAdapter) grid.getAdapter();
		int[] pos = { -1 };
		StandIns.waitFor(() -> {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (userId.equals(adapter.getMsgItem(i).getToUserId())) {
					pos[0] = i;
					return true;
				}
			}
			return false;
		});
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return (MsgGridItemView) grid.getChildAt(pos[0] - grid.getFirstVisiblePosition());
	}

	/** From the main screen's message tab, B's row opens the chat: the intent it starts. */
	Intent chatFromMessageTab(MainActivity main) throws Exception {
		messageRow(messageList(main), userId).findViewById(R.id.msg_item_layout).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** The first shown view of an id under root. */
	static View findShown(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findShown(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether a TextView under root shows text. */
	static boolean findText(View root, String text) {
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (findText(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first AdapterView under root whose adapter is of the given class. */
	static AdapterView<?> find(View root, Class<?> adapterType) {
		if (root instanceof AdapterView && adapterType.isInstance(((AdapterView<?>) root).getAdapter())) {
			return (AdapterView<?>) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				AdapterView<?> found = find(((ViewGroup) root).getChildAt(i), adapterType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
