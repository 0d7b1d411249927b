// Stand-in for the old Baidu map SDK: only what the app calls; no tiles, no licence, no route service.
package com.baidu.mapapi;

import java.util.ArrayList;

/** 一条路线：依次经过的点 */
public class MKRoute {
	ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
}
