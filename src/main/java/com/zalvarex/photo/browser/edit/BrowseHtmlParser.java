/*
 * Static holder passing one HtmlPage between screens; getPage returns null until setPage runs.
 */
package com.zalvarex.photo.browser.edit;

import com.zalvarex.photo.browser.view.HtmlPage;

public class BrowseHtmlParser {
	private static HtmlPage page;

	public static HtmlPage getPage() {
		return page;
	}

	public static void setPage(HtmlPage page) {
		BrowseHtmlParser.page = page;
	}
}
