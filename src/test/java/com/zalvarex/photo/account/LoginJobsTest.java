package com.zalvarex.photo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.chat.service.ConnectState;
import com.zalvarex.photo.chat.service.IMService;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.CCPFormInputView;

import java.lang.reflect.Field;
import java.time.Duration;

import android.app.Dialog;
import android.widget.ListView;

import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.my.invite.InviteApi;
import com.zalvarex.photo.my.invite.regist.InviteRegistActivity;
import com.zalvarex.photo.ui.dialog.UListDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void registerThenLoginOpensMainScreenAndChat() throws Exception {
		String userId = StandIns.newId();
		Intent toLogin = StandIns.register(userId, "secret1");
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals(userId, toLogin.getStringExtra("userId"));

		LoginActivity login = StandIns.login(toLogin, "secret1");
		StandIns.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals(7, ((android.view.ViewGroup) home.findViewById(R.id.main_bottom_menu)).getChildCount());

		Intent service = shadowOf(MainApp.getInstance()).getNextStartedService();
		assertEquals(IMService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(IMService.class, service).create().startCommand(0, 1);
		StandIns.waitFor(() -> MainApp.getInstance().getConnectState() == ConnectState.CONNECT_SUCCESS);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		String userId = StandIns.newId();
		LoginActivity login = StandIns.login(StandIns.register(userId, "secret1"), "wrong");
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyIdShowsThePrompt() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_login_btn).performClick();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void visitorModeOpensVisitorMainScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.visit_btn).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals("com.zalvarex.photo.main.VisitorMainActivity", next.getComponent().getClassName());
		Activity visitor = Robolectric.buildActivity(com.zalvarex.photo.main.VisitorMainActivity.class, next).setup().get();
		assertEquals(5, ((android.view.ViewGroup) visitor.findViewById(R.id.main_bottom_menu)).getChildCount());
	}

	@Test
	public void qqLoginEndsInTheErrorMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.qq_login_btn).performClick();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("onError:"));
	}

	@Test
	public void shareAppOffersTheShareTargets() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.share_app_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView items = (ListView) dialog.findViewById(R.id.dialog_list);
		assertEquals(6, items.getAdapter().getCount());
		items.performItemClick(null, 2, 2);
		Intent chooser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void recentAccountLogsInAgain() throws Exception {
		String userId = StandIns.newId();
		LoginActivity first = StandIns.login(StandIns.register(userId, "secret1"), "secret1");
		StandIns.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		shadowOf(first).getNextStartedActivity();

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_login_btn).performLongClick();
		Intent recent = shadowOf(login).getNextStartedActivity();
		assertEquals(RecentAccountActivity.class.getName(), recent.getComponent().getClassName());

		RecentAccountActivity accounts = Robolectric.buildActivity(RecentAccountActivity.class, recent).setup().get();
		ListView list = (ListView) accounts.findViewById(R.id.listview);
		StandIns.waitFor(() -> list.getAdapter().getCount() > list.getFooterViewsCount());
		// a row's 加好友 button asks the server, whose answer shows
		ShadowToast.reset();
		list.getAdapter().getView(0, null, list).findViewById(R.id.button).performClick();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		list.performItemClick(null, 0, 0);
		StandIns.waitFor(() -> shadowOf(accounts).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(accounts).getNextStartedActivity().getComponent().getClassName());

		// once the screen is recreated, a search still reaches the restored list
		RecentAccountActivity again = Robolectric.buildActivity(RecentAccountActivity.class, recent).setup().recreate().get();
		again.onSearchClick(null);
		ListView restored = (ListView) again.findViewById(R.id.listview);
		StandIns.waitFor(() -> restored.getAdapter().getCount() > restored.getFooterViewsCount());
	}

	/** A recent account's login that lands after its screen has gone opens nothing. */
	@Test
	public void recentAccountLeftBeforeItsLoginOpensNothing() throws Exception {
		String userId = StandIns.loggedIn();
		ActivityController<RecentAccountActivity> c = Robolectric.buildActivity(RecentAccountActivity.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.listview);
		StandIns.waitFor(() -> list.getAdapter().getCount() > list.getFooterViewsCount());
		PreferenceUtils.setUserId("");
		list.performItemClick(null, 0, 0);
		// the login reply runs without moving the clock, so the screen goes before the delay ends
		long end = System.currentTimeMillis() + 45000;
		while (!userId.equals(PreferenceUtils.getUserId()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(userId, PreferenceUtils.getUserId());
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void noRecentAccountShowsTheEmptyTextWithoutTheSpinner() throws Exception {
		RecentAccountActivity accounts = Robolectric.buildActivity(RecentAccountActivity.class).setup().get();
		View empty = accounts.findViewById(R.id.empty_tv);
		StandIns.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, accounts.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void inviteRegistrationReadsTheCodeFromTheSms() throws Exception {
		String inviter = StandIns.newId();
		LoginActivity first = StandIns.login(StandIns.register(inviter, "secret1"), "secret1");
		StandIns.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		shadowOf(first).getNextStartedActivity();
		String[] code = new String[1];
		InviteApi.inviteCode("小王", "13800000000", result -> {
			JSONCallRet ret = JSONResult.parseRet(result);
			try {
				code[0] = new JSONObject(ret.content).getString("code");
			} catch (Exception e) {
				code[0] = "";
			}
		});
		StandIns.waitFor(() -> code[0] != null);
		Robolectric.buildContentProvider(SmsInbox.class).create("sms");
		SmsInbox.messages.addRow(new Object[] { "13800000000", null,
				"来 photoshare.example 注册，邀请码：" + code[0], System.currentTimeMillis(), "1" });

		InviteRegistActivity invite = Robolectric.buildActivity(InviteRegistActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(code[0], ((CCPFormInputView) invite.findViewById(R.id.inviteCode)).getText().toString());
		String userId = StandIns.newId();
		StandIns.type(invite, R.id.userId, userId);
		StandIns.type(invite, R.id.userPwd, "secret2");
		StandIns.type(invite, R.id.userRepwd, "secret2");
		invite.findViewById(R.id.invite_regist_btn).performClick();
		StandIns.waitFor(() -> shadowOf(invite).peekNextStartedActivity() != null);
		Intent toLogin = shadowOf(invite).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals(userId, toLogin.getStringExtra("userId"));
	}
}
