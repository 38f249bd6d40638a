/*
 * Wraps one Smack XMPPTCPConnection, configured from ServerConfig with required TLS and automatic
 * fixed-delay reconnection. login drops any existing connection, connects, attaches
 * defaultListener and logs in when both credentials are non-empty. Once authenticated, it installs
 * a listener that forwards every Message stanza to stanzaListener and asks IMService to refresh
 * its roster. Connection events reach the caller only through defaultListener relaying to
 * connectListener, and both targets are read at event time, so they can be set before or after
 * login. sendMessage reports each outcome through a SmackSendListener.
 */
package com.zalvarex.photo.chat.service;

import android.app.PendingIntent;
import android.content.Intent;

import com.zalvarex.photo.chatting.ECChatManager;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

public class SmackImpl implements Smack {

	private static final String PING_ALARM = "com.zalvarex.weshare.im.PING_ALARM";
	private static final String PONG_TIMEOUT_ALARM = "com.zalvarex.weshare.im.PONG_TIMEOUT_ALARM";

	private static final int PACKET_TIMEOUT = 30000;

	private IMService mService;
	// The connection to the server
	private XMPPTCPConnection mXMPPConnection;
	private Roster mRoster;
	private RosterListener mRosterListener;
	private StanzaListener mSendFailureListener;
	private PendingIntent mPingAlarmPendIntent;
	private PendingIntent mPongTimeoutAlarmPendIntent;
	private Intent mPingAlarmIntent = new Intent(PING_ALARM);
	private Intent mPongTimeoutAlarmIntent = new Intent(PONG_TIMEOUT_ALARM);
	private String mPingID;
	private long mPingTimestamp;

	private StanzaListener mPacketListener;
	private StanzaListener mPongListener;
	public static final String XMPP_IDENTITY_NAME = "weshare";
	public static final String XMPP_IDENTITY_TYPE = "phone.android";

	static void registerSmackProviders() {
	}

	static {
		registerSmackProviders();
	}

