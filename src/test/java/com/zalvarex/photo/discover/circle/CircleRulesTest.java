package com.zalvarex.photo.discover.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the circle feed rests on: reading a reply, naming a row's author, tapping a picture. */
@RunWith(RobolectricTestRunner.class)
public class CircleRulesTest {

	static String reply(JSONArray content) throws Exception {
		return new JSONObject().put("api", "query").put("status", 0).put("message", "").put("content", content).toString();
	}

	static JSONObject post(String id, String userId, String name, String nick, String... imgs) throws Exception {
		return new JSONObject().put("_id", id).put("type", 5000).put("userId", userId).put("userName", name)
				.put("userNick", nick).put("imgs", new JSONArray(Arrays.asList(imgs))).put("date", 1700000000000L);
	}

	@Test
	public void unreadableReplyIsNullAndEmptyOneAnEmptyList() throws Exception {
		CircleListJson json = CircleListJson.instance();
		assertNull(json.readItems("<html>502</html>"));
		assertNull(json.readItems(new JSONObject().put("status", 1).put("message", "密码错误").put("content", "").toString()));
		assertEquals(0, json.readItems(reply(new JSONArray())).size());
		List<CircleItem> items = json.readItems(reply(new JSONArray().put(post("p1", "u1", "", "", "http://h/a.png"))));
		assertEquals("p1", items.get(0).getId());
		assertEquals(Arrays.asList("http://h/a.png"), items.get(0).getImgs());
	}

	@Test
	public void feedTellsAFailedLoadFromAnEmptyOne() throws Exception {
		StandIns.start();
		// a type no post has: its own load ends empty
		CircleTypeActivity screen = Robolectric.buildActivity(CircleTypeActivity.class,
				new Intent().putExtra("name", "类" + StandIns.newId())).setup().get();
		CircleItemListFragment f = (CircleItemListFragment) CircleSteps.page(screen, 0);
		CircleSteps.loaded(f);
		TextView empty = (TextView) f.getView().findViewById(R.id.empty_tv);
		f.getResult("<html>502</html>");
		assertEquals(screen.getString(R.string.error_request_pull_refresh), empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());
		f.getResult(reply(new JSONArray()));
		assertEquals(screen.getString(R.string.main_empty_result), empty.getText().toString());
		f.getResult(reply(new JSONArray().put(post("p1", "u1", "", ""))));
		assertEquals(View.GONE, empty.getVisibility());
		// an empty later page keeps the rows
		f.getResult(reply(new JSONArray()));
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals(1, CircleSteps.count((ListView) f.getView().findViewById(R.id.listview)));
	}

	@Test
	public void rowNamesTheAuthorByNameThenNickThenId() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(a);
		CircleItemListAdapter adapter = new CircleItemListAdapter();
		adapter.appendList(CircleListJson.instance().readItems(reply(new JSONArray()
				.put(post("p1", "u1", "", "")).put(post("p2", "u2", "", "小明")).put(post("p3", "u3", "王明", "小明")))));
		String[] shown = new String[3];
		for (int i = 0; i < 3; i++) {
			shown[i] = ((TextView) adapter.getView(i, null, parent).findViewById(R.id.userId)).getText().toString();
		}
		assertEquals(Arrays.asList("u1", "小明", "王明"), Arrays.asList(shown));
	}

	/** The index the viewer is opened at when the picture view with this id is tapped. */
	static int tapped(Activity a, CircleItemView row, int id) {
		row.findViewById(id).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		return viewer == null ? -1 : viewer.getIntExtra("index", -1);
	}

	@Test
	public void pictureTapsOpenThePictureShownInThatPlace() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(a);
		CircleItemListAdapter adapter = new CircleItemListAdapter();
		adapter.appendList(CircleListJson.instance().readItems(reply(new JSONArray()
				.put(post("p4", "u1", "", "", "h0", "h1", "h2", "h3"))
				.put(post("p5", "u1", "", "", "h0", "h1", "h2", "h3", "h4")))));
		// four pictures sit two by two: the third place stays empty
		CircleItemView four = (CircleItemView) adapter.getView(0, null, parent);
		assertEquals(View.GONE, four.findViewById(R.id.item_image_2_container).getVisibility());
		assertEquals(2, tapped(a, four, R.id.item_image_3));
		assertEquals(3, tapped(a, four, R.id.item_image_4));
		CircleItemView five = (CircleItemView) adapter.getView(1, null, parent);
		assertEquals(2, tapped(a, five, R.id.item_image_2));
		assertEquals(4, tapped(a, five, R.id.item_image_4));
	}

	@Test
	public void pageViewMadeAgainShowsNoLoadingTip() throws Exception {
		StandIns.start();
		CircleActivity screen = Robolectric.buildActivity(CircleActivity.class).setup().get();
		android.support.v4.app.Fragment page = CircleSteps.page(screen, 0);
		CircleSteps.loaded(page);
		View before = page.getView();
		// what the pager does to a page swiped far away and back: its view is dropped and made anew
		screen.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
		screen.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
		View again = page.getView();
		assertEquals(false, again == before);
		assertEquals(View.GONE, again.findViewById(R.id.loading_tips_area).getVisibility());
	}
}
