// Stand-in for the Baidu map SDK (a renderer, a device and their server; not served by any registry):
// the map of a MapView. It keeps the camera (centre and zoom; the visible area follows from the view's
// size), the overlays and the info window the app adds, and the app's listeners, which the view calls
// on taps, long presses, drags and camera moves. No tiles are drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;
	/** Where a new map looks before the app moves it: the centre of Beijing, zoom 12. */
	static final LatLng DEFAULT_TARGET = new LatLng(39.915, 116.404);

	private final MapView view;
	private LatLng target = DEFAULT_TARGET;
	private float zoom = 12f;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private InfoWindow infoWindow = null;
	private boolean myLocationEnabled = false;

	OnMapLoadedCallback loadedCallback;
	OnMapLongClickListener longClickListener;
	OnMapStatusChangeListener statusChangeListener;
	OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	// ---- camera ----

	/** The camera now, with the area the view shows. */
	public MapStatus getMapStatus() {
		return new MapStatus(target, zoom, bounds());
	}

	/** Moves the camera at once; the status-change listener hears of it afterwards. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update == null || update.status == null) {
			return;
		}
		if (update.status.target != null) {
			target = update.status.target;
		}
		if (update.status.zoom > 0) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.status.zoom));
		}
		view.invalidate();
		view.postStatusChanged();
	}

	/** Degrees of longitude (and latitude) per pixel at the current zoom. */
	double degreesPerPixel() {
		return 360.0 / (256.0 * Math.pow(2, zoom));
	}

	LatLngBounds bounds() {
		double d = degreesPerPixel();
		double halfW = view.mapWidth() / 2.0 * d;
		double halfH = view.mapHeight() / 2.0 * d;
		return new LatLngBounds(new LatLng(target.latitude - halfH, target.longitude - halfW),
				new LatLng(target.latitude + halfH, target.longitude + halfW));
	}

	/** The screen point of a position, relative to the view. */
	float[] toScreen(LatLng p) {
		double d = degreesPerPixel();
		float x = (float) (view.mapWidth() / 2.0 + (p.longitude - target.longitude) / d);
		float y = (float) (view.mapHeight() / 2.0 - (p.latitude - target.latitude) / d);
		return new float[] { x, y };
	}

	/** The position under a screen point of the view. */
	LatLng fromScreen(float x, float y) {
		double d = degreesPerPixel();
		return new LatLng(target.latitude - (y - view.mapHeight() / 2.0) * d,
				target.longitude + (x - view.mapWidth() / 2.0) * d);
	}

	/** Shifts the camera by a drag of dx, dy pixels. */
	void panBy(float dx, float dy) {
		double d = degreesPerPixel();
		target = new LatLng(target.latitude + dy * d, target.longitude - dx * d);
		view.invalidate();
	}

	// ---- overlays ----

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.createOverlay(this);
		o.map = this;
		overlays.add(o);
		view.invalidate();
		return o;
	}

	void removeOverlay(Overlay o) {
		overlays.remove(o);
		o.map = null;
		view.invalidate();
	}

	void onOverlaysChanged() {
		view.invalidate();
	}

	/** Everything added and not removed, in the order added. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/** The markers, in the order added. */
	public List<Marker> getMarkers() {
		List<Marker> list = new ArrayList<Marker>();
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				list.add((Marker) o);
			}
		}
		return list;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		for (Overlay o : overlays) {
			o.map = null;
		}
		overlays.clear();
		infoWindow = null;
		view.invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.invalidate();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.invalidate();
	}

	/** The info window shown now, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	// ---- listeners ----

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
