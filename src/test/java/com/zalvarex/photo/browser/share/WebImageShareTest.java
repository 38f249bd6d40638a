package com.zalvarex.photo.browser.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.account.LoginActivity;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.api.UserFriendApi;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.browser.WebPages;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.discover.goods.GoodsApi;
import com.zalvarex.photo.discover.pic.album.create.CreateAlbumActivity;
import com.zalvarex.photo.img.view.ImageViewWebActivity;
import com.zalvarex.photo.main.VisitorMainActivity;
import com.zalvarex.photo.my.MeTab;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.TopicItem;
import com.zalvarex.photo.topic.circle.TopicCircleItem;
import com.zalvarex.photo.topic.circle.TopicCircleListParser;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectActivity;
import com.zalvarex.photo.topic.detail.TopicListJson;
import com.zalvarex.photo.topic.detail.TopicReplyListActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A web image, long-pressed in the browser, collected, shared and posted. */
@RunWith(RobolectricTestRunner.class)
public class WebImageShareTest {

	public static final String PAGE = WebPages.WEB + "food.html";
	public static final String IMG = WebPages.WEB.replace("/web/", "/static/web_food_1.png");

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** Long-presses the food page's first image and picks entry pos of the image menu. */
	public static Intent pressImage(BrowserMainActivity b, int pos) throws Exception {
		WebPages.go(b, PAGE);
		WebPages.longPressImage(b.getCurrentTab(), IMG);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, pos, pos);
		Intent i = shadowOf(b).getNextStartedActivity();
		assertEquals(PAGE, i.getStringExtra("url"));
		assertEquals("美食推荐", i.getStringExtra("title"));
		assertEquals(IMG, i.getStringExtra("img"));
		return i;
	}

	/** The image viewer of a long-pressed image; its menu entry pos opens the screen of cls. */
	static <T extends Activity> T viewerMenu(BrowserMainActivity b, int pos, Class<T> cls) throws Exception {
		Intent view = pressImage(b, 0);
		assertEquals(ImageViewWebActivity.class.getName(), view.getComponent().getClassName());
		ImageViewWebActivity viewer = Robolectric.buildActivity(ImageViewWebActivity.class, view).setup().get();
		MeTab.menu(viewer, pos);
		Intent i = shadowOf(viewer).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		assertEquals(IMG, i.getStringExtra("img"));
		assertEquals(PAGE, i.getStringExtra("url"));
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static void finishAndWait(Activity a) throws InterruptedException {
		MeTab.finishButton(a);
		StandIns.waitFor(a::isFinishing);
	}

	static JSONArray content(String reply) throws Exception {
		return new JSONObject(reply).getJSONArray("content");
	}

	@Test
	public void collectGoesIntoTheAlbumCreatedThere() throws Exception {
		WebShareImageCollectPicActivity collect = viewerMenu(WebPages.openBrowser(), 0,
				WebShareImageCollectPicActivity.class);
		Spinner albums = (Spinner) collect.findViewById(R.id.album_spinner);
		collect.findViewById(R.id.create_album_btn).performClick();
		Intent create = shadowOf(collect).getNextStartedActivity();
		assertEquals(CreateAlbumActivity.class.getName(), create.getComponent().getClassName());
		CreateAlbumActivity form = Robolectric.buildActivity(CreateAlbumActivity.class, create).setup().get();
		((EditText) form.findViewById(R.id.album_name_edit)).setText("美食收藏");
		finishAndWait(form);
		StandIns.waitFor(() -> albums.getCount() == 1);
		assertEquals("美食收藏", albums.getItemAtPosition(0));

		finishAndWait(collect);
		String albumId = content(MeTab.reply(cb -> PicApi.getInstance().myAlbum("", 0, cb))).getJSONObject(0)
				.getString("_id");
		JSONArray pics = content(MeTab.reply(cb -> PicApi.getInstance().albumQuery(albumId, 0, cb)));
		assertEquals(1, pics.length());
		assertEquals(IMG, pics.getJSONObject(0).getString("img"));
		assertEquals(PAGE, pics.getJSONObject(0).getString("url"));
	}

	@Test
	public void visitorCollectIsToldToLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.visit_btn).performClick();
		VisitorMainActivity visitor = Robolectric
				.buildActivity(VisitorMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		ViewGroup bar = (ViewGroup) visitor.findViewById(R.id.main_bottom_menu);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		StandIns.waitFor(() -> visitor.findViewById(R.id.browser_click) != null);
		visitor.findViewById(R.id.browser_click).performClick();
		Intent open = shadowOf(visitor).getNextStartedActivity();
		BrowserMainActivity b = Robolectric.buildActivity(BrowserMainActivity.class, open).setup().get();

		WebShareImageCollectPicActivity collect = viewerMenu(b, 0, WebShareImageCollectPicActivity.class);
		ShadowToast.reset();
		finishAndWait(collect);
		assertEquals("你必须登录以分享", MeTab.toast());
	}

	@Test
	public void sharedToTheCircleFeed() throws Exception {
		WebShareImageCircleActivity share = viewerMenu(WebPages.openBrowser(), 1, WebShareImageCircleActivity.class);
		((EditText) share.findViewById(R.id.text_edit)).setText("这家面馆不错");
		pickTag(share, "美食");
		finishAndWait(share);
		JSONObject post = content(MeTab.reply(cb -> UserShareApi.getInstance().getShareList("", 0, "全部",
				PreferenceUtils.getUserId(), 2, 0, "", "", "", cb))).getJSONObject(0);
		assertEquals("这家面馆不错", post.getString("text"));
		assertEquals(PAGE, post.getString("url"));
		assertEquals(IMG, post.getJSONArray("imgs").getString(0));
		assertEquals("美食", post.getJSONArray("tags").getString(0));
	}

	/** Taps the add-tags button and answers the tag picker with the one tag. */
	public static void pickTag(Activity screen, String tag) {
		screen.findViewById(R.id.add_tags_btn).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("tags", new java.util.ArrayList<String>(List.of(tag))));
	}

	@Test
	public void sentToACheckedFriend() throws Exception {
		String friend = StandIns.newId();
		StandIns.register(friend, "secret1");
		BrowserMainActivity b = WebPages.openBrowser();
		MeTab.reply(cb -> UserFriendApi.getInstance().addFriend(friend, cb));
		WebShareImageFriendActivity send = viewerMenu(b, 2, WebShareImageFriendActivity.class);
		ListView friends = (ListView) send.findViewById(R.id.item_list);
		StandIns.waitFor(() -> MeTab.rows(friends) == 1 && checkBox(friends) != null);

		ShadowToast.reset();
		MeTab.finishButton(send);
		assertEquals("必须选中目标朋友", MeTab.toast());
		assertTrue(!send.isFinishing());

		checkBox(friends).setChecked(true);
		finishAndWait(send);
		assertTrue(MeTab.toast().contains("已发送给1位好友"));
	}

	@Test
	public void pullWithNoFriendsEndsTheRefresh() throws Exception {
		BrowserMainActivity b = WebPages.openBrowser();
		WebShareImageFriendActivity send = viewerMenu(b, 2, WebShareImageFriendActivity.class);
		ListView friends = (ListView) send.findViewById(R.id.item_list);
		TextView header = (TextView) ((ViewGroup) friends.getAdapter().getView(0, null, friends)).getChildAt(0);
		long t = android.os.SystemClock.uptimeMillis();
		int[][] drag = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } };
		for (int[] step : drag) {
			MotionEvent e = MotionEvent.obtain(t, t, step[0], 10, step[1], 0);
			friends.dispatchTouchEvent(e);
			e.recycle();
		}
		assertEquals(send.getString(R.string.widget_refreshing), header.getText().toString());
		StandIns.waitFor(() -> send.getString(R.string.widget_pull_to_refresh).equals(header.getText().toString()));
	}

	@Test
	public void collectedAsGoodsWithItsPrice() throws Exception {
		BrowserMainActivity b = WebPages.openBrowser();
		Intent i = pressImage(b, 2);
		assertEquals(WebShareImageGoodsActivity.class.getName(), i.getComponent().getClassName());
		WebShareImageGoodsActivity goods = Robolectric.buildActivity(WebShareImageGoodsActivity.class, i).setup().get();
		StandIns.type(goods, R.id.price_input, "35");
		finishAndWait(goods);
		JSONObject item = content(MeTab.reply(cb -> GoodsApi.getInstance().my("", 0, cb))).getJSONObject(0);
		assertEquals(IMG, item.getString("img"));
		assertEquals(35.0, item.getDouble("price"), 0.001);
	}

	/** The check box of the first friend row shown. */
	static android.widget.CheckBox checkBox(ListView friends) {
		for (int i = 0; i < friends.getChildCount(); i++) {
			android.view.View box = friends.getChildAt(i).findViewById(R.id.user_check);
			if (box != null) {
				return (android.widget.CheckBox) box;
			}
		}
		return null;
	}

	/** Creates a topic circle named name from the image; its id. */
	static String createCircle(BrowserMainActivity b, String name) throws Exception {
		WebShareImageTopicCircleCreateActivity create = viewerMenu(b, 3, WebShareImageTopicCircleCreateActivity.class);
		// a screen recreated (after a rotation) still has its views and top bar
		create = Robolectric.buildActivity(WebShareImageTopicCircleCreateActivity.class, create.getIntent()).setup()
				.recreate().get();
		ShadowToast.reset();
		MeTab.finishButton(create);
		assertEquals(create.getString(R.string.topic_circle_name_empty), MeTab.toast());
		StandIns.type(create, R.id.text_edit, name);
		finishAndWait(create);
		for (TopicCircleItem c : TopicCircleListParser
				.parse(MeTab.reply(cb -> TopicApi.getInstance().topicCircleQuery("", "", 0, "", cb)))) {
			if (c.getName().equals(name)) {
				assertEquals(IMG, c.getImg());
				return c.getId();
			}
		}
		throw new AssertionError("circle not listed");
	}

	/** Posts the image as a topic in the circle picked from the circle list; the topic's id. */
	static String addTopic(BrowserMainActivity b, String circleName, String circleId) throws Exception {
		WebShareImageTopicCreateActivity add = viewerMenu(b, 4, WebShareImageTopicCreateActivity.class);
		ShadowToast.reset();
		MeTab.finishButton(add);
		assertEquals(add.getString(R.string.please_select_topic_circle), MeTab.toast());

		add.findViewById(R.id.select_topic_circle).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(TopicCircleSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		TopicCircleSelectActivity circles = Robolectric.buildActivity(TopicCircleSelectActivity.class, pick.intent)
				.setup().get();
		MeTab.tapItem(circles, o -> o instanceof TopicCircleItem && ((TopicCircleItem) o).getName().equals(circleName));
		shadowOf(add).receiveResult(pick.intent, shadowOf(circles).getResultCode(), shadowOf(circles).getResultIntent());
		((EditText) add.findViewById(R.id.text_edit)).setText("推荐这家店");
		((android.widget.CheckBox) add.findViewById(R.id.check_img_only)).setChecked(true);
		finishAndWait(add);
		List<TopicItem> topics = TopicListJson.readItems(
				MeTab.reply(cb -> TopicApi.getInstance().topicQuery("", circleId, "", "", 0, cb)));
		assertEquals(1, topics.size());
		assertEquals(ShareConfig.ShareWebPage_Big_Image_No_Link, topics.get(0).getType());
		assertEquals(IMG, topics.get(0).getImgs().get(0));
		assertEquals(PAGE, topics.get(0).getUrl());
		return topics.get(0).getTopicId();
	}

	@Test
	public void topicCircleMadeFromTheImage() throws Exception {
		createCircle(WebPages.openBrowser(), "美食圈" + StandIns.newId());
	}

	@Test
	public void topicPostedInThePickedCircle() throws Exception {
		BrowserMainActivity b = WebPages.openBrowser();
		String name = "美食圈" + StandIns.newId();
		addTopic(b, name, createCircle(b, name));
	}

	/** With no visited topic the reply names none; the server refuses it and the screen stays. */
	@Test
	public void replyWithNoTopicIsRefused() throws Exception {
		WebShareImageTopicReplyActivity reply = viewerMenu(WebPages.openBrowser(), 5,
				WebShareImageTopicReplyActivity.class);
		ShadowToast.reset();
		MeTab.finishButton(reply);
		StandIns.waitFor(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reply.isFinishing());
	}

	@Test
	public void replyToAVisitedTopic() throws Exception {
		BrowserMainActivity b = WebPages.openBrowser();
		String name = "美食圈" + StandIns.newId();
		String topicId = addTopic(b, name, createCircle(b, name));
		// the user opens the topic (its reply list), which the server records as visited
		MeTab.reply(cb -> TopicApi.getInstance().topicQuery("", "", topicId, "", 0, cb));

		WebShareImageTopicReplyActivity reply = viewerMenu(b, 5, WebShareImageTopicReplyActivity.class);
		Spinner topics = (Spinner) reply.findViewById(R.id.album_spinner);
		StandIns.waitFor(() -> topics.getCount() == 1);
		reply.findViewById(R.id.open_topic).performClick();
		Intent open = shadowOf(reply).getNextStartedActivity();
		assertEquals(TopicReplyListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(topicId, open.getStringExtra("id"));

		((Spinner) reply.findViewById(R.id.web_type_spinner)).setSelection(1);
		finishAndWait(reply);
		List<TopicItem> thread = TopicListJson.readItems(
				MeTab.reply(cb -> TopicApi.getInstance().topicQuery("", "", topicId, "", 0, cb)));
		assertEquals(2, thread.size());
		assertEquals(IMG, thread.get(1).getImgs().get(0));
		assertEquals(ShareConfig.ShareWebPage_Big_Image, thread.get(1).getType());
	}
}
