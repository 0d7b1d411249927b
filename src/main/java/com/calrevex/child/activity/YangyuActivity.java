/*
 * Shows a paged list of knowledge articles fetched from a SOAP service and opens the detail screen
 * for a tapped entry. onCreate reads the user's stored birthday and paging settings, wires the
 * list callbacks, then runs ProgressTask to load page 1 behind a progress dialog. ProgressTask
 * makes the service call in the background and returns a numeric result code. onPostExecute turns
 * that code into list changes and toasts on the UI thread. Pull-to-refresh reloads from page 1 and
 * replaces the list, while load-more fetches the next page and appends it; both share
 * currentPageIndex with the task.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.KnowledgePregnancyAdapter;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.api.MyListView;
import com.calrevex.child.bean.KnowledgePregnancy;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.TimeUtils;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class YangyuActivity extends Activity {
	/**
	 * 初始化界面
	 * */
	private Button btn_Back;
	private TextView tv_title;
	private MyListView listView;
	/**
	 * 数据部分
	 * */
	public static final String TAG = "KnowledgeOfUpActivity";
	/**
	 * Created only by a successful full load; a load-more result mutates pregnancyList and
	 * notifies this adapter, so it needs an earlier full load to have succeeded.
	 */
	private KnowledgePregnancyAdapter adapter;
	private List<KnowledgePregnancy> pregnancyList;
	String userName, birthday;// 用户名
	/**
	 * currentPageIndex is 1-based and is read by getSOAP when the request is built; totalCount
	 * starts equal to pageSize and is sent as allRowCount on every request.
	 */
	int month, totalCount, pageSize, currentPageIndex;// 当前页码
	int categoryId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_guide);
		GlobalMethod.addActivity(this);
		tv_title = (TextView) findViewById(R.id.tv_dothing_title);
		btn_Back = (Button) findViewById(R.id.btn_dothing_back);
		listView = (MyListView) findViewById(R.id.lv_window);
		InitList();
		bindListener();
		// The first argument selects the mode (0 is a full load); the task ignores the page
		// argument and takes the page from currentPageIndex, which InitList has just set to 1.
		new ProgressTask(true).execute(0, currentPageIndex);
	}

	private void bindListener() {
		btn_Back.setOnClickListener(new ActivityExitListener(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of pregnancyList indices, so a tap at position 1
				// opens pregnancyList.get(0).
				int pos = position - 1;
				int pregnancyKnowledgeId = pregnancyList.get(pos)
						.getPregnancyKnowledgeId();
				// Only the id is passed, so YangyuDetailActivity finds no position or pregnancyIds
				// extras, and its next button shows only the last-article toast.
				Intent i = new Intent();
				i.putExtra("pregnancyKnowledgeId", pregnancyKnowledgeId);
				i.setClass(YangyuActivity.this, YangyuDetailActivity.class);
				YangyuActivity.this.startActivity(i);
			}
		});
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// Refresh restarts at page 1 without a dialog; mode 0 replaces pregnancyList and
				// the adapter rather than appending.
				currentPageIndex = 1;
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

	private void InitList() {
		tv_title.setBackgroundResource(R.drawable.app_pregnacyknowledge_title);
		SharedPreferences settings = getSharedPreferences(
				ConstantUtil.USER_DATA, MODE_PRIVATE);
		userName = settings.getString("username", "empty");
		birthday = settings.getString("birthday", "0000-00-00");
		// The stored default means no birthday is known, so month stays 0 instead of being
		// computed; getSOAP sends month under the key week.
		if ("0000-00-00".equals(birthday)) {
			month = 0;
		} else {
			month = TimeUtils.getBabyAge(birthday);
		}
		categoryId = ConstantUtil.CATEGORY_BABYKNOWLEDGE;
		currentPageIndex = 1;
		pageSize = ConstantUtil.PAGE_SIZE;
		totalCount = pageSize;
	}

	/**
	 * Params are {mode, page}: mode 0 is a full load and mode 1 an append. Result codes are 0
	 * loaded, 1 appended, 2 no more rows, 3 nothing on a full load, and 4 no SOAP response.
	 */
	private class ProgressTask extends AsyncTask<Integer, Void, Integer> {
		private Dialog dlg_Pre;
		private boolean isShowDia;
		private List<KnowledgePregnancy> tmpList;

		public ProgressTask(boolean isShowDia) {
			super();
			this.isShowDia = isShowDia;
			this.tmpList = null;
		}

		@Override
		protected void onPreExecute() {
			if (isShowDia) {
				dlg_Pre = ProgressDialog.show(YangyuActivity.this, "",
						getResources().getString(R.string.loading___), true);
				// Cancelling only closes the dialog; the task keeps running and still delivers its
				// result.
				dlg_Pre.setCancelable(true);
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
				// Runs on the background thread and replaces the shared pregnancyList and adapter;
				// they reach the view only in onPostExecute, case 0.
				pregnancyList = new ListMaker().getKnowledgePregnancyList(so);
				if (pregnancyList.size() > 0) {
					adapter = new KnowledgePregnancyAdapter(pregnancyList,
							YangyuActivity.this);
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
				// New rows are held in tmpList rather than pregnancyList until onPostExecute, case
				// 1, appends them on the UI thread.
				tmpList = new ListMaker().getKnowledgePregnancyList(so);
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
			// Every value is read from activity fields at call time, so the page requested is
			// whatever currentPageIndex holds when the background step runs.
			proList.put("categoryId", categoryId);
			proList.put("pageIndex", currentPageIndex);
			proList.put("pageSize", pageSize);
			proList.put("allRowCount", totalCount);
			proList.put("week", month);

			SoapObject so = new SoapHelper(
					ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES,
					"getListAppPregnancyKnowledgeByPaging", proList)
					.getRetSoapObj();
			return so;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// dlg_Pre is set only when the task was built with isShowDia true, so refresh and
			// load-more tasks skip this.
			if (dlg_Pre != null && dlg_Pre.isShowing()) {
				dlg_Pre.dismiss();
			}
			switch (result) {
			case 0:
				listView.setAdapter(adapter);
				listView.onRefreshComplete();
				break;
			case 1:
				pregnancyList.addAll(tmpList);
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
				listView.setAdapter(null);// pregnancyList 已是空列表，旧的条目也不再显示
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
