package com.zalvarex.photo.main;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.recommend.RecommendChannels;
import com.zalvarex.photo.recommend.RecommendFragment;
import com.zalvarex.photo.my.MyMainPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Run by the build in a JVM of its own with photo.app=photo (the photo flavour setting). */
@RunWith(RobolectricTestRunner.class)
public class PhotoFlavourTest {

	@Test
	public void mainScreenShowsThePhotoChannels() throws Exception {
		StandIns.start();
		StandIns.loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View recommend = MainHubsTest.page(main, RecommendFragment.class);
		assertEquals(RecommendChannels.photoChannels.size(),
				((ViewPager) recommend.findViewById(R.id.viewpager)).getAdapter().getCount());
		MainHubsTest.tab(main, 6);
		View me = MainHubsTest.page(main, MyMainPagerFragment.class);
		assertEquals(1, ((ViewPager) me.findViewById(R.id.viewpager)).getAdapter().getCount());
	}
}
