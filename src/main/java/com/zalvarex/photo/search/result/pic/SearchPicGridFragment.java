package com.zalvarex.photo.search.result.pic;

import com.zalvarex.photo.search.result.SearchResultGridFragment;

/**
 * The 图片 page of the search screen: the result grid, which shows t0 图片 in two columns of
 * picture cells.
 */
public class SearchPicGridFragment extends SearchResultGridFragment {
}
