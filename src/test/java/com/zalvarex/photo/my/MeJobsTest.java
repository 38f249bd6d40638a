package com.zalvarex.photo.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONUserInfo;
import com.zalvarex.photo.browser.WebPages;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.browser.share.WebImageShareTest;
import com.zalvarex.photo.browser.share.WebShareImageFavoriteActivity;
import com.zalvarex.photo.cloud.Device;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.my.detail.MyDetailActivity;
import com.zalvarex.photo.my.detail.MyNicknameActivity;
import com.zalvarex.photo.my.detail.MySignActivity;
import com.zalvarex.photo.my.detail.PhotoUploadActivity;
import com.zalvarex.photo.my.favorite.FavoriteActivity;
import com.zalvarex.photo.my.favorite.FavoriteApi;
import com.zalvarex.photo.my.favorite.FavoriteItemView;
import com.zalvarex.photo.my.favorite.FavoriteListJson;
import com.zalvarex.photo.my.invite.InviteActivity;
import com.zalvarex.photo.my.invite.InviteApi;
import com.zalvarex.photo.my.invite.InviteSendSmsActivity;
import com.zalvarex.photo.my.phone.list.PhoneBookListActivity;
import com.zalvarex.photo.my.record.VisitRecordActivity;
import com.zalvarex.photo.my.record.VisitRecordItemView;
import com.zalvarex.photo.my.record.VisitRecordListFragment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** The rows of the 我 tab: personal info, avatar, QQ binding, favourites, visit records, SMS invites. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static TextView text(android.app.Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	static MyDetailActivity openDetail(MainActivity main) {
		Intent open = MeTab.tapRow(main, R.id.user_info_click);
		assertEquals(MyDetailActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(MyDetailActivity.class, open).setup().get();
	}

	@Test
	public void nicknameAndSignAreEditedAndShown() throws Exception {
		String userId = StandIns.loggedIn();
		MainActivity main = MeTab.openMain();
		MyDetailActivity detail = openDetail(main);
		StandIns.waitFor(() -> userId.equals(text(detail, R.id.userName_text).getText().toString()));

		detail.findViewById(R.id.nick_layout).performClick();
		Intent toNick = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyNicknameActivity.class.getName(), toNick.getComponent().getClassName());
		MyNicknameActivity nick = Robolectric.buildActivity(MyNicknameActivity.class, toNick).setup().get();
		StandIns.type(nick, R.id.nick_text, "小明");
		MeTab.finishButton(nick);
		StandIns.waitFor(nick::isFinishing);
		// the main screen hears the change and the 我 page shows the new name
		View me = MeTab.me(main).getView();
		StandIns.waitFor(() -> "小明".equals(((TextView) me.findViewById(R.id.userName_text)).getText().toString()));

		detail.findViewById(R.id.sign_layout).performClick();
		Intent toSign = shadowOf(detail).getNextStartedActivity();
		assertEquals(MySignActivity.class.getName(), toSign.getComponent().getClassName());
		MySignActivity sign = Robolectric.buildActivity(MySignActivity.class, toSign).setup().get();
		StandIns.type(sign, R.id.input_sign, "热爱生活");
		MeTab.finishButton(sign);
		StandIns.waitFor(sign::isFinishing);

		MyDetailActivity again = openDetail(main);
		StandIns.waitFor(() -> "热爱生活".equals(text(again, R.id.sign_text).getText().toString()));
		assertEquals("小明", text(again, R.id.userName_text).getText().toString());

		// a sign screen recreated before 完成 saves the sign it was opened with
		again.findViewById(R.id.sign_layout).performClick();
		MySignActivity rotated = Robolectric.buildActivity(MySignActivity.class, shadowOf(again).getNextStartedActivity())
				.setup().recreate().get();
		MeTab.finishButton(rotated);
		StandIns.waitFor(rotated::isFinishing);
		MyDetailActivity last = openDetail(main);
		StandIns.waitFor(() -> "小明".equals(text(last, R.id.userName_text).getText().toString()));
		assertEquals("热爱生活", text(last, R.id.sign_text).getText().toString());
	}

	@Test
	public void accountInfoThatArrivesAfterTheScreenHasGoneIsDropped() throws Exception {
		StandIns.loggedIn();
		ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = opened.get();
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_bottom_menu);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		StandIns.waitFor(() -> MeTab.me(main) != null && MeTab.me(main).getView() != null);
		MeTab.me(main).refresh();
		opened.pause().stop().destroy();
		// the reply comes in on the main looper once the screen has gone
		MeTab.reply(cb -> AccountApi.getInstance().accountInfo(cb));
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void avatarIsPickedAndUploaded() throws Exception {
		StandIns.loggedIn();
		Device.start();
		File photo = Device.picture("DCIM/Camera", "me.png");
		MyDetailActivity detail = openDetail(MeTab.openMain());
		MeTab.textView(detail.getWindow().getDecorView(), "更换头像").performClick();
		Intent toPicker = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePickerActivity.class.getName(), toPicker.getComponent().getClassName());
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		StandIns.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
		grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
		Intent toUpload = shadowOf(picker).getNextStartedActivity();
		assertEquals(PhotoUploadActivity.class.getName(), toUpload.getComponent().getClassName());
		assertEquals(photo.getPath(), toUpload.getStringExtra("img"));

		PhotoUploadActivity up = Robolectric.buildActivity(PhotoUploadActivity.class, toUpload).setup().get();
		MeTab.finishButton(up);
		StandIns.waitFor(up::isFinishing);
		String info = MeTab.reply(cb -> AccountApi.getInstance().accountInfo(cb));
		// the uploader sends the picture re-encoded: the same picture, 40 x 30
		try (InputStream in = new URL(new JSONUserInfo(info).getPhoto()).openStream()) {
			java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(in);
			assertEquals(40, img.getWidth());
			assertEquals(30, img.getHeight());
		}
	}

	@Test
	public void qqBindingEndsInTheSignInError() throws Exception {
		StandIns.loggedIn();
		MyDetailActivity detail = openDetail(MeTab.openMain());
		detail.findViewById(R.id.bind_qq_layout).performClick();
		assertTrue(MeTab.toast().startsWith("onError:"));
	}

	@Test
	public void favouriteLinkOpensTheBrowserAndIsDeleted() throws Exception {
		StandIns.loggedIn();
		MainActivity main = MeTab.openMain();
		BrowserMainActivity b = Robolectric
				.buildActivity(BrowserMainActivity.class, MeTab.tapRow(main, R.id.browser_btn)).setup().get();
		WebPages.load(b.getCurrentTab());
		Intent toFav = WebImageShareTest.pressImage(b, 1);
		WebShareImageFavoriteActivity fav = Robolectric.buildActivity(WebShareImageFavoriteActivity.class, toFav)
				.setup().get();
		((EditText) fav.findViewById(R.id.text_edit)).setText("周末去吃");
		WebImageShareTest.pickTag(fav, "美食");
		MeTab.finishButton(fav);
		StandIns.waitFor(fav::isFinishing);

		FavoriteActivity favs = Robolectric
				.buildActivity(FavoriteActivity.class, MeTab.tapRow(main, R.id.favorite_click)).setup().get();
		ListView links = MeTab.tabList(favs, 1);
		StandIns.waitFor(() -> MeTab.rows(links) == 1 && links.getChildCount() > links.getHeaderViewsCount());
		FavoriteItemView card = (FavoriteItemView) links.getChildAt(links.getHeaderViewsCount());
		card.findViewById(R.id.link_layout).performClick();
		Intent open = shadowOf(favs).getNextStartedActivity();
		assertEquals(BrowserMainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(WebImageShareTest.PAGE, open.getStringExtra("url"));
		assertEquals("美食", new org.json.JSONObject(MeTab.reply(cb -> FavoriteApi.query(0, "全部", 1, 0, cb)))
				.getJSONArray("content").getJSONObject(0).getJSONArray("tags").getString(0));

		card.findViewById(R.id.btn_user_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_click).performClick();
		StandIns.waitFor(() -> MeTab.rows(links) == 0);
		assertEquals(0, FavoriteListJson.instance()
				.readItems(MeTab.reply(cb -> FavoriteApi.query(0, "全部", 1, 0, cb))).size());
	}

	@Test
	public void visitRecordsShowEmptyThenTheVisitThenTheError() throws Exception {
		StandIns.loggedIn();
		MainActivity main = MeTab.openMain();
		Intent toRecords = MeTab.tapRow(main, R.id.visit_record_click);
		VisitRecordActivity records = Robolectric.buildActivity(VisitRecordActivity.class, toRecords).setup().get();
		TextView empty = (TextView) MeTab.tabPage(records, 0).getView().findViewById(R.id.empty_tv);
		StandIns.waitFor(() -> records.getString(R.string.main_empty_result).equals(empty.getText().toString()));
		assertEquals(View.VISIBLE, empty.getVisibility());

		BrowserMainActivity b = Robolectric
				.buildActivity(BrowserMainActivity.class, MeTab.tapRow(main, R.id.browser_btn)).setup().get();
		WebPages.load(b.getCurrentTab());
		WebPages.go(b, WebPages.WEB + "news.html");

		VisitRecordActivity again = Robolectric.buildActivity(VisitRecordActivity.class, toRecords).setup().get();
		ListView links = MeTab.tabList(again, 2);
		StandIns.waitFor(() -> MeTab.rows(links) == 2 && links.getChildCount() > links.getHeaderViewsCount());
		VisitRecordItemView card = (VisitRecordItemView) links.getChildAt(links.getHeaderViewsCount());
		card.findViewById(R.id.link_layout).performClick();
		Intent open = shadowOf(again).getNextStartedActivity();
		assertEquals(WebPages.WEB + "news.html", open.getStringExtra("url"));

		// the session ends while the list is open: a refresh gets the server's refusal
		MainApp.getInstance().logout();
		VisitRecordListFragment page = (VisitRecordListFragment) MeTab.tabPage(again, 2);
		page.onRefresh();
		TextView error = (TextView) page.getView().findViewById(R.id.empty_tv);
		StandIns.waitFor(() -> again.getString(R.string.error_request_pull_refresh).equals(error.getText().toString()));
		assertEquals(View.VISIBLE, error.getVisibility());
	}

	/** The phone's SMS service, which Robolectric lacks (SmsManager.divideMessage asks it for the SIM). */
	static void smsService() throws Exception {
		Class<?> isms = Class.forName("com.android.internal.telephony.ISms");
		org.robolectric.util.ReflectionHelpers.setStaticField(android.telephony.TelephonyManager.class,
				"sServiceHandleCacheEnabled", true);
		org.robolectric.util.ReflectionHelpers.setStaticField(android.telephony.TelephonyManager.class, "sISms",
				org.robolectric.util.ReflectionHelpers.createNullProxy(isms));
	}

	@Test
	public void inviteSmsCarriesTheCodeUntilNoneAreLeft() throws Exception {
		StandIns.loggedIn();
		// a phone that sends SMS, with one contact
		smsService();
		PhoneBook.start();
		PhoneBook.add("小王", "138 0000 1234");
		MainActivity main = MeTab.openMain();
		Intent toInvite = MeTab.tapRow(main, R.id.invite_btn);
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, toInvite).setup().get();
		StandIns.waitFor(() -> "10".equals(text(invite, R.id.remain_text).getText().toString()));

		invite.findViewById(R.id.invite_btn).performClick();
		Intent toBook = shadowOf(invite).getNextStartedActivity();
		assertEquals(PhoneBookListActivity.class.getName(), toBook.getComponent().getClassName());
		PhoneBookListActivity book = Robolectric.buildActivity(PhoneBookListActivity.class, toBook).setup().get();
		((ListView) book.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		Intent toSms = shadowOf(book).getNextStartedActivity();
		assertEquals(InviteSendSmsActivity.class.getName(), toSms.getComponent().getClassName());
		InviteSendSmsActivity sms = Robolectric.buildActivity(InviteSendSmsActivity.class, toSms).setup().get();
		sms.findViewById(R.id.invite_btn).performClick();
		StandIns.waitFor(sms::isFinishing);
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800001234", sent.getDestinationAddress());
		// the message ends with the code (its last part here); the code registers the friend
		java.util.regex.Matcher code = java.util.regex.Pattern.compile("(\\d{6})$").matcher(sent.getText());
		assertTrue(sent.getText(), code.find());
		String regist = MeTab.reply(cb -> InviteApi.regist(StandIns.newId(), "secret1", "secret1", code.group(1),
				"13800001234", "小王", cb));
		assertEquals(0, com.zalvarex.photo.api.JSONResult.parseRet(regist).status);
		assertEquals("邀请码已发送", MeTab.toast());

		for (int i = 0; i < 9; i++) {
			MeTab.reply(cb -> InviteApi.inviteCode("朋友", "13900000000", cb));
		}
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		InviteSendSmsActivity refused = Robolectric.buildActivity(InviteSendSmsActivity.class, toSms).setup().get();
		refused.findViewById(R.id.invite_btn).performClick();
		StandIns.waitFor(() -> "邀请次数已用完".equals(MeTab.toast()));
		assertTrue(!refused.isFinishing());
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		InviteActivity none = Robolectric.buildActivity(InviteActivity.class, toInvite).setup().get();
		StandIns.waitFor(() -> "0".equals(text(none, R.id.remain_text).getText().toString()));
		assertEquals(View.GONE, none.findViewById(R.id.invite_btn).getVisibility());
	}
}
