/*
 * Shows the offline activities near the user's saved street as a list, fetched from a SOAP service
 * on a background task. init reads area and street from the shared user preferences. If both are
 * set, it labels the address button and starts ProgressTask. Otherwise it opens the address
 * dialog. ProgressTask fills yyaData through ListMaker and then, on the main thread, binds it to
 * the list or shows a toast. Tapping a row opens the detail screen with that item, and both the
 * back key and the back button finish this screen and start MainTab.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.OfflineActivitiesActivitiesAdapter;
import com.calrevex.child.api.AddressDialog;
import com.calrevex.child.api.MyListView;
import com.calrevex.child.bean.YouYunActivities;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**  
 * 类说明 ：线下活动
 * com.calrevex.child.activity.OfflineActivitiesActivity.java
 *   
 */
public class OfflineActivitiesActivity extends Activity implements ActivityInit, OnItemClickListener{

	private MyListView list;
	private Button btn_back, btn_address;
	private TextView tv_street, tv_update;
	/**
	 * Written by the background task and read on the main thread by setRetMessage and onItemClick;
	 * it stays null until a response arrives.
	 */
	private List<YouYunActivities> yyaData;
	/**
	 * pageIndex is only ever 1 here, so only the first page of pageSize rows is requested.
	 */
	private int pageIndex, pageSize;
	private Dialog dlg_Pre;
	/**
	 * Both must be non-empty to load, but only street goes into the request.
	 */
	private String area, street;
	public static final String Home = "Home";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.offline_activities);
		GlobalMethod.addActivity(this);
		init();
		bindListener();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here covers a task still running when the screen leaves; onPostExecute checks
		// isShowing before its own dismiss.
		if (dlg_Pre != null) {
			dlg_Pre.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first event of a held key finishes the screen and
		// starts MainTab.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			Intent intent = new Intent(this, MainTab.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void init() {
		// Callers that pass "notTab" as true get no back button.
		boolean hideBack = getIntent().getBooleanExtra("notTab", false);
		
		list = (MyListView) findViewById(R.id.lv_window);
		btn_back = (Button) findViewById(R.id.btn_spdetail_back);
		btn_address = (Button) findViewById(R.id.btn_address);
		tv_update = (TextView) findViewById(R.id.tv_update);
		tv_update.setVisibility(View.VISIBLE);
		btn_address.setVisibility(View.VISIBLE);
		if (hideBack) {
			btn_back.setVisibility(View.GONE);
		}
		
		SharedPreferences settings = getSharedPreferences(ConstantUtil.USER_DATA, MODE_PRIVATE);
		area = settings.getString("area", "");
		street = settings.getString("street", "");
		
		// paging values must be set before the background task reads them
		pageIndex = 1;
		pageSize = ConstantUtil.PAGE_SIZE;
		
		// With no saved street, nothing is fetched and the address dialog asks for one instead,
		// handed this class.
		if (!"".equals(area) && !"".equals(street)) {
			btn_address.setText(String.format(getString(R.string.current_location), street));
			new ProgressTask(true).execute();
		} else {
			new AddressDialog().getAddressDialog(OfflineActivitiesActivity.this, OfflineActivitiesActivity.class);
		}
	}
	
	@Override
	public void bindListener() {
		btn_back.setOnClickListener(new OnClickListener(){	@Override	public void onClick(View v)	{
			finish();
			Intent intent = new Intent(OfflineActivitiesActivity.this, MainTab.class);
			startActivity(intent);
		}});
		
		list.setOnItemClickListener(this);
		
		btn_address.setOnClickListener(new OnClickListener(){
			@Override public void onClick(View v) {
				new AddressDialog().getAddressDialog(OfflineActivitiesActivity.this, OfflineActivitiesActivity.class);
			}});
	}
	
	private class ProgressTask extends AsyncTask<Integer, Void, Integer> {
		private boolean isShowDia;
		
		public ProgressTask(boolean isShowDia){
			this.isShowDia = isShowDia;
		}
		
		protected void onPreExecute() {
			if (isShowDia) {
				// The dialog is indeterminate and cancelable; cancelling only hides it, and the
				// task keeps running.
				dlg_Pre = ProgressDialog.show(OfflineActivitiesActivity.this, "", getResources().getString(R.string.loading___), true);
				dlg_Pre.setCancelable(true);
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// 0 means a response was parsed into yyaData, and 1 means getSOAP returned null;
			// onPostExecute turns these into the list or a network toast.
			int result = 0;
			SoapObject so = getSOAP();
			if (so != null) {
				loadData(so);
				if(yyaData.size() < 0) {
					result = -1;
				}
			} else {
				result = 1;
			}
			return result;
		}
		
		private void loadData(SoapObject so){
			ListMaker lm = new ListMaker();
			yyaData = lm.getYouYunActivities(so);
		}

		/**
		 * The request sends the saved street with page 1 and the constant page size.
		 */
		private SoapObject getSOAP() {
			HashMap<String, Object> proList = new HashMap<String, Object>();
			proList.put("Street", street);
			proList.put("pageIndex", pageIndex);
			proList.put("pageSize", pageSize);
			SoapHelper sh = new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES, "getLisAppOfflineActivtyByPadding", proList);
			SoapObject so = sh.getRetSoapObj();
			return so;
		}
		
		protected void onPostExecute(Integer result) {
			if(dlg_Pre!= null && dlg_Pre.isShowing()) {
				dlg_Pre.dismiss();
			}
			switch(result){
			case 0:
				setRetMessage();
				break;
			case 1:
				Toast.makeText(OfflineActivitiesActivity.this, OfflineActivitiesActivity.this.getResources().getString(R.string.network_is_notaviable), Toast.LENGTH_LONG).show();
				break;
			case -1:
				Toast.makeText(OfflineActivitiesActivity.this, OfflineActivitiesActivity.this.getResources().getString(R.string.no_data_location), Toast.LENGTH_LONG).show();
				break;
			}
		}
		
		private void setRetMessage(){
			// An empty result shows a short toast, and any adapter already on the list is left in
			// place.
			if (yyaData.size() > 0) {
				OfflineActivitiesActivitiesAdapter adapter = new OfflineActivitiesActivitiesAdapter(yyaData, OfflineActivitiesActivity.this);
				list.setAdapter(adapter);
			} else {
				Toast.makeText(OfflineActivitiesActivity.this, getString(R.string.no_data_location), Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The row id is used as the index into yyaData. The item is read back on the detail screen
		// with getSerializableExtra under the same "yya" key.
		YouYunActivities yya = yyaData.get((int)arg3);
		Intent intent = new Intent(OfflineActivitiesActivity.this, OfflineActivitiesDetailsActivity.class);
		intent.putExtra("yya", yya);
		startActivity(intent);
	}
	
}
