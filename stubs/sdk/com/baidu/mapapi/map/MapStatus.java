// Stand-in for the Baidu map SDK (a renderer, a device and their server; not served by any registry):
// the camera of the map: centre, zoom and the visible area.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {

	public final LatLng target;
	public final float zoom;
	/** The visible area (computed from target, zoom and the map view's size). */
	public final LatLngBounds bound;

	MapStatus(LatLng target, float zoom, LatLngBounds bound) {
		this.target = target;
		this.zoom = zoom;
		this.bound = bound;
	}

	public static final class Builder {
		private LatLng target = null;
		private float zoom = -1;

		public Builder() {
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		/** A status to move to; what it leaves out keeps the map's current value. */
		public MapStatus build() {
			return new MapStatus(target, zoom, null);
		}
	}
}
