package com.zalvarex.photo.discover.news;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.discover.news.grid.NewsGridFragment;

import java.util.ArrayList;

/**
 * The news of one tag (setTag), page by page. It is the news grid without its channel rows: the
 * grid would replace the tag with its first channel's.
 */
public class NewsListFragment extends NewsGridFragment {

	@Override
	public ArrayList<ChannelItem> getChannelList() {
		return new ArrayList<ChannelItem>();
	}
}
