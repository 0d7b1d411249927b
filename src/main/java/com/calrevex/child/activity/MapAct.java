/*
 * Shows a map for one target place passed in the launch extras, marks it with a star and its name,
 * and plots a walking route to it from the device's position. onCreate sets up the map manager,
 * the map view and the route search once. onResume reads the extras, picks a title image by flag,
 * and rebuilds the search listener, overlays and location listener before starting the manager.
 * Each location fix recenters the map and runs a walking search. The search result replaces the
 * overlays with the route plus the location and target overlays, and onPause takes all of that
 * down again.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.util.GlobalMethod;

/**
 * 地图页
 */
public class MapAct extends MapActivity {
	/**百度地图弹框定位的View*/
	static View mPopView = null;
	/**百度地图的View*/
	static MapView mMapView = null;
	private Button btnback,btn;
	/**
	 * Start point of the walking search; only the location listener sets it, so the route button
	 * uses the last fix.
	 */
	GeoPoint pt;
	/**
	 * Draws the target as a star glyph followed by name at the target's projected pixel; the
	 * coordinates are fixed when the overlay is built, for example jingdu 116.404 scaled by 1E6
	 * and truncated gives 116404000.
	 */
	public class MyOverlay extends Overlay {
		/**记录经度*/
		int jing = (int) (jingdu * 1E6);
		/**记录纬度*/
		int wei = (int) (weidu * 1E6);
		/**记录经纬度*/
		GeoPoint geoPoint = new GeoPoint(wei, jing);
		Paint paint = new Paint();// 画笔

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			// 绘制目标位置的坐标点
			Point point = mMapView.getProjection().toPixels(geoPoint, null);
			canvas.drawText("\u2605" + name,// 绘制目标点的文字
					point.x, point.y, paint);
		}
	}

	String address, name, poi;
	
	MKSearch mSearch = null;
	
	LocationListener mLocationListener = null;//百度地图监听
	MyLocationOverlay mLocationOverlay = null;
	
	private BMapManager mapManager;
	TextView map_service_title;
	/**判断从哪个页面跳转到地图的标示*/
	int flag;
	/**
	 * Target position in degrees, read from the extras on each resume and scaled by 1E6 wherever a
	 * GeoPoint is built, with weidu as the first argument, the same slot a location fix's latitude
	 * takes.
	 */
	Double jingdu, weidu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		GlobalMethod.addActivity(this);
		btn=(Button)findViewById(R.id.gosearch);//路线查询
		btnback=(Button)findViewById(R.id.map_service_btn_back);//返回
		map_service_title=(TextView)findViewById(R.id.map_service_title);//标题

		// The manager is created and initialised before initMapActivity and before the map view is
		// looked up; mSearch is bound to it later, in onResume.
		mapManager = new BMapManager(getApplication());
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		super.initMapActivity(mapManager);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setDrawOverlayWhenZooming(true);
		mSearch = new MKSearch();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onPause() {
		// What onResume registers and adds is taken off again and the manager stopped on every
		// pause; onResume sets it all up anew and starts the manager again.
		mapManager.getLocationManager().removeUpdates(mLocationListener);
		mLocationOverlay.disableMyLocation();
		mLocationOverlay.disableCompass();
		mMapView.getOverlays().clear();
		mapManager.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The null check plus reset stop the manager only once; onResume registers location
		// updates only while the manager is non-null.
		if (mapManager != null) {
			mapManager.stop();
			mapManager = null;
		}
		finish();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
	Intent intent=getIntent();
	Bundle bunde= intent.getExtras();
	// Bundle.getDouble returns 0.0 for a missing key, which places the target at 0,0.
	jingdu = bunde.getDouble("jingdu");
	weidu = bunde.getDouble("weidu");
	/**记录地图定位的商家名称*/
	name = bunde.getString("name");
	/**记录是从哪个页面跳转的*/
	flag=bunde.getInt("flag");
	// Flags 1 to 3 choose a title background; any other value keeps the layout's default.
	switch (flag) {
	case 1:
		map_service_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_zhunsheng_title));
		break;
	case 2:
		map_service_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_jianka_title));
		break;
	case 3:
		map_service_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_welfare_title));
		break;

	default:
		break;
	}
		// Re-initialised on every resume with a fresh listener bound to the current manager.
		mSearch.init(mapManager, new MKSearchListener() {

			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
				
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
				
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
				// This path needs error code 0 and a non-null result and shows only the route;
				// unlike the walking path, it does not add the location and target overlays back.
				if (iError == 0 && result != null) {
					RouteOverlay routeOverlay = new RouteOverlay(MapAct.this,mMapView);
					// Only the first route of the first plan is drawn; if it is missing, the
					// not-found toast is shown.
					if (result.getPlan(0)!=null&&result.getPlan(0).getRoute(0)!=null) {
						routeOverlay.setData(result.getPlan(0).getRoute(0));
						mMapView.getOverlays().clear();// 清除原有显示的路线
						mMapView.getOverlays().add(routeOverlay);// 添加需要显示的路线
						mMapView.invalidate();
						if (result.getStart() != null) {
							mMapView.getController().animateTo(result.getStart().pt);// 显示到起始点位置
						}
					}else {
						Toast.makeText(MapAct.this, getString(R.string.str_notfind), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(MapAct.this, getString(R.string.str_notfind), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
				
			}

			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
				
			}

			@Override
			public void onGetRGCShareUrlResult(String arg0, int arg1) {
				
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
				
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
				
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
				// Rejects only a null result, whatever iError holds.
				if (result == null) {
					Toast.makeText(MapAct.this, getString(R.string.str_notfind), Toast.LENGTH_SHORT).show();
					return;
				}else{
					RouteOverlay routeOverlay = new RouteOverlay(MapAct.this,mMapView);
					if (result.getPlan(0)!=null&&result.getPlan(0).getRoute(0)!=null) {
						routeOverlay.setData(result.getPlan(0).getRoute(0));
						if(mMapView!=null){
						// Clearing also drops the location and target overlays, so both are added
						// again after the route.
						mMapView.getOverlays().clear();// 清除原有显示的路线
						mMapView.getOverlays().add(routeOverlay);// 添加需要显示的路线
						mMapView.getOverlays().add(mLocationOverlay);
						mMapView.getOverlays().add(new MyOverlay());// 自定义覆盖物
						mMapView.invalidate();
						if (result.getStart() != null) {
							mMapView.getController().animateTo(result.getStart().pt);// 显示到起始点位置
						}
						}
					}else {
						Toast.makeText(MapAct.this, getString(R.string.str_notfind), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// Each resume adds a location overlay and the marker; onPause clears the list again.
		mLocationOverlay = new MyLocationOverlay(this, mMapView);

		mMapView.getOverlays().add(mLocationOverlay);
		mMapView.getOverlays().add(new MyOverlay());//用于画地图自定义覆盖对象
	
		btn.setOnClickListener(new View.OnClickListener() {//路线查询按钮
			@Override
			public void onClick(View v) {
				// pt comes from the latest location fix; before any fix the start node has no
				// point.
				MKPlanNode stNode = new MKPlanNode();
				stNode.pt = pt;
				MKPlanNode enNode = new MKPlanNode();
				int jing = (int) (jingdu * 1E6);
				int wei = (int) (weidu * 1E6);
				enNode.pt = new GeoPoint(wei, jing);
				mSearch.walkingSearch(null, stNode, null, enNode);//加载路线查询
			}
		});

		btnback.setOnClickListener(new View.OnClickListener() {//返回按钮

			@Override
			public void onClick(View v) {
				mMapView.getOverlays().clear();
				MapAct.this.finish();
				
			}
		});
		mLocationListener = new LocationListener() {//百度地图监听
			@Override
			public void onLocationChanged(Location location) {
				// 定位成功后移动到当前位置并查询到目标点的步行路线
				if (location != null) {
					// Degrees are scaled to micro-degrees, for example latitude 39.915 becomes
					// 39915000.
					GeoPoint gpt = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
					mMapView.getController().animateTo(gpt);
					// Every fix recenters the map at zoom 16 and starts a fresh walking search, so
					// the route follows the device as it moves.
					mMapView.getController().setZoom(16);

					pt = gpt;
					MKPlanNode stNode = new MKPlanNode();
					stNode.pt = pt;
					MKPlanNode enNode = new MKPlanNode();
					int jing = (int) (jingdu * 1E6);
					int wei = (int) (weidu * 1E6);
					enNode.pt = new GeoPoint(wei, jing);
					mSearch.walkingSearch(null, stNode, null, enNode);//加载路线查询
				}
			}
		};
				// Guarded because onDestroy nulls the manager; enabling the overlay and starting
				// the manager come after the listener is registered.
				if (mapManager != null) {
			mapManager.getLocationManager().requestLocationUpdates(
					mLocationListener);
			mLocationOverlay.enableMyLocation();
			mLocationOverlay.enableCompass();
			mapManager.start();
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Overlays are cleared before finishing, and the event still goes on to the
			// superclass.
			mMapView.getOverlays().clear();
			finish();
			
		}
		return super.onKeyDown(keyCode, event);
	}

}
