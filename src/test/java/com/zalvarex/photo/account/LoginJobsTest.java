package com.zalvarex.photo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.chat.service.ConnectState;
import com.zalvarex.photo.chat.service.IMService;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.ui.CCPFormInputView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static void type(Activity a, int id, String text) {
		((CCPFormInputView) a.findViewById(id)).getFormInputEditView().setText(text);
	}

	/** Registers through the registration screen, typing the captcha the server drew. */
	static Intent register(String userId, String pwd) throws Exception {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		Field keyField = RegistActivity.class.getDeclaredField("captchaKey");
		keyField.setAccessible(true);
		String key = (String) keyField.get(regist);
		type(regist, R.id.userId, userId);
		type(regist, R.id.userPwd, pwd);
		type(regist, R.id.userRepwd, pwd);
		type(regist, R.id.verifyCode, StandIns.captchaCode(ServerConfig.getCaptchaRegistUrl(key), key));
		regist.findViewById(R.id.regist_regist_btn).performClick();
		StandIns.waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
		return shadowOf(regist).getNextStartedActivity();
	}

	static LoginActivity login(Intent intent, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.userPwd, pwd);
		ShadowToast.reset();
		login.findViewById(R.id.login_login_btn).performClick();
		return login;
	}

	static String newId() {
		return "t" + Long.toString(System.nanoTime() % 100000000L, 36);
	}

	@Test
	public void registerThenLoginOpensMainScreenAndChat() throws Exception {
		String userId = newId();
		Intent toLogin = register(userId, "secret1");
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals(userId, toLogin.getStringExtra("userId"));

		LoginActivity login = login(toLogin, "secret1");
		StandIns.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		Intent service = shadowOf(MainApp.getInstance()).getNextStartedService();
		assertEquals(IMService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(IMService.class, service).create().startCommand(0, 1);
		StandIns.waitFor(() -> MainApp.getInstance().getConnectState() == ConnectState.CONNECT_SUCCESS);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		String userId = newId();
		LoginActivity login = login(register(userId, "secret1"), "wrong");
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
	}
}
