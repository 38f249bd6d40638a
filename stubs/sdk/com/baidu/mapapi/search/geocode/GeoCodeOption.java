// Stand-in for the Baidu search SDK (a geocoding and POI search service; not served by any registry):
// what to geocode (the app only creates an empty one).
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
}
