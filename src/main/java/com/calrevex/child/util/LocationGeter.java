/*
 * Creates one map manager on first request and shares it, along with its location manager. The
 * manager is initialized with the application context, so it is tied to the application rather
 * than to the calling screen. close stops the manager but keeps the instance.
 */
package com.calrevex.child.util;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKLocationManager;

/**
 * 定位工具：全应用共用一个百度地图管理器
 */
public class LocationGeter {
	private static LocationGeter instance;
	private BMapManager mBMapMan;

	private LocationGeter(Context context) {
		mBMapMan = new BMapManager((Application) context.getApplicationContext());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
	}

	public static LocationGeter getInstance(Context context) {
		// The first caller's context creates the instance; contexts passed in later calls are
		// ignored.
		if (instance == null) {
			instance = new LocationGeter(context);
		}
		return instance;
	}

	public BMapManager getBMapManager() {
		return mBMapMan;
	}

	public MKLocationManager getMKLocationManager() {
		return mBMapMan.getLocationManager();
	}

	/** 结束定位 */
	public void close() {
		// After stop, getInstance still returns this same instance.
		mBMapMan.stop();
	}
}
