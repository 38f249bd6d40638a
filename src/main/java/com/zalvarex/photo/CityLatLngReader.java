package com.zalvarex.photo;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The centre of a city of the city chooser, from res/raw/city_latlng ("name,lat,lng" lines, read
 * once). An unknown or empty city gives the centre of Beijing.
 */
public class CityLatLngReader {

	/** Where the map goes when the city is not known (as MapLocationActivity.locGps). */
	static final double Default_Lat = 39.90420571;
	static final double Default_Lng = 116.3973999;

	private static HashMap<String, LatLng> cities = null;

	private static synchronized HashMap<String, LatLng> load() {
		if (cities != null) {
			return cities;
		}
		HashMap<String, LatLng> map = new HashMap<String, LatLng>();
		InputStream in = null;
		try {
			in = MainApp.getContext().getResources().openRawResource(R.raw.city_latlng);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split(",");
				if (parts.length < 3) {
					continue;
				}
				try {
					map.put(parts[0].trim(), new LatLng(Double.parseDouble(parts[1].trim()),
							Double.parseDouble(parts[2].trim())));
				} catch (NumberFormatException e) {
					// a broken line is skipped
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to read
				}
			}
		}
		cities = map;
		return cities;
	}

	/**
	 * Never null. A name such as "北京市" is also found as "北京".
	 */
	public static LatLng getLatLng(String cityName) {
		if (cityName != null) {
			String name = cityName.trim();
			HashMap<String, LatLng> map = load();
			LatLng ll = map.get(name);
			if (ll == null && name.endsWith("市") && name.length() > 1) {
				ll = map.get(name.substring(0, name.length() - 1));
			}
			if (ll != null) {
				return ll;
			}
		}
		return new LatLng(Default_Lat, Default_Lng);
	}
}
