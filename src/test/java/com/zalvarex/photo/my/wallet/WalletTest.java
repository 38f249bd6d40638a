package com.zalvarex.photo.my.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.chatting.redbag.RedbagSteps;
import com.zalvarex.photo.contact.Screens;
import com.zalvarex.photo.my.wallet.redbag.RedbagListAdapter;
import com.zalvarex.photo.my.wallet.redbag.RedbagListReceiveActivity;
import com.zalvarex.photo.my.wallet.redbag.RedbagListSendActivity;
import com.zalvarex.photo.my.wallet.trans.TransListActivity;
import com.zalvarex.photo.my.wallet.withdraw.WithdrawListActivity;
import com.zalvarex.photo.my.wallet.withdraw.WithdrawListAdapter;
import com.zalvarex.photo.my.wallet.withdraw.weixin.WithdrawActivity;
import com.zalvarex.photo.pref.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet reached from the "Me" tab, against the stand-ins (wallets open at 100 元). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static String toast() throws Exception {
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	static Activity withdraw(String val) throws Exception {
		Activity form = RedbagSteps.fromWallet(R.id.weixin_btn);
		assertEquals(WithdrawActivity.class, form.getClass());
		((EditText) form.findViewById(R.id.withdraw_val)).setText(val);
		ShadowToast.reset();
		form.findViewById(R.id.submit_btn).performClick();
		return form;
	}

	@Test
	public void balanceFromTheMeTab() throws Exception {
		StandIns.loggedIn();
		RedbagSteps.assertBalance(RedbagSteps.walletFromMe(), "100.00");
	}

	@Test
	public void withdrawShowsAsUnpaidAndAnOverdrawIsRefused() throws Exception {
		StandIns.loggedIn();
		Activity form = withdraw("30");
		assertEquals("提现申请已提交，请等待支付", toast());
		assertTrue(form.isFinishing());

		Activity list = RedbagSteps.fromWallet(R.id.withdraw_list_btn);
		assertEquals(WithdrawListActivity.class, list.getClass());
		String row = Screens.text(Screens.waitForRow(RedbagSteps.root(list), WithdrawListAdapter.class, "提现:30").view());
		assertTrue(row, row.contains("支付码:") && row.contains("支付状态:未支付"));
		// nothing is paid out: the balance stays
		RedbagSteps.assertBalance("100.00");

		// the unpaid 30 is held: 71 more is above the balance
		Activity over = withdraw("71");
		assertEquals("余额不足", toast());
		assertFalse(over.isFinishing());
	}

	@Test
	public void eachListShowsItsRows() throws Exception {
		String receiver = StandIns.loggedIn();
		String receiverChat = PreferenceUtils.getChatId();
		String sender = StandIns.loggedIn();
		String senderChat = PreferenceUtils.getChatId();
		RedbagSteps.send(RedbagSteps.chatWith(receiver, receiverChat), "2", "");

		Activity sent = RedbagSteps.fromWallet(R.id.redbag_send_btn);
		assertEquals(RedbagListSendActivity.class, sent.getClass());
		String row = Screens.text(Screens.waitForRow(RedbagSteps.root(sent), RedbagListAdapter.class, receiver).view());
		assertTrue(row, row.contains("发红包给" + receiver) && row.contains("支出:2.0元"));
		Activity trans = RedbagSteps.fromWallet(R.id.trans_btn);
		assertEquals(TransListActivity.class, trans.getClass());
		Screens.waitForRow(RedbagSteps.root(trans), RedbagListAdapter.class, "支出:2.0元");
		Activity none = RedbagSteps.fromWallet(R.id.redbag_receive_btn);
		assertEquals(RedbagListReceiveActivity.class, none.getClass());
		StandIns.waitFor(() -> Screens.findShown(RedbagSteps.root(none), R.id.empty_tv) != null);
		assertNull(Screens.findRow(RedbagSteps.root(none), RedbagListAdapter.class, "元"));

		Screens.loginAs(receiver);
		RedbagSteps.claim(sender, senderChat);
		Activity received = RedbagSteps.fromWallet(R.id.redbag_receive_btn);
		row = Screens.text(Screens.waitForRow(RedbagSteps.root(received), RedbagListAdapter.class, "获得:").view());
		assertTrue(row, row.contains("收到" + sender + "的红包") && row.contains("获得:2.0元"));
	}
}
