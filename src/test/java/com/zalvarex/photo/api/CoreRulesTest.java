package com.zalvarex.photo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.module.users.UserListJson;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Test
	public void replyWithoutStatusOrJsonIsNoResult() {
		assertNull(JSONResult.parseRet("{\"api\":\"/api/login\"}"));
		assertNull(JSONLoginRet.parseRet("{\"api\":\"/api/login\"}"));
		assertNull(JSONResult.parseRet("<html>"));
		assertEquals(-1, JSONResult.parse("<html>"));
	}

	@Test
	public void loginReplyCarriesAccountAndContacts() {
		JSONLoginRet ret = JSONLoginRet.parseRet("{\"api\":\"/api/login\",\"status\":0,\"accessKey\":\"k1\","
				+ "\"chatId\":\"u7\",\"chatPwd\":\"p\",\"contacts\":[{\"userId\":\"li\",\"name\":\"李四\",\"chatId\":\"u8\"}]}");
		assertEquals("k1", ret.accessKey);
		assertEquals("u7", ret.chatId);
		assertEquals(1, ret.contacts.size());
		assertEquals("李四", ret.contacts.get(0).getName());
		assertEquals("u8", ret.contacts.get(0).getChatId());
	}

	@Test
	public void networkFailureReachesTheParserAsNoList() throws Exception {
		String[] reply = new String[1];
		HttpPostTask.execute(result -> reply[0] = result, new ArrayList<NameValuePair>(),
				"http://127.0.0.1:1/api/user/query");
		StandIns.waitFor(() -> reply[0] != null);
		assertNull(UserListJson.parse(reply[0]));
		assertEquals("/error/network", JSONResult.parseRet(reply[0]).api);
	}

	@Test
	public void accountAndVisitorStateExcludeEachOther() {
		PreferenceUtils.setAnonymous();
		assertTrue(PreferenceUtils.isUserVisitor());
		assertNull(PreferenceUtils.getAccountInfo());

		PreferenceUtils.setAccountInfo("zhang", "key", "u1", "pwd", "张三", "", "up1");
		assertFalse(PreferenceUtils.isUserVisitor());
		assertEquals("张三", PreferenceUtils.getAccountInfo().getName());
		assertEquals("zhang", PreferenceUtils.getRecentAccountList().get(0).getUserId());

		PreferenceUtils.setAnonymous();
		assertNull(PreferenceUtils.getAccountInfo());
		assertEquals("zhang", PreferenceUtils.getRecentAccountList().get(0).getUserId());
	}
}
