// Stand-in for the old Baidu map SDK: only what the app calls; no tiles, no licence, no route service.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

/** 路线查询：替身没有路线服务，步行路线就是起点到终点的直线，结果在主线程回调 */
public class MKSearch {
	/** 起点或终点没有坐标 */
	private static final int ERROR_NO_POINT = 4;
	private MKSearchListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	public void walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (start.pt == null || end.pt == null) {
					listener.onGetWalkingRouteResult(null, ERROR_NO_POINT);
					return;
				}
				// The route is only the two end points joined by a straight line; the SDK asks its
				// route service for a real walking path.
				MKRoute route = new MKRoute();
				route.points.add(start.pt);
				route.points.add(end.pt);
				MKRoutePlan plan = new MKRoutePlan();
				plan.routes.add(route);
				MKWalkingRouteResult result = new MKWalkingRouteResult();
				result.start = start;
				result.plans.add(plan);
				listener.onGetWalkingRouteResult(result, 0);
			}
		});
	}
}
