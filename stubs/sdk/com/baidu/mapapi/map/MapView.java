// Stand-in for the Baidu map SDK (a renderer, a device and their server; not served by any registry):
// the map's view. It draws a plain background with the visible markers and the info window at their
// points, and turns touches into the map's events: a long press (onMapLongClick at that point), a tap on
// a marker or the info window, a drag (moves the camera; onMapStatusChangeFinish when it ends).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {

	/** Size used for the visible area before the view is laid out. */
	private static final int DEFAULT_WIDTH = 480;
	private static final int DEFAULT_HEIGHT = 800;

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;
	private boolean loaded = false;
	private boolean dragging = false;
	private boolean paused = false;
	private boolean destroyed = false;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		setClickable(true);
		setLongClickable(true);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (map.longClickListener != null) {
					map.longClickListener.onMapLongClick(map.fromScreen(e.getX(), e.getY()));
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!dragging) {
					dragging = true;
					if (map.statusChangeListener != null) {
						map.statusChangeListener.onMapStatusChangeStart(map.getMapStatus());
					}
				}
				map.panBy(-distanceX, -distanceY);
				if (map.statusChangeListener != null) {
					map.statusChangeListener.onMapStatusChange(map.getMapStatus());
				}
				return true;
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		paused = false;
	}

	public void onPause() {
		paused = true;
	}

	public void onDestroy() {
		destroyed = true;
		map.clear();
	}

	/** Whether onPause came last (for tests). */
	public boolean isPaused() {
		return paused;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	int mapWidth() {
		return getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
	}

	int mapHeight() {
		return getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT;
	}

	/** Tells the status-change listener of the camera once the current event is over. */
	void postStatusChanged() {
		post(new Runnable() {
			@Override
			public void run() {
				notifyStatusFinished();
			}
		});
	}

	private void notifyStatusFinished() {
		if (!destroyed && map.statusChangeListener != null) {
			map.statusChangeListener.onMapStatusChangeFinish(map.getMapStatus());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!loaded && getWidth() > 0 && getHeight() > 0) {
			loaded = true;
			post(new Runnable() {
				@Override
				public void run() {
					if (!destroyed && map.loadedCallback != null) {
						map.loadedCallback.onMapLoaded();
					}
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
			dragging = false;
			notifyStatusFinished();
		}
		return handled || super.onTouchEvent(event);
	}

	private RectF iconRect(Marker m) {
		Bitmap b = m.getIcon() == null ? null : m.getIcon().getBitmap();
		float w = b == null ? 24 : b.getWidth();
		float h = b == null ? 24 : b.getHeight();
		float[] p = map.toScreen(m.getPosition());
		// The picture stands on its point, centred above it.
		return new RectF(p[0] - w / 2, p[1] - h, p[0] + w / 2, p[1]);
	}

	private RectF infoRect(InfoWindow w) {
		Bitmap b = w.bitmap == null ? null : w.bitmap.getBitmap();
		float bw = b == null ? 0 : b.getWidth();
		float bh = b == null ? 0 : b.getHeight();
		float[] p = map.toScreen(w.position);
		float bottom = p[1] + w.yOffset;
		return new RectF(p[0] - bw / 2, bottom - bh, p[0] + bw / 2, bottom);
	}

	private List<Marker> visibleMarkersTopFirst() {
		List<Marker> list = new ArrayList<Marker>();
		for (Marker m : map.getMarkers()) {
			if (m.isVisible()) {
				list.add(m);
			}
		}
		Collections.sort(list, new Comparator<Marker>() {
			@Override
			public int compare(Marker a, Marker b) {
				return b.getZIndex() - a.getZIndex();
			}
		});
		return list;
	}

	private void onTap(float x, float y) {
		InfoWindow w = map.getInfoWindow();
		if (w != null && infoRect(w).contains(x, y)) {
			if (w.listener != null) {
				w.listener.onInfoWindowClick();
			}
			return;
		}
		for (Marker m : visibleMarkersTopFirst()) {
			if (iconRect(m).contains(x, y)) {
				if (map.markerClickListener != null) {
					map.markerClickListener.onMarkerClick(m);
				}
				return;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE4));
		List<Marker> markers = visibleMarkersTopFirst();
		Collections.reverse(markers);
		for (Marker m : markers) {
			RectF r = iconRect(m);
			Bitmap b = m.getIcon() == null ? null : m.getIcon().getBitmap();
			if (b != null) {
				canvas.drawBitmap(b, null, r, paint);
			} else {
				paint.setColor(Color.rgb(0xD0, 0x40, 0x40));
				canvas.drawOval(r, paint);
			}
		}
		InfoWindow w = map.getInfoWindow();
		if (w != null && w.bitmap != null && w.bitmap.getBitmap() != null) {
			canvas.drawBitmap(w.bitmap.getBitmap(), null, infoRect(w), paint);
		}
	}

	/** The screen point of a position in this view (for tests that tap a point). */
	public float[] toScreen(LatLng p) {
		return map.toScreen(p);
	}
}
