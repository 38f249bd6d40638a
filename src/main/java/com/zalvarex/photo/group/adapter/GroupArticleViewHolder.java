/*
 * Binds a group article row with four parts. The title is cut to 64 characters. The summary is
 * flattened from HTML, has all whitespace removed and is cut to 80 characters. The tag text is
 * shown as is. A thumbnail is sized by its aspect ratio. The constructor looks up the views once,
 * and setItem does nothing when the item carries no article. An empty summary or empty tags are
 * cleared and hidden, and the image view is hidden when there is no source.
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
import com.zalvarex.photo.group.models.ListItemGroupArticle;
import com.zalvarex.photo.utils.GlideUtil;

public class GroupArticleViewHolder extends SearchListItemViewHolder {
	
	public TextView titleView = null;
	public TextView textView = null;
	
	public TextView tagsView = null;
	public ImageView imageView = null;

	public ViewGroup rootView = null;

	public GroupArticleViewHolder(View rootView) {

		// Rows inflated without an image view leave imageView null, and setItem then skips the
		// sizing and loading steps.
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
		ListItemGroupArticle ga = item.groupArticle;
		
		if(ga != null){
			String title = ga.getTitle();
			if (title.length() > 64) {
				title = title.substring(0, 64);
			}
			String text = ga.getText();
			
			if(text != null){
				text = Html.fromHtml(text).toString();
				// The \s+ pattern removes every run of whitespace, so "two  words" becomes
				// "twowords".
				text = text.replaceAll("\\s+", "").trim();			
			}
			
			if (text != null && text.length() > 80) {
				text = text.substring(0, 80);
			}
			
			titleView.setText(title);
			
			if (text == null || text.equals("")) {
				textView.setText("");
				textView.setVisibility(View.GONE);
			}else{
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);				
			}
			
			String tags = ga.getTagText();		
			
			if (tags == null || tags.equals("")) {
				tagsView.setText("");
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
				
				// Zero or negative dimensions keep the ratio at 1, which gives a square 120 dp
				// box.
				if (owidth > 0 && oheight > 0) {
					muit = (double)owidth / (double)oheight;
				}
			
				// A landscape picture shrinks the height and a portrait picture shrinks the width.
				// For example, 240x120 gives ratio 2 and a box of 120x60 dp, while 120x240 gives
				// 0.5 and a box of 60x120 dp. At density 2 these become 240x120 and 120x240
				// pixels.
				if (muit > 1.0) {
					
					h = h / muit;
					
					float density = MainApp.getInstance().getDensity();
					imageView.getLayoutParams().height = (int)(density * h);
					imageView.getLayoutParams().width = (int)(w * density);
				}else{
					
					w = w * muit;
					
					float density = MainApp.getInstance().getDensity();
					imageView.getLayoutParams().height = (int)(h * density);
					imageView.getLayoutParams().width = (int)(density * w);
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
