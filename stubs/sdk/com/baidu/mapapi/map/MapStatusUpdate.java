// Stand-in for the Baidu map SDK (a renderer, a device and their server; not served by any registry):
// a camera move handed to BaiduMap.animateMapStatus.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
