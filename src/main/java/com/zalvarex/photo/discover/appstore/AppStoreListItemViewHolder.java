/*
 * Caches one row's views and fills them from an AppStoreListItem, hiding the text, tags and image
 * views when their value is empty. The item last bound is kept so the adapter can skip rebinding
 * the same object.
 */
package com.zalvarex.photo.discover.appstore;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;

public class AppStoreListItemViewHolder {
	
	public TextView titleView = null;
	public TextView textView = null;
	public TextView tagsView = null;
	public ImageView imageView = null;
	Activity activity = null;
	AppStoreListItem currentItem = null;
	public AppStoreListItemViewHolder(Activity act, View view) {
		activity = act;
		// The image view is optional. When the layout has none, imageView stays null and setItem
		// skips all image handling.
		View imgView = view.findViewById(R.id.image); 
		if(imgView != null){
			imageView = (ImageView) imgView;
		}
		titleView = (TextView) view.findViewById(R.id.title); 
		tagsView = (TextView) view.findViewById(R.id.tags);
		textView = (TextView) view.findViewById(R.id.text); 
	}
	
	 public void setItem(final AppStoreListItem item) {
		currentItem = item;
		
		String title = item.getTitle();
		// The title is cut to its first 64 characters.
		if (title.length() > 64) {
			title = title.substring(0, 64);
		}
		
		String text = item.getText();
		if(text != null){
			// HTML is reduced to plain text and every whitespace run is removed rather than
			// collapsed, so "<p>a b</p>" becomes "ab". The result is then cut to 80 characters.
			text = Html.fromHtml(text).toString().replaceAll("\\s+", "").trim();
		}
		if (text != null && text.length() > 80) {
			text = text.substring(0, 80);
		} 
		
		titleView.setText(title);
		if (text == null || text.equals("")){
			textView.setText("");
			textView.setVisibility(View.GONE); 
		}
		else{
			textView.setText(text);
			textView.setVisibility(View.VISIBLE); 
		}
		
		String tags = item.getTagText();
	 
		if (tags == null || tags.equals("")) { 
			tagsView.setText(""); 
			tagsView.setVisibility(View.GONE); 
		}
		else {
			tagsView.setText(tags); 
			tagsView.setVisibility(View.VISIBLE); 
		}
		 
		 
		String imgsrc =  item.getImg();
		// An empty image source hides the view, so a recycled row does not keep showing the
		// previous item's picture. Otherwise the image is loaded with GlideUtil.
		if (imgsrc == null || imgsrc.equals("")) {
			if(imageView!=null){
				imageView.setVisibility(View.GONE);
			}
		}
		else {
			if(imageView!=null){
				GlideUtil.displayImage(imgsrc, imageView);
				imageView.setVisibility(View.VISIBLE);
			}
		}
	 }
	
	 public AppStoreListItem getItem(){ 
		 return currentItem;
	 }
}
