// Stand-in for the Baidu search SDK (a geocoding and POI search service; not served by any registry):
// the POI search type. The app declares one and never creates it, so it has no members here.
package com.baidu.mapapi.search.poi;

public class PoiSearch {

	private PoiSearch() {
	}
}
