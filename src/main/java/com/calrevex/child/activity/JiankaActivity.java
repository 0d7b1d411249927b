/*
 * Shows a paged, pull-to-refresh list of service guide entries for one category, read from a SOAP
 * service, and opens a detail screen for a tapped row. onCreate reads the category from the
 * intent, InitList loads area and street from the user preferences and sets paging to page 1, and
 * a first ProgressTask runs with a loading dialog. Refresh reloads page 1 and replaces the list,
 * while load-more advances currentPageIndex and appends the next page. Each ProgressTask reads the
 * activity's fields in the background and hands a result code to onPostExecute, which updates the
 * list view on the UI thread.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.ServiceGuideAdapter;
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

/**
 * 健卡服务指南
 */
public class JiankaActivity extends Activity {
	/**
	 * Rows shown in the list; replaced by each full load and extended by each added page.
	 */
	private List<ServiceGuide> serviceList;
	private ServiceGuideAdapter adapter;

	public static final String TAG = "JiankaActivity";
	private MyListView listView;
	private Button tv_back;

	/**
	 * Category sent to the service; 0 when the starting intent carries no such extra.
	 */
	int categoryId;
	String userName, area, street;
	String[] coordin;
	int distance, is_guide;

	boolean hasGetLocation;
	/**
	 * currentPageIndex is the page the next request asks for; getSOAP reads this field directly
	 * instead of taking it from the task parameters.
	 */
	int currentPageIndex, pageSize, totalCount;
	Dialog dlg_Pre;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.me_manager);
		GlobalMethod.addActivity(this);

		listView = (MyListView) findViewById(R.id.bookCourseLS);

		// 跳转到该页时，传入categoryId。
		Intent intent = getIntent();
		categoryId = intent.getIntExtra("categoryId", 0);
		Log.i(TAG, TAG + "  -- " + "onCreate");
		Log.i(TAG, "categoryId  = " + categoryId);

		InitList();
		bindListener();
		// Only the first parameter, the mode, is read by doInBackground; the page number comes
		// from currentPageIndex.
		new ProgressTask(true).execute(0, currentPageIndex);
	}

	/**
	 * 绑定事件
	 */
	private void bindListener()
	{

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions run one ahead of serviceList, so position 1 maps to index 0.
				int pos = position - 1;
				int publicserviceid = serviceList.get(pos).getPublicserviceid();
				Intent intent = new Intent();
				intent.putExtra("publicserviceid", publicserviceid);
				intent.putExtra("title", serviceList.get(pos).getTitle());
				intent.putExtra("district", serviceList.get(pos).getDistrict());
				intent.putExtra("street", serviceList.get(pos).getStreet());
				intent.putExtra("adress", serviceList.get(pos).getAdress());
				intent.putExtra("telephone", serviceList.get(pos)
						.getTelephone());
				intent.putExtra("longitude", serviceList.get(pos)
						.getlongitude());
				intent.putExtra("latitude", serviceList.get(pos).getLatitude());
				intent.putExtra("is_guide", is_guide);
				// 跳转至详情页ServiceDetailActivity。
				intent.setClass(JiankaActivity.this, ServiceDetailActivity.class);
				startActivity(intent);
			}

		});

		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// Refresh starts again at page 1 without a dialog; a successful load replaces
				// serviceList and the adapter.
				currentPageIndex = 1;
				new ProgressTask(false).execute(0, currentPageIndex);
			}
		});

		listView.setonMoreListener(new MyListView.OnMoreListener() {
			public void onMore() {
				// The page is raised before the task runs because getSOAP reads the field; after
				// page 1, for example, load-more asks for page 2.
				currentPageIndex += 1;
				new ProgressTask(false).execute(1, currentPageIndex);
			}
		});
	}

	/**
	 * 初始化查询参数
	 */
	private void InitList() {


		SharedPreferences settings = getSharedPreferences(
				ConstantUtil.USER_DATA, MODE_PRIVATE);
		userName = settings.getString("username", "empty");
		area = settings.getString("area", "");
		street = settings.getString("street", "");

		coordin = new String[2];
		distance = 1000;
		// Paging starts at page 1, and allRowCount is first sent as one page's size.
		currentPageIndex = 1;
		pageSize = ConstantUtil.PAGE_SIZE;
		totalCount = pageSize;
	}

	/**
	 * 显示正在加载的提示框
	 */
	private void showDialog() {
		// The dialog is indeterminate and can be cancelled by the user; onPostExecute dismisses it
		// only if it is still showing.
		dlg_Pre = ProgressDialog.show(this, "", getResources().getString(R.string.loading___), true);
		dlg_Pre.setCancelable(true);

	}

	@Override
	protected void onDestroy() {
		// Releases the shared location helper when this screen is destroyed.
		LocationGeter.getInstance(getApplicationContext()).close();
		super.onDestroy();
	}

	private class ProgressTask extends AsyncTask<Integer, Void, Integer>
	{

		/** 标记用哪一种方法获取Service */
		public static final int LOAD_DATA = 0;
		public static final int ADD_NEW_DATA = 1;

		/**
		 * Result codes returned by doInBackground and handled in onPostExecute.
		 */
		public static final int LOAD_SUCCESS = 0;
		public static final int ADD_SUCCESS = 1;
		public static final int LOAD_FAILED = 2;
		public static final int LOAD_NODATA = 3;
		public static final int NET_ERROR = 4;


		private boolean isShowDia;
		/** 获取下一页数据的列表 */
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
			case LOAD_DATA:
				result = loadData();
				break;
			case ADD_NEW_DATA:
				result = addNewData();
				break;
			default:
				break;
			}

			return result;
		}


		private int loadData() {
			int resultCode;

			SoapObject so = getSOAP();

			if (so != null) {
				serviceList = new ListMaker().getServiceGuideList(so);

				// A new adapter is built only when rows came back; on an empty result serviceList
				// is still replaced, but the adapter object is left as it was.
				if (serviceList.size() > 0) {
					adapter = new ServiceGuideAdapter(serviceList,
							JiankaActivity.this);
					resultCode = LOAD_SUCCESS;
				} else {
					resultCode = LOAD_NODATA;
				}
			} else {
				resultCode = NET_ERROR;
			}

			return resultCode;
		}


		private int addNewData() {
			int resultCode;
			SoapObject so = getSOAP();
			if (so != null) {
				tmpList = new ListMaker().getServiceGuideList(so);
				// An empty page is taken as the end of the data: onPostExecute shows the
				// no-more-data message, and the page number stays advanced.
				if (tmpList.size() > 0) {
					resultCode = ADD_SUCCESS;
				} else {
					resultCode = LOAD_FAILED;
				}
			} else {
				// The page did not arrive: the next load-more asks for it again.
				currentPageIndex -= 1;
				resultCode = NET_ERROR;
			}
			return resultCode;
		}

		/**
		 * Builds the paging request from the activity's fields and returns the service reply; both
		 * loaders treat a null reply as a network error.
		 */
		private SoapObject getSOAP()
		{
			// 参数名要与后台一一对应
			HashMap<String, Object> proList = new HashMap<String, Object>();
			proList.put("Area", area);
			proList.put("Street", street);
			proList.put("categoryId", categoryId);
			proList.put("pageIndex", currentPageIndex);
			proList.put("pageSize", pageSize);
			proList.put("allRowCount", totalCount);
			SoapObject so = new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_PUBLICSERVICE,
					"getListAppPublicServiceByAreaPaging", proList)
					.getRetSoapObj();
			return so;
		}


		@Override
		protected void onPostExecute(Integer result) {

			if (dlg_Pre != null && dlg_Pre.isShowing()) {
				dlg_Pre.dismiss();
			}

			Log.i(TAG, "result = " + result);

			// Stops the map manager of the shared location helper after every load, whatever the
			// result.
			LocationGeter.getInstance(getApplicationContext()).getBMapManager().stop();
			switch (result) {
			case LOAD_SUCCESS:
				listView.setAdapter(adapter);
				listView.onRefreshComplete();
				break;
			case ADD_SUCCESS:
				// New rows are appended to serviceList, the list the adapter was built with, and
				// the adapter is then asked to redraw.
				serviceList.addAll(tmpList);
				adapter.notifyDataSetChanged();
				listView.onMoreComplete();
				break;
			case LOAD_FAILED:
				listView.onMoreComplete();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_more_data),
						Toast.LENGTH_SHORT).show();
				break;
			case LOAD_NODATA:
				// serviceList is now the empty list, so the old rows go too.
				listView.setAdapter(null);
				listView.onRefreshComplete();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data),
						Toast.LENGTH_SHORT).show();
				break;
			case NET_ERROR:
				// Both spinners are closed because a network error can end either a refresh or a
				// load-more.
				listView.onRefreshComplete();
				listView.onMoreComplete();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_net_or_service),
						Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_net_or_service),
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	}

}
