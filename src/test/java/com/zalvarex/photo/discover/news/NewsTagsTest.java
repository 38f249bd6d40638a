package com.zalvarex.photo.discover.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.browser.share.WebShareImageNewsActivity;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.discover.news.tags.NewsTagsActivity;
import com.zalvarex.photo.ui.view.TagsView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news share screen's tag picker returns the picked tag; the next share starts with the tags of the last. */
@RunWith(RobolectricTestRunner.class)
public class NewsTagsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void pickedTagsAreAttachedAndRemembered() throws Exception {
		Steps.loggedInMain();
		WebShareImageNewsActivity share = NewsSteps.pageShareScreen("科技新闻" + StandIns.newId());
		NewsTagsActivity picker = NewsSteps.pickTag(share, "科技");
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(Arrays.asList("科技"), shadowOf(picker).getResultIntent().getStringArrayListExtra("tags"));
		NewsSteps.pickTag(share, "游戏");
		TagsView tags = (TagsView) share.findViewById(R.id.tags_list);
		assertEquals(Arrays.asList("科技", "游戏"), tags.getTags());
		NewsSteps.post(share);

		WebShareImageNewsActivity next = NewsSteps.pageShareScreen("又一条" + StandIns.newId());
		assertEquals(Arrays.asList("科技", "游戏"), ((TagsView) next.findViewById(R.id.tags_list)).getTags());
		assertTrue(next.findViewById(R.id.create_album_btn).isShown());
	}
}
