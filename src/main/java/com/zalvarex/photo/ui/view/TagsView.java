/*
 * Shows a horizontally scrolling strip of tag chips. addTagText stores each accepted string in
 * tags and adds a matching TagView to one horizontal LinearLayout. A chip's close callback removes
 * both again, so getTags stays in step with the chips on screen.
 */
package com.zalvarex.photo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 
 * 类描述: 浮现tag标签集合 将tag做成单条添加到容器中 
 *
 * 
 */
public class TagsView extends HorizontalScrollView{
	
	ArrayList<String>tags = new ArrayList<String>();
	
	LinearLayout container = null;
	
	private Context mContext;
	
	public ArrayList<String>getTags(){
		return tags;
	}

	public TagsView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	


	public TagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	private void initView(){
		container = new LinearLayout(mContext);
		container.setOrientation(LinearLayout.HORIZONTAL);
		
		this.addView(container);

	}
	
	public void addTagText(String text){
		if(tags.contains(text)){
			return;
		}
		// Allows at most five tags and refuses a sixth with a toast. Duplicates are checked first,
		// so a repeated text returns silently even when the strip is full.
		if(tags.size() >= 5){
			ToastUtil.showMessage(getContext().getString(R.string.tags_max_limit));
			return;
		}else{
			if(text == null || text.equals("")) return;
			tags.add(text);
			
			TagView t = new TagView(mContext);
			t.setTagText(text);
			container.addView(t);
			
			//设置关闭事件回调
			t.setCloseListener(new TagView.OnClosedHandler() {

				@Override
				public void onCloseClick(String data, TagView tagView) {
					if(data == null || tagView == null) return;
					container.removeView(tagView);
					tags.remove(data);
				}
			});
			
			
		}
	}

	
}
