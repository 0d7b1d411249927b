// Stand-in for the old Baidu map SDK: only what the app calls; no tiles, no licence, no route service.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKRoutePlan {
	ArrayList<MKRoute> routes = new ArrayList<MKRoute>();

	public MKRoute getRoute(int index) {
		return index < routes.size() ? routes.get(index) : null;
	}
}
