// Stand-in for the Baidu search SDK (a geocoding and POI search service; not served by any registry):
// a keyword search within a city (the app only creates an empty one).
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
}
