/*
 * Shows a chapter as one image per page, with a spinner to pick the page. loadItem(String)
 * requests the document for an id, parses the reply and passes the first entry to
 * loadItem(ListItem). That method keeps the entry's page list, fills the spinner with one label
 * per page and shows page 0. Picking a spinner entry, chapterPrev and chapterNext all go through
 * loadComicPar, which keeps currentIndex, the spinner and the image in step. The spinner and image
 * view are set in onCreateView and are used by every load.
 */
package com.zalvarex.photo.group.comic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.SearchListApi;
import com.zalvarex.photo.group.models.GroupArticlePar;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.QueryItemList;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ComicChapterFragment extends Fragment implements AdapterView.OnItemSelectedListener {

	/**
	 * Document type sent with the request and used to parse the reply; set by init.
	 */
	int searchType = 15;
	String imageSrc = null;
	ImageView webView = null;
	private ListItem searchItem = null;
	String parentId = "";
	ArrayList<GroupArticlePar> parList = null;
	Spinner pageSelect;
	int currentIndex = 0;// 当前章节序号


	public ComicChapterFragment() {
	}

	public void init(int menuType, ComicChapterActivity titleBar) {
		searchType = menuType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.item_detail_comic_chapter, container, false);
		
		webView = (ImageView)layoutView.findViewById(R.id.webview);
		pageSelect = (Spinner)layoutView.findViewById(R.id.spinner_page_select);
		pageSelect.setOnItemSelectedListener(this);
		return layoutView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		loadComicPar(pos);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	/**
	 * Ignores negative indexes. It records the index and selects it in the spinner, then draws
	 * that page's image only when parList holds it; while parList is still null, only the index
	 * and the spinner change.
	 */
	public void loadComicPar(int idx) {
		if (idx >= 0) {
			this.currentIndex = idx;
			pageSelect.setSelection(idx, true);
			if (parList != null && parList.size() > idx) {
				GroupArticlePar par = parList.get(idx);
				GlideUtil.displayImage(par.img, webView);
			}
		}
	}

	public ListItem getSearchItem() {
		return searchItem;
	}

	/**
	 * Shows the pages of the given item
	 * 
	 * @param item
	 */
	public void loadItem(ListItem item) {
		searchItem = item;
		parentId = searchItem.getParentId();
		// When the list has pages, loadComicPar(0) below overwrites this with 0, so the first page
		// is the one that appears.
		this.currentIndex = searchItem.getSeq();
		
		parList = searchItem.getParList();
		setPageSpinner();
		if (parList.size() >= 1) {
			loadComicPar(0);
		}
	}

	private void setPageSpinner() {
		if (parList == null || parList.size() == 0) {
			return;
		}
		int count = parList.size();
		List<String> spinnerList = new ArrayList<>();
		// Labels are 1-based while spinner positions are 0-based, so position 0 is labelled page
		// 1.
		for (int i = 0; i < count; ++i) {
			spinnerList.add("第" + (i + 1) + "页");
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pageSelect.setAdapter(dataAdapter);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Load item by ID
	 * 
	 * @param id
	 */
	public void loadItem(String id) {
		// A null id, as from a missing intent extra, makes no request.
		if (id == null) {
			return;
		}
		// Captured so the reply is parsed with the type that was in force when the request was
		// made.
		final int type = searchType;
		SearchListApi.getInstance().getDoc(this.getActivity(), type, id,
				new OnTaskCompleted() {

					@Override
					public void onTaskCompleted(String result) {
						// A reply that arrives after the screen has gone is dropped.
						if (getActivity() == null) {
							return;
						}
						parseLoadItemResult(type, result);
					}
				});
	}

	private void parseLoadItemResult(int type, String result) {
		ArrayList<ListItem> slist = QueryItemList.parse(type, result);
		// An empty parse result leaves the current page list as it was; only the first entry is
		// shown.
		if (slist.size() >= 1) {
			ListItem sitem = slist.get(0);
			loadItem(sitem);
		}
	}

	public void chapterJump() {
	
	}

	/**
	 * Stops at the last page without reloading. With 5 pages, index 4 goes to 5 and is clamped
	 * back to 4. Does nothing until parList is loaded.
	 */
	public void chapterNext() {
		if (parList == null) {
			return;
		}
		this.currentIndex = this.currentIndex + 1;
		if (this.currentIndex > parList.size() - 1) {
			this.currentIndex = parList.size() - 1;
		} else {
		  this.loadComicPar(this.currentIndex);
		}
	}

	public void chapterPrev() {
		// With currentIndex 0 this goes to -1 and is clamped back to 0 without reloading; unlike
		// chapterNext, it does not check parList first.
		this.currentIndex = this.currentIndex - 1;
		if (this.currentIndex < 0) {
			this.currentIndex = 0;
		} else {
		  this.loadComicPar(this.currentIndex);
		}
	}

}
