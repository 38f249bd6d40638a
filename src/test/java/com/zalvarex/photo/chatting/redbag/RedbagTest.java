package com.zalvarex.photo.chatting.redbag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.contact.Screens;
import com.zalvarex.photo.my.wallet.redbag.RedbagSendActivity;
import com.zalvarex.photo.pref.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Red packets in a chat, from a real login against the stand-ins (wallets open at 100 元). */
@RunWith(RobolectricTestRunner.class)
public class RedbagTest {

	String sender;
	String senderChat;
	String receiver;
	String receiverChat;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		receiver = StandIns.loggedIn();
		receiverChat = PreferenceUtils.getChatId();
		sender = StandIns.loggedIn();
		senderChat = PreferenceUtils.getChatId();
	}

	static String toast() throws Exception {
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** The red-packet message of a chat row. */
	static ECMessage message(Screens.Row row) {
		return (ECMessage) row.list.getAdapter().getItem(row.pos);
	}

	@Test
	public void sendFromTheChatFooter() throws Exception {
		ChattingActivity chat = RedbagSteps.chatWith(receiver, receiverChat);
		RedbagSendActivity form = RedbagSteps.openSendForm(chat);
		assertEquals(receiver, form.getIntent().getStringExtra("userId"));
		RedbagSteps.fill(form, "2", "恭喜发财");
		StandIns.waitFor(form::isFinishing);
		RedbagSteps.returnResult(chat, form);
		ECMessage sent = message(RedbagSteps.row(chat, "您发的红包"));
		assertEquals(2.0, sent.getNum(), 0);
		assertEquals(receiverChat, sent.getToChatId());
		RedbagSteps.assertBalance("98.00");

		Screens.loginAs(receiver);
		ECMessage got = message(RedbagSteps.row(RedbagSteps.chatWith(sender, senderChat), "马上领取红包"));
		assertEquals(2.0, got.getNum(), 0);
		assertEquals(sent.getTargetId(), got.getTargetId());
		assertEquals("恭喜发财", got.getText());
	}

	@Test
	public void claimFromTheRowThenASecondClaimIsRefused() throws Exception {
		RedbagSteps.send(RedbagSteps.chatWith(receiver, receiverChat), "2.5", "");
		Screens.loginAs(receiver);
		ChattingActivity chat = RedbagSteps.chatWith(sender, senderChat);
		RedbagReceiveActivity claim = RedbagSteps.openReceived(chat);
		assertEquals("2.5 元", ((TextView) claim.findViewById(R.id.redbag_num)).getText().toString());
		assertEquals("优分享号:" + sender, ((TextView) claim.findViewById(R.id.userId_text)).getText().toString());
		ShadowToast.reset();
		claim.findViewById(R.id.submit_btn).performClick();
		assertEquals("您已经成功领取了红包", toast());
		assertTrue(claim.isFinishing());
		RedbagSteps.returnResult(chat, claim);
		assertEquals("接收红包成功", toast());
		RedbagSteps.row(chat, "已经领取了红包");
		RedbagSteps.assertBalance("102.50");

		RedbagReceiveActivity again = Robolectric.buildActivity(RedbagReceiveActivity.class, claim.getIntent())
				.setup().get();
		again.findViewById(R.id.submit_btn).performClick();
		assertEquals("红包已经领取过了", toast());
		assertFalse(again.isFinishing());
		RedbagSteps.assertBalance("102.50");
	}

	@Test
	public void overdraftIsRefusedAndNothingMoves() throws Exception {
		ChattingActivity chat = RedbagSteps.chatWith(receiver, receiverChat);
		RedbagSendActivity form = RedbagSteps.openSendForm(chat);
		ShadowToast.reset();
		RedbagSteps.fill(form, "100.01", "");
		assertEquals("余额不足", toast());
		assertFalse(form.isFinishing());
		RedbagSteps.assertBalance("100.00");
	}

	@Test
	public void reloadedRedPacketKeepsNumTargetIdAndOpened() throws Exception {
		RedbagSteps.send(RedbagSteps.chatWith(receiver, receiverChat), "3", "");
		Screens.loginAs(receiver);
		RedbagReceiveActivity claim = RedbagSteps.claim(sender, senderChat);
		String targetId = claim.getIntent().getStringExtra("targetId");

		// reopened: the history from the server
		ChattingActivity reopened = RedbagSteps.chatWith(sender, senderChat);
		Screens.Row row = RedbagSteps.row(reopened, "已经领取了红包");
		ECMessage m = message(row);
		assertEquals(3.0, m.getNum(), 0);
		assertEquals(targetId, m.getTargetId());
		assertEquals(1, m.getOpened());
		row.view().performClick();
		Intent left = Screens.next(reopened);
		assertEquals(RedbagLeftActivity.class.getName(), left.getComponent().getClassName());
		assertEquals(3.0, left.getDoubleExtra("num", 0), 0);

		Screens.loginAs(sender);
		ChattingActivity mine = RedbagSteps.chatWith(receiver, receiverChat);
		Screens.Row own = RedbagSteps.row(mine, "您发的红包");
		assertEquals(targetId, message(own).getTargetId());
		own.view().performClick();
		Intent right = Screens.next(mine);
		assertEquals(RedbagRightActivity.class.getName(), right.getComponent().getClassName());
		RedbagRightActivity shown = Robolectric.buildActivity(RedbagRightActivity.class, right).setup().get();
		assertEquals("3.0 元", ((TextView) shown.findViewById(R.id.redbag_num)).getText().toString());
	}
}
