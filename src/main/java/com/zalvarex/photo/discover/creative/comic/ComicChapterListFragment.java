package com.zalvarex.photo.discover.creative.comic;

import android.widget.BaseAdapter;

import com.zalvarex.photo.discover.creative.ChapterListFragment;
import com.zalvarex.photo.http.OnTaskCompleted;

import java.util.ArrayList;

/**
 * Paged chapter list of one comic; tag is the tab's order (倒序 or 顺序). A row opens the chapter.
 */
public class ComicChapterListFragment extends ChapterListFragment {

	protected ComicChapterAdapter listAdapter = new ComicChapterAdapter();

	@Override
	protected BaseAdapter adapter() {
		return listAdapter;
	}

	@Override
	protected void queryChapterList(String worksId, int index, String tag, OnTaskCompleted listener) {
		ComicApi.getInstance().queryChapterList(worksId, index, tag, listener);
	}

	@Override
	protected boolean appendChapters(String result) {
		ArrayList<ComicChapterItem> list = ComicChapterListParser.parse(result);
		if (list == null || list.size() == 0) {
			return false;
		}
		listAdapter.appendList(list);
		return true;
	}

	@Override
	protected void clearChapters() {
		listAdapter.clear();
	}
}
