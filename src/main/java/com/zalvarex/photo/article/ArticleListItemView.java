package com.zalvarex.photo.article;

import android.content.Context;

import com.zalvarex.photo.richtext.viewer.RichListItemView;

/**
 * An article row of the article lists. The row itself is richtext.viewer.RichListItemView (title
 * opens the article, tags and user name open their lists, own rows can be deleted, selectable rows
 * show a check box); its NewItemListener is reached as ArticleListItemView.NewItemListener.
 */
public class ArticleListItemView extends RichListItemView {

	public ArticleListItemView(Context context) {
		super(context);
	}

	public ArticleListItemView(Context context, int type) {
		super(context, type);
	}
}
