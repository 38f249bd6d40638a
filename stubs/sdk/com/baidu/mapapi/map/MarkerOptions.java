// Stand-in for the Baidu map SDK (a renderer, a device and their server; not served by any registry):
// a marker to add: position, picture, stacking order.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

	LatLng position = null;
	BitmapDescriptor icon = null;
	int zIndex = 0;
	boolean draggable = false;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	@Override
	Overlay createOverlay(BaiduMap map) {
		if (position == null) {
			throw new IllegalArgumentException("marker position must not be null");
		}
		Marker m = new Marker(position, icon, draggable);
		m.zIndex = zIndex;
		return m;
	}
}
