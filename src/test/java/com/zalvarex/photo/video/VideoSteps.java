package com.zalvarex.photo.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.group.GroupHubs;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.recommend.RecommendFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Steps of the video jobs. */
public final class VideoSteps {

	private VideoSteps() {
	}

	/** An address on the backend stand-in. */
	public static String url(String path) {
		return "https://" + ServerConfig.API_HOST + ":" + ServerConfig.API_PORT + path;
	}

	/** Shares a web video as the logged-in user (VideoApi, as the rich-text video share does); its id. */
	public static String shareVideo(String title, String... tags) throws Exception {
		String[] reply = new String[1];
		VideoApi.getInstance().shareWebVideo(title, title + "的介绍", url("/static/" + title.hashCode() + ".png"),
				new ArrayList<String>(Arrays.asList(tags)), url("/static/" + Math.abs(title.hashCode()) + ".mp4"),
				"http://example.invalid/page", result -> reply[0] = result);
		StandIns.waitFor(() -> reply[0] != null);
		JSONCallRet ret = JSONResult.parseRet(reply[0]);
		if (ret == null || ret.status != 0) {
			throw new AssertionError("share refused: " + reply[0]);
		}
		return ret.content;
	}

	/** The grid (R.id.listview) shown under root. */
	public static AdapterView<?> grid(View root) {
		return (AdapterView<?>) GroupHubs.find(root, R.id.listview);
	}

	/** The titles (R.id.title) of a video grid's cells. */
	public static List<String> cellTitles(AdapterView<?> grid) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			out.add(((TextView) cell.findViewById(R.id.title)).getText().toString());
		}
		return out;
	}

	/** Waits until the grid shown under the activity holds a cell titled title; the grid. */
	public static AdapterView<?> gridWith(Activity a, String title) throws InterruptedException {
		AdapterView<?>[] g = new AdapterView<?>[1];
		StandIns.waitFor(() -> (g[0] = grid(a.getWindow().getDecorView())) != null && g[0].getAdapter() != null
				&& cellTitles(g[0]).contains(title));
		return g[0];
	}

	public static void clickCell(AdapterView<?> grid, String title) {
		int i = cellTitles(grid).indexOf(title);
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		GroupHubs.idle();
	}

	/** Chooses an entry of the top-bar menu of a screen. */
	public static void menu(Activity a, String label) {
		a.findViewById(R.id.btn_menu).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView items = (ListView) d.findViewById(R.id.dialog_list);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (label.equals(items.getAdapter().getItem(i).toString())) {
				items.performItemClick(null, i, i);
				GroupHubs.idle();
				return;
			}
		}
		throw new AssertionError("no menu entry " + label);
	}

	/** A page of the 推荐 tab, by its tab name, once shown; its fragment. */
	public static <T extends Fragment> T recommendPage(MainActivity main, int index, Class<T> type) {
		GroupHubs.tab(main, 0);
		View rec = GroupHubs.page(main, RecommendFragment.class);
		((ViewPager) rec.findViewById(R.id.viewpager)).setCurrentItem(index);
		GroupHubs.idle();
		T f = GroupHubs.shown(main.getSupportFragmentManager().getFragments(), type);
		if (f == null) {
			throw new AssertionError("no " + type.getSimpleName());
		}
		return f;
	}

	/** The rows (items) of a list adapter view, headers and footers left out. */
	public static List<Object> items(ListView list) {
		List<Object> out = new ArrayList<Object>();
		if (list.getAdapter() == null) {
			return out;
		}
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(list.getAdapter().getItem(i));
		}
		return out;
	}

	/** Clicks row i of a list, headers not counted. */
	public static void clickRow(ListView list, int i) {
		int pos = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		GroupHubs.idle();
	}

	/** The started activity's intent and result for a request, as startActivityForResult recorded it. */
	public static org.robolectric.shadows.ShadowActivity.IntentForResult nextForResult(Activity a) {
		org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		if (r == null) {
			throw new AssertionError("nothing started for a result");
		}
		return r;
	}

	/** Creates a video channel as the logged-in user (VideoChannelsApi, as the add screen does); its id. */
	public static String addChannel(String name, String... tags) throws Exception {
		String[] reply = new String[1];
		com.zalvarex.photo.video.channels.VideoChannelsApi.getInstance().addTopicCircle(name, name + "的频道",
				url("/static/" + Math.abs(name.hashCode()) + ".png"), new ArrayList<String>(Arrays.asList(tags)), 0, 0,
				result -> reply[0] = result);
		return content(reply);
	}

	/** Posts a video into a channel as the logged-in user (AccountApi.videoPost, as the video share screen does). */
	public static String postVideo(String channelId, String text) throws Exception {
		String[] reply = new String[1];
		com.zalvarex.photo.api.AccountApi.getInstance().videoPost("", channelId, "", "", "", text,
				"[\"" + url("/static/cover.png") + "\"]", url("/static/clip.mp4"), new ArrayList<String>(),
				result -> reply[0] = result);
		return content(reply);
	}

	private static String content(String[] reply) throws Exception {
		StandIns.waitFor(() -> reply[0] != null);
		JSONCallRet ret = JSONResult.parseRet(reply[0]);
		if (ret == null || ret.status != 0) {
			throw new AssertionError("refused: " + reply[0]);
		}
		return ret.content;
	}

	/** The channel rows of a channel list fragment, once one is named name. */
	public static ListView channelsWith(Fragment f, String name) throws InterruptedException {
		ListView[] l = new ListView[1];
		StandIns.waitFor(() -> (l[0] = (ListView) GroupHubs.find(f.getView(), R.id.listview)) != null
				&& names(l[0]).contains(name));
		return l[0];
	}

	/** The names of the channels of a channel list. */
	public static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (Object o : items(list)) {
			out.add(((com.zalvarex.photo.video.channels.VideoChannelsItem) o).getName());
		}
		return out;
	}

	/** A PNG picture on the device, as the image picker hands it over. */
	public static String picture() throws Exception {
		java.io.File f = java.io.File.createTempFile("cover", ".png");
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(img, "png", f);
		return f.getPath();
	}
}
