package com.zalvarex.photo.chat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.zalvarex.photo.chatting.ECChatManager;
import com.zalvarex.photo.chatting.IMChattingHelper;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StreamError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 聊天后台服务: 用保存的 chatId/chatPwd 通过 SmackImpl 登录聊天服务器, 维护连接状态并通知监听者,
 * 网络恢复时重新登录, 退出登录时断开。连接和登录在服务自己的线程上执行, 不占用界面线程。
 *
 * MainApp.loginChatServer 调用 login(Context, chatId, chatPwd): 保存账号并启动本服务; 服务创建时
 * (onCreate)即开始登录。服务已在运行时直接重新登录。
 */
public class IMService extends Service implements IMBroadcastReceiver.EventHandler {

	/** 连接状态变化监听 */
	public interface ChatConnectStateChangeListener {
		public void OnConnectStateChanged(ConnectState state);
	}

	private static final String PREF_NAME = "im_service";
	private static final String PREF_CHAT_ID = "chatId";
	private static final String PREF_CHAT_PWD = "chatPwd";

	private static IMService sInstance = null;
	private static volatile ConnectState sConnectState = ConnectState.CONNECT_FAILED;
	private static SmackImpl.OnMessageReportCallback sMessageReportCallback = null;
	private static Handler sMainHandler = null;

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private volatile SmackImpl mSmack = null;
	private String mAccount = null;
	private volatile boolean mLoggingIn = false;
	private boolean mReleased = false;
	private IMBroadcastReceiver mNetReceiver = null;

	/**
	 * 登录聊天服务器: 保存账号密码, 启动服务。服务已经运行时立即重新登录。
	 */
	public static void login(Context context, String chatId, String chatPwd) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(PREF_CHAT_ID, chatId).putString(PREF_CHAT_PWD, chatPwd).commit();
		setConnectState(ConnectState.CONNECTING);

