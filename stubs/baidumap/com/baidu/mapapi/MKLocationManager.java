// Stand-in for the old Baidu map SDK: only what the app calls; no tiles, no licence, no route service.
package com.baidu.mapapi;

import java.util.ArrayList;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/** 定位管理：启动后在主线程把系统最后一次定位（GPS，否则网络）交给每个监听者 */
public class MKLocationManager {
	private Context context;
	private ArrayList<LocationListener> listeners = new ArrayList<LocationListener>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable deliver = new Runnable() {
		@Override
		public void run() {
			Location fix = lastFix(context);
			if (fix != null) {
				for (LocationListener l : listeners) {
					l.onLocationChanged(fix);
				}
			}
		}
	};

	MKLocationManager(Context context) {
		this.context = context;
	}

	public void requestLocationUpdates(LocationListener listener) {
		listeners.add(listener);
	}

	void start() {
		handler.post(deliver);
	}

	void stop() {
		handler.removeCallbacks(deliver);
	}

	/** 系统最后一次定位：GPS，否则网络；没有则为 null */
	static Location lastFix(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return fix != null ? fix : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}
}
