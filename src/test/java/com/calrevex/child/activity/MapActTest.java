/*
 * Opens MapAct with a fixed target given as longitude, latitude, name and a flag from 1 to 3. It
 * checks the title image for each flag, the starred marker text drawn on the map, and the walking
 * route. Marker text is read by drawing the MapView onto an off-screen canvas that records each
 * drawText string. A route is requested either by the search button or by a location fix from the
 * shadow LocationManager.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.calrevex.child.host.AppHost;
import com.ixsatia.pregnancyhelper.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 地图页：标题、目标标注、定位后的步行路线、没有定位时的路线按钮。 */
public class MapActTest extends AppHost {
	private static final String NAME = "花园街道计生办";

	@Test
	public void titlePerFlagMarkerAndNoRouteWithoutFix() {
		// titles[flag - 1] is the title background expected for flags 1, 2 and 3. The marker is
		// then checked on the last map opened, the one for flag 3.
		int[] titles = { R.drawable.app_zhunsheng_title, R.drawable.app_jianka_title, R.drawable.app_welfare_title };
		MapAct map = null;
		for (int flag = 1; flag <= 3; flag++) {
			map = open(flag);
			assertEquals(titles[flag - 1],
					shadowOf(map.findViewById(R.id.map_service_title).getBackground()).getCreatedFromResId());
		}
		assertTrue(drawnTexts(map).contains("\u2605" + NAME));

		// Without a location fix, the route button reports that no route was found once the main
		// looper has run its queued work.
		map.findViewById(R.id.gosearch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未找到路线", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locationFixWhileOpenDrawsWalkingRoute() throws Exception {
		// after a pause and resume the map has one marker and still takes fixes
		MapAct map = controller(1).setup().pause().resume().get();
		// Counting the marker after a pause and resume checks that resuming does not add the
		// marker overlay a second time.
		assertEquals(1, drawnTexts(map).stream().filter(("\u2605" + NAME)::equals).count());
		List<Overlay> overlays = ((MapView) map.findViewById(R.id.bmapView)).getOverlays();
		settle();
		assertFalse(overlays.stream().anyMatch(o -> o instanceof RouteOverlay));

		// The fix becomes map.pt in micro-degrees: 30.5800 × 1,000,000 = 30580000 and 114.2900 ×
		// 1,000,000 = 114290000.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.5800);
		here.setLongitude(114.2900);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(here);
		// overlays is the map's live list, so a route overlay added after the fix shows up in it
		// without fetching the list again.
		waitFor(() -> overlays.stream().anyMatch(o -> o instanceof RouteOverlay));
		assertEquals(30580000, map.pt.getLatitudeE6());
		assertEquals(114290000, map.pt.getLongitudeE6());
		assertTrue(drawnTexts(map).contains("\u2605" + NAME));
	}

	private static MapAct open(int flag) {
		return controller(flag).setup().get();
	}

	private static ActivityController<MapAct> controller(int flag) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MapAct.class).putExtra("jingdu", 114.3011)
				.putExtra("weidu", 30.5921).putExtra("name", NAME).putExtra("flag", flag);
		return Robolectric.buildActivity(MapAct.class, i);
	}

	/** 把地图画到一张位图上，记下画出的文字 */
	private static List<String> drawnTexts(MapAct map) {
		List<String> texts = new ArrayList<>();
		// Only drawText is overridden, so all other drawing goes to a throwaway 480×640 bitmap.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		};
		map.findViewById(R.id.bmapView).draw(canvas);
		return texts;
	}
}
