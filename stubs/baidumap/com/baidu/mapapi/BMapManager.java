// Stand-in for the old Baidu map SDK: only what the app calls; no tiles, no licence, no route service.
package com.baidu.mapapi;

import android.app.Application;

/** 地图管理器：持有定位管理器 */
public class BMapManager {
	private MKLocationManager locationManager;

	public BMapManager(Application app) {
		locationManager = new MKLocationManager(app);
	}

	/** 替身不接受任何授权 key：返回 false，并向监听者报告授权错误 */
	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(300);// 授权失败
		}
		return false;
	}

	public void start() {
		locationManager.start();
	}

	public void stop() {
		locationManager.stop();
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