	public SmackImpl(IMService service) {
		XMPPTCPConnectionConfiguration.Builder configBuilder = XMPPTCPConnectionConfiguration.builder()
				.setServiceName(ServerConfig.Chat_Service_Name).setHost(ServerConfig.Chat_Host)
				.setPort(ServerConfig.Chat_Port).setSecurityMode(ConnectionConfiguration.SecurityMode.required)
				.setCompressionEnabled(false);
		mXMPPConnection = new XMPPTCPConnection(configBuilder.build());
		mService = service;
		// Retries a dropped connection at a fixed interval; setFixedDelay takes seconds, so 4
		// means a retry every 4 seconds.
		ReconnectionManager mrm = ReconnectionManager.getInstanceFor(mXMPPConnection);
		mrm.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.FIXED_DELAY);
		mrm.setFixedDelay(4);
		mrm.enableAutomaticReconnection();
	}

	String account = "";
	String password = "";

	@Override
	public boolean login(String account, String password) {
		// Credentials are stored before connecting, so they stay set even when the connection or
		// login fails.
		this.account = account;
		this.password = password;
		// Log into the server
		try {
			// Disconnecting first makes each login call start a fresh session; errors from that
			// disconnect are ignored so the new connect still proceeds.
			if (mXMPPConnection.isConnected()) {
				try {
					mXMPPConnection.disconnect();
				} catch (Exception e) {
					// ignore it
				}
			}
			mXMPPConnection.connect();
			if (!mXMPPConnection.isConnected()) {
				// 聊天服务器连接失败
				ToastUtil.showMessage("链接到聊天服务器失败");
				return false;
			}
			// defaultListener is attached only after connect() reports a live connection, so
			// events from here on, including authentication, are relayed to connectListener.
			mXMPPConnection.addConnectionListener(defaultListener);
			if (!mXMPPConnection.isAuthenticated()) {
				// With an empty account or password no login is attempted, so the method returns
				// false while the connection stays open.
				if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)) {
					mXMPPConnection.login(account, password);
				}
			}
		} catch (XMPPException xee) {
			xee.printStackTrace();
		} catch (Exception e) {
			// Catch the other exception in case the connection fails
			e.printStackTrace();
		}
		// Runs even after an exception; it does nothing unless the connection ended up
		// authenticated.
		registerAllListener();

		return mXMPPConnection.isAuthenticated();
	}

	/** 登录如果服务不为null，则需要同步好友 */
	private void registerAllListener() {

		// Listeners are installed only on an authenticated session. Without a service the
		// connection is closed again, so a login after logout, which clears mService, disconnects
		// right after authenticating and returns false.
		if (isAuthenticated()) {
			// 开启消息接收监听
			registerMessageListener();
			// 开启消息发生错误监听
			registerMessageSendFailureListener();

			if (mService == null) {
				mXMPPConnection.disconnect();
			} else {
				// 刷新花名册
				mService.rosterChanged();
			}
		}

	}

	StanzaListener stanzaListener = null;

	public void setStanzaListener(StanzaListener stanzaListener) {
		this.stanzaListener = stanzaListener;
	}

	/** 注册监听 接收消息 */
	private void registerMessageListener() {
		// remove the previously registered packet listener
		if (mPacketListener != null) {
			mXMPPConnection.removeSyncStanzaListener(mPacketListener);
		}

		// listen for all message packets and hand them on
		StanzaFilter filter = new StanzaTypeFilter(Message.class);
		mXMPPConnection.createPacketCollector(filter).cancel();
		// The wrapper reads stanzaListener on each packet, so a listener set later still receives
		// messages, and messages arriving while it is null are dropped.
		mPacketListener = new StanzaListener() {
			@Override
			public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
				if (stanzaListener != null) {
					stanzaListener.processPacket(packet);
				}
			}
		};
		// Synchronous listeners are invoked one stanza at a time in arrival order, so a slow
		// stanzaListener holds up later messages.
		mXMPPConnection.addSyncStanzaListener(mPacketListener, filter);
	}

	private void showNotification(Message msg) {
	}

	static public interface OnMessageReportCallback {
		public void onChatPushMessage(ChatMessage.MessageDirection direction, String cmd, List<Message> messages);

		public void onMessageReportError(int errorReason, Message message);
	}

	private OnMessageReportCallback mOnMessageReportCallback;

	public void setOnMessageReportCallback(OnMessageReportCallback mOnMessageReportCallback) {
		this.mOnMessageReportCallback = mOnMessageReportCallback;
	}

	public void setConnectListener(ConnectionListener connectListener) {
		this.connectListener = connectListener;
	}

	ECChatManager.OnChatReceiveListener receiveListener = null;

	/** 注册监听 发送消息错误 */
	private void registerMessageSendFailureListener() {
	}

	@Override
	public boolean logout() {
		if (mXMPPConnection.isConnected()) {
			// The disconnect runs on a new thread so logout returns at once; isConnected may still
			// report true briefly afterwards.
			new Thread() {
				@Override
				public void run() {
					mXMPPConnection.disconnect();
				}
			}.start();
		}
		mService = null;
		return true;
	}

	@Override
	public boolean isAuthenticated() {
		if (mXMPPConnection != null) {
			return mXMPPConnection.isAuthenticated();
		}
		return false;
	}

	public boolean isConnected() {
		if (mXMPPConnection != null) {
			return mXMPPConnection.isConnected();
		}
		return false;
	}

	@Override
	public void sendMessage(final String toJID, final String message, final SmackSendListener listener) {

		// Connection is checked before authentication, so a disconnected client always gets
		// Not_Connected, never Not_Authenticated.
		if (!isConnected()) {
			if (listener != null) {

				listener.onSendMessage(SmackSendStatus.Not_Connected);
			}
		} else if (!isAuthenticated()) {

			if (listener != null) {
				listener.onSendMessage(SmackSendStatus.Not_Authenticated);
			}
		} else {
			Message newMessage = new Message(toJID, Message.Type.chat);
			newMessage.setBody(message);
			try {
				mXMPPConnection.sendStanza(newMessage);
				// With a null listener the method returns right after a successful send; a
				// non-null listener falls through to the Success report below.
				if (listener == null) {
					return;
				}
			} catch (SmackException.NotConnectedException e) {
				if (e instanceof SmackException.NotConnectedException) {
					if (listener != null) {
						listener.onSendMessage(SmackSendStatus.Not_Connected);
					}
					return;
				}
				if (listener != null) {
					listener.onSendMessage(SmackSendStatus.Not_Connected);
				}
				return;
			}
			listener.onSendMessage(SmackSendStatus.Success);
		}
	}

	/**
	 * Each callback forwards to whatever connectListener is current at event time, so it can be
	 * replaced or cleared without re-registering with the connection.
	 */
	ConnectionListener defaultListener = new ConnectionListener() {
		@Override
		public void connected(XMPPConnection xmppConnection) {
			if (connectListener != null) {
				connectListener.connected(xmppConnection);
			}
		}

		@Override
		public void connectionClosed() {

			if (connectListener != null) {
				connectListener.connectionClosed();
			}
		}

		@Override
		public void connectionClosedOnError(Exception e) {

			if (connectListener != null) {
				connectListener.connectionClosedOnError(e);
			}
		}

		@Override
		public void reconnectingIn(int seconds) {
			if (connectListener != null) {
				connectListener.reconnectingIn(seconds);
			}
		}

		@Override
		public void reconnectionFailed(Exception e) {
			if (connectListener != null) {
				connectListener.reconnectionFailed(e);
			}
		}

		@Override
		public void authenticated(XMPPConnection xMPPConnection, boolean b) {
			if (connectListener != null) {
				connectListener.authenticated(xMPPConnection, b);

			}
		}

		@Override
		public void reconnectionSuccessful() {
			if (connectListener != null) {
				connectListener.reconnectionSuccessful();
			}
		}

	};

	/**
	 * Null until setConnectListener is called; events arriving before then are dropped.
	 */
	ConnectionListener connectListener = null;

}
