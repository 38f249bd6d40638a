// Stand-in for the Baidu search SDK (a geocoding and POI search service; not served by any registry):
// the point of a geocoded address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	LatLng location = null;

	public LatLng getLocation() {
		return location;
	}
}
