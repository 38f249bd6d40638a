/*
 * Cache store for ChannelItem rows. Delete, list, view and update each take a where clause with
 * its arguments, rows come back as string maps, and clearFeedTable empties the table.
 */
package com.zalvarex.photo.discover.news.channel;

import android.content.ContentValues;

import com.zalvarex.photo.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	public boolean addCache(ChannelItem channelItem);

	public boolean deleteCache(String strWhere, String[] strWhereArgs);

	public List<Map<String, String>> listCache(String strWhere,
			String[] strWhereArgs);

	public Map<String, String> viewCache(String strWhere,
			String[] strWhereArgs);

	public boolean updateCache(ContentValues cv, String strWhere,
			String[] strWhereArgs);

	public void clearFeedTable();

}
