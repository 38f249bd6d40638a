// Stand-in for the Baidu search SDK (a geocoding and POI search service; not served by any registry):
// hears POI search results.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
