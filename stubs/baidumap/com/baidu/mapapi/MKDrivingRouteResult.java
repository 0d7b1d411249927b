// Stand-in for the old Baidu map SDK: only what the app calls; no tiles, no licence, no route service.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKDrivingRouteResult {
	MKPlanNode start;
	ArrayList<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	public MKRoutePlan getPlan(int index) {
		return index < plans.size() ? plans.get(index) : null;
	}

	public MKPlanNode getStart() {
		return start;
	}
}
