/*
 * Binds a search-result article row with a title, a summary taken from HTML, and an optional
 * thumbnail. The constructor finds the views once. setItem cuts the title to 64 characters and
 * converts the text from HTML. Only when the converted text is longer than 80 characters does it
 * strip whitespace and cut the text, and it hides the summary if nothing remains. The image box is
 * sized from the picture's aspect ratio, and a picture is loaded only when its source starts with
 * http: or https:.
 */
package com.zalvarex.photo.group.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemGroupArticleSearch;
import com.zalvarex.photo.utils.GlideUtil;

public class GroupArticleSearchViewHolder extends SearchListItemViewHolder{
	
	public TextView titleView = null;
	public TextView textView = null;
	public ImageView imageView = null;
	
	public ViewGroup rootView = null;
	
	public GroupArticleSearchViewHolder(View rootView){
		
		ImageView iconView = (ImageView)rootView.findViewById(R.id.image);
		if (iconView != null) {
			imageView = iconView;
		}
		
		this.rootView = (ViewGroup)rootView;
		
		titleView = (TextView) rootView.findViewById(R.id.title);
		textView = (TextView) rootView.findViewById(R.id.text);
	}
	
	public void setItem(ListItem item) {
		ListItemGroupArticleSearch gas = item.groupArticleSearch;
		
		String title = gas.getTitle();
		if (title.length() > 64) {
			title = title.substring(0, 64);
		}
		
		String text = gas.getText();
		
		if (text != null) {
			text = Html.fromHtml(text).toString();
		}
		
		if (text != null && text.length() > 80) {
			text = text.replaceAll("\\s", "").trim();
			// removing whitespace may leave fewer than 80 characters
			text = text.substring(0, Math.min(80, text.length()));
		}
		
		titleView.setText(title);
		
		if (text == null || text.equals("")) {
			textView.setText("");
			textView.setVisibility(View.GONE);
		}else{
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);			
		}		
		
		String imgsrc = gas.getImageSrc();
		
		if ( imageView != null){
			 
			int owidth = gas.getImageWidth();
			int oheight = gas.getImageHeight();
			double muit = 1;
			// Examples of the sizing below: 300x100 gives ratio 3, so the height is 120/3 = 40 dp
			// and the width is 80 dp. 100x200 gives ratio 0.5, so the height is 80 dp and the
			// width is 60 dp. Both values are then multiplied by the screen density.
			double maxW = 80;
			
			// If the width or height is zero, the ratio is not computed and the layout params keep
			// their earlier size, which for a reused row is the previous item's size.
			if(owidth != 0 && oheight != 0){		
				muit = (double)owidth / (double)oheight;			
				if (muit > 1.0) {				
					double h = 120 / muit;
					float density = MainApp.getInstance().getDensity();
					imageView.getLayoutParams().height = (int)(density * h);
					imageView.getLayoutParams().width = (int)(density * maxW);
				}else{
					double w = 120 * muit;	
					float density = MainApp.getInstance().getDensity();
					imageView.getLayoutParams().height = (int)(density * maxW);
					imageView.getLayoutParams().width = (int)(density * w);
				} 
			}		
		}
		
		if(imgsrc == null || imgsrc.equals("")){
				
			if ( imageView != null){
				imageView.setVisibility(View.GONE);
	 
			}
		}else{ 
			
			// Only sources starting with "http:" or "https:" are loaded. Any other non-empty source
			// hides the image view.
			if(imgsrc.indexOf("http:") == 0 || imgsrc.indexOf("https:") == 0){
				
				if ( imageView != null){
					GlideUtil.displayImage(gas.getImageSrc(), imageView);
					imageView.setVisibility(View.VISIBLE);
			    }					
			}else if ( imageView != null){
				imageView.setVisibility(View.GONE);
			}
		}
	}
}
