package com.zalvarex.photo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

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
		if (System.getProperty("stubs.dataDir") == null && !running.isEmpty()) {
			System.setProperty("stubs.dataDir", running);
		}
		if (System.getProperty("stubs.dataDir") == null) {
			File dir = Files.createTempDirectory("stubdata").toFile();
			BackendServer backend = BackendServer.start(Integer.getInteger("photo.api.port"), dir);
			ChatServer.start(backend.getChatDataDir(), Integer.getInteger("photo.chat.port"));
			System.setProperty("stubs.dataDir", dir.getPath());
		}
		dataDir = new File(System.getProperty("stubs.dataDir"));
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
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
