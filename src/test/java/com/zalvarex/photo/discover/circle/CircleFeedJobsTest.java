package com.zalvarex.photo.discover.circle;

import static com.zalvarex.photo.discover.circle.CircleSteps.answer;
import static com.zalvarex.photo.discover.circle.CircleSteps.finishButton;
import static com.zalvarex.photo.discover.circle.CircleSteps.item;
import static com.zalvarex.photo.discover.circle.CircleSteps.menu;
import static com.zalvarex.photo.discover.circle.CircleSteps.next;
import static com.zalvarex.photo.discover.circle.CircleSteps.open;
import static com.zalvarex.photo.discover.circle.CircleSteps.page;
import static com.zalvarex.photo.discover.circle.CircleSteps.row;
import static com.zalvarex.photo.discover.circle.CircleSteps.rows;
import static com.zalvarex.photo.discover.circle.CircleSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.cloud.disk.CloudDiskVideoActivity;
import com.zalvarex.photo.cloud.disk.CloudVideoUploadActivity;
import com.zalvarex.photo.cloud.disk.list.CloudFileListFragment;
import com.zalvarex.photo.video.VideoPlayerActivity;
import com.zalvarex.photo.video.picker.VideoPickerActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.circle.reply.CircleItemReplyListActivity;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.discover.samecity.city.CityChooseActivity;
import com.zalvarex.photo.discover.samecity.shops.ShopListActivity;
import com.zalvarex.photo.module.users.ContactDetailActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;
import com.zalvarex.photo.samecity.CityFragment;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.topic.circle.TopicCircleCityListFragment;
import com.zalvarex.photo.topic.circle.TopicCircleItem;
import com.zalvarex.photo.topic.circle.create.TopicCircleAddActivity;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectActivity;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectListFragment;
import com.zalvarex.photo.ui.view.TagsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The circle feed jobs, each from a real login and the Discover tile. */
@RunWith(RobolectricTestRunner.class)
public class CircleFeedJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** A logged-in user's friend-circle screen, opened from the Discover tile. */
	static CircleActivity friendCircle() throws Exception {
		StandIns.loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		CircleSteps.discover(main).findViewById(R.id.circle_click).performClick();
		Intent toCircle = next(main);
		assertTrue(toCircle.getBooleanExtra("hasMenu", false));
		return open(toCircle, CircleActivity.class);
	}

	@Test
	public void imagePostIntoPickedCircleShowsInFeedAndCircle() throws Exception {
		CircleActivity circle = friendCircle();
		CircleSteps.photos(3);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		here.setTime(System.currentTimeMillis());
		shadowOf(MainApp.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) MainApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		menu(circle, circle.getString(R.string.post_img));
		SharePublishActivity publish = open(CircleSteps.pick(next(circle), 2), SharePublishActivity.class);
		type(publish, R.id.text_edit, "湖边的早晨");

		// the circle: none exists yet, so it is created from the picker's menu, then picked
		publish.findViewById(R.id.select_topic_circle).performClick();
		Intent toSelect = next(publish);
		TopicCircleSelectActivity select = open(toSelect, TopicCircleSelectActivity.class);
		String circleName = "摄影圈" + StandIns.newId();
		CircleSteps.createCircle(select, circleName);
		TopicCircleSelectListFragment all = (TopicCircleSelectListFragment) page(select, 1);
		CircleSteps.pull(all);
		ListView circles = rows(all, 1);
		circles.performItemClick(null, 0, 0);
		assertTrue(select.isFinishing());
		answer(publish, toSelect, select);
		assertEquals(circleName, ((TextView) publish.findViewById(R.id.select_topic_circle_text)).getText().toString());

		// the city and the position
		publish.findViewById(R.id.choose_city_btn).performClick();
		Intent toCity = next(publish);
		CityChooseActivity city = open(toCity, CityChooseActivity.class);
		((AdapterView<?>) page(city, 0).getView().findViewById(R.id.listview)).performItemClick(null, 1, 1);
		answer(publish, toCity, city);
		CheckBox cityBox = (CheckBox) publish.findViewById(R.id.city_checkbox);
		assertTrue(cityBox.isChecked());
		// a tag from the tag picker
		publish.findViewById(R.id.add_tags_btn).performClick();
		Intent toTags = next(publish);
		PicTagsActivity tags = open(toTags, PicTagsActivity.class);
		ListView tagList = rows(tags.getSupportFragmentManager().findFragmentById(R.id.container), 1);
		String tag = ((com.zalvarex.photo.tags.TagItem) item(tagList, 0)).getName();
		row(tagList, 0).findViewById(R.id.item_layout).performClick();
		answer(publish, toTags, tags);
		assertEquals(java.util.Arrays.asList(tag), ((TagsView) publish.findViewById(R.id.tags_list)).getTags());
		publish.findViewById(R.id.pos_btn).performClick();
		Intent toPos = next(publish);
		LatLngAddActivity pos = open(toPos, LatLngAddActivity.class);
		finishButton(pos);
		answer(publish, toPos, pos);

		ShadowToast.reset();
		finishButton(publish);
		// the progress names what it counts
		assertEquals(publish.getString(R.string.image_uploading) + ":0/2",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progress_text)).getText().toString());
		StandIns.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(publish.isFinishing());

		// the feed, pulled down, shows the post with its pictures, place and circle
		CircleItemListFragment feed = (CircleItemListFragment) page(circle, 0);
		CircleSteps.pull(feed);
		ListView list = rows(feed, 1);
		CircleItem post = (CircleItem) item(list, 0);
		assertEquals("湖边的早晨", post.getTitle());
		assertEquals(2, post.getImgs().size());
		assertEquals(31.23, post.getLat(), 1e-6);
		assertEquals(circleName, post.getCircleName());
		assertTrue(post.getImgs().get(0).startsWith("https://"));

		// its circle label opens the circle's posts
		row(list, 0).findViewById(R.id.circle_name).performClick();
		Intent toInCircle = next(circle);
		assertEquals(post.getCircleId(), toInCircle.getStringExtra("id"));
		CircleActivitiesActivity inCircle = open(toInCircle, CircleActivitiesActivity.class);
		ListView inCircleList = rows(page(inCircle, 0), 1);
		assertEquals(post, item(inCircleList, 0));
		assertEquals(1, CircleSteps.count(inCircleList));

		// and its tag label the posts with that tag, newest first
		row(list, 0).findViewById(R.id.tag0_name).performClick();
		Intent toTag = next(circle);
		assertEquals(tag, toTag.getStringExtra("tag"));
		CircleActivitiesActivity withTag = open(toTag, CircleActivitiesActivity.class);
		assertEquals(post, item(rows(page(withTag, 0), 1), 0));
	}

	/** From a screen's post_img menu: picks n pictures and publishes them with the text. */
	static void postPictures(Activity host, String text, int n) throws Exception {
		CircleSteps.photos(n);
		menu(host, host.getString(R.string.post_img));
		SharePublishActivity publish = open(CircleSteps.pick(next(host), n), SharePublishActivity.class);
		type(publish, R.id.text_edit, text);
		ShadowToast.reset();
		finishButton(publish);
		StandIns.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The feed of a pager screen's first tab, pulled down, once it holds n rows. */
	static ListView feed(AppViewPagerActivity a, int n) throws Exception {
		CircleItemListFragment f = (CircleItemListFragment) page(a, 0);
		CircleSteps.pull(f);
		return rows(f, n);
	}

	@Test
	public void rowOpensPicturesAuthorAndType() throws Exception {
		CircleActivity circle = friendCircle();
		postPictures(circle, "三张风景", 3);
		ListView list = feed(circle, 1);
		CircleItem post = (CircleItem) item(list, 0);
		assertEquals(3, post.getImgs().size());

		row(list, 0).findViewById(R.id.item_image_2).performClick();
		Intent viewer = next(circle);
		assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(post.getImgs(), viewer.getStringArrayListExtra("imgs"));
		assertEquals(2, viewer.getIntExtra("index", -1));

		row(list, 0).findViewById(R.id.photo).performClick();
		CircleUserActivity mine = open(next(circle), CircleUserActivity.class);
		assertEquals(mine.getString(R.string.activites_my), ((TextView) mine.findViewById(R.id.title)).getText().toString());
		assertEquals(post, item(rows(page(mine, 0), 1), 0));

		View typeLabel = row(list, 0).findViewById(R.id.shareType);
		assertEquals("图片", ((TextView) typeLabel).getText().toString());
		typeLabel.performClick();
		CircleTypeActivity pictures = open(next(circle), CircleTypeActivity.class);
		assertEquals(post, item(rows(page(pictures, 0), 1), 0));
	}

	@Test
	public void replyThreadTakesTextPictureAndArticleReplies() throws Exception {
		CircleActivity circle = friendCircle();
		postPictures(circle, "周末去哪里", 1);
		ListView list = feed(circle, 1);
		CircleItem post = (CircleItem) item(list, 0);

		row(list, 0).performClick();
		Intent toThread = next(circle);
		assertEquals(post.getId(), toThread.getStringExtra("id"));
		// a thread screen recreated (after a rotation) still lists and answers its item
		CircleItemReplyListActivity thread = Robolectric.buildActivity(CircleItemReplyListActivity.class, toThread)
				.setup().recreate().get();
		CircleReplyListFragment replies = (CircleReplyListFragment) thread.getSupportFragmentManager()
				.findFragmentById(R.id.container);
		assertEquals(post, item(rows(replies, 1), 0));

		thread.findViewById(R.id.reply_topic).performClick();
		CircleItemReplyActivity text = open(next(thread), CircleItemReplyActivity.class);
		type(text, R.id.text_edit, "去湖边吧");
		ShadowToast.reset();
		finishButton(text);
		StandIns.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

		thread.findViewById(R.id.reply_pic).performClick();
		Intent toPicker = next(thread);
		assertEquals(post.getId(), toPicker.getStringExtra("parentId"));
		SharePublishActivity picture = open(CircleSteps.pick(toPicker, 1), SharePublishActivity.class);
		assertEquals(View.GONE, picture.findViewById(R.id.select_topic_circle).getVisibility());
		type(picture, R.id.text_edit, "湖边的照片");
		ShadowToast.reset();
		finishButton(picture);
		StandIns.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

		thread.findViewById(R.id.reply_article).performClick();
		Intent toEditor = next(thread);
		assertEquals(post.getId(), toEditor.getStringExtra("parentId"));
		CirclePostArticleActivity editor = open(toEditor, CirclePostArticleActivity.class);
		paragraph(editor, "湖边游记");
		ShadowToast.reset();
		finishButton(editor);
		StandIns.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

		CircleSteps.pull(replies);
		ListView thread4 = rows(replies, 4);
		assertEquals("去湖边吧", ((CircleItem) item(thread4, 1)).getTitle());
		assertEquals(1, ((CircleItem) item(thread4, 2)).getImgs().size());
		assertEquals(15000, ((CircleItem) item(thread4, 3)).getType());
		assertEquals("湖边游记", ((CircleItem) item(thread4, 3)).getTitle());
		// the post heads its own thread without a reply button
		assertEquals(View.GONE, row(thread4, 0).findViewById(R.id.btn_user_act).getVisibility());

		ListView after = feed(circle, 1);
		assertEquals("(3)回复", ((TextView) row(after, 0).findViewById(R.id.btn_user_act)).getText().toString());
	}

	@Test
	public void cityTabPostsTextAndMakesCirclesOfItsCity() throws Exception {
		StandIns.loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the city is chosen where the app asks for it: the shops screen of Discover
		CircleSteps.discover(main).findViewById(R.id.shop_click).performClick();
		ShopListActivity shops = open(next(main), ShopListActivity.class);
		shops.getTopBarView().getLeftTextButton().performClick();
		Intent toCity = next(shops);
		CityChooseActivity city = open(toCity, CityChooseActivity.class);
		((AdapterView<?>) page(city, 0).getView().findViewById(R.id.listview)).performItemClick(null, 3, 3);
		answer(shops, toCity, city);
		String cityName = PreferenceUtils.getCity();
		assertFalse(cityName.isEmpty());

		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(2).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		CityFragment sameCity = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof CityFragment) {
				sameCity = (CityFragment) f;
			}
		}
		sameCity.getView().findViewById(R.id.post_text_action).performClick();
		CircleItemTextActivity text = open(next(main), CircleItemTextActivity.class);
		CheckBox cityBox = (CheckBox) text.findViewById(R.id.city_checkbox);
		assertTrue(cityBox.isChecked());
		assertEquals(cityName, cityBox.getText().toString());
		type(text, R.id.text_edit, "城里新开了一家书店");
		ShadowToast.reset();
		finishButton(text);
		StandIns.waitFor(() -> "发布成功,请下拉刷新".equals(ShadowToast.getTextOfLatestToast()));

		CityCircleItemListFragment cityPosts = null;
		for (Fragment f : sameCity.getChildFragmentManager().getFragments()) {
			if (f instanceof CityCircleItemListFragment) {
				cityPosts = (CityCircleItemListFragment) f;
			}
		}
		CircleSteps.pull(cityPosts);
		CircleItem post = (CircleItem) item(rows(cityPosts, 1), 0);
		assertEquals("城里新开了一家书店", post.getTitle());
		assertEquals(0, post.getImgs().size());

		// a circle made from the tab belongs to the city and shows on its 圈子 tab
		CircleSteps.photos(1);
		sameCity.getView().findViewById(R.id.create_circle_action).performClick();
		TopicCircleAddActivity add = open(next(main), TopicCircleAddActivity.class);
		assertTrue(((CheckBox) add.findViewById(R.id.city_checkbox)).isChecked());
		String circleName = "书友会" + StandIns.newId();
		type(add, R.id.name_edit, circleName);
		add.findViewById(R.id.add_img_btn).performClick();
		Intent toCover = next(add);
		shadowOf(add).receiveResult(toCover, Activity.RESULT_OK, CircleSteps.pickOne(toCover));
		finishButton(add);
		StandIns.waitFor(add::isFinishing);
		((android.support.v4.view.ViewPager) sameCity.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TopicCircleCityListFragment cityCircles = null;
		for (Fragment f : sameCity.getChildFragmentManager().getFragments()) {
			if (f instanceof TopicCircleCityListFragment) {
				cityCircles = (TopicCircleCityListFragment) f;
			}
		}
		CircleSteps.pull(cityCircles);
		TopicCircleItem made = (TopicCircleItem) item(rows(cityCircles, 1), 0);
		assertEquals(circleName, made.getName());
		assertEquals(cityName, made.getCity());
	}

	@Test
	public void articlePostShowsAsAnArticleRow() throws Exception {
		CircleActivity circle = friendCircle();
		menu(circle, circle.getString(R.string.post_article));
		CirclePostArticleActivity editor = open(next(circle), CirclePostArticleActivity.class);
		paragraph(editor, "秋天的湖");
		paragraph(editor, "湖边的树叶都黄了");
		ShadowToast.reset();
		finishButton(editor);
		StandIns.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(editor.isFinishing());

		ListView list = feed(circle, 1);
		CircleItem post = (CircleItem) item(list, 0);
		assertEquals(15000, post.getType());
		assertEquals("秋天的湖", post.getTitle());
		View r = row(list, 0);
		assertEquals("文章", ((TextView) r.findViewById(R.id.shareType)).getText().toString());
		r.findViewById(R.id.link_layout).performClick();
		Intent toArticle = next(circle);
		assertEquals(RichTextViewActivity.class.getName(), toArticle.getComponent().getClassName());
		assertEquals(post.getTargetId(), toArticle.getStringExtra("id"));
	}

	/** The rich-text editor's add menu, then 段落; the new paragraph gets the text. */
	static void paragraph(Activity editor, String text) {
		java.util.List<EditText> before = paragraphs(editor.findViewById(R.id.scrollView), new java.util.ArrayList<EditText>());
		editor.findViewById(R.id.add_action).performClick();
		CircleSteps.choose(ShadowDialog.getLatestDialog(), "段落");
		for (EditText e : paragraphs(editor.findViewById(R.id.scrollView), new java.util.ArrayList<EditText>())) {
			if (!before.contains(e)) {
				e.setText(text);
				return;
			}
		}
		throw new AssertionError("no paragraph added");
	}

	static java.util.List<EditText> paragraphs(View v, java.util.List<EditText> out) {
		if (v instanceof EditText && v.getId() == R.id.rich_text_edit) {
			out.add((EditText) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				paragraphs(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	@Test
	public void deletingOwnPostRemovesIt() throws Exception {
		CircleActivity circle = friendCircle();
		postPictures(circle, "要删掉的照片", 1);
		ListView list = feed(circle, 1);
		View delete = row(list, 0).findViewById(R.id.btn_user_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_click).performClick();
		StandIns.waitFor(() -> CircleSteps.count(list) == 0);

		CircleItemListFragment f = (CircleItemListFragment) page(circle, 0);
		CircleSteps.pull(f);
		TextView empty = (TextView) f.getView().findViewById(R.id.empty_tv);
		StandIns.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(circle.getString(R.string.main_empty_result), empty.getText().toString());
		assertEquals(0, CircleSteps.count(list));
	}

	@Test
	public void articleReplyToADeletedPostIsNotReportedAsPosted() throws Exception {
		CircleActivity circle = friendCircle();
		postPictures(circle, "马上删掉", 1);
		ListView list = feed(circle, 1);
		row(list, 0).performClick();
		CircleItemReplyListActivity thread = open(next(circle), CircleItemReplyListActivity.class);
		thread.findViewById(R.id.reply_article).performClick();
		CirclePostArticleActivity editor = open(next(thread), CirclePostArticleActivity.class);
		paragraph(editor, "来晚了");
		// the post is deleted while the reply is written
		row(list, 0).findViewById(R.id.btn_user_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_click).performClick();
		StandIns.waitFor(() -> CircleSteps.count(list) == 0);
		ShadowToast.reset();
		finishButton(editor);
		StandIns.waitFor(() -> "发布失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(editor.isFinishing());
	}

	@Test
	public void strangersPostShowsInAllActivitiesNotAmongFriends() throws Exception {
		CircleActivity first = friendCircle();
		String author = PreferenceUtils.getUserId();
		postPictures(first, "陌生人的照片", 1);
		CircleItem post = (CircleItem) item(feed(first, 1), 0);

		CircleActivity second = friendCircle();
		assertEquals(0, CircleSteps.count(CircleSteps.loaded(page(second, 0))));
		menu(second, second.getString(R.string.all_activities));
		CircleAllActivity all = open(next(second), CircleAllActivity.class);
		ListView everyone = rows(page(all, 0), 1);
		int at = -1;
		for (int i = 0; i < CircleSteps.count(everyone) && at < 0; i++) {
			at = post.equals(item(everyone, i)) ? i : -1;
		}
		assertTrue(at >= 0);
		View r = row(everyone, at);
		assertEquals(View.GONE, r.findViewById(R.id.btn_user_delete).getVisibility());

		r.findViewById(R.id.photo).performClick();
		Intent toAuthor = next(all);
		assertEquals(author, toAuthor.getStringExtra("userId"));
		CircleUserActivity authorPage = open(toAuthor, CircleUserActivity.class);
		assertEquals(post, item(rows(page(authorPage, 0), 1), 0));
		finishButton(authorPage);
		Intent toDetail = next(authorPage);
		assertEquals(ContactDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals(author, toDetail.getStringExtra("UserId"));
	}

}
