// Stand-in for the old Baidu map SDK: only what the app calls; no tiles, no licence, no route service.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

/** 我的位置：开启后在系统最后一次定位处画一个圆点 */
public class MyLocationOverlay extends Overlay {
	private Context context;
	private boolean enabled;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		paint.setColor(Color.BLUE);
	}

	public void enableMyLocation() {
		enabled = true;
	}

	public void disableMyLocation() {
		enabled = false;
	}

	/** 替身没有指南针 */
	public void enableCompass() {
	}

	public void disableCompass() {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Location fix = enabled ? MKLocationManager.lastFix(context) : null;
		if (fix != null) {
			GeoPoint gp = new GeoPoint((int) (fix.getLatitude() * 1e6), (int) (fix.getLongitude() * 1e6));
			Point p = mapView.getProjection().toPixels(gp, null);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
	}
}
