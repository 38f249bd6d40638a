package com.zalvarex.photo.chatting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.chat.service.IMService;
import com.zalvarex.photo.chatting.storage.ConversationSqlManager;
import com.zalvarex.photo.chatting.storage.IMessageSqlManager;
import com.zalvarex.photo.chatting.viewer.ChattingImageViewActivity;
import com.zalvarex.photo.cloud.disk.CloudApi;
import com.zalvarex.photo.cloud.disk.CloudDiskVideoShareUploadActivity;
import com.zalvarex.photo.cloud.disk.CloudUploadMgr;
import com.zalvarex.photo.cloud.disk.list.CloudFileItem;
import com.zalvarex.photo.cloud.disk.list.CloudFileListJson;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.MediaPlayTools;
import com.zalvarex.photo.video.VideoPlayerActivity;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Pictures, video and voice in a one-to-one chat, and the gallery of a chat's pictures. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

	Partner b;
	ServiceController<IMService> service;
	String a;
	String aChat;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		PhoneMedia.install();
	}

	@After
	public void tearDown() {
		if (b != null) {
			b.close();
		}
		if (service != null) {
			service.destroy();
		}
	}

	/** B and A (logged in, chat service up); B wrote first, so A opens the chat from the message tab. */
	ChattingActivity chatWithB() throws Exception {
		b = Partner.register();
		a = StandIns.loggedIn();
		aChat = PreferenceUtils.getChatId();
		service = Partner.chatService();
		b.record(a, ECMessage.Type.TXT.ordinal(), "在吗");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, b.chatFromMessageTab(main)).setup().get();
		StandIns.waitFor(() -> chat.getChattingAdapter().getCount() == 1);
		return chat;
	}

	static ECMessage last(ChattingActivity chat) {
		ChattingListAdapter rows = chat.getChattingAdapter();
		return (ECMessage) rows.getItem(rows.getCount() - 1);
	}

	/** The shown row of the newest message. */
	static View lastRow(ChattingActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.chatting_history_lv);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
	}

	/** Footer → picture panel → picker (ticks files) → caption screen → back to the chat. */
	static void sendPictures(ChattingActivity chat, String caption, File... files) throws Exception {
		chat.findViewById(R.id.chatting_attach_btn).performClick();
		chat.findViewById(R.id.chatting_app_image).performClick();
		Intent toPicker = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImagePickerActivity.class.getName(), toPicker.getComponent().getClassName());
		assertEquals(PicUploadTypes.Type_Chat_Image, toPicker.getIntExtra("type", 0));
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		StandIns.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == PhoneMedia.images.size());
		for (File f : files) {
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (f.getAbsolutePath().equals(grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i))) {
					grid.getChildAt(i).findViewById(R.id.id_item_select).performClick();
				}
			}
		}
		picker.findViewById(R.id.text_right).performClick();
		Intent toCaption = shadowOf(picker).getNextStartedActivity();
		assertEquals(ChattingImageActivity.class.getName(), toCaption.getComponent().getClassName());
		ChattingImageActivity captionScreen = Robolectric.buildActivity(ChattingImageActivity.class, toCaption).setup().get();
		((EditText) captionScreen.findViewById(R.id.text_edit)).setText(caption);
		captionScreen.findViewById(R.id.text_right).performClick();
		shadowOf(picker).receiveResult(toCaption, Activity.RESULT_OK, shadowOf(captionScreen).getResultIntent());
		shadowOf(chat).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	@Test
	public void twoPicturesSentAndOpenedOneTooLargeRefused() throws Exception {
		File red = PhoneMedia.picture("red.png", Color.RED);
		File blue = PhoneMedia.picture("blue.png", Color.BLUE);
		File big = PhoneMedia.picture("big.png", 10L * 1024 * 1024 + 1);
		ChattingActivity chat = chatWithB();

		sendPictures(chat, "两张", red, blue);
		StandIns.waitFor(() -> chat.getChattingAdapter().getCount() == 2);
		ECMessage sent = last(chat);
		assertEquals(ECMessage.Type.IMAGE, sent.getType());
		assertEquals("两张", sent.getText());
		assertEquals(2, sent.getImages().size());
		assertEquals(ChattingListAdapter.ROW_IMAGE_RIGHT, chat.getChattingAdapter().getItemViewType(1));
		// uploaded: the URLs serve the picked files
		for (int i = 0; i < 2; i++) {
			try (InputStream in = new URL(sent.getImages().get(i)).openStream()) {
				assertArrayEquals(Files.readAllBytes((i == 0 ? red : blue).toPath()), in.readAllBytes());
			}
		}
		JSONObject got = b.next();
		assertEquals("img", got.getString("type"));
		assertEquals(new JSONArray(sent.getImages()).toString(), new JSONArray(got.getString("img")).toString());
		JSONArray history = b.post("/api/msg/query", "targetUserId", a, "date", "0").getJSONArray("content");
		assertEquals(2, history.getJSONObject(history.length() - 1).getJSONArray("imgs").length());

		lastRow(chat).findViewById(R.id.item_image_1).performClick();
		Intent view = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(1, view.getIntExtra("index", -1));
		assertEquals(sent.getImages(), view.getStringArrayListExtra("imgs"));

		ShadowToast.reset();
		sendPictures(chat, "太大", red, big);
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("图片太大，无法上传", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, chat.getChattingAdapter().getCount());
	}

	@Test
	public void videoFromTheCloudDiskSentAndPlayed() throws Exception {
		ChattingActivity chat = chatWithB();
		String thumb = b.upload(PhoneMedia.png(64, 48, Color.ORANGE));
		// a video on A's cloud disk, put there by the upload engine the cloud video screen uses
		File clip = new File(PhoneMedia.dir, "clip.mp4");
		Files.write(clip.toPath(), "mp4 bytes of a short clip".getBytes("UTF-8"));
		CloudUploadMgr.getInstance().startUpload("", a + "/片段.mp4", clip.getAbsolutePath(), "一段", thumb, "video/mp4");
		List<CloudFileItem> files = new ArrayList<CloudFileItem>();
		StandIns.waitFor(() -> {
			files.clear();
			boolean[] done = { false };
			CloudApi.getInstance().query("视频", "", 0, r -> {
				List<CloudFileItem> l = CloudFileListJson.readItems(r);
				if (l != null) {
					files.addAll(l);
				}
				done[0] = true;
			});
			while (!done[0]) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			return !files.isEmpty();
		});

		chat.findViewById(R.id.chatting_attach_btn).performClick();
		chat.findViewById(R.id.chatting_app_video).performClick();
		Intent toCloud = shadowOf(chat).getNextStartedActivity();
		assertEquals(CloudDiskVideoShareUploadActivity.class.getName(), toCloud.getComponent().getClassName());
		CloudDiskVideoShareUploadActivity cloud = Robolectric.buildActivity(CloudDiskVideoShareUploadActivity.class, toCloud)
				.setup().get();
		View[] item = new View[1];
		StandIns.waitFor(() -> (item[0] = Partner.findShown(cloud.getWindow().getDecorView(), R.id.item_layout)) != null);
		item[0].performClick();
		assertTrue(cloud.isFinishing());
		shadowOf(chat).receiveResult(toCloud, Activity.RESULT_OK, shadowOf(cloud).getResultIntent());

		ECMessage sent = last(chat);
		assertEquals(ECMessage.Type.VIDEO, sent.getType());
		assertEquals("片段", sent.getText());
		assertEquals(files.get(0).getUrl(), sent.getRemoteUrl());
		assertEquals(thumb, sent.getImages().get(0));
		assertEquals(ChattingListAdapter.ROW_VIDEO_RIGHT, chat.getChattingAdapter().getItemViewType(1));
		JSONObject got = b.next();
		assertEquals("video", got.getString("type"));
		assertEquals(sent.getRemoteUrl(), got.getString("remoteUrl"));

		lastRow(chat).findViewById(R.id.video_play).performClick();
		Intent play = shadowOf(chat).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(sent.getRemoteUrl(), play.getStringExtra("play"));
		assertEquals("片段", play.getStringExtra("title"));
	}

	static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 10, 10, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses the talk button, the "microphone" giving amr (the recorder stand-in writes no file); the recorder. */
	static ChattingVoiceRecorder press(ChattingActivity chat, byte[] amr) throws Exception {
		touch(chat.findViewById(R.id.chatting_voice_btn), MotionEvent.ACTION_DOWN);
		Field f = ECChatManager.class.getDeclaredField("voiceRecorder");
		f.setAccessible(true);
		ChattingVoiceRecorder recorder = (ChattingVoiceRecorder) f.get(MainApp.getInstance().getECChatManager());
		Files.write(new File(recorder.getFilePath()).toPath(), amr);
		return recorder;
	}

	/** Holds the talk button for ms, the "microphone" giving amr. */
	static void talk(ChattingActivity chat, long ms, byte[] amr) throws Exception {
		press(chat, amr);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		touch(chat.findViewById(R.id.chatting_voice_btn), MotionEvent.ACTION_UP);
	}

	@Test
	public void voiceHeldSentPlayedTooShortAndReceived() throws Exception {
		ChattingActivity chat = chatWithB();
		chat.findViewById(R.id.chatting_mode_btn).performClick();
		byte[] amr = "#!AMR\n some voice frames".getBytes("UTF-8");

		talk(chat, 1000, amr);
		TextView tip = (TextView) shadowOf(MainApp.getInstance()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.voice_rcd_tip);
		assertEquals("说话时间太短", tip.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, chat.getChattingAdapter().getCount());

		talk(chat, 3000, amr);
		StandIns.waitFor(() -> chat.getChattingAdapter().getCount() == 2);
		ECMessage sent = last(chat);
		assertEquals(ECMessage.Type.VOICE, sent.getType());
		assertEquals(3, sent.getDuration());
		assertEquals(ChattingListAdapter.ROW_VOICE_RIGHT, chat.getChattingAdapter().getItemViewType(1));
		try (InputStream in = new URL(sent.getRemoteUrl()).openStream()) {
			assertArrayEquals(amr, in.readAllBytes());
		}
		JSONObject got = b.next();
		assertEquals("voice", got.getString("type"));
		assertEquals(3, got.getInt("duration"));
		assertEquals(sent.getRemoteUrl(), got.getString("remoteUrl"));

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sent.getLocalUrl()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		lastRow(chat).findViewById(R.id.chatting_voice_anim).performClick();
		assertEquals(sent.getLocalUrl(), MediaPlayTools.getInstance().getPlayingUrl());

		// B's voice: a left row that plays the uploaded file
		JSONObject voice = b.wire("voice", "");
		voice.put("remoteUrl", sent.getRemoteUrl());
		voice.put("duration", 2);
		b.send(aChat, voice);
		StandIns.waitFor(() -> chat.getChattingAdapter().getCount() == 3);
		assertEquals(ChattingListAdapter.ROW_VOICE_LEFT, chat.getChattingAdapter().getItemViewType(2));
		View row = lastRow(chat);
		assertEquals("2″", ((TextView) row.findViewById(R.id.chatting_content_itv)).getText().toString());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sent.getRemoteUrl()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		row.findViewById(R.id.chatting_voice_anim).performClick();
		assertEquals(sent.getRemoteUrl(), MediaPlayTools.getInstance().getPlayingUrl());
		MediaPlayTools.getInstance().stop();
	}

	@Test
	public void voiceThatReachesTheTimeLimitIsSent() throws Exception {
		ChattingActivity chat = chatWithB();
		chat.findViewById(R.id.chatting_mode_btn).performClick();
		byte[] amr = "#!AMR\n a long speech".getBytes("UTF-8");
		ChattingVoiceRecorder recorder = press(chat, amr);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChattingVoiceRecorder.MAX_DURATION));
		// the recorder reaches its time limit while the button is still held
		Field r = ChattingVoiceRecorder.class.getDeclaredField("recorder");
		r.setAccessible(true);
		MediaRecorder mr = (MediaRecorder) r.get(recorder);
		shadowOf(mr).getInfoListener().onInfo(mr, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		StandIns.waitFor(() -> chat.getChattingAdapter().getCount() == 2);
		touch(chat.findViewById(R.id.chatting_voice_btn), MotionEvent.ACTION_UP);
		ECMessage sent = last(chat);
		assertEquals(ChattingVoiceRecorder.MAX_DURATION / 1000, sent.getDuration());
		try (InputStream in = new URL(sent.getRemoteUrl()).openStream()) {
			assertArrayEquals(amr, in.readAllBytes());
		}
		assertEquals(sent.getRemoteUrl(), b.next().getString("remoteUrl"));
	}

	@Test
	public void galleryPagesTheThreadsPicturesAndSaves() throws Exception {
		b = Partner.register();
		a = StandIns.loggedIn();
		aChat = PreferenceUtils.getChatId();
		service = Partner.chatService();
		byte[] red = PhoneMedia.png(20, 20, Color.RED);
		String[] urls = { b.upload(red), b.upload(PhoneMedia.png(20, 20, Color.GREEN)), b.upload(PhoneMedia.png(20, 20, Color.BLUE)) };
		JSONObject two = b.wire("img", "两张");
		two.put("img", new JSONArray().put(urls[0]).put(urls[1]).toString());
		b.send(aChat, two);
		JSONObject one = b.wire("img", "一张");
		one.put("img", new JSONArray().put(urls[2]).toString());
		b.send(aChat, one);
		long[] thread = new long[1];
		StandIns.waitFor(() -> (thread[0] = ConversationSqlManager.queryThreadIdByUserId(b.userId)) != 0
				&& IMessageSqlManager.queryIMCountForSession(thread[0]) == 2);
		ECMessage second = IMessageSqlManager.queryIMessageVersionList(thread[0], 10, "0").get(1);
		assertEquals("一张", second.getText());

		Intent open = new Intent(MainApp.getInstance(), ChattingImageViewActivity.class).putExtra("thread", thread[0])
				.putExtra("id", second.getId()).putExtra("idx", 0);
		ChattingImageViewActivity gallery = Robolectric.buildActivity(ChattingImageViewActivity.class, open).setup().get();
		TextView indicator = (TextView) gallery.findViewById(R.id.indicator);
		TextView title = (TextView) gallery.findViewById(R.id.link_title);
		assertEquals("3/3", indicator.getText().toString());
		assertEquals("一张", title.getText().toString());
		GridView thumbs = (GridView) gallery.findViewById(R.id.images);
		assertEquals(3, thumbs.getAdapter().getCount());

		shadowOf(Looper.getMainLooper()).idle();
		thumbs.getChildAt(0).findViewById(R.id.id_item_image).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/3", indicator.getText().toString());
		assertEquals("两张", title.getText().toString());

		ShadowToast.reset();
		gallery.findViewById(R.id.btn_save).performClick();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(red, Files.readAllBytes(PhoneMedia.saved.get(0).toPath()));
	}
}
