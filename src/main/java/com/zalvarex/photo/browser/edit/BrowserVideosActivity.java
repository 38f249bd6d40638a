/*
 * Shows only the videos of the browsed page: onCreate takes the HtmlPage from BrowseHtmlParser,
 * switches it to video-only mode, and loads its nodes into a RichVideosFragment. Nothing is
 * fetched from a server and the menu has no entries.
 */
package com.zalvarex.photo.browser.edit;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.view.HtmlPage;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.editor.RichVideosFragment;

import java.util.ArrayList;

public class BrowserVideosActivity extends AppMenuActivity {
	public static final int Request_Image = 1;

	private String url = "";

	HtmlPage page = null;

	private String title = "";

	RichVideosFragment listFragment = null;

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		return menus;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getTopBarView().setTitle(getString(R.string.get_videos));

		page = BrowseHtmlParser.getPage();
		if (page != null) {
			// Switched on before loadEditDoc reads the nodes; the flag stays on the shared page
			// object that BrowseHtmlParser still holds.
			page.setOnlyVideos(true);

			url = page.getUrl();
			title = page.getTitle();

			listFragment = new RichVideosFragment();
			listFragment.setOriginUrl(url);
			listFragment.setPageTitle(title);

			getSupportFragmentManager().beginTransaction().replace(R.id.container, listFragment).show(listFragment).commit();

			loadEditDoc();
		}
	}

	/**
	 * A null or empty node list leaves the fragment as it was created.
	 */
	private void loadEditDoc() {
		ArrayList<RichTextNode> list = page.getRichTextNodeList();
		if (list != null && list.size() > 0) {
			listFragment.setRichTextNodeList(list);
		}
	}
}
