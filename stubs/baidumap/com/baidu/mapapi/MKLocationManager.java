// Stand-in for the old Baidu map SDK: only what the app calls; no tiles, no licence, no route service.
package com.baidu.mapapi;

import java.util.ArrayList;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** 定位管理：启动后在主线程把系统最后一次定位（GPS，否则网络）和之后的每次新定位交给每个监听者 */
public class MKLocationManager {
	private Context context;
	private ArrayList<LocationListener> listeners = new ArrayList<LocationListener>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable deliver = new Runnable() {
		@Override
		public void run() {
			Location fix = lastFix(context);
			if (fix != null) {
				updates.onLocationChanged(fix);
			}
		}
	};
	// 系统定位监听：GPS 和网络的每次新定位都转给监听者
	private android.location.LocationListener updates = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			for (LocationListener l : listeners) {
				l.onLocationChanged(fix);
			}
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

	MKLocationManager(Context context) {
		this.context = context;
	}

	public void requestLocationUpdates(LocationListener listener) {
		listeners.add(listener);
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	void start() {
		handler.post(deliver);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			lm.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
		}
	}

	void stop() {
		handler.removeCallbacks(deliver);
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
	}

	/** 系统最后一次定位：GPS，否则网络；没有则为 null */
	static Location lastFix(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return fix != null ? fix : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}
}
