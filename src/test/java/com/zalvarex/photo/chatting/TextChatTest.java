package com.zalvarex.photo.chatting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.chat.msg.MsgApi;
import com.zalvarex.photo.chat.service.IMService;
import com.zalvarex.photo.chat.ui.ECPullDownView;
import com.zalvarex.photo.chat.ui.SmileyPanel;
import com.zalvarex.photo.chatting.storage.ConversationSqlManager;
import com.zalvarex.photo.chatting.storage.IMessageSqlManager;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** One-to-one text chat between A (the app) and B (a Smack connection) through the chat server. */
@RunWith(RobolectricTestRunner.class)
public class TextChatTest {

	Partner b;
	ServiceController<IMService> service;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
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

	static ECMessage row(ChattingListAdapter rows, int i) {
		return (ECMessage) rows.getItem(i);
	}

	/** Pulls the history list down from its top, as a finger would. */
	static void pullDown(ChattingActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.chatting_history_lv);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		ECPullDownView pull = (ECPullDownView) chat.findViewById(R.id.chatting_pull_down_view);
		long t = SystemClock.uptimeMillis();
		int[] ys = { 10, 40, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0);
			pull.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void textBothWaysWithHistoryPastOnePage() throws Exception {
		b = Partner.register();
		String a = StandIns.loggedIn();
		String aChat = PreferenceUtils.getChatId();
		service = Partner.chatService();
		for (int i = 1; i <= 25; i++) {
			b.record(a, ECMessage.Type.TXT.ordinal(), "第" + i + "条");
		}

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent toChat = b.chatFromMessageTab(main);
		assertEquals(ChattingActivity.class.getName(), toChat.getComponent().getClassName());
		assertEquals(b.chatId, toChat.getStringExtra(ChattingActivity.ChatId));
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, toChat).setup().get();
		ChattingListAdapter rows = chat.getChattingAdapter();

		// the newest page, oldest first, from B: left rows; opening it read them
		StandIns.waitFor(() -> rows.getCount() == 20);
		assertEquals("第6条", row(rows, 0).getText());
		assertEquals("第25条", row(rows, 19).getText());
		assertEquals(ChattingListAdapter.ROW_TEXT_LEFT, rows.getItemViewType(19));
		String[] unread = new String[1];
		StandIns.waitFor(() -> {
			MsgApi.unreadCount(b.userId, r -> unread[0] = JSONResult.parseRet(r).content);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
			return "0".equals(unread[0]);
		});

		pullDown(chat);
		StandIns.waitFor(() -> rows.getCount() == 25);
		assertEquals("第1条", row(rows, 0).getText());
		assertEquals("第6条", row(rows, 5).getText());

		// A writes, with a smiley from the panel: B gets it over the chat server, and the server's
		// history has it
		EditText input = (EditText) chat.findViewById(R.id.chatting_content_et);
		input.setText("你好");
		input.setSelection(2);
		chat.findViewById(R.id.chatting_smiley_btn).performClick();
		SmileyPanel smileys = (SmileyPanel) chat.findViewById(R.id.chatting_smiley_panel);
		assertEquals(View.VISIBLE, smileys.getVisibility());
		smileys.performItemClick(null, 0, 0);
		assertEquals("你好[微笑]", input.getText().toString());
		assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
		chat.findViewById(R.id.chatting_send_btn).performClick();
		assertEquals(26, rows.getCount());
		assertEquals(ChattingListAdapter.ROW_TEXT_RIGHT, rows.getItemViewType(25));
		TextView shown = (TextView) lastRow(chat).findViewById(R.id.chatting_content_itv);
		assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);
		JSONObject got = b.next();
		assertEquals("txt", got.getString("type"));
		assertEquals("你好[微笑]", got.getString("txt"));
		assertEquals(a, got.getString("userId"));
		StandIns.waitFor(() -> row(rows, 25).getMsgStatus() == ECMessage.MessageStatus.SUCCESS);
		JSONArray history = b.post("/api/msg/query", "targetUserId", a, "date", "0").getJSONArray("content");
		JSONObject last = history.getJSONObject(history.length() - 1);
		assertEquals("你好[微笑]", last.getString("text"));
		assertEquals(a, last.getString("userId"));

		// B answers in quick lines: left rows at the end, in the order B wrote them
		for (int i = 1; i <= 8; i++) {
			b.say(aChat, "收到" + i);
		}
		StandIns.waitFor(() -> rows.getCount() == 34);
		for (int i = 1; i <= 8; i++) {
			assertEquals("收到" + i, row(rows, 25 + i).getText());
			assertEquals(ECMessage.Direction.RECEIVE, row(rows, 25 + i).getDirection());
			assertEquals(ChattingListAdapter.ROW_TEXT_LEFT, rows.getItemViewType(25 + i));
		}
		// all are kept on the phone, in B's conversation
		long thread = ConversationSqlManager.queryThreadIdByUserId(b.userId);
		ArrayList<ECMessage> kept = IMessageSqlManager.queryIMessageVersionList(thread, 20, "0");
		assertEquals(9, kept.size());
		assertEquals("你好[微笑]", kept.get(0).getText());
		assertEquals(ECMessage.Direction.SEND, kept.get(0).getDirection());
		assertEquals("收到8", kept.get(8).getText());
		assertEquals(ECMessage.Direction.RECEIVE, kept.get(8).getDirection());
	}

	/** The newest row's view. */
	static View lastRow(ChattingActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.chatting_history_lv);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
	}

	@Test
	public void textSentWhileTheChatServerIsDownFailsThenGoesOutFromItsRow() throws Exception {
		b = Partner.register();
		String a = StandIns.loggedIn();
		b.record(a, ECMessage.Type.TXT.ordinal(), "在吗");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, b.chatFromMessageTab(main)).setup().get();
		ChattingListAdapter rows = chat.getChattingAdapter();
		StandIns.waitFor(() -> rows.getCount() == 1);

		// the chat service has not started yet
		((EditText) chat.findViewById(R.id.chatting_content_et)).setText("在");
		chat.findViewById(R.id.chatting_send_btn).performClick();
		StandIns.waitFor(() -> row(rows, 1).getMsgStatus() == ECMessage.MessageStatus.FAILED);
		View state = lastRow(chat).findViewById(R.id.chatting_state_iv);
		assertEquals(View.VISIBLE, state.getVisibility());
		assertEquals(null, b.received.poll());

		service = Partner.chatService();
		state.performClick();
		assertEquals("在", b.next().getString("txt"));
		StandIns.waitFor(() -> row(rows, 1).getMsgStatus() == ECMessage.MessageStatus.SUCCESS);
		assertEquals(View.GONE, lastRow(chat).findViewById(R.id.chatting_state_iv).getVisibility());
		// the server's history got it once, when it was written
		JSONArray history = b.post("/api/msg/query", "targetUserId", a, "date", "0").getJSONArray("content");
		assertEquals(2, history.length());
	}
}
