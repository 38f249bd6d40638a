package com.zalvarex.photo.discover.goods;

import com.zalvarex.photo.discover.pic.ItemDispInfo;

/**
 * What a goods card shows: the same fields as a picture card (id, title, text, image source and
 * size, the poster), under the name the goods adapters use.
 */
public class GoodsDispInfo extends ItemDispInfo {
}
