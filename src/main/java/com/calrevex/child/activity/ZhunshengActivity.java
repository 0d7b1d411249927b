/*
 * Lists service-guide entries for the user's stored area and street, fetched page by page from a
 * SOAP public-service endpoint. ProgressTask mode 0 replaces serviceList and the adapter, mode 1
 * appends a page, and onPostExecute maps the result code to list updates and toasts. onCreate
 * reads preferences in init, shows the street on the address button, wires the listeners and loads
 * page 1 behind a progress dialog. The dialog lives in the activity field dlg_Pre, shared by every
 * task, and each finished task also stops the map manager from LocationGeter. Both the back button
 * and the back key start MainTab.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.LocationListener;
import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.ZhunShengAdapter;
import com.calrevex.child.api.AddressDialog;
import com.calrevex.child.api.MyListView;
import com.calrevex.child.bean.ServiceGuide;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.LocationGeter;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ZhunshengActivity extends Activity implements ActivityInit {
	/**
	 * 初始化界面
	 * */
	private Button btn_Back;
	private TextView tv_update;
	private MyListView listView;
	private Button btn_address;
	/**
	 * 数据部分
	 * */
	Dialog dlg_Pre;
	private ZhunShengAdapter adapter;
	private List<ServiceGuide> serviceList;
	String userName, area, street;// 用户名，小区
	/**
	 * currentPageIndex is 1-based and is read by getSOAP at request time; totalCount starts equal
	 * to pageSize and is sent as allRowCount.
	 */
	int totalCount, pageSize, currentPageIndex, is_guide, distance,
			categoryId, publicserviceid;// 当前页码
	boolean hasGetLocation;
	/**
	 * Two slots: [0] holds the longitude and [1] the latitude, both as float strings written by
	 * getLocation.
	 */
	String coordin[]; // 获取当前位置
	/**
	 * Counter bumped by getLocation on each fix that passes its coordinate check; the local i in
	 * loadData and addNewData shadows it.
	 */
	int i = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhunsheng);
		GlobalMethod.addActivity(this);
		btn_Back = (Button) findViewById(R.id.btn_dothing_back);
		btn_address = (Button) findViewById(R.id.btn_address);
		tv_update = (TextView) findViewById(R.id.update_info);
		listView = (MyListView) findViewById(R.id.lv_zhunsheng);
		init();
		bindListener();
		// Mode 0 loads page 1; the task takes the page from currentPageIndex, not from this
		// argument.
		new ProgressTask(true).execute(0, currentPageIndex);
	}

	@Override
	public void init() {
		// 获取用户信息
		SharedPreferences settings = getSharedPreferences(
				ConstantUtil.USER_DATA, MODE_PRIVATE);
		userName = settings.getString("username", "empty"); // 获取用户账号
		// A missing area or street defaults to an empty string, which is still sent as Area or
		// Street.
		area = settings.getString("area", ""); // 获取用户小区
		street = settings.getString("street", ""); // 获取用户小区
		tv_update.setVisibility(View.VISIBLE);
		btn_address.setVisibility(View.VISIBLE);
		// The current_location format string receives the stored street, which is an empty string
		// when none was saved.
		btn_address.setText(String.format(getString(R.string.current_location),
				street));
		hasGetLocation = false; // 是否获取地理位置
		coordin = new String[2]; // 用户的地理位置
		distance = 1000; // 寻找服务机构的范围
		currentPageIndex = 1; // 服务机构的开始页码
		pageSize = ConstantUtil.PAGE_SIZE; // 服务机构的每页数量
		totalCount = pageSize;
	}

	@Override
	public void bindListener() {
		btn_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to MainTab explicitly and finishes this screen, rather than relying on
				// the back stack.
				Intent intent = new Intent(ZhunshengActivity.this,
						MainTab.class);
				startActivity(intent);
				finish();
			}
		});
		btn_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AddressDialog().getAddressDialog(ZhunshengActivity.this,
						ZhunshengActivity.class);
			}
		});

		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				currentPageIndex = 1;
				// Refresh restarts at page 1 without a dialog and replaces serviceList rather than
				// appending to it.
				new ProgressTask(false).execute(0, currentPageIndex);
			}
		});

		listView.setonMoreListener(new MyListView.OnMoreListener() {
			public void onMore() {
				// The index is advanced before the request. An empty page still leaves
				// it advanced; a failed one steps it back.
				currentPageIndex++;
				new ProgressTask(false).execute(1, currentPageIndex);
			}
		});
	}

	private void showDialog() {
		dlg_Pre = ProgressDialog.show(ZhunshengActivity.this, "",
				getResources().getString(R.string.loading___), true);
		dlg_Pre.setCancelable(true);
	}

	/**
	 * 定位功能暂未使用，数据按SharedPreferences中用户的小区地址加载
	 */
	private void getLocation() {
		// 更新用户的位置服务信息
		LocationGeter.getInstance(getApplicationContext()).getMKLocationManager().requestLocationUpdates(new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					Double longitude = location.getLongitude();
					Double latitude = location.getLatitude();
					coordin[0] = new StringBuilder().append(longitude.floatValue())
							.toString();
					coordin[1] = new StringBuilder().append(latitude.floatValue())
							.toString();
					// Fixes with either coordinate at or below 1 are ignored. For example,
					// longitude 116.4 with latitude 39.9 triggers a reload of currentPageIndex
					// with a dialog, while 0,0 does not.
					if (longitude > 1 && latitude > 1) {
						i++;
						new ProgressTask(true).execute(0,
								currentPageIndex);
					}
				}
			}
		});
		// Starts the map manager; onPostExecute of every task calls stop on it.
		LocationGeter.getInstance(getApplicationContext()).getBMapManager().start();
	}

	private void checkGPS() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// When GPS is off, the system location settings screen opens for a result with request
		// code 0.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// 此为设置完成后返回到获取界面
			startActivityForResult(intent, 0);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press starts MainTab; the event then still goes to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent i = new Intent(this, MainTab.class);
			startActivity(i);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 异步处理文本内容
	 * 
	 */

	private class ProgressTask extends AsyncTask<Integer, Void, Integer> {
		/**
		 * The task holds no dialog of its own; showDialog opens one into the shared dlg_Pre.
		 */
		private boolean isShowDia;
		private List<ServiceGuide> tmpList;

		public ProgressTask(boolean isShowDia) {
			super();
			this.isShowDia = isShowDia;
			this.tmpList = null;
		}

		@Override
		protected void onPreExecute() {
			if (isShowDia) {
				showDialog();
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int result = 0;
			switch (params[0]) {
			case 0:
				result = loadData();
				break;
			case 1:
				result = addNewData();
				break;
			}
			return result;
		}

		private int loadData() {
			int i = 0;
			SoapObject so = getSOAP();
			if (so != null) {
				// Replaces the shared serviceList and adapter on the background thread; the view
				// picks them up only in onPostExecute, case 0.
				serviceList = new ListMaker().getServiceGuideList(so);
				if (serviceList.size() > 0) {
					adapter = new ZhunShengAdapter(serviceList,
							ZhunshengActivity.this);
					i = 0;
				} else {
					i = 3;// 没有数据
				}
			} else {
				i = 4;// 没有网络或找不到服务
			}
			return i;
		}

		private int addNewData() {
			int i = 0;
			SoapObject so = getSOAP();
			if (so != null) {
				// Appended rows stay in tmpList until onPostExecute, case 1, adds them to
				// serviceList on the UI thread.
				tmpList = new ListMaker().getServiceGuideList(so);
				if (tmpList.size() > 0) {
					i = 1;// 添加数据成功
				} else {
					i = 2;// 没有更多数据
				}
			} else {
				currentPageIndex--;// 这一页没有取到，下次仍取这一页
				i = 4;// 没有网络或找不到服务
			}
			return i;
		}

		/**
		 * 获取Soap数据
		 */
		private SoapObject getSOAP() {
			// 创建HashMap对象存储要传递的参数
			HashMap<String, Object> proList = new HashMap<String, Object>();
			proList.put("Area", area);
			proList.put("Street", street);
			// The category sent is the constant CATEGORY_BIRTHID, not the categoryId field;
			// currentPageIndex is read here at request time.
			proList.put("categoryId", ConstantUtil.CATEGORY_BIRTHID);
			proList.put("pageIndex", currentPageIndex);
			proList.put("pageSize", pageSize);
			proList.put("allRowCount", totalCount);

			// 获取从WebService得到的数据
			SoapObject so = new SoapHelper(
					ConstantUtil.PRE_URL_FOR_ANDROID_PUBLICSERVICE,
					"getListAppPublicServiceByAreaPaging", proList)
					.getRetSoapObj();
			return so;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dlg_Pre != null && dlg_Pre.isShowing()) {
				dlg_Pre.dismiss();
			}
			// Runs for every result, stopping the map manager whether or not this task was started
			// by a location fix.
			LocationGeter.getInstance(getApplicationContext()).getBMapManager().stop();
			switch (result) {
			case 0:
				listView.setAdapter(adapter);
				listView.onRefreshComplete();
				break;
			// Needs serviceList and adapter from an earlier successful full load.
			case 1:
				serviceList.addAll(tmpList);
				adapter.notifyDataSetChanged();
				listView.onMoreComplete();
				break;
			case 2:
				listView.onMoreComplete();
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_more_data),
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				listView.setAdapter(null);// serviceList 已是空列表，旧的条目也不再显示
				listView.onRefreshComplete();
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_data),
						Toast.LENGTH_LONG).show();
				break;
			// Code 4 can come from either mode, so both the refresh and the load-more indicators
			// are completed.
			default:
				listView.onRefreshComplete();
				listView.onMoreComplete();
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_net_or_service),
						Toast.LENGTH_LONG).show();
			}
		}

	}
}
