// Stand-in for the Baidu location SDK (a positioning service; not served by any registry):
// fixes come from the platform's LocationManager (GPS when the option opens it, and the network
// provider): start() hands the last known fix, then each new one, to the listeners on the main thread;
// stop() ends the updates. Without a location permission or provider no fix is handed.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started = false;

	private final LocationListener platformListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	private List<String> providers(LocationManager lm) {
		List<String> list = new ArrayList<String>();
		if (option.openGps && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			list.add(LocationManager.GPS_PROVIDER);
		}
		if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			list.add(LocationManager.NETWORK_PROVIDER);
		}
		return list;
	}

	private boolean permitted() {
		return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null || !permitted()) {
			return;
		}
		try {
			Location best = null;
			for (String p : providers(lm)) {
				Location l = lm.getLastKnownLocation(p);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			final Location last = best;
			if (last != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(last);
					}
				});
			}
			long span = option.scanSpan >= 1000 ? option.scanSpan : 0;
			for (String p : providers(lm)) {
				if (span > 0) {
					lm.requestLocationUpdates(p, span, 0f, platformListener, Looper.getMainLooper());
				} else {
					lm.requestSingleUpdate(p, platformListener, Looper.getMainLooper());
				}
			}
		} catch (SecurityException e) {
			// permission withdrawn meanwhile: no fixes
		}
	}

	public void stop() {
		if (!started) {
			return;
		}
		started = false;
		handler.removeCallbacksAndMessages(null);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) {
			try {
				lm.removeUpdates(platformListener);
			} catch (SecurityException e) {
				// nothing was registered
			}
		}
	}

	private void deliver(Location loc) {
		if (!started || loc == null) {
			return;
		}
		BDLocation b = new BDLocation(loc);
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(b);
		}
	}
}
