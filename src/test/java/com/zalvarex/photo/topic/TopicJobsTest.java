package com.zalvarex.photo.topic;

import static com.zalvarex.photo.discover.circle.CircleSteps.answer;
import static com.zalvarex.photo.discover.circle.CircleSteps.finishButton;
import static com.zalvarex.photo.discover.circle.CircleSteps.item;
import static com.zalvarex.photo.discover.circle.CircleSteps.menu;
import static com.zalvarex.photo.discover.circle.CircleSteps.next;
import static com.zalvarex.photo.discover.circle.CircleSteps.open;
import static com.zalvarex.photo.discover.circle.CircleSteps.page;
import static com.zalvarex.photo.discover.circle.CircleSteps.pick;
import static com.zalvarex.photo.discover.circle.CircleSteps.pull;
import static com.zalvarex.photo.discover.circle.CircleSteps.row;
import static com.zalvarex.photo.discover.circle.CircleSteps.rows;
import static com.zalvarex.photo.discover.circle.CircleSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.circle.CircleActivity;
import com.zalvarex.photo.discover.circle.CircleItemListFragment;
import com.zalvarex.photo.discover.circle.CircleSteps;
import com.zalvarex.photo.discover.circle.SharePublishActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.topic.add.TopicAddActivity;
import com.zalvarex.photo.topic.circle.TopicCircleAllListFragment;
import com.zalvarex.photo.topic.circle.TopicCircleItem;
import com.zalvarex.photo.topic.circle.TopicCircleListActivity;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectActivity;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectListFragment;
import com.zalvarex.photo.topic.circle.select.focus.TopicCircleFocusSelectListFragment;
import com.zalvarex.photo.topic.detail.TopicCircleDetailActivity;
import com.zalvarex.photo.topic.detail.TopicListFragment;
import com.zalvarex.photo.topic.detail.TopicListUserActivity;
import com.zalvarex.photo.topic.detail.TopicReplyListActivity;
import com.zalvarex.photo.topic.reply.TopicReplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hobby-circle jobs, each from a real login and the Discover tile 兴趣圈. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** A logged-in user's main screen. */
	static MainActivity main() throws Exception {
		StandIns.loggedIn();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static TopicCircleListActivity hobbyCircles(MainActivity main) throws Exception {
		CircleSteps.discover(main).findViewById(R.id.topic_click).performClick();
		return open(next(main), TopicCircleListActivity.class);
	}

	/** The hub's 圈子 tab, pulled down, then a tap on the circle of that name: the circle's page. */
	static TopicCircleDetailActivity openCircle(TopicCircleListActivity hub, String name) throws Exception {
		TopicCircleAllListFragment circles = (TopicCircleAllListFragment) page(hub, 1);
		pull(circles);
		ListView list = rows(circles, 1);
		int at = indexOf(list, name);
		list.performItemClick(null, at, at);
		return open(next(hub), TopicCircleDetailActivity.class);
	}

	static int indexOf(ListView circles, String name) {
		for (int i = 0; i < CircleSteps.count(circles); i++) {
			if (name.equals(((TopicCircleItem) item(circles, i)).getName())) {
				return i;
			}
		}
		throw new AssertionError("no circle " + name);
	}

	/** The circle page's add_topic: the picker, then the topic screen with the picked pictures. */
	static void addTopic(TopicCircleDetailActivity circle, String text, int pictures) throws Exception {
		// the page's own button (the topic list's toolbar holds a hidden one too)
		CircleSteps.shown(circle.getWindow().getDecorView(), R.id.add_topic).performClick();
		Intent toPicker = next(circle);
		assertEquals(circle.getIntent().getStringExtra("id"), toPicker.getStringExtra("id"));
		TopicAddActivity add = open(pick(toPicker, pictures), TopicAddActivity.class);
		assertEquals(View.GONE, add.findViewById(R.id.select_topic_circle).getVisibility());
		type(add, R.id.text_edit, text);
		finishButton(add);
		StandIns.waitFor(add::isFinishing);
	}

	@Test
	public void circleTopicsAndNumberedReplies() throws Exception {
		MainActivity main = main();
		TopicCircleListActivity hub = hobbyCircles(main);
		assertTrue(page(hub, 0) instanceof CircleItemListFragment);
		assertTrue(page(hub, 1) instanceof TopicCircleAllListFragment);
		CircleSteps.photos(2);
		String name = "读书会" + StandIns.newId();
		CircleSteps.createCircle(hub, name);
		TopicCircleDetailActivity circle = openCircle(hub, name);
		// its creator is offered to manage it
		TextView manage = (TextView) circle.findViewById(R.id.text_right);
		assertEquals(View.VISIBLE, manage.getVisibility());
		assertEquals(circle.getString(R.string.manage), manage.getText().toString());

		addTopic(circle, "这个月读什么书", 2);
		TopicListFragment topics = (TopicListFragment) page(circle, 0);
		pull(topics);
		ListView list = rows(topics, 1);
		TopicItem topic = (TopicItem) item(list, 0);
		assertEquals("这个月读什么书", topic.getText());
		assertEquals(2, topic.getImgs().size());
		assertEquals(name, topic.getCircleName());

		row(list, 0).findViewById(R.id.item_layout).performClick();
		Intent toThread = next(circle);
		assertEquals(topic.getId(), toThread.getStringExtra("id"));
		TopicReplyListActivity thread = open(toThread, TopicReplyListActivity.class);
		TopicListFragment replies = (TopicListFragment) thread.getSupportFragmentManager().findFragmentById(R.id.container);
		rows(replies, 1);
		for (String text : new String[] { "活着", "平凡的世界" }) {
			thread.findViewById(R.id.reply_topic).performClick();
			Intent toPicker = next(thread);
			assertEquals(topic.getId(), toPicker.getStringExtra("id"));
			// the second reply is written on a recreated screen
			ActivityController<TopicReplyActivity> opened = Robolectric.buildActivity(TopicReplyActivity.class, pick(toPicker, 1)).setup();
			TopicReplyActivity reply = "活着".equals(text) ? opened.get() : opened.recreate().get();
			type(reply, R.id.text_edit, text);
			finishButton(reply);
			StandIns.waitFor(reply::isFinishing);
		}
		pull(replies);
		ListView floors = rows(replies, 3);
		assertEquals(topic, item(floors, 0));
		assertEquals(circle.getString(R.string.zero_floor), ((TextView) row(floors, 0).findViewById(R.id.floor_text)).getText().toString());
		assertEquals("活着", ((TopicItem) item(floors, 1)).getText());
		assertEquals("第1楼", ((TextView) row(floors, 1).findViewById(R.id.floor_text)).getText().toString());
		assertEquals("平凡的世界", ((TopicItem) item(floors, 2)).getText());
		assertEquals("第2楼", ((TextView) row(floors, 2).findViewById(R.id.floor_text)).getText().toString());
		// a row of the thread opens no further thread
		row(floors, 1).findViewById(R.id.item_layout).performClick();
		assertEquals(null, org.robolectric.Shadows.shadowOf(thread).getNextStartedActivity());

		pull(topics);
		assertEquals(2, ((TopicItem) item(rows(topics, 1), 0)).getReplys());
		// the author's avatar: the user's own topics, without the replies
		row(rows(topics, 1), 0).findViewById(R.id.photo).performClick();
		TopicListUserActivity mine = open(next(circle), TopicListUserActivity.class);
		assertEquals("我的话题", ((TextView) mine.findViewById(R.id.title)).getText().toString());
		ListView own = rows(mine.getSupportFragmentManager().findFragmentById(R.id.container), 1);
		assertEquals(topic, item(own, 0));
		assertEquals(1, CircleSteps.count(own));
	}

	@Test
	public void deletingOwnTopicRemovesIt() throws Exception {
		MainActivity main = main();
		TopicCircleListActivity hub = hobbyCircles(main);
		CircleSteps.photos(1);
		String name = "跑步" + StandIns.newId();
		CircleSteps.createCircle(hub, name);
		TopicCircleDetailActivity circle = openCircle(hub, name);
		addTopic(circle, "明早六点集合", 1);
		TopicListFragment topics = (TopicListFragment) page(circle, 0);
		pull(topics);
		ListView list = rows(topics, 1);
		View delete = row(list, 0).findViewById(R.id.delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_click).performClick();
		StandIns.waitFor(() -> CircleSteps.count(list) == 0);

		// the topic is gone from the server: the user's topics, loaded afresh, are none
		menu(hub, hub.getString(R.string.topic_my));
		TopicListUserActivity mine = open(next(hub), TopicListUserActivity.class);
		View fragment = mine.getSupportFragmentManager().findFragmentById(R.id.container).getView();
		ProgressBar loading = (ProgressBar) fragment.findViewById(R.id.progressBar);
		StandIns.waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals(0, CircleSteps.count((ListView) fragment.findViewById(R.id.listview)));
	}

	@Test
	public void followedCircleIsOfferedWhenPickingOne() throws Exception {
		// one user creates the circle
		TopicCircleListActivity ownerHub = hobbyCircles(main());
		CircleSteps.photos(1);
		String name = "骑行" + StandIns.newId();
		CircleSteps.createCircle(ownerHub, name);

		// another follows it from its page
		MainActivity main = main();
		TopicCircleDetailActivity circle = openCircle(hobbyCircles(main), name);
		TextView focus = (TextView) circle.findViewById(R.id.text_right);
		assertEquals(View.VISIBLE, focus.getVisibility());
		assertEquals(circle.getString(R.string.add_focus), focus.getText().toString());
		ShadowToast.reset();
		focus.performClick();
		StandIns.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(name + ":关注成功", ShadowToast.getTextOfLatestToast());

		// and picks it for a picture post, from the 关注 tab of the circle picker
		CircleSteps.discover(main).findViewById(R.id.circle_click).performClick();
		CircleActivity friends = open(next(main), CircleActivity.class);
		menu(friends, friends.getString(R.string.post_img));
		SharePublishActivity publish = open(pick(next(friends), 1), SharePublishActivity.class);
		publish.findViewById(R.id.select_topic_circle).performClick();
		Intent toSelect = next(publish);
		TopicCircleSelectActivity select = open(toSelect, TopicCircleSelectActivity.class);
		assertTrue(page(select, 0) instanceof TopicCircleFocusSelectListFragment);
		ListView followed = rows(page(select, 0), 1);
		assertEquals(1, CircleSteps.count(followed));
		TopicCircleItem picked = (TopicCircleItem) item(followed, 0);
		assertEquals(name, picked.getName());
		// 全部 lists it as well
		ListView all = rows(page(select, 1), 1);
		assertTrue(page(select, 1) instanceof TopicCircleSelectListFragment);
		indexOf(all, name);

		followed.performItemClick(null, 0, 0);
		assertTrue(select.isFinishing());
		answer(publish, toSelect, select);
		assertEquals(name, ((TextView) publish.findViewById(R.id.select_topic_circle_text)).getText().toString());
		type(publish, R.id.text_edit, "骑到了湖边");
		ShadowToast.reset();
		finishButton(publish);
		StandIns.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

		// the post shows on the hub's 话题 tab (posts made in circles)
		TopicCircleListActivity hub = hobbyCircles(main);
		CircleItemListFragment inCircles = (CircleItemListFragment) page(hub, 0);
		ListView posts = rows(inCircles, 1);
		assertEquals(name, ((com.zalvarex.photo.discover.circle.CircleItem) item(posts, 0)).getCircleName());
	}
}
