package com.zalvarex.photo.discover.creative.novel;

import android.widget.BaseAdapter;

import com.zalvarex.photo.discover.creative.ChapterListFragment;
import com.zalvarex.photo.http.OnTaskCompleted;

import java.util.ArrayList;

/**
 * Paged chapter list of one novel; tag is the tab's order (倒序 or 顺序). A row opens the chapter.
 */
public class NovelChapterListFragment extends ChapterListFragment {

	protected NovelChapterAdapter listAdapter = new NovelChapterAdapter();

	@Override
	protected BaseAdapter adapter() {
		return listAdapter;
	}

	@Override
	protected void queryChapterList(String worksId, int index, String tag, OnTaskCompleted listener) {
		NovelApi.getInstance().queryChapterList(worksId, index, tag, listener);
	}

	@Override
	protected boolean appendChapters(String result) {
		ArrayList<NovelChapterItem> list = NovelChapterListParser.parse(result);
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
