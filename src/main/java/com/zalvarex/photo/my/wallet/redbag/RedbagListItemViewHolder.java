/*
 * Caches the views of one list row and fills them from a RedbagListItem. The title is cut to 64
 * chars. The body has its HTML stripped and all whitespace removed, then is cut to 80 chars. The
 * amount line's prefix depends on whether the item targets the current user. currentItem remembers
 * what was bound so the adapter can skip rebinding the same id.
 */
package com.zalvarex.photo.my.wallet.redbag;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

public class RedbagListItemViewHolder {
	
	public TextView titleView= null;
	public TextView textView= null;
	public TextView tagsView= null;
	public ImageView imageView= null;
	Activity activity = null;
	
	TextView trans_val_text = null;
	
	public RedbagListItemViewHolder(Activity act, View view) {
		activity = act;
		View imgView = view.findViewById(R.id.image);
		// The image view is optional in the layout; when it is absent, imageView stays null.
		if(imgView!=null){
			imageView = (ImageView)imgView;
		}
        titleView = (TextView)view.findViewById(R.id.title);
        tagsView = (TextView)view.findViewById(R.id.tags);
        textView=(TextView)view.findViewById(R.id.text);

		trans_val_text = (TextView)view.findViewById(R.id.trans_val_text);

    }
	RedbagListItem currentItem = null;
	
	public void setItem(RedbagListItem item) {
		currentItem = item;
		String title = item.getTitle();
		// The title must not be null; longer titles keep their first 64 chars.
		if(title.length()>64){
			title= title.substring(0,64);
		}
		String  text = item.getText();
		if(text!=null){
			text =  Html.fromHtml(text).toString();
			// Every whitespace run is deleted, not collapsed: "a b\n c" becomes "abc".
			text = text.replaceAll("\\s+", "").trim();
		}
		if(text!=null && text.length()>80){
			text = text.substring(0,80);
		}
		
		titleView.setText(title);
		// An empty or null body hides the text view so it takes no space.
		if(text!=null && !text.equals("")){
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}else{
			textView.setText("");
			textView.setVisibility(View.GONE);
		}

		String  tags = item.getTagText();
		if(tags!=null && !tags.equals("")){
			tagsView.setText(tags);
			tagsView.setVisibility(View.GONE);
		}else{
			tagsView.setText("");
			tagsView.setVisibility(View.GONE);
		}
		


		
		
		String targetUserId = item.getTargetUserId();
		String currentUserId = PreferenceUtils.getUserId();
		
		String prefText = "";
		if(StringUtils.isEquals(targetUserId, currentUserId)){    					//为转给自己的
			prefText = "获得:";										
		}else{               //为转给别人的
			prefText = "支出:";
		}
		// The amount is appended exactly as String.valueOf renders it, without fixed decimals,
		// between the prefix and 元.
		trans_val_text.setText(prefText+String.valueOf(item.getVal())+"元");
	}
		
	public RedbagListItem getItem() {
		return currentItem;
	}
}
