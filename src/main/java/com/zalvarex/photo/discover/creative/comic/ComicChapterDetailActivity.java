/*
 * Shows one chapter's pages in a full-window image pager and remembers the last page per chapter.
 * onCreate reads the chapter id from the intent, puts an ImagePagerFragment in R.id.container and
 * requests the detail; the response goes through ComicChapterDetail.parse to loadItem, which fills
 * the pager, sets the title and jumps to the saved page. Page changes write the position back
 * under "comic_index:" plus the chapter id. Full-screen mode is tied to orientation: landscape
 * hides the bars and sets the window full-screen flag, portrait restores them.
 */
package com.zalvarex.photo.discover.creative.comic;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.view.ImagePagerFragment;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

public class ComicChapterDetailActivity extends AppMenuActivity {
	private String id = "";
	private String title = "";
	View toolbar = null;
	ImagePagerFragment ipf = null;
	TextView pageTextView = null;
	private ArrayList<String> imgList = new ArrayList<String>();
	int chapterIndex = 0;
	String parentId = "";
	String chapterId = "";
	ArrayList<String> imagesList = new ArrayList<>();

	/**
	 * Lets a ComicChapterDetailFragment's full-screen request reach onDoFullscreen.
	 */
	ComicChapterDetailFragment.ComicActionListener actionListener = new ComicChapterDetailFragment.ComicActionListener() {

		@Override
		public void onFullscreen(boolean t) {
			onDoFullscreen(t);
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_comic_chapter_detail;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.novel);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();

		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		switch (pos) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the "id" and "chapterName" extras are read; the row view also sends chapterIndex
		// and worksId. A missing id is null, and loadItem then sends no request.
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("chapterName");
		pageTextView = (TextView) this.findViewById(R.id.page_text);

		toolbar = this.findViewById(R.id.toolbar_container);

		View fullscreenView = this.findViewById(R.id.fullscreen);

		fullscreenView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onDoFullscreen(true);
			}
		});

		ipf = new ImagePagerFragment();
		ipf.setPageChangedListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				onPageChanged(position);
			}

		});

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.container, ipf).commit();

		loadItem(id);

		this.getTopBarView().setTitle(title);

		// Changing the requested orientation restarts the activity by default, so this step
		// reapplies the bar and window state that matches the orientation now requested.
		doOnScreenChange();
	}

	private void onPageChanged(int position) {
		int idx = position + 1;

		// Shown one-based: position 0 of 12 images reads "1/12".
		pageTextView.setText(String.valueOf(idx) + "/" + imgList.size());
		
		// chapterId stays empty until the detail arrives, so a page change before then is stored
		// under the bare "comic_index:" key.
		PreferenceUtils.setUserPrefInt("comic_index:"+ chapterId,  position);
	}

	private void loadItem(String id) {
		if (id != null) {
			ComicApi.getInstance().getChapterDetail(id, new OnTaskCompleted() {
				public void onTaskCompleted(String result) {
					loadItemCompleted(result);
				}
			});
		}
	}

	private void loadItemCompleted(String result) {
		ComicChapterDetail comicChapterDetail = ComicChapterDetail.parse(result);
		if (comicChapterDetail != null) {
			loadItem(comicChapterDetail);
		}
	}
	
	private void doOnScreenChange() {
		// getRequestedOrientation returns what was last requested, not the sensor's state;
		// anything but landscape, including unspecified, counts as not full screen.
		int ori = getRequestedOrientation();
		
		if( ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {// 横屏
			this.onDoFullscreen(true);
		}
		else
		{			
			this.onDoFullscreen(false);
		}
	}

	private void loadItem(ComicChapterDetail item) {
		if (item != null) {
			chapterId = item.get_id();
			imagesList = item.getImgs();
			parentId = item.getWorksId();
			chapterIndex = item.getChapterIndex();
			
			this.setDetail(imagesList);
			this.setTitleText(item.getChapterName());
			
			int comicPageIndex = PreferenceUtils.getUserPrefInt("comic_index:" + chapterId);
			ipf.setPage(comicPageIndex);

		}
	}

	public void setDetail(ArrayList<String> imgs) {
		// A null or empty list leaves the page text, imgList and the pager unchanged.
		if (imgs == null || imgs.size() == 0) {
			return;
		}

		imgList = imgs;

		pageTextView.setText("1/"+imgs.size());
		ipf.setImages(imgs);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		doOnScreenChange();
	
	}

	@Override
	public void onBackPressed() {
		// In full screen, back leaves the activity open and only requests portrait; the toolbar,
		// window flag and isFullScreened are reset when doOnScreenChange next runs.
		if (isFullScreened) {
			if(this.getTopBarView() != null){
				this.getTopBarView().setVisibility(View.VISIBLE);
			}
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {

			super.onBackPressed();
			
		}
	}

	boolean isFullScreened = false;

	public void setTitleText(String title) {
		if (this.getTopBarView() != null) {
			this.getTopBarView().setTitle(title);
		}
	}

	/**
	 * true hides both bars, locks landscape and adds FLAG_FULLSCREEN; false undoes each of these.
	 * isFullScreened then decides what back does.
	 */
	private void onDoFullscreen(boolean t) {
		if (t) {
			if(this.getTopBarView() != null){
				this.getTopBarView().setVisibility(View.GONE);
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (toolbar != null) {
				toolbar.setVisibility(View.GONE);
			}

			isFullScreened = t;
		} else {
			if(this.getTopBarView() != null){
				this.getTopBarView().setVisibility(View.VISIBLE);
			}
			
			if (toolbar != null) {
				toolbar.setVisibility(View.VISIBLE);
			}

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			isFullScreened = t;
		}
	}

}
