// Stand-in for the Baidu search SDK (a geocoding and POI search service; not served by any registry):
// the details of one place.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
