// Stand-in for the Baidu search SDK (a geocoding and POI search service; not served by any registry):
// the outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, NETWORK_ERROR, SEARCH_SERVER_INTERNAL_ERROR
	}

	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
