/*
 * Renders a "list" rich-text node as a column of RichListItemEditView rows, one per child article
 * and at most nine. Close-button clicks and long presses go to a RichPageEditNodeActionListener.
 * setHtmlPageNode feeds setNodeList, which builds the rows into the inflated container.
 */
package com.zalvarex.photo.richtext.editor;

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

/**
 * A view showing up to nine article items of a list node.
 */
public class RichListEditView extends RelativeLayout {

	
	
	protected LinearLayout container;
	protected View closeBtn;
	private RichTextNode htmlPageNode;
	private RichPageEditNodeActionListener actionListener;
	
	private Context mContext;
	public RichListEditView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public RichListEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	
	private void initView(Context context) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.rich_list_edit_view, this, true);
	
		container = (LinearLayout)layout.findViewById(R.id.container);
		closeBtn = layout.findViewById(R.id.close_button);
		// A long press selects the view first, then reports the long press; returning true
		// consumes the event.
		closeBtn.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(actionListener!=null)
				{
					actionListener.OnSelected(null, RichListEditView.this);
					actionListener.OnLongClick(null, RichListEditView.this);
				}
				return true;
			}
			
		});
		closeBtn.setClickable(true);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseClicked(v);
			}
		});
	}
	private void onCloseClicked(View v) {
		if(actionListener!=null)
		{
			actionListener.OnClose(null, this);
		}
	}
	
	/**
	 * The node is stored even when it is null or of another type, but rows are built only for type
	 * "list".
	 */
	public void setHtmlPageNode(RichTextNode htmlPageNode) {
		this.htmlPageNode = htmlPageNode;
		
		if(this.htmlPageNode!=null)
		{
			if(this.htmlPageNode.getType().equals("list"))
			{
				ArrayList<ArticleListItem> list = this.htmlPageNode.getChildren();
				this.setNodeList(list);
				
			}
		}
	}

	public void setNodeList(ArrayList<ArticleListItem> list)
	{
		// At most nine rows are built: a list of 12 items shows items 0 to 8. Each call appends
		// rows to whatever the container already holds.
		int sz = list.size();
		if(sz>9)
		{
			sz = 9;
		}
		for(int i=0;i<sz;i++)
		{
			ArticleListItem  doc = list.get(i);
			
			RichListItemEditView view = new RichListItemEditView(mContext);
			view.loadDoc(doc);
			container.addView(view);
		}
		
	}
	
	public void setActionListener(
			RichPageEditNodeActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
}
