package com.zalvarex.photo.module.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.contact.Screens;
import com.zalvarex.photo.discover.circle.CircleUserActivity;
import com.zalvarex.photo.discover.pic.user.PicUserActivity;
import com.zalvarex.photo.main.VisitorMainActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.detail.TopicListUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing and searching users, and the profile, from the program's start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** Rows of a list, its footer left out. */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

	@Test
	public void visitorSearchesUsersAndOpensAProfile() throws Exception {
		StandIns.loggedIn();
		String someone = StandIns.loggedIn();
		String someoneChat = PreferenceUtils.getChatId();
		PreferenceUtils.setAnonymous();
		VisitorMainActivity main = Robolectric.buildActivity(VisitorMainActivity.class).setup().get();
		Screens.findShown(Screens.tab(main, 4), R.id.users_click).performClick();
		UsersActivity users = Robolectric.buildActivity(UsersActivity.class, Screens.next(main)).setup().get();
		View root = users.findViewById(R.id.container);
		StandIns.waitFor(() -> Screens.shownList(root) != null && rows((ListView) Screens.shownList(root)) >= 2);

		EditText search = (EditText) users.findViewById(R.id.input_search_query);
		search.setText(someone);
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView list = (ListView) Screens.shownList(root);
		StandIns.waitFor(() -> rows(list) == 1 && Screens.rowWith(list, someone) == 0);
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.button).getVisibility());

		list.performItemClick(null, 0, 0);
		Intent open = Screens.next(users);
		assertEquals(ContactDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(someone, open.getStringExtra("UserId"));
		assertEquals(someone, open.getStringExtra("UserName"));
		assertEquals(someoneChat, open.getStringExtra("ChatId"));
		ContactDetailActivity p = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
		assertEquals(View.GONE, p.findViewById(R.id.entrance_chat).getVisibility());
	}

	@Test
	public void profileWithoutChatIdFillsFromUserInfoAndChatsWithThePartner() throws Exception {
		String partner = StandIns.loggedIn();
		String partnerChat = PreferenceUtils.getChatId();
		StandIns.loggedIn();
		// as CircleUserActivity:128 opens it: no chat id, no photo, not cached
		Intent intent = new Intent().putExtra("UserId", partner).putExtra("UserName", partner);
		ContactDetailActivity p = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
		StandIns.waitFor(() -> partnerChat.equals(p.mChatId));
		assertEquals(partner, ((TextView) p.findViewById(R.id.contact_nameTv)).getText().toString());
		assertEquals("账号：" + partner, ((TextView) p.findViewById(R.id.contact_numer)).getText().toString());

		p.findViewById(R.id.pic_click).performClick();
		Intent pics = Screens.next(p);
		assertEquals(PicUserActivity.class.getName(), pics.getComponent().getClassName());
		assertEquals(partner, pics.getStringExtra("userId"));
		p.findViewById(R.id.circle_click).performClick();
		assertEquals(CircleUserActivity.class.getName(), Screens.next(p).getComponent().getClassName());
		p.findViewById(R.id.topic_click).performClick();
		Intent topics = Screens.next(p);
		assertEquals(TopicListUserActivity.class.getName(), topics.getComponent().getClassName());
		assertEquals(partner, topics.getStringExtra("id"));

		p.findViewById(R.id.entrance_chat).performClick();
		Intent chat = Screens.next(p);
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(partner, chat.getStringExtra(ChattingActivity.UserId));
		assertEquals(partnerChat, chat.getStringExtra(ChattingActivity.ChatId));
		assertTrue(p.isFinishing());
	}
}
