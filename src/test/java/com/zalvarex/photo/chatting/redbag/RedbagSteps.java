package com.zalvarex.photo.chatting.redbag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ChattingListAdapter;
import com.zalvarex.photo.contact.Screens;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.module.users.ContactDetailActivity;
import com.zalvarex.photo.my.wallet.WalletActivity;
import com.zalvarex.photo.my.wallet.redbag.RedbagSendActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Red-packet and wallet steps through the real screens. */
public final class RedbagSteps {

	private RedbagSteps() {
	}

	/** The chat with a user, as the user's profile opens it (entrance_chat). */
	public static ChattingActivity chatWith(String userId, String chatId) {
		Intent intent = new Intent().putExtra("UserId", userId).putExtra("UserName", userId)
				.putExtra("UserPhoto", "").putExtra("ChatId", chatId);
		ContactDetailActivity p = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
		p.findViewById(R.id.entrance_chat).performClick();
		return Robolectric.buildActivity(ChattingActivity.class, Screens.next(p)).setup().get();
	}

	/** The red-packet form that the chat footer opens. */
	public static RedbagSendActivity openSendForm(ChattingActivity chat) {
		chat.findViewById(R.id.chatting_app_redbag).performClick();
		Intent send = Screens.next(chat);
		return Robolectric.buildActivity(RedbagSendActivity.class, send).setup().get();
	}

	public static void fill(RedbagSendActivity form, String num, String msg) {
		((EditText) form.findViewById(R.id.redbag_num)).setText(num);
		((EditText) form.findViewById(R.id.redbag_msg)).setText(msg);
		form.findViewById(R.id.submit_btn).performClick();
	}

	/** Hands a finished screen's result back to the chat that started it. */
	public static void returnResult(ChattingActivity chat, Activity finished) {
		ShadowActivity s = shadowOf(finished);
		shadowOf(chat).receiveResult(finished.getIntent(), s.getResultCode(), s.getResultIntent());
		Screens.idle();
	}

	/** Sends a red packet from the chat's footer and returns once its row is in the chat. */
	public static void send(ChattingActivity chat, String num, String msg) throws Exception {
		RedbagSendActivity form = openSendForm(chat);
		fill(form, num, msg);
		StandIns.waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		returnResult(chat, form);
	}

	/** The chat's row holding text, waiting for the history to come. */
	public static Screens.Row row(ChattingActivity chat, String text) throws Exception {
		return Screens.waitForRow(root(chat), ChattingListAdapter.class, text);
	}

	/** Taps the unopened red packet's row of the chat: the claim screen it opens. */
	public static RedbagReceiveActivity openReceived(ChattingActivity chat) throws Exception {
		row(chat, "马上领取红包").view().performClick();
		Intent claim = Screens.next(chat);
		assertEquals(RedbagReceiveActivity.class.getName(), claim.getComponent().getClassName());
		return Robolectric.buildActivity(RedbagReceiveActivity.class, claim).setup().get();
	}

	/** Claims the red packet of the chat with a user from its row, and returns the claim screen. */
	public static RedbagReceiveActivity claim(String userId, String chatId) throws Exception {
		RedbagReceiveActivity claim = openReceived(chatWith(userId, chatId));
		claim.findViewById(R.id.submit_btn).performClick();
		StandIns.waitFor(claim::isFinishing);
		return claim;
	}

	/** The wallet as the "Me" tab's money row opens it. */
	public static WalletActivity walletFromMe() throws Exception {
		MainActivity main = Screens.main();
		Screens.findShown(Screens.tab(main, Screens.TAB_ME), R.id.money_btn).performClick();
		return Robolectric.buildActivity(WalletActivity.class, Screens.next(main)).setup().get();
	}

	/** The wallet opened with the intent that the money row builds (MyMainFragment.startMoney). */
	public static WalletActivity wallet() {
		return Robolectric.buildActivity(WalletActivity.class).setup().get();
	}

	/**
	 * Checks the balance a wallet screen shows once the server's answer is in (the screen shows
	 * 0.00 until then).
	 */
	public static void assertBalance(WalletActivity w, String expected) throws Exception {
		TextView remain = (TextView) w.findViewById(R.id.remain_text);
		try {
			StandIns.waitFor(() -> expected.equals(remain.getText().toString()));
		} catch (AssertionError e) {
			assertEquals(expected, remain.getText().toString());
		}
	}

	public static void assertBalance(String expected) throws Exception {
		assertBalance(wallet(), expected);
	}

	/** Opens a screen of the wallet from its button. */
	public static Activity fromWallet(int buttonId) throws Exception {
		WalletActivity w = wallet();
		w.findViewById(buttonId).performClick();
		Intent next = Screens.next(w);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static View root(Activity a) {
		return a.findViewById(android.R.id.content);
	}
}
