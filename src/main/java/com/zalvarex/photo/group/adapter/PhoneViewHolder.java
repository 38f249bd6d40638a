/*
 * Binds a phone entry row with a title cut to 64 characters, an address, a phone number, a tag
 * line and a thumbnail. The views are looked up once in the constructor. setItem reads the phone
 * entry from the item, sizes the image box from the picture's aspect ratio, and loads the picture
 * when a source exists.
 */
package com.zalvarex.photo.group.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemPhone;
import com.zalvarex.photo.utils.GlideUtil;

public class PhoneViewHolder extends SearchListItemViewHolder {
	
	public TextView phoneView = null;
	public TextView titleView = null;
	public TextView tagsView = null;
	
	public TextView addressView = null;
	public ImageView imageView = null;

	public ViewGroup rootView = null;

	public PhoneViewHolder(View rootView) {

		ImageView iconView = (ImageView)rootView.findViewById(R.id.image);
		if (iconView != null) {
			imageView = iconView;
		}
		
		this.rootView = (ViewGroup)rootView;
		
		titleView = (TextView) rootView.findViewById(R.id.title);
		phoneView = (TextView) rootView.findViewById(R.id.phone);
		tagsView = (TextView) rootView.findViewById(R.id.tags);
		addressView = (TextView) rootView.findViewById(R.id.address);
	}
	
	public void setItem(ListItem item) {
		ListItemPhone ph = item.phone;
		
		// ph and its title must not be null, because the title's length is read here.
		String title = ph.getTitle();
		if (title.length() > 64) {
			title = title.substring(0, 64);
		}
		
		String tags = ph.getTagText();	
	
		titleView.setText(title);		
		
		String address = ph.getAddress();
		addressView.setText(address);
		
		String phone = ph.getPhone();
		phoneView.setText(phone);
		
		// The displayed tags come from getTags. An empty value collapses the view to zero height.
		// A non-empty value clears both height limits that setHeight fixed, so the view can grow
		// again when the row is reused.
		String text =  ph.getTags();
		if (text != null && !text.equals("")) {
			tagsView.setMinHeight(0);
			tagsView.setMaxHeight(Integer.MAX_VALUE);
			tagsView.setText(text);		
		}else{
			tagsView.setText("");
			tagsView.setHeight(0);
		}
		
		if (tags != null && tags.equals("")) {
		}
		
		String imgsrc = ph.getImageSrc();	
		
		
		
		if ( imageView != null){
			 
			int owidth = ph.getImageWidth();
			int oheight = ph.getImageHeight();
			double muit = 1;
			double w = 120;
			double h = 120;
			// Zero or negative dimensions leave the ratio at 1 and give a 120x120 dp box. For
			// example, 200x100 gives ratio 2, a height of 60 dp and a width of 120 dp, each
			// multiplied by the screen density.
			if (owidth > 0 && oheight > 0) {
				muit = (double)owidth / (double)oheight;
			}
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
				// Without a source, the image view is hidden.
				imageView.setVisibility(View.GONE);
			}
		}else{
			
			if ( imageView != null){
				 
				imageView.setVisibility(View.VISIBLE);
				GlideUtil.displayImage(ph.getImageSrc(), imageView);
			} 
		}

	}

}
