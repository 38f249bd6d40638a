package com.zalvarex.photo.richtext.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvarex.photo.R;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.editor.RichPageEditNodeActionListener;
import com.zalvarex.photo.utils.GlideUtil;

public class RichImageView extends RelativeLayout {
	private Context mContext;
	private ImageView imageView = null;
	private View closeBtn = null;
	private RichTextNode htmlPageNode;
	private RichPageEditNodeActionListener actionListener;
	OnRichImageListener imageListener = null;
	private String referer = "";
	
	
	
	public RichTextNode getHtmlPageNode() {
		return htmlPageNode;
	}

	public RichImageView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}
	public RichImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.rich_image_view, this,
				true);
		this.imageView = (ImageView) view.findViewById(R.id.image_view);
		this.imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageViewClicked(v);
			}});
	}

	/**
	 * Can be set at any time; a tap with no listener set is ignored.
	 */
	public void setImageListener(OnRichImageListener imageListener) {
		this.imageListener = imageListener;
	}
	private void imageViewClicked(View v){
		// Only a stored "img" node is reported. Before setHtmlPageNode, or for another node type,
		// a tap does nothing.
		if (this.htmlPageNode != null && this.htmlPageNode.getType().equals("img")) {
			String url = this.htmlPageNode.getUrl();
			if(url.startsWith("/")){
			   url = "file://"+url;
			}
			if(this.imageListener!=null){
				this.imageListener.onImageClicked(this.htmlPageNode,0);
			}
		}
	}
	
	/**
	 * The node is stored even when it is null or not "img", so a later tap checks whatever was set
	 * last.
	 */
	public void setHtmlPageNode(RichTextNode node) {
		this.htmlPageNode = node;
		if (this.htmlPageNode != null && this.htmlPageNode.getType().equals("img")) {
			String url = this.htmlPageNode.getUrl();
			// local paths are loaded as file urls
			if(url.startsWith("/")){
			   url = "file://"+url;
			}

			GlideUtil.displayImage(url, this.imageView);
		}
	}
}
