/*
 * Lists public-service entries for the stored area and street in a list that supports
 * pull-to-refresh and loading more pages. onCreate reads the stored settings in InitList, then a
 * ProgressTask with a dialog loads page 1. Refresh reloads page 1 and "more" fetches the next
 * page, both without a dialog. The task's first parameter picks load (0) or append (1).
 * doInBackground returns a code that onPostExecute maps to a UI step: 0 new adapter, 1 append, 2
 * no more rows, 3 no data, 4 request failed. getSOAP reads currentPageIndex when the task runs, so
 * that field, not the task argument, decides the page.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.WelfareAdapter;
import com.calrevex.child.api.AddressDialog;
import com.calrevex.child.api.MyListView;
import com.calrevex.child.bean.ServiceGuide;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.LocationGeter;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WelfareActivity extends Activity{
	
	public static final String TAG = "WelfareActivity"; 
	private Button btn_Back,btn_address;
	private TextView tv_update;
	private List<ServiceGuide> serviceList;
	private MyListView listView;
	private WelfareAdapter adapter;
	int categoryId,currentPageIndex,pageSize,totalCount,distance,is_guide;
	String userName,area,street;
	String[] coordin;
	Dialog dlg_Pre;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pregnacy_welfare);
		GlobalMethod.addActivity(this);
		btn_Back = (Button) findViewById(R.id.btn_dothing_back);
		tv_update = (TextView) findViewById(R.id.welfare_update_info);
		listView = (MyListView) findViewById(R.id.lv_welfare);
		btn_address = (Button) findViewById(R.id.btn_address);
		InitList();
		bindListener();
		// The second argument is not read; doInBackground only uses params[0], and the page comes
		// from the field.
		new ProgressTask(true).execute(0, currentPageIndex);

	}

	private void bindListener() {
		btn_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button opens MainTab and finishes this activity.
				Intent intent = new Intent(WelfareActivity.this, MainTab.class);
				startActivity(intent);
				finish();
			}
		});
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {

			public void onRefresh() {
				// Resetting to 1 makes the next "more" request ask for page 2.
				currentPageIndex = 1;
				new ProgressTask(false).execute(0, currentPageIndex);
			}
		});
		listView.setonMoreListener(new MyListView.OnMoreListener() {

			public void onMore() {
				// The page number is increased before the request because getSOAP reads
				// currentPageIndex. It stays increased when that page is empty; a failed request
				// steps it back.
				currentPageIndex++;
				new ProgressTask(false).execute(1, currentPageIndex);
			}
		});
		//重新设置地理位置
		btn_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//重新获取地理位置，Dialog传递下一页的关键字，改变地址的接口类与各页面绑定
				new AddressDialog().getAddressDialog(WelfareActivity.this,WelfareActivity.class);
			}
		});
	}

	private void InitList() {
		SharedPreferences settings = getSharedPreferences(ConstantUtil.USER_DATA,Activity.MODE_PRIVATE);
		userName = settings.getString("username", "empty");
		area = settings.getString("area", "");
		street = settings.getString("street", "");
		tv_update.setVisibility(View.VISIBLE);
		btn_address.setVisibility(View.VISIBLE);
		// current_location is formatted with the stored street, which is "" when none is stored.
		btn_address.setText(String.format(getString(R.string.current_location), street));
		coordin = new String[2];
		distance = 1000;
		categoryId = ConstantUtil.CATEGORY_GRAVIDE_ID;
		currentPageIndex = 1;
		pageSize = ConstantUtil.PAGE_SIZE_SMALL;
		// totalCount starts equal to pageSize and is sent unchanged as allRowCount.
		totalCount = pageSize;

	}

	private class ProgressTask extends AsyncTask<Integer, Void, Integer> {

		private boolean isShowDia;
		/**
		 * tmpList holds the page fetched by addNewData until onPostExecute appends it on the UI
		 * thread.
		 */
		private List<ServiceGuide> tmpList;

		public ProgressTask(boolean isShowDia) {
			this.isShowDia = isShowDia;
			tmpList = null;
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
			// Values other than 0 or 1 leave result at 0, which onPostExecute treats as a fresh
			// load.
			switch (params[0]) {
			//参数是0，加载数据；参数是1，加载更多的数据	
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
			SoapObject so = getSOAP();
			int result;
			if (so != null) {
				// serviceList is replaced by a new list on every load or refresh. The adapter is
				// built here in the background and attached in onPostExecute.
				serviceList = new ListMaker().getServiceGuideList(so);
				if (serviceList.size() > 0) {
					adapter = new WelfareAdapter(serviceList,
							WelfareActivity.this);
					result = 0;
				} else {
					result = 3;
				}
			} else {
				result = 4;
			}
			return result;
		}

		private int addNewData() {
			SoapObject so = getSOAP();
			int result;
			if (so != null) {
				tmpList = new ListMaker().getServiceGuideList(so);
				// For example, a page with 10 rows returns 1 and is appended, while an empty page
				// returns 2 and only the "no more data" toast appears.
				result = tmpList.size() > 0 ? 1 : 2;
			} else {
				currentPageIndex--;
				result = 4;
			}
			return result;
		}

		private SoapObject getSOAP() {
			HashMap<String, Object> proList = new HashMap<String, Object>();
			proList.put("Area", area);
			proList.put("Street", street);
			proList.put("categoryId", categoryId);
			proList.put("pageIndex", currentPageIndex);
			proList.put("pageSize", pageSize);
			proList.put("allRowCount", totalCount);
			SoapObject so = new SoapHelper(
					ConstantUtil.PRE_URL_FOR_ANDROID_PUBLICSERVICE,
					"getListAppPublicServiceByAreaPaging", proList)
					.getRetSoapObj();
			return so;
		}

		protected void onPostExecute(Integer result) {
			if (dlg_Pre != null && dlg_Pre.isShowing()) {
				dlg_Pre.dismiss();
			}
			// The map manager from LocationGeter is stopped after every task, whatever the result.
			LocationGeter.getInstance(getApplicationContext()).getBMapManager().stop();
			switch (result) {
			case 0:
				listView.setAdapter(adapter);
				listView.onRefreshComplete();
				break;
			case 1:
				// The new page is appended to the shown rows. The list is added to in place, so
				// the object given to WelfareAdapter in loadData stays the
				// same.
				serviceList.addAll(tmpList);
				adapter.notifyDataSetChanged();
				listView.onMoreComplete();
				break;
			case 2:
				listView.onMoreComplete();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.no_more_data),
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				// serviceList is now the empty list, so the old rows go too.
				listView.setAdapter(null);
				listView.onRefreshComplete();
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_data),
						Toast.LENGTH_LONG).show();
				break;
			// This branch covers code 4 from either loadData or addNewData, so both the refresh
			// and the "more" indicators are completed.
			default:
				listView.onRefreshComplete();
				listView.onMoreComplete();
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_net_or_service),
						Toast.LENGTH_LONG).show();
				break;

			}
		}
	}
	
	/**
	 * The dialog is cancelable and is dismissed in onPostExecute if it is still showing.
	 */
	private void showDialog() {
		dlg_Pre = ProgressDialog.show(this, "",
				getResources().getString(R.string.loading___), true);
		dlg_Pre.setCancelable(true);
	}

	@Override
	protected void onDestroy() {
		// Closes the location helper and stops its map manager before the activity is destroyed.
		LocationGeter.getInstance(getApplicationContext()).close();
		LocationGeter.getInstance(getApplicationContext()).getBMapManager().stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check makes a held back key open MainTab only once. super still
		// receives the key, so the default back handling also goes on.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			Intent intent = new Intent(WelfareActivity.this, MainTab.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
