// Stand-in for the Baidu location SDK (a positioning service; not served by any registry):
// one position fix.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

	private double latitude;
	private double longitude;

	public BDLocation() {
	}

	BDLocation(Location loc) {
		latitude = loc.getLatitude();
		longitude = loc.getLongitude();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
