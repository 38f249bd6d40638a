/*
 * Reuses the group article search screen unchanged under a shop-specific activity name.
 */
package com.zalvarex.photo.group.shop;

import com.zalvarex.photo.search.SearchGroupArticleActivity;

public class GroupShopSearchActivity extends SearchGroupArticleActivity {

}
