// Stand-in for the Baidu map SDK (a renderer, a device and their server; not served by any registry):
// what BaiduMap.addOverlay is asked to put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay(BaiduMap map);
}
