// Stand-in for the old Baidu map SDK: only what the app calls; no tiles, no licence, no route service.
package com.baidu.mapapi;

/** 路线的起点或终点 */
public class MKPlanNode {
	public GeoPoint pt;
}
