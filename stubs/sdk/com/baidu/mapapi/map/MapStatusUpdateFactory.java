// Stand-in for the Baidu map SDK (a renderer, a device and their server; not served by any registry):
// builds camera moves.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
