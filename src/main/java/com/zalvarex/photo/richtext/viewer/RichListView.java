/*
 * Shows a "list" rich-text node as a vertical stack of RichListItemView rows, one per child
 * article, capped at nine. setHtmlPageNode reads the children only for type "list" and passes them
 * to setNodeList, which adds the rows to the inflated container.
 */
package com.zalvarex.photo.richtext.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvarex.photo.R;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.richtext.RichTextNode;

import java.util.ArrayList;

public class RichListView extends RelativeLayout {
	private Context mContext;

	private RichTextNode htmlPageNode;
	protected LinearLayout container;

	public RichListView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public RichListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.rich_list_view, this, true);
		this.container = (LinearLayout) view.findViewById(R.id.container);
	}

	public void setHtmlPageNode(RichTextNode node) {
		this.htmlPageNode = node;
		if (this.htmlPageNode != null && this.htmlPageNode.getType().equals("list")) {
			ArrayList<ArticleListItem> list = this.htmlPageNode.getChildren();
			setNodeList(list);

		}
	}

	/**
	 * Rows are added after whatever the container already holds. Example: 12 children give 9 rows;
	 * an empty list adds none; a null list throws.
	 */
	public void setNodeList(ArrayList<ArticleListItem> list){
		int sz = list.size();
		if(sz>9) sz = 9; //最多显示9条
		for (int i=0; i<sz ; i++) {
			ArticleListItem doc = list.get(i);
			// Each row gets no listener or selection settings, so its check and delete events
			// reach no listener.
			RichListItemView view = new RichListItemView(mContext);
			view.loadDoc(doc);
			container.addView(view);
		}
	}
}
