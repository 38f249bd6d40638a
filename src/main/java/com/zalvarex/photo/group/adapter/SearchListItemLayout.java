/*
 * Maps an item type code to a row layout and to the holder that binds it. The adapter calls both
 * methods with the same type, so each layout must contain the ids its holder looks up.
 */
package com.zalvarex.photo.group.adapter;

import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.models.ListItem;

public class SearchListItemLayout {

	public static int getResId(int type, ListItem data){
		
		// Types without a case here, including 15 and 22, use the group article layout.
		int resId = R.layout.item_list_group_article;
		
		switch(type){
			
			case 8:
				resId = R.layout.item_list_user;
				break;
				
			case 14:
				resId = R.layout.item_list_group;	
				break;
				
			case 20:
				resId = R.layout.item_list_phone;
				break;
				
			case 21:
				resId = R.layout.item_list_group_article_search;
				break;
				
			case 23:
				resId = R.layout.item_list_article_filter;	
				break;
				
			default:
				break;
		}
		
		return resId;
	} 		

	public static SearchListItemViewHolder getViewHolder(int type, View view, ListItem data) {
		
		SearchListItemViewHolder holder = null;
		
		// Type 22 gets FavViewHolder on the group article layout, and any unlisted type falls back
		// to GroupArticleViewHolder.
		switch(type){
			
			case 8:
				holder = new UserItemViewHolder(view);
				break;
				
			case 14:
				holder = new GroupViewHolder(view);	
				break;
				
			case 15:
				holder = new GroupArticleViewHolder(view);
				break;
				
			case 20:
				holder = new PhoneViewHolder(view);
				break;
				
			case 21:
				holder = new GroupArticleSearchViewHolder(view);
				break;
				
			case 22:
				holder = new FavViewHolder(view);
				break;
				
			case 23:
				holder = new ArticleFilterViewHolder(view);	
				break;
				
			default:
				holder = new GroupArticleViewHolder(view);
				break;
		}
		
		return holder;
	}	
}
