/*
 * Shows a chapter's text in a scroll view with a "current/total" page indicator. On view creation
 * it registers scroll and layout listeners, then requests the chapter by id. The parsed response
 * sets the text and the activity title. Layout passes compute the page count and restore the saved
 * offset once, and scrolls keep scrollY current for the activity to store. setChapterId and
 * setScrollY must be called before the view is created.
 */
package com.zalvarex.photo.discover.creative.novel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;

public class NovelChapterDetailFragment extends Fragment {

	TextView detailTextView = null;
	TextView pageTextView = null;
	ScrollView scrollView = null;
	String textStr = "";
	String titleText = "";

	/**
	 * Starts as the offset from the activity and is overwritten on every scroll, so getScrollY
	 * reports the live position.
	 */
	private int scrollY = 0;
	/**
	 * Set after the first restore, so later layout passes, which fire again as the text reflows,
	 * do not jump back.
	 */
	boolean loadScrollY = false;

	int currentPageIndex = 1;
	int totalPageCount = 1;

	private String chapterId = "";

	int chapterIndex = 0;
	String parentId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.creative_novel_chapter, container, false);

		detailTextView = (TextView) v.findViewById(R.id.detail_text);
		scrollView = (ScrollView) v.findViewById(R.id.scrollView);

		pageTextView = (TextView) v.findViewById(R.id.page_text);

		View pageJumpView = v.findViewById(R.id.page_jump);
		pageJumpView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			public void onScrollChanged() {
				doOnScrollChange();
			}
		});

		ViewTreeObserver observer = detailTextView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				onTextViewLayout();
			}
		});

		// A null chapterId sends no request, and the view stays empty.
		loadItem(chapterId);

		return v;
	}

	public int getScrollY() {
		return scrollY;
	}

	public void setScrollY(int scrollY) {
		this.scrollY = scrollY;
	}

	private void doOnScrollChange() {
		scrollY = scrollView.getScrollY();

		// The page is the offset divided by the viewport height, plus one, capped at
		// totalPageCount. With a height of 1000, an offset of 1500 gives 1, shown as page 2.
		int page = scrollY / scrollView.getHeight();
		currentPageIndex = page + 1;
		if (currentPageIndex >= totalPageCount) {
			currentPageIndex = totalPageCount;
		}

		pageTextView.setText("" + (currentPageIndex) + "/" + (totalPageCount));
	}

	private void onTextViewLayout() {

		if (detailTextView == null || scrollView == null) {
			return;
		}

		int pixelTotalHeight = detailTextView.getHeight();
		int pixelPageHeight = scrollView.getHeight();

		// number of visible pages, rounded up
		int page = (pixelTotalHeight + pixelPageHeight - 1) / pixelPageHeight;

		// Example: text 2500 px tall in a 1000 px viewport rounds up to 3 and is reduced to 2
		// here, while a single page stays 1.
		if (page > 1) {
			page -= 1;
		}

		totalPageCount = page;

		// While textStr is still empty, the indicator and restore are skipped, so the saved offset
		// is applied only on a layout after the text arrives.
		if (totalPageCount < 1 || textStr == null || textStr.length() < 1) {
			return;
		}

		if (currentPageIndex >= totalPageCount) {
			currentPageIndex = totalPageCount;
		}

		pageTextView.setText("" + (currentPageIndex) + "/" + (totalPageCount));

		// restore the saved reading position once
		if (scrollY > 0 && !loadScrollY) {
			scrollView.scrollTo(0, scrollY);
			loadScrollY = true;
		}

	}

	public void setChapterId(String id) {
		chapterId = id;
	}

	private void loadItem(NovelChapterDetail item) {

		if (item != null) {

			textStr = item.getText();
			titleText = item.getChapterName();
			parentId = item.getWorksId();
			chapterIndex = item.getChapterIndex();

			setDetailText(textStr);

			// getActivity is null once the fragment is detached, and the check covers a response
			// that arrives after that.
			NovelChapterDetailActivity act = (NovelChapterDetailActivity) getActivity();

			if (act != null) {
				act.setTitleText(this.titleText);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Before the view exists, only textStr is stored.
	 */
	public void setDetailText(String text) {
		textStr = text;
		if (detailTextView != null) {
			detailTextView.setText(NovelTextUtil.formatText(textStr));
		}
	}

	private void loadItem(String id) {

		if (id != null) {
			NovelApi.getInstance().getChapterDetail(id, new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(String result) {
					loadItemCompleted(result);
				}
			});
		}
	}

	/**
	 * A null parse, from a malformed or incomplete response, leaves the screen as it was.
	 */
	private void loadItemCompleted(String result) {
		NovelChapterDetail detail = NovelChapterDetail.parse(result);
		if (detail != null) {
			loadItem(detail);
		}
	}
}