		IMService service = sInstance;
		if (service != null) {
			service.connect();
		}
		context.startService(new Intent(context, IMService.class));
	}

	/**
	 * 退出聊天服务器: 清除保存的账号, 断开连接, 停止服务。
	 */
	public static void logout(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().remove(PREF_CHAT_ID).remove(PREF_CHAT_PWD).commit();

		IMService service = sInstance;
		if (service != null) {
			service.release();
		}
		context.stopService(new Intent(context, IMService.class));
		setConnectState(ConnectState.CONNECT_FAILED);
	}

	/** 正在运行的服务, 没有时为 null */
	public static IMService getInstance() {
		return sInstance;
	}

	public static ConnectState getConnectState() {
		return sConnectState;
	}

	public static void setOnMessageReportCallback(SmackImpl.OnMessageReportCallback callback) {
		sMessageReportCallback = callback;
		IMService service = sInstance;
		if (service != null && service.mSmack != null) {
			service.mSmack.setOnMessageReportCallback(callback);
		}
	}

	/**
	 * 设置连接状态; 状态改变时在界面线程通知 ECChatManager 上注册的状态监听。
	 */
	static void setConnectState(final ConnectState state) {
		synchronized (IMService.class) {
			if (sConnectState == state) {
				return;
			}
			sConnectState = state;
		}
		final ChatConnectStateChangeListener listener = ECChatManager.getInstance().getStateListener();
		if (listener == null) {
			return;
		}
		synchronized (IMService.class) {
			if (sMainHandler == null) {
				sMainHandler = new Handler(Looper.getMainLooper());
			}
		}
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.OnConnectStateChanged(state);
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		IMBroadcastReceiver.mListeners.add(this);
		mNetReceiver = new IMBroadcastReceiver();
		registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		connect();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 包括 IMBroadcastReceiver 开机后发来的 BOOT_COMPLETED_ACTION: 用保存的账号登录
		connect();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	/** 网络变化时, 未登录则重新登录 */
	@Override
	public void onNetChange() {
		if (!isAuthenticated()) {
			connect();
		}
	}

	public boolean isAuthenticated() {
		SmackImpl smack = mSmack;
		return smack != null && smack.isAuthenticated();
	}

	/**
	 * 登录成功后 SmackImpl 调用(消息监听已注册, 花名册可用): 连接可用。
	 */
	public void rosterChanged() {
		setConnectState(ConnectState.CONNECT_SUCCESS);
	}

	/**
	 * 在服务线程上用保存的账号登录; 已用该账号登录时什么也不做。
	 */
	public void connect() {
		SharedPreferences sp = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		final String chatId = sp.getString(PREF_CHAT_ID, "");
		final String chatPwd = sp.getString(PREF_CHAT_PWD, "");
		if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(chatPwd)) {
			return;
		}
		synchronized (this) {
			if (mReleased) {
				return;
			}
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					doLogin(chatId, chatPwd);
				}
			});
		}
	}

	/** 在服务线程上执行 */
	private void doLogin(String chatId, String chatPwd) {
		if (mSmack != null && chatId.equals(mAccount) && mSmack.isAuthenticated()) {
			return;
		}
		if (mSmack != null && !chatId.equals(mAccount)) {
			mSmack.logout();
			mSmack = null;
		}
		if (mSmack == null) {
			mSmack = createSmack();
			mAccount = chatId;
		}

		setConnectState(ConnectState.CONNECTING);
		mLoggingIn = true;
		boolean ok;
		try {
			ok = mSmack.login(chatId, chatPwd);
		} finally {
			mLoggingIn = false;
		}

		if (ok) {
			setConnectState(ConnectState.CONNECT_SUCCESS);
		} else if (mSmack.isConnected()) {
			// 连上了服务器, 但账号或密码不对
			setConnectState(ConnectState.CONNECT_LOGIN_FAILED);
		} else if (!isNetworkAvailable()) {
			setConnectState(ConnectState.CONNECT_Network_Error);
		} else {
			setConnectState(ConnectState.CONNECT_FAILED);
		}
	}

	private SmackImpl createSmack() {
		SmackImpl smack = new SmackImpl(this);
		smack.setConnectListener(connectionListener);
		smack.setStanzaListener(new StanzaListener() {
			@Override
			public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
				if (packet instanceof Message) {
					onMessageReceived((Message) packet);
				}
			}
		});
		smack.setOnMessageReportCallback(sMessageReportCallback);
		return smack;
	}

	/**
	 * 发送一条聊天消息给 toJID; 服务没有运行时 listener 得到 Not_Init_Service。
	 */
	public static void sendChatMessage(String toJID, String body, SmackSendListener listener) {
		IMService service = sInstance;
		SmackImpl smack = service == null ? null : service.mSmack;
		if (smack == null) {
			if (listener != null) {
				listener.onSendMessage(SmackSendStatus.Not_Init_Service);
			}
			return;
		}
		smack.sendMessage(toJID, body, listener);
	}

	/**
	 * 收到的聊天消息(在 Smack 的监听线程上): 先由 IMChattingHelper 解析、保存并通知界面,
	 * 再交给 ECChatManager 上注册的收消息监听。
	 */
	void onMessageReceived(Message message) {
		if (TextUtils.isEmpty(message.getBody())) {
			return;
		}
		IMChattingHelper.getInstance().onChatReceive(message);
		ECChatManager.OnChatReceiveListener listener = ECChatManager.getInstance().getOnChatReceiveListener();
		if (listener != null) {
			listener.onChatReceive(message);
		}
	}

	/**
	 * 断开连接并停止工作, 之后不再登录。
	 */
	private void release() {
		synchronized (this) {
			if (mReleased) {
				return;
			}
			mReleased = true;
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					if (mSmack != null) {
						mSmack.logout();
						mSmack = null;
						mAccount = null;
					}
				}
			});
			mExecutor.shutdown();
		}
		IMBroadcastReceiver.mListeners.remove(this);
		if (mNetReceiver != null) {
			try {
				unregisterReceiver(mNetReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			mNetReceiver = null;
		}
		if (sInstance == this) {
			sInstance = null;
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 连接事件: 更新连接状态, 再转给 ECChatManager 上注册的连接监听(会话列表的提示条)。
	 */
	private ConnectionListener connectionListener = new ConnectionListener() {

		@Override
		public void connected(XMPPConnection connection) {
			if (!mLoggingIn) {
				setConnectState(ConnectState.CONNECT_LOGIN);
			}
			ConnectionListener l = ECChatManager.getInstance().getConnectionListener();
			if (l != null) {
				l.connected(connection);
			}
		}

		@Override
		public void authenticated(XMPPConnection connection, boolean resumed) {
			setConnectState(ConnectState.CONNECT_SUCCESS);
			ConnectionListener l = ECChatManager.getInstance().getConnectionListener();
			if (l != null) {
				l.authenticated(connection, resumed);
			}
		}

		@Override
		public void connectionClosed() {
			if (!mLoggingIn) {
				setConnectState(ConnectState.CONNECT_FAILED);
			}
			ConnectionListener l = ECChatManager.getInstance().getConnectionListener();
			if (l != null) {
				l.connectionClosed();
			}
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			ConnectState state = ConnectState.CONNECT_FAILED;
			if (e instanceof XMPPException.StreamErrorException) {
				StreamError error = ((XMPPException.StreamErrorException) e).getStreamError();
				if (error.getCondition() == StreamError.Condition.conflict) {
					// 同一账号在别处登录
					state = ConnectState.CONNECT_Conflict;
				} else if (error.getCondition() == StreamError.Condition.system_shutdown) {
					state = ConnectState.CONNECT_Chat_Server_shutdown;
				}
			} else if (!isNetworkAvailable()) {
				state = ConnectState.CONNECT_Network_Error;
			}
			setConnectState(state);
			ConnectionListener l = ECChatManager.getInstance().getConnectionListener();
			if (l != null) {
				l.connectionClosedOnError(e);
			}
		}

		@Override
		public void reconnectingIn(int seconds) {
			setConnectState(ConnectState.CONNECTING);
			ConnectionListener l = ECChatManager.getInstance().getConnectionListener();
			if (l != null) {
				l.reconnectingIn(seconds);
			}
		}

		@Override
		public void reconnectionSuccessful() {
			if (isAuthenticated()) {
				setConnectState(ConnectState.CONNECT_SUCCESS);
			}
			ConnectionListener l = ECChatManager.getInstance().getConnectionListener();
			if (l != null) {
				l.reconnectionSuccessful();
			}
		}

		@Override
		public void reconnectionFailed(Exception e) {
			setConnectState(isNetworkAvailable() ? ConnectState.CONNECT_FAILED : ConnectState.CONNECT_Network_Error);
			ConnectionListener l = ECChatManager.getInstance().getConnectionListener();
			if (l != null) {
				l.reconnectionFailed(e);
			}
		}
	};
}
