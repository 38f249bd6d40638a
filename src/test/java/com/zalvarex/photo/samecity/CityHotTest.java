package com.zalvarex.photo.samecity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The same-city tab's 推荐 page: the blocks of the user's city and of every city, opening their entries. */
@RunWith(RobolectricTestRunner.class)
public class CityHotTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static AdapterView<?> hotList(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(2).performClick();
		Steps.idle();
		return (AdapterView<?>) Steps.fragment(main, CityHotListFragment.class).getView().findViewById(R.id.listview);
	}

	@Test
	public void cityBlocksFollowTheChosenCity() throws Exception {
		MainActivity main = Steps.loggedInMain();
		AdapterView<?> anywhere = hotList(main);
		Steps.awaitRow(anywhere, "同城热映");
		Steps.awaitRow(anywhere, "出行提示");
		assertEquals(-1, Steps.rowOf(anywhere, "北京美食"));

		Steps.chooseCity(main, null, "北京");
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdapterView<?> beijing = hotList(again);
		Steps.findText(Steps.awaitRow(beijing, "北京美食"), "东城区的一碗炸酱面").performClick();
		Intent article = Steps.next(again);
		assertEquals(RichTextViewActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("article_noodle", article.getStringExtra("id"));
		Steps.awaitRow(beijing, "同城热映");
	}
}
