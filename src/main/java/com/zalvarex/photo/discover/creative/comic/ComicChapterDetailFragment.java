/*
 * Displays one chapter's pages inside a host activity, the same flow as ComicChapterDetailActivity
 * but as a fragment. The host must call setChapterId before the view is created, because
 * onCreateView both builds the pager and requests the detail for that id. The response is parsed,
 * the images go to an ImagePagerFragment, the title is pushed to the activity if one is known, and
 * the pager jumps to the page saved for the chapter; page changes save the position again.
 * Full-screen requests are passed to a ComicActionListener instead of being handled here.
 */
package com.zalvarex.photo.discover.creative.comic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.view.ImagePagerFragment;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

public class ComicChapterDetailFragment extends Fragment {
	TextView pageTextView = null;
	ComicChapterDetailActivity activity = null;
	ImagePagerFragment ipf = null;
	View toolbar = null;
	ComicActionListener comicActionListener = null;
	private String chapterId = "";
	int chapterIndex = 0;
	String parentId = "";
	ArrayList<String> imagesList = new ArrayList<>();

	private ArrayList<String> imgList = new ArrayList<String>();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Only a ComicChapterDetailActivity host is kept; any other context leaves activity null
		// unless setComicChapterDetailActivity is called, and then no title is pushed.
		if (context instanceof ComicChapterDetailActivity) {
			activity = (ComicChapterDetailActivity) context;
		}
	}

	public void setComicChapterDetailActivity(ComicChapterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.creative_comic_chapter, container, false);

		pageTextView = (TextView) v.findViewById(R.id.page_text);

		toolbar = v.findViewById(R.id.toolbar_container);

		View fullscreenView = v.findViewById(R.id.fullscreen);

		fullscreenView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (comicActionListener != null) {
					comicActionListener.onFullscreen(true);
				}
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

		// The pager is added through the host activity's fragment manager, into the
		// R.id.layout_main container.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.layout_main, ipf).commit();

		// chapterId defaults to empty rather than null, so a request is sent even when
		// setChapterId was not called.
		loadItem(chapterId);

		return v;
	}

	private void onPageChanged(int position) {
		int idx = position + 1;

		pageTextView.setText(String.valueOf(idx) + "/" + imgList.size());
		// The key is the activity's, with the chapter id, so each chapter keeps its own saved page.
		PreferenceUtils.setUserPrefInt("comic_index:" + chapterId, position);
	}

	public void setComicActionListener(ComicActionListener listener) {
		comicActionListener = listener;
	}

	/**
	 * fullScreen and fullScreenCancel only hide or show this fragment's toolbar; they change
	 * neither orientation nor window flags.
	 */
	public void fullScreen() {
		if (toolbar != null) {
			toolbar.setVisibility(View.GONE);
		}
	}

	public void setChapterId(String id) {
		chapterId = id;
	}

	private void loadItem(ComicChapterDetail item) {
		if (item != null) {
			imagesList = item.getImgs();
			parentId = item.getWorksId();
			chapterIndex = item.getChapterIndex();
			
			this.setDetail(imagesList);

			if (activity != null) {
				activity.setTitleText(item.getChapterName());
			}
			
			// The key is per chapter, so a chapter opens at its own last saved page.
			int comicPageIndex = PreferenceUtils.getUserPrefInt("comic_index:" + chapterId);
			ipf.setPage(comicPageIndex);
		}

	}

	/**
	 * Nothing is saved, so a recreated fragment has an empty chapterId until the host sets it
	 * again.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	public void setDetail(ArrayList<String> imgs) {
		if (imgs == null || imgs.size() == 0) {
			return;
		}

		imgList = imgs;

		// Starts at "1/N" before any page event; for 8 images the text reads "1/8".
		pageTextView.setText("1/"+imgList.size());
		ipf.setImages(imgs);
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

	public void fullScreenCancel() {
		if (toolbar != null) {
			toolbar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Implemented by the host; ComicChapterDetailActivity maps onFullscreen to its own full-screen
	 * handling.
	 */
	interface ComicActionListener {
		public void onFullscreen(boolean fullscreen);
	};
}
