// Stand-in for the Baidu map SDK (a renderer, a device and their server; not served by any registry):
// something shown on the map; its extra info is the caller's own bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

	BaiduMap map;
	int zIndex = 0;
	boolean visible = true;
	Bundle extraInfo = null;

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (map != null) {
			map.onOverlaysChanged();
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public int getZIndex() {
		return zIndex;
	}

	/** Takes it off the map. */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}
}
