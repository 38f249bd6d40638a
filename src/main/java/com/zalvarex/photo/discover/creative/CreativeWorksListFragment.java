package com.zalvarex.photo.discover.creative;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.discover.creative.grid.CreativeWorksGridFragment;

import java.util.ArrayList;

/**
 * The works list of one tab (CreativeMainActivity, CreativeWorksTagActivity and the category
 * screens): CreativeWorksGridFragment without its own filter tab rows; the host sets the type
 * (setTypeName) or the tag (setTagQuery).
 */
public class CreativeWorksListFragment extends CreativeWorksGridFragment {

	@Override
	public ArrayList<ChannelItem> getChannelList() {
		return new ArrayList<ChannelItem>();
	}

	@Override
	public ArrayList<ChannelItem> getChannelList1(String type) {
		return new ArrayList<ChannelItem>();
	}
}
