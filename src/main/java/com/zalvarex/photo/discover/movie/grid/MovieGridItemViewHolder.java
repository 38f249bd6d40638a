/*
 * Holds the views of one movie row and fills them from a MovieListItem: a title cut to 64
 * characters, a plain-text excerpt cut to 80, a tag line, and a cover image loaded through
 * GlideUtil. The adapter reads the bound item back with getItem to decide whether a recycled row
 * needs binding again.
 */
package com.zalvarex.photo.discover.movie.grid;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.movie.MovieListItem;
import com.zalvarex.photo.utils.GlideUtil;

public class MovieGridItemViewHolder {
	
	public TextView titleView = null;
	public TextView textView = null;
	public TextView tagsView = null;
	public ImageView imageView = null;
	Activity activity = null;
	MovieListItem currentItem = null;
	
	public MovieGridItemViewHolder(Activity act, View view) {
		this.activity = act;
        View imgView = view.findViewById(R.id.image);
		// The image view is optional: when the layout has no R.id.image, all image handling below
		// is skipped.
		if(imgView != null)
			imageView = (ImageView) imgView;
		titleView = (TextView) view.findViewById(R.id.title);
		tagsView = (TextView) view.findViewById(R.id.tags);
		textView = (TextView) view.findViewById(R.id.text);
	}

	public void setItem(MovieListItem item) {
		currentItem = item;
		// getTitle must not return null, since its length is read directly.
		String title = item.getTitle();
		if( title.length() > 64 )
			title = title.substring(0, 64);
    	String text = item.getText();
		
    	if(text != null) {
    		// HTML markup is stripped and then every run of whitespace is removed, not collapsed,
    		// before the 80-character cut: "<p>Hello world</p>" becomes "Helloworld".
    		text = Html.fromHtml(text).toString();
    		text = text.replaceAll("\\s+", "");
    		text = text.trim();	
    	}
    	if( text != null && text.length() > 80 )
    		text = text.substring(0, 80);
        titleView.setText(title);
        // Empty text and tag rows are set to GONE so they take no space. Their text is also reset
        // so a recycled row does not keep the previous item's values.
        if(text != null && !text.equals("")) {
        	textView.setText(text);
        	textView.setVisibility(View.VISIBLE);
        } else {
        	textView.setText("");
        	textView.setVisibility(View.GONE);
        }
        String tags = item.getTagText();
        if(tags != null && !tags.equals("")) {
        	tagsView.setText(tags);
        	tagsView.setVisibility(View.VISIBLE);
        } else {
        	tagsView.setText("");
        	tagsView.setVisibility(View.GONE);
        }
        String imgsrc = item.getImg();
        // Without an image source the placeholder drawable is shown, which also replaces any image
        // left over from a recycled row.
        if(imgsrc != null && !imgsrc.equals("")) {
        	if( imageView != null ) {
        		GlideUtil.displayImageBitmap(imgsrc, imageView) ;
        		imageView.setVisibility(View.VISIBLE);
        	}
        } else {
        	if( imageView != null ) {
            	imageView.setImageResource(R.drawable.pictures_no);
            	imageView.setVisibility(View.VISIBLE);
        	}
        }
	}

	public MovieListItem getItem() {
		return currentItem;
	}
	
}
