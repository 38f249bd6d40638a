/*
 * Helpers over Baidu map coordinates. One formats a lat/lng pair as text; the others take the
 * smaller or larger latitude or longitude of a LatLngBounds' two corners, so callers get ordered
 * limits even if the corners are swapped.
 */
package com.zalvarex.photo.utils;

import com.baidu.mapapi.model.LatLngBounds;

public class GeoUtil {
	
	
	public static String getLatLngString(double lat,double lng){
		
		// For lat 39.9 and lng 116.4 this builds {'lat':'39.9','lng':'116.4',}, with single quotes
		// and a trailing comma.
		String latlng = "{";
		latlng += ("'lat':'" + lat + "',");
		latlng += ("'lng':'" + lng + "',");
		latlng += "}";
		return latlng;
	}
	
	public static double getLatMin(LatLngBounds bound)
	{
		double rst = 0d;
		
		// A null bound gives 0 in all four getters.
		if(bound == null) return 0d;
		
		  if(bound.southwest.latitude > bound.northeast.latitude)
		  {
			  rst = bound.northeast.latitude;
		  }
		  else{
			  rst = bound.southwest.latitude;
		  }
		
		  return rst;
	}
	
	public static double getLatMax(LatLngBounds bound)
	{
		double rst = 0d;
		
		if(bound == null) return 0d;
		
		  if(bound.southwest.latitude < bound.northeast.latitude)
		  {
			  rst = bound.northeast.latitude;
		  }
		  else{
			  rst = bound.southwest.latitude;
		  }
		
		  return rst;		
	}
	
	public static double getLngMin(LatLngBounds bound)
	{
		double rst = 0d;
		
		if(bound == null) return 0d;
		
		  if(bound.southwest.longitude > bound.northeast.longitude)
		  {
			  rst = bound.northeast.longitude;
		  }
		  else{
			  rst = bound.southwest.longitude;
		  }
		
		  return rst;		
	}
	
	public static double getLngMax(LatLngBounds bound)
	{
		double rst = 0d;
		
		if(bound == null) return 0d;
		
		  if(bound.southwest.longitude < bound.northeast.longitude)
		  {
			  rst = bound.northeast.longitude;
		  }
		  else{
			  rst = bound.southwest.longitude;
		  }
		
		  return rst;		
	}
}
