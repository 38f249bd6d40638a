package com.zalvarex.photo.chatting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.chat.msg.MsgGridAdapter;
import com.zalvarex.photo.chat.msg.MsgUserItem;
import com.zalvarex.photo.img.view.ImageViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules under the chat jobs: the wire form, the message list's order and counts, the picture grid's taps. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

	static ArrayList<ImgUploadInfo> uploaded(String... urls) {
		ArrayList<ImgUploadInfo> list = new ArrayList<ImgUploadInfo>();
		for (String u : urls) {
			ImgUploadInfo info = new ImgUploadInfo();
			info.setUploadedPath(u);
			info.setWidth(40);
			info.setHeight(30);
			list.add(info);
		}
		return list;
	}

	/** What the receiver reads back from the body the sender put on the chat server. */
	static ECMessage overTheWire(ECMessage sent) {
		ECMessage got = ECMessage.parseMessage(sent.getSendMessage());
		assertEquals(sent.getType(), got.getType());
		assertEquals(sent.getMsgId(), got.getMsgId());
		assertEquals(sent.getUserId(), got.getUserId());
		assertEquals(sent.getUserChatId(), got.getUserChatId());
		assertEquals(sent.getText(), got.getText());
		assertEquals(sent.getMsgTime(), got.getMsgTime());
		return got;
	}

	@Test
	public void wireFormKeepsWhatEachTypeCarries() throws Exception {
		StandIns.start();
		StandIns.loggedIn();
		overTheWire(ECMessage.createTextSendMessage("b", "u2", "你好[微笑]"));

		ECMessage voice = ECMessage.createVoiceSendMessage("b", "u2");
		voice.setRemoteUrl("http://h/files/v.amr");
		voice.setDuration(3);
		ECMessage gotVoice = overTheWire(voice);
		assertEquals("http://h/files/v.amr", gotVoice.getRemoteUrl());
		assertEquals(3, gotVoice.getDuration());

		ECMessage image = ECMessage.createImageSendMessage(ECMessage.Type.IMAGE, "b", "u2", "两张",
				uploaded("http://h/files/1.png", "http://h/files/2.png"));
		ECMessage gotImage = overTheWire(image);
		assertEquals(Arrays.asList("http://h/files/1.png", "http://h/files/2.png"), gotImage.getImages());
		assertEquals(40, gotImage.getWidth());
		assertEquals(30, gotImage.getHeight());

		ECMessage video = ECMessage.createVideoSendMessage("b", "u2", "片段", "http://h/v.mp4", "http://h/t.png");
		ECMessage gotVideo = overTheWire(video);
		assertEquals("http://h/v.mp4", gotVideo.getRemoteUrl());
		assertEquals(Collections.singletonList("http://h/t.png"), gotVideo.getImages());

		ECMessage redbag = ECMessage.createRedbagSendMessage("b", "u2", "恭喜", 8.8, "rb1");
		ECMessage gotRedbag = overTheWire(redbag);
		assertEquals(8.8, gotRedbag.getNum(), 0);
		assertEquals("rb1", gotRedbag.getTargetId());

		assertEquals(null, ECMessage.parseMessage("不是消息"));
	}

	static ECMessage message(ECMessage.Direction direction, String from, String to, String text) {
		ECMessage m = new ECMessage();
		m.setDirection(direction);
		m.setUserId(from);
		m.setToUserId(to);
		m.setText(text);
		m.setMsgTime(System.currentTimeMillis());
		return m;
	}

	static MsgUserItem partner(String userId, int unread) throws Exception {
		return new MsgUserItem(new JSONObject().put("_id", "me:" + userId).put("toUserId", userId)
				.put("text", "旧").put("unread", unread).put("type", 1));
	}

	@Test
	public void messageListLiftsThePartnerAndCountsWhatCameIn() throws Exception {
		MsgGridAdapter list = new MsgGridAdapter();
		list.appendList(Arrays.asList(partner("p1", 0), partner("p2", 2)));

		list.onChanged(message(ECMessage.Direction.RECEIVE, "p2", "me", "新"));
		assertEquals("p2", list.getMsgItem(0).getToUserId());
		assertEquals(3, list.getMsgItem(0).getUnread());
		assertEquals("新", list.getMsgItem(0).getText());

		// what I send to p1 lifts p1; it has nothing unread
		list.onChanged(message(ECMessage.Direction.SEND, "me", "p1", "回"));
		assertEquals("p1", list.getMsgItem(0).getToUserId());
		assertEquals(0, list.getMsgItem(0).getUnread());

		// a new partner comes in on top, known by the sender's id
		list.onChanged(message(ECMessage.Direction.RECEIVE, "p3", "me", "你好"));
		assertEquals(3, list.getCount());
		assertEquals("p3", list.getMsgItem(0).getToUserId());
		assertEquals(1, list.getMsgItem(0).getUnread());
		assertEquals(4, list.getUnreadTotal());
	}

	/** The index each of the shown picture slots of a row opens in the picture viewer. */
	static void assertTapsOpen(ChattingActivity chat, View row, int[] slots, int[] indexes) {
		for (int i = 0; i < slots.length; i++) {
			View slot = row.findViewById(slots[i]);
			assertEquals(View.VISIBLE, slot.getVisibility());
			slot.performClick();
			Intent view = shadowOf(chat).getNextStartedActivity();
			assertEquals(ImageViewActivity.class.getName(), view.getComponent().getClassName());
			assertEquals(indexes[i], view.getIntExtra("index", -1));
		}
	}

	@Test
	public void eachOfFourPicturesOpensItself() throws Exception {
		StandIns.start();
		StandIns.loggedIn();
		Intent open = new Intent(MainApp.getInstance(), ChattingActivity.class).putExtra(ChattingActivity.UserId, "b")
				.putExtra(ChattingActivity.UserName, "小B").putExtra(ChattingActivity.ChatId, "u2");
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, open).setup().get();
		// the first page of history came (none): the pull-down has nothing older
		StandIns.waitFor(() -> Partner.findText(chat.findViewById(R.id.chatting_pull_down_view), "没有更早的消息了"));
		String[] urls = { "http://h/0.png", "http://h/1.png", "http://h/2.png", "http://h/3.png" };

		ECMessage mine = ECMessage.createImageSendMessage(ECMessage.Type.IMAGE, "b", "u2", "", uploaded(urls));
		chat.notifyIMessageListView(mine);
		ECMessage theirs = message(ECMessage.Direction.RECEIVE, "b", "me", "");
		theirs.setType(ECMessage.Type.IMAGE);
		theirs.setImages(new ArrayList<String>(Arrays.asList(urls)));
		chat.notifyIMessageListView(theirs);
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) chat.findViewById(R.id.chatting_history_lv);
		int[] slots = { R.id.item_image_0, R.id.item_image_1, R.id.item_image_3, R.id.item_image_4 };
		int[] indexes = { 0, 1, 2, 3 };
		int first = list.getFirstVisiblePosition();
		assertTapsOpen(chat, list.getChildAt(list.getHeaderViewsCount() - first), slots, indexes);
		assertTapsOpen(chat, list.getChildAt(list.getHeaderViewsCount() + 1 - first), slots, indexes);
	}
}
