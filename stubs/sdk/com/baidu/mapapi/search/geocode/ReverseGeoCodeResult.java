// Stand-in for the Baidu search SDK (a geocoding and POI search service; not served by any registry):
// the address of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
