package com.zalvarex.photo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.circle.CircleActivitiesAllFragment;
import com.zalvarex.photo.group.GroupHubs;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.video.channels.VideoChannelsAllListFragment;
import com.zalvarex.photo.video.channels.VideoChannelsItem;
import com.zalvarex.photo.video.channels.create.VideoChannelAddActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Create a video channel: name, cover and tags on the add screen; the channel is then listed. */
@RunWith(RobolectricTestRunner.class)
public class CreateChannelTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static void cover(VideoChannelAddActivity add) throws Exception {
		add.findViewById(R.id.add_img_btn).performClick();
		IntentForResult toPicker = VideoSteps.nextForResult(add);
		assertEquals(ImagePickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());
		shadowOf(add).receiveResult(toPicker.intent, Activity.RESULT_OK, new Intent().putExtra("img", VideoSteps.picture()));
	}

	@Test
	public void createdChannelIsListed() throws Exception {
		MainActivity main = GroupHubs.main();
		GroupHubs.tab(main, 1);
		GroupHubs.page(main, CircleActivitiesAllFragment.class).findViewById(R.id.create_channel_action).performClick();
		VideoChannelAddActivity add = GroupHubs.next(main, VideoChannelAddActivity.class);
		// a screen recreated (after a rotation) still takes the form and the pickers' results
		add = Robolectric.buildActivity(VideoChannelAddActivity.class, add.getIntent()).setup().recreate().get();
		String name = "美食频道" + StandIns.newId();
		((EditText) add.findViewById(R.id.name_edit)).setText(name);
		((EditText) add.findViewById(R.id.desc_edit)).setText("街边小吃");
		cover(add);
		// a second pick that is cancelled keeps the cover
		add.findViewById(R.id.add_img_btn).performClick();
		shadowOf(add).receiveResult(VideoSteps.nextForResult(add).intent, Activity.RESULT_CANCELED, null);
		add.findViewById(R.id.add_tags_btn).performClick();
		IntentForResult toTags = VideoSteps.nextForResult(add);
		assertEquals(PicTagsActivity.class.getName(), toTags.intent.getComponent().getClassName());
		shadowOf(add).receiveResult(toTags.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("tags", new ArrayList<String>(Arrays.asList("美食"))));
		add.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(add::isFinishing);

		VideoChannelsAllListFragment all = VideoSteps.recommendPage(main, 2, VideoChannelsAllListFragment.class);
		ListView list = VideoSteps.channelsWith(all, name);
		VideoChannelsItem channel = (VideoChannelsItem) VideoSteps.items(list).get(VideoSteps.names(list).indexOf(name));
		assertEquals("街边小吃", channel.getDesc());
		assertTrue(channel.getImg().startsWith("https://"));
		assertEquals(Arrays.asList("美食"), channel.getTags());
	}

	/** The form wants a name, then a cover, before it sends anything. */
	@Test
	public void formWantsANameAndACover() throws Exception {
		StandIns.loggedIn();
		VideoChannelAddActivity add = Robolectric.buildActivity(VideoChannelAddActivity.class).setup().get();
		add.findViewById(R.id.text_right).performClick();
		GroupHubs.idle();
		assertEquals("没有名称", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.name_edit)).setText("旅行");
		add.findViewById(R.id.text_right).performClick();
		GroupHubs.idle();
		assertEquals("没有封面图片", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	/** A name of blanks passes the form; the server refuses it and its message shows. */
	@Test
	public void refusedCreateShowsTheServersMessage() throws Exception {
		StandIns.loggedIn();
		VideoChannelAddActivity add = Robolectric.buildActivity(VideoChannelAddActivity.class).setup().get();
		((EditText) add.findViewById(R.id.name_edit)).setText("   ");
		cover(add);
		ShadowToast.reset();
		add.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(add::isFinishing);
		assertEquals("没有名称", ShadowToast.getTextOfLatestToast());
	}
}
