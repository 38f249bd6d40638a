/*
 * A common read-only view of a list entry, implemented by ListItemGroupArticle, ListItemFav,
 * ListItemGroup and ListItemGroupArticleSearch; ListItem forwards its getters to whichever of
 * these its type selects.
 */
package com.zalvarex.photo.group.models;

import java.util.ArrayList;

public interface BasicSearchItem {
	  String getText();

	  String getImageSrc();

	  String getTags();

	  String getId();
	  
	  int getType();
	  
	  int getArticleType();
	  
	  String getTitle();
	  
	  String getPropText();
	  
	  int getSeq();

	  String getParentId();

	  String getParentName();
	  
	  int getImageWidth();

	  int getImageHeight();
	  
	  ArrayList<GroupArticlePar> getParList();

}
