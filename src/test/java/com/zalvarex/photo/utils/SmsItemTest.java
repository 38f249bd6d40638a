package com.zalvarex.photo.utils;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsItemTest {

	@Test
	public void inviteCodeIsReadFromTheLastLabel() {
		SmsItem sms = new SmsItem(null, "10086", "打开 photoshare.example 注册，邀请码：A1B2", new Date(), "1");
		assertEquals("A1B2", sms.getInviteCode());
	}

	@Test
	public void messageWithoutTheDomainHasNoCode() {
		SmsItem sms = new SmsItem("x", "10086", "邀请码：A1B2", new Date(), "1");
		assertEquals("", sms.getInviteCode());
	}
}
