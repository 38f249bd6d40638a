/*
 * Binds a saved-item row by unwrapping the article held in the item's fav entry and filling in a
 * title, a summary, tags and a thumbnail. The constructor looks up the views once. setItem then
 * cuts the title to 64 characters and flattens the HTML text to at most 80 characters with no
 * whitespace. It hides an empty summary or empty tags, sizes the image box to the picture's aspect
 * ratio within 120 dp, and loads the picture. If the item has no fav, or the fav has no article,
 * setItem leaves the row as it was.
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
import com.zalvarex.photo.group.models.ListItemFav;
import com.zalvarex.photo.group.models.ListItemGroupArticle;
import com.zalvarex.photo.utils.GlideUtil;

public class FavViewHolder extends SearchListItemViewHolder {

	public TextView titleView = null;
	public TextView textView = null;
	
	public TextView tagsView = null;
	public ImageView imageView = null;

	public ViewGroup rootView = null;

	public FavViewHolder(View rootView) {

		// The layout may have no image view; imageView then stays null and setItem skips the image
		// sizing and loading.
		ImageView iconView = (ImageView)rootView.findViewById(R.id.image);
		if (iconView != null) {
			imageView = iconView;
		}
		
		this.rootView = (ViewGroup)rootView;
		
		titleView = (TextView) rootView.findViewById(R.id.title);
		tagsView = (TextView) rootView.findViewById(R.id.tags);
		textView = (TextView) rootView.findViewById(R.id.text);
		
	}
	
	public void setItem(ListItem item) {
		ListItemFav fav = item.fav;
		
		if(fav != null){
			
			ListItemGroupArticle ga = fav.getDoc();
			
			if(ga != null){	
				
				String title = ga.getTitle();
				if (title.length() > 64) {
					title = title.substring(0, 64);
				}
				String text = ga.getText();
				if(text != null){
					text = Html.fromHtml(text).toString();
					// The \s pattern removes each whitespace character, including the ones between
					// words, so "a b" becomes "ab".
					text = text.replaceAll("\\s", "").trim();			
				}
				
				if (text != null && text.length() > 80) {
					text = text.substring(0, 80);
				}
				
				String tags = ga.getTagText();	
			
				titleView.setText(title);
				
				if (text == null || text.equals("")) {
					textView.setText("");
					textView.setVisibility(View.GONE);
				}else{
					textView.setText(text);
					textView.setVisibility(View.VISIBLE);					
				}
				
				if (tags == null || tags.equals("")) {
					// The tags view is hidden but keeps any text set by a previous bind.
					tagsView.setVisibility(View.GONE);
				}else{
					tagsView.setText(tags);
					tagsView.setVisibility(View.VISIBLE);					
				}
				
				String imgsrc = ga.getImageSrc();
				
				if(imageView != null){
					
					double w = 120;
					double h = 120;
					
					int owidth = ga.getImageWidth();
					int oheight = ga.getImageHeight();	
					double muit = 1;
					
					// This is the ratio of width to height. For example, 240x120 gives 2, so the
					// box becomes 120 dp wide and 60 dp high; 120x240 gives 0.5, so the box
					// becomes 60 dp wide and 120 dp high.
					muit = (double)owidth / (double)oheight;
				
					if (muit > 1.0) {
						
						h = h / muit;
						
						imageView.getLayoutParams().height = MainApp.getInstance().fromDPToPix((int)h);
						imageView.getLayoutParams().width = MainApp.getInstance().fromDPToPix((int)w);
					}else{
						
						w = w * muit;
						
						imageView.getLayoutParams().height = MainApp.getInstance().fromDPToPix((int)h);
						imageView.getLayoutParams().width = MainApp.getInstance().fromDPToPix((int)w);
					}			
				}
				
				if(imgsrc == null || imgsrc.equals("")){
					 
					if ( imageView != null){
						imageView.setVisibility(View.GONE); 
					}
				}else{
					
					if ( imageView != null){
						 
						GlideUtil.displayImage(ga.getImageSrc(), imageView);
						imageView.setVisibility(View.VISIBLE);
					} 
				}				
			}		
		}
	}
}
