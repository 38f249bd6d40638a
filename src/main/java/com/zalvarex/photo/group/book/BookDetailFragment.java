/*
 * Displays one article. loadItem(String) fetches the article by id through SearchListApi.getDoc
 * with the type set in init, parses the reply and passes the first item to loadItem(ListItem).
 * That method fills the image, property text and detail text and sizes the image box. onCreateView
 * binds the views and must run before loadItem(ListItem), because propsText is used there without
 * a null check. setParList builds a column of image and text views from a paragraph list.
 */
package com.zalvarex.photo.group.book;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.group.SearchListApi;
import com.zalvarex.photo.group.models.GroupArticlePar;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemGroupArticle;
import com.zalvarex.photo.group.models.QueryItemList;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class BookDetailFragment extends Fragment{

	TextView detailText=null;
	TextView propsText=null;
	ImageView imageView=null;
	LinearLayout parLayout=null;
	/**
	 * Stays at the default of 1 until init replaces it with the caller's menu type.
	 */
	int searchType =1;
	String imageSrc=null;
	String textStr=null;
    private ListItem searchItem=null;
    
	
	public void init(int menuType, Activity activity) {
		searchType = menuType;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_detail_book, container, false);
        imageView = (ImageView)v.findViewById(R.id.book_detail_img_view);
        detailText = (TextView)v.findViewById(R.id.book_detail_text);
        propsText = (TextView)v.findViewById(R.id.props_text);
        parLayout = (LinearLayout)v.findViewById(R.id.par_layout);
        return v;
    }
	
	public ListItem getSearchItem() {
		return searchItem;
	}
	
    public void loadItem(ListItem item){
    	int aType = item.getArticleType();
    	this.searchItem = item;
		textStr = item.getText();
		imageSrc = item.getImageSrc();
		
		if(imageSrc!=null){
        	GlideUtil.displayImage(imageSrc, imageView);
		}
		
	    // getText must not return null, because trim is called on it directly. The HTML is then
	    // reduced to plain text for the detail view.
	    textStr = textStr.trim();
		textStr = Html.fromHtml(textStr).toString();

		String props = item.getPropText();
		// Property text is shown only when it is longer than four characters; shorter or null text
		// leaves the view as it was.
		if(props!=null && props.length()>4){
			propsText.setText(props);
		}
		
		setDetailText(textStr);
		
		// Fits the image into a 160 dp box and keeps its aspect ratio. For 800x400 the ratio is 2,
		// which gives 160 dp wide by 80 dp high, or 320x160 px at density 2. For 300x600 the ratio
		// is 0.5, which gives 80 dp wide by 160 dp high. A square image takes the else branch and
		// gets 160x160 dp.
		if(imageView!=null) {
			int width =  item.getImageWidth();
			int height = item.getImageHeight();
			double ratio = (double)width/(double)height;
			double maxLimit = 160;
			if(ratio>1.0) {
				double h = maxLimit / ratio;
	            float scale = MainApp.getInstance().getDensity();
				// The layout params are changed in place, and the cast truncates; 80.5 dp at
				// density 1 becomes 80 px.
				imageView.getLayoutParams().height = (int)(h*scale);
				imageView.getLayoutParams().width = (int)(maxLimit*scale);
			}
			else {
				double w = maxLimit * ratio;
	            float scale = MainApp.getInstance().getDensity();
				imageView.getLayoutParams().height = (int)(maxLimit*scale);
				imageView.getLayoutParams().width = (int)(w*scale);
			}
		}
		ListItemGroupArticle groupArticle = item.groupArticle;
    }
	

	/**
	 * Does nothing without a list or a layout. For each paragraph in order it adds an image view
	 * when the image is non-empty, then a text view when the text is non-empty, so a paragraph can
	 * add zero, one or two views.
	 */
	private void setParList(ArrayList<GroupArticlePar> parList) {
		if(parList==null || parLayout==null)
			return;
		
		for(GroupArticlePar par : parList){
			if(par.img!=null && !par.img.equals("")){
				ImageView iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				GlideUtil.displayImage(par.img, iv);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// setMargins takes pixels, so the 4 does not scale with screen density.
				params.setMargins(0, 4, 0, 4);
				iv.setLayoutParams(params);
				iv.setAdjustViewBounds(true);
				parLayout.addView(iv);
			}
			if(par.text!=null && !par.text.equals("")){
				TextView tv = new TextView(getActivity());
				tv.setText(par.text);
				tv.setTextSize(16);
				// Returns a ColorStateList from the gray_light colour resource, which setTextColor
				// accepts in place of a single colour.
				ColorStateList csl = getActivity().getResources().getColorStateList(R.color.gray_light);
				if (csl != null) {
					tv.setTextColor(csl);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 4, 0, 4);
				tv.setLayoutParams(params);
				
				parLayout.addView(tv);
			}
		}
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
	

	public void setDetailText(String text){
		// The text is kept in textStr even when the view does not exist yet.
		textStr = text;
		if(detailText!=null)
			detailText.setText(text);
	}
    
    //根据id获取article
    public void loadItem(String id){
    	// The type is captured at request time, so the reply is parsed with it even if init
    	// changes searchType before the reply arrives.
    	final int type=searchType;
    	SearchListApi.getInstance().getDoc(getActivity(), type, id, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				// A reply that arrives after the screen has gone is dropped.
				if (getActivity() == null) {
					return;
				}
				ArrayList<ListItem> slist = QueryItemList.parse(type, result);
				// Only the first parsed item is shown; an empty result leaves the screen
				// unchanged.
				if(slist.size()>=1){
				   ListItem sitem = slist.get(0);
				   loadItem(sitem);
				}
			}
		});
    }

}
