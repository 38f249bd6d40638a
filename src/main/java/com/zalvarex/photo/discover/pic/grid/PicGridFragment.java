package com.zalvarex.photo.discover.pic.grid;

import com.zalvarex.photo.discover.pic.PicListFragment;

/**
 * The recommend pager's picture tab ("图片"/"图赏"): the public picture waterfall of every user
 * (/api/pic/query with no tag, album or user), as on the picture screen's "全部" tab.
 */
public class PicGridFragment extends PicListFragment {
}
