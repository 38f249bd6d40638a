package com.zalvarex.photo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zalvarex.photo.account.LoginActivity;
import com.zalvarex.photo.account.RegistActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.ui.CCPFormInputView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.ChatServer;

/**
 * Starts the backend stand-in and the chat server (prosody) once for the whole test run, on the
 * ports that the build hands to ServerConfig (photo.api.port, photo.chat.port).
 */
public final class StandIns {

	private static File dataDir;

	public static synchronized File start() throws Exception {
		// stubs/start-servers.sh already runs them for the program's start
		String running = System.getProperty("stubs.running", "");
		if (System.getProperty("standins.data", "").isEmpty() && new File(running).isDirectory()) {
			System.setProperty("standins.data", running);
		}
		if (System.getProperty("standins.data", "").isEmpty()) {
			File dir = Files.createTempDirectory("stubdata").toFile();
			BackendServer backend = BackendServer.start(Integer.getInteger("photo.api.port"), dir);
			ChatServer.start(backend.getChatDataDir(), Integer.getInteger("photo.chat.port"));
			System.setProperty("standins.data", dir.getPath());
		}
		dataDir = new File(System.getProperty("standins.data"));
		return dataDir;
	}

	/** The captcha code the backend drew for key, once the image was fetched as the screen does. */
	public static String captchaCode(String imageUrl, String key) throws Exception {
		try (InputStream in = new URL(imageUrl).openStream()) {
			in.readAllBytes();
		}
		String json = new String(Files.readAllBytes(new File(dataDir, "captcha.json").toPath()), StandardCharsets.UTF_8);
		return new JSONObject(json).getJSONObject(key).getString("code");
	}

	/** Runs the main looper until the condition holds (HTTP replies arrive on it). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 45000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	public static void type(Activity a, int id, String text) {
		((CCPFormInputView) a.findViewById(id)).getFormInputEditView().setText(text);
	}

	/** Registers through the registration screen, typing the captcha the server drew. */
	public static Intent register(String userId, String pwd) throws Exception {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		Field keyField = RegistActivity.class.getDeclaredField("captchaKey");
		keyField.setAccessible(true);
		String key = (String) keyField.get(regist);
		type(regist, R.id.userId, userId);
		type(regist, R.id.userPwd, pwd);
		type(regist, R.id.userRepwd, pwd);
		type(regist, R.id.verifyCode, StandIns.captchaCode(ServerConfig.getCaptchaRegistUrl(key), key));
		regist.findViewById(R.id.regist_regist_btn).performClick();
		StandIns.waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
		return shadowOf(regist).getNextStartedActivity();
	}

	public static LoginActivity login(Intent intent, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.userPwd, pwd);
		ShadowToast.reset();
		login.findViewById(R.id.login_login_btn).performClick();
		return login;
	}

	public static String newId() {
		return "t" + Long.toString(System.nanoTime() % 100000000L, 36);
	}

	/** A new account, registered and logged in through the screens; the main screen's intent is consumed. */
	public static String loggedIn() throws Exception {
		String userId = newId();
		LoginActivity login = login(register(userId, "secret1"), "secret1");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		shadowOf(login).getNextStartedActivity();
		return userId;
	}
}
