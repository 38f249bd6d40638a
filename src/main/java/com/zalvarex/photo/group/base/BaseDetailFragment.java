/*
 * Shows one fetched document in the novel detail layout. loadItem(String) requests it from
 * SearchListApi with searchType, parses the reply and passes the first item to loadItem(ListItem).
 * That method fills the header image and one detail text view, where the property text is placed
 * above a summary cut to 1200 characters. It then appends a view per paragraph to parLayout and
 * sizes the header image to 160 dp on its longer side.
 */
package com.zalvarex.photo.group.base;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.zalvarex.photo.group.models.QueryItemList;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class BaseDetailFragment extends Fragment {

	TextView detailText = null;
	ImageView imageView = null;
	LinearLayout parLayout = null;
	
	/**
	 * Search type used for the request and for parsing its reply; 1 unless setSearchType ran
	 * first.
	 */
	int searchType = 1;
	String imageSrc = null;
	String textStr = null;
	private ListItem searchItem = null;
	
	public void setSearchType(int type){
		searchType = type;
	}
	
	public BaseDetailFragment(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching, as the fragment manager places the returned view in its
		// container.
		View v = inflater.inflate(R.layout.item_detail_novel, container, false);
		imageView = (ImageView) v.findViewById(R.id.book_detail_img_view);
		detailText = (TextView) v.findViewById(R.id.book_detail_text);
		parLayout = (LinearLayout) v.findViewById(R.id.par_layout);
		
		return v;

	} 
	
	public ListItem getSearchItem(){
		return searchItem;
	}
	
	public void loadItem(ListItem item){
		item.getArticleType();
		searchItem = item;
		textStr = item.getText();
		
		
		imageSrc = item.getImageSrc();
		
		if(imageSrc!=null){
			 GlideUtil.displayImage(imageSrc, imageView );	
			
		}
		
		  
		//摘要
		textStr = textStr.trim();
	
		
		if(textStr!=null){
			// Summaries over 1200 characters keep their first 1200; the cut happens before the
			// property line is added, so that text never counts toward the limit.
			if(textStr.length()>1200){
				textStr = textStr.substring(0,1200);
			}
		}
		
		String props = item.getPropText();
		// Property text over four characters goes on its own line above the summary, e.g. "Size:
		// A4" and "Intro" become "Size: A4\nIntro".
		if(props!=null && props.length()>4){
			textStr = props + "\n" + textStr;
		}

		setDetailText(textStr);
		setParList(item.getParList());
	
		if (imageView != null ) {
			int width = item.getImageWidth();
			int height = item.getImageHeight();
			{
				// Ratio is width over height; 640x480 gives about 1.33, so the view becomes 160 dp
				// wide and 120 dp tall, each times the screen density.
				double ratio =  width/(double)height;
				double maxLimit = 160;
				if(ratio>1){
					//横图
					double h = maxLimit/ratio;
					float density = MainApp.getInstance().getDensity(); 
			        imageView.getLayoutParams().height = (int)(density*h); 
			        imageView.getLayoutParams().width = (int)(density*maxLimit); 
				}else{
					// Otherwise height is 160 dp and width is 160 times the ratio, e.g. 300x600
					// gives an 80 dp wide view.
					double w = maxLimit*ratio;
					float density = MainApp.getInstance().getDensity(); 
			        imageView.getLayoutParams().height = (int)(density*maxLimit); 
			        imageView.getLayoutParams().width = (int)(density*w); 
				}
			}
		}
		 
	}
	
	/**
	 * Adds an image view, a text view or both per paragraph to parLayout without clearing it; here
	 * there are no captions or heading styles, and all text is 16sp in gray_light.
	 */
	private void  setParList(ArrayList<GroupArticlePar> parList){
		if(parList!=null && parLayout!=null){
			for(GroupArticlePar par : parList){
				//段落
				if(par.img!=null && !par.img.equals("")){
					ImageView iv = new ImageView(getActivity());
					iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				    GlideUtil.displayImage(par.img, iv);
				    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				    		  LinearLayout.LayoutParams.WRAP_CONTENT, 
				    		  LinearLayout.LayoutParams.WRAP_CONTENT); 
				    // A margin of 4 is in pixels, not density-scaled.
				    params.setMargins(0, 4, 0, 4);
				    iv.setLayoutParams(params); 
				    iv.setAdjustViewBounds(true);
				    parLayout.addView(iv);
				}
				
				if(par.text!=null && !par.text.equals("")){
					TextView tv = new TextView(getActivity());
					tv.setText(par.text);
					tv.setTextSize(16.0f);
					//文本颜色
				    ColorStateList csl = getActivity()
				    		.getResources().getColorStateList(R.color.gray_light);
				    if(csl!=null){
				    	tv.setTextColor(csl);
				    	
				    }
				    
				    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				    		  LinearLayout.LayoutParams.WRAP_CONTENT, 
				    		  LinearLayout.LayoutParams.WRAP_CONTENT); 
				    params.setMargins(0, 4, 0, 4);
				    tv.setLayoutParams(params); 
					parLayout.addView(tv);
				}
			}
		}
	} 
	
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
	 
	
	public void setDetailText(String text){
		textStr = text;
		if(detailText!=null){
			detailText.setText(text);
		}
	}
	
	
	/**
	 * searchType is captured at call time, so the reply is parsed with the type the request used.
	 */
	public  void loadItem(String id){
		final int type = searchType;
		SearchListApi.getInstance().getDoc(getActivity(),type, id, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String response) {
				// A reply that arrives after the screen has gone is dropped.
				if (getActivity() == null) {
					return;
				}
				ArrayList<ListItem> slist  = QueryItemList.parse(type, response);
				// An empty parse leaves the view untouched; only the first item is displayed.
				if(slist.size()>=1){
					
					ListItem sitem = slist.get(0);
					loadItem(sitem);
				}
			}
		});
		
	}
	
	
}
