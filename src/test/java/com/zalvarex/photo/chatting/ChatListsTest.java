package com.zalvarex.photo.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.chat.msg.MsgApi;
import com.zalvarex.photo.chat.msg.MsgGridAdapter;
import com.zalvarex.photo.chat.msg.MsgGridItemView;
import com.zalvarex.photo.chat.msg.MsgUserListJson;
import com.zalvarex.photo.chat.service.IMService;
import com.zalvarex.photo.chat.ui.ConversationListFragment;
import com.zalvarex.photo.chatting.model.Conversation;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The two lists of chat partners on the main screen: the local conversations and the server's message tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatListsTest {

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

	@Test
	public void conversationRowFromPushTapAndDelete() throws Exception {
		b = Partner.register();
		StandIns.loggedIn();
		String aChat = PreferenceUtils.getChatId();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Partner.tab(main, 3);
		View page = Partner.page(main, ConversationListFragment.class);
		ListView list = (ListView) page.findViewById(R.id.main_chatting_lv);
		TextView banner = (TextView) page.findViewById(R.id.net_warn_text);
		// the login started the chat service, which is not up yet
		assertEquals(main.getString(R.string.connecting_chat), banner.getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.net_warn_layout).getVisibility());
		service = Partner.chatService();
		StandIns.waitFor(() -> page.findViewById(R.id.net_warn_layout).getVisibility() == View.GONE);

		b.say(aChat, "在吗");
		StandIns.waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
		Conversation row = (Conversation) list.getItemAtPosition(1);
		assertEquals(b.userId, row.getUserId());
		assertEquals("在吗", row.getText());
		assertEquals(1, row.getUnread());
		TextView conversationsTab = (TextView) ((android.view.ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(3);
		assertEquals("会话(1)", conversationsTab.getText().toString());
		NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notices).getAllNotifications().size());
		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("在吗", shadowOf(notice).getContentText().toString());
		// a red packet shows its type once, in brackets, in the row and the notice
		b.send(aChat, b.wire("redbag", "恭喜发财"));
		StandIns.waitFor(() -> ((Conversation) list.getItemAtPosition(1)).getUnread() == 2);
		View shown = list.getAdapter().getView(1, null, list);
		assertEquals("[红包]", ((TextView) shown.findViewById(R.id.conversation_text_tv)).getText().toString());
		assertEquals("[红包]", shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentText().toString());

		list.performItemClick(null, 1, 1);
		Intent toChat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), toChat.getComponent().getClassName());
		assertEquals(b.userId, toChat.getStringExtra(ChattingActivity.UserId));
		assertEquals(b.chatId, toChat.getStringExtra(ChattingActivity.ChatId));
		Robolectric.buildActivity(ChattingActivity.class, toChat).setup();
		StandIns.waitFor(() -> "会话".equals(conversationsTab.getText().toString()));
		assertEquals(0, shadowOf(notices).getAllNotifications().size());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		assertEquals("删除会话", menu.getAdapter().getItem(0).toString());
		menu.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(list.getHeaderViewsCount(), list.getCount());
		assertEquals(View.VISIBLE, page.findViewById(R.id.empty_conversation_tv).getVisibility());
	}

	@Test
	public void messageTabRowWithUnreadTapAndDelete() throws Exception {
		b = Partner.register();
		String a = StandIns.loggedIn();
		String aChat = PreferenceUtils.getChatId();
		service = Partner.chatService();
		b.record(a, ECMessage.Type.TXT.ordinal(), "第一条");
		b.record(a, ECMessage.Type.Redbag.ordinal(), "恭喜发财");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = Partner.messageList(main);
		MsgGridItemView row = Partner.messageRow(grid, b.userId);
		assertEquals("[红包]", ((TextView) row.findViewById(R.id.msg_text)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.msg_unread)).getText().toString());

		// B's next message arrives over the chat server: the row counts it
		b.say(aChat, "第三条");
		MsgGridAdapter adapter = (MsgGridAdapter) grid.getAdapter();
		StandIns.waitFor(() -> adapter.getMsgItem(0).getUnread() == 3);
		assertEquals("第三条", adapter.getMsgItem(0).getText());
		assertEquals(b.userId, adapter.getMsgItem(0).getToUserId());

		row = Partner.messageRow(grid, b.userId);
		row.findViewById(R.id.msg_item_layout).performClick();
		Intent toChat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), toChat.getComponent().getClassName());
		assertEquals(b.userId, toChat.getStringExtra(ChattingActivity.UserId));
		assertEquals(b.chatId, toChat.getStringExtra(ChattingActivity.ChatId));
		assertEquals(View.GONE, row.findViewById(R.id.msg_unread).getVisibility());

		row.findViewById(R.id.msg_btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_click).performClick();
		StandIns.waitFor(() -> adapter.getCount() == 0);
		List<?>[] left = new List<?>[1];
		MsgApi.queryUser("0", 0, r -> left[0] = MsgUserListJson.readItems(r));
		StandIns.waitFor(() -> left[0] != null);
		assertTrue(left[0].isEmpty());
	}
}
