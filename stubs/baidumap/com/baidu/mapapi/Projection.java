// Stand-in for the old Baidu map SDK: only what the app calls; no tiles, no licence, no route service.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {
	/** 经纬度转屏幕坐标；out 为 null 时新建一个 */
	Point toPixels(GeoPoint in, Point out);
}
