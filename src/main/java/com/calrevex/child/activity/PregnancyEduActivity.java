/*
 * Lists fetal education items for one pregnancy week, loaded page by page from a SOAP service. The
 * start week comes from the saved birthday through TimeUtils, or is 1 when none is saved. One
 * ProgressTask type serves two modes chosen by its first parameter: a full load that replaces
 * feData and the adapter, and a load-more that appends the next page to feData. Pull-to-refresh
 * and picking a week reset the page to 1, while "more" advances it. Tapping a row hands the whole
 * list and the row position to AudioPlayerActivity.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.PregnancyEduAdapter;
import com.calrevex.child.api.MyListView;
import com.calrevex.child.api.MyListView.OnMoreListener;
import com.calrevex.child.api.MyListView.OnRefreshListener;
import com.calrevex.child.api.MyWeekPopupWindow;
import com.calrevex.child.api.MyWeekPopupWindow.OnEcdpointClickListener;
import com.calrevex.child.bean.FetalEducation;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class PregnancyEduActivity extends Activity implements ActivityInit {
	
	private Button btn_back;
	private MyListView lv_window;
	private List<FetalEducation> feData;
	private String birthday;
	/**
	 * week is overwritten by each task from its second parameter, so it always holds the week of
	 * the latest request.
	 */
	int week, categoryId, currentPageIndex, pageSize, allRowCount;
	private Dialog dlg_Pre;
	private TextView tv_week;
	private RelativeLayout rl_select_week;
	// shared across tasks so that "load more" can refresh the list built by the first load
	PregnancyEduAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pregnancy_edu);
		GlobalMethod.addActivity(this);
		init();
		bindListener();
		// The first load runs in full mode (0) for the week computed in init.
		new ProgressTask(true).execute(0, week);
	}

	@Override
	public void init() {
		rl_select_week = (RelativeLayout) findViewById(R.id.rl_select_week);
		rl_select_week.setVisibility(View.VISIBLE);
		
		lv_window = (MyListView) findViewById(R.id.lv_window);
		btn_back  = (Button)      findViewById(R.id.btn_spdetail_back);
		
		SharedPreferences setting = getSharedPreferences(ConstantUtil.USER_DATA, MODE_PRIVATE);
		birthday = setting.getString("birthday", "0000-00-00");
		
		// A missing birthday leaves the default string, which falls back to week 1.
		if("0000-00-00".equals(birthday)) {
			week = 1;
		} else {
			week = TimeUtils.getPregnacyWeek(birthday);
		}
		// The category id and the page size of 18 go into every request unchanged.
		categoryId = 118;
		currentPageIndex = 1;
		pageSize = 18;
		allRowCount = 0;
		
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_week.setText(String.format(getString(R.string.current_week), week));
		
	}

	@Override
	public void bindListener() {
		btn_back.setOnClickListener(new OnClickListener(){	@Override	public void onClick(View v)	{
			Intent intent = new Intent(PregnancyEduActivity.this, MainTab.class);
			startActivity(intent);
			finish();
		}});
		lv_window.setOnItemClickListener(new MyOnItemClickListener());
		lv_window.setonRefreshListener(new OnRefreshListener(){
			@Override public void onRefresh() {
				// Refresh starts again from page 1 in full mode, without the progress dialog.
				currentPageIndex = 1;
				new ProgressTask(false).execute(0, week);
			}});
		lv_window.setonMoreListener(new OnMoreListener(){
			@Override public void onMore() {
				// The page is advanced before the request. If no response arrives, addNewData
				// steps it back, so page 3 failing leaves the index at 2.
				currentPageIndex ++;
				new ProgressTask(false).execute(1, week);
			}});
		rl_select_week.setOnClickListener(new OnClickListener(){
			@Override public void onClick(View v) {
				new MyWeekPopupWindow(PregnancyEduActivity.this, week, new OnEcdpointClickListener(){
					@Override
					public void onEcdpointClick(int week) {
						// The callback's week parameter shadows the field. After picking week 12
						// while on week 8, the label shows 12 at once, but the field stays 8 until
						// doInBackground copies the new value.
						tv_week.setText(String.format(getString(R.string.current_week), week));
						// Clearing the adapter drops the old week's rows while the new week loads.
						lv_window.setAdapter(null);
						currentPageIndex = 1;
						new ProgressTask(true).execute(0, week);
					}}).showAsDropDown(rl_select_week, 0, 0);
			}});
	}
	
	private class ProgressTask extends AsyncTask<Integer, Void, Integer>{
		
		private boolean isShowDia;
		private List<FetalEducation> tmpList;

		public ProgressTask(boolean isShowDia) {
			this.isShowDia = isShowDia;
		}

		@Override
		protected void onPreExecute() {
			if(isShowDia){
				dlg_Pre = ProgressDialog.show(PregnancyEduActivity.this, "", getResources().getString(R.string.loading___), true);
				dlg_Pre.setCancelable(true);
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int result = 0;
			// This is set on the background thread before getSOAP reads it for the request.
			week = params[1];
			
			// Mode 0 is a full load and mode 1 appends a page; any other value leaves result 0,
			// which onPostExecute treats as a full load.
			switch(params[0]) {
			case 0:
				result = loadData();
				break;
			case 1:
				result = addNewData();
				break;
			}
			return result;
		}

		/**
		 * Returns 1 when the page has rows, 2 when it is empty and 4 when there is no response.
		 * tmpList holds the rows until onPostExecute appends them.
		 */
		private int addNewData() {
			SoapObject so = getSOAP();
			int i;
			if (so != null) {
				tmpList = new ListMaker().getFetalEducation(so);
				if (tmpList.size() > 0) {
					i = 1;
				} else {
					i = 2;
				}
			} else {
				// The page was not fetched: step the index back so the next "more" asks for it again.
				currentPageIndex--;
				i = 4;
			}
			return i;
		}

		/**
		 * Builds the new adapter in the background and returns 0, or 3 for an empty result, or 4
		 * for no response. On failure, feData and the adapter keep their old values.
		 */
		private int loadData() {
			SoapObject so = getSOAP();
			int i;
			if(so != null) {
				ListMaker lm = new ListMaker();
				feData = lm.getFetalEducation(so);
				if(feData.size() > 0) {
					adapter = new PregnancyEduAdapter(feData, PregnancyEduActivity.this);
					i = 0;
				} else {
					i = 3;
				}
			} else {
				i = 4;
			}
			return i;
		}

		private SoapObject getSOAP() {
			HashMap<String, Object> proList = new HashMap<String, Object>();
			proList.put("categoryId", categoryId);
			proList.put("pageIndex", currentPageIndex);
			proList.put("pageSize", pageSize);
			proList.put("week", week);
			// The request carries the category, the page number and size, and the week.
			SoapHelper sh = new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES, "getLisAppFetalEducationByWeekPaging", proList);
			SoapObject so = sh.getRetSoapObj();
			return so;
		}
		
		protected void onPostExecute(Integer result) {
			if(dlg_Pre != null && dlg_Pre.isShowing()) dlg_Pre.dismiss();
			switch(result) {
			case 0:
				lv_window.setAdapter(adapter);
				lv_window.onRefreshComplete();
				break;
			case 1:
				// Case 1 requires a prior full load, since feData and adapter are set only by
				// loadData. The new page is appended to the rows already shown.
				feData.addAll(tmpList);
				adapter.notifyDataSetChanged();
				lv_window.onMoreComplete();
				break;
			case 2:
				lv_window.onMoreComplete();
				Toast.makeText(PregnancyEduActivity.this, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// feData is now the empty list, so the old rows go too.
				lv_window.setAdapter(null);
				lv_window.onRefreshComplete();
				Toast.makeText(getApplicationContext(), R.string.no_data, Toast.LENGTH_LONG).show();
				break;
			// Default covers code 4. Both completion calls are made because the failed task may
			// have come from either a refresh or a load-more.
			default:
				lv_window.onRefreshComplete();
				lv_window.onMoreComplete();
				Toast.makeText(PregnancyEduActivity.this, PregnancyEduActivity.this.getResources().getString(R.string.network_is_notaviable), Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
	
	class MyOnItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long location) {
			Intent intent = new Intent(PregnancyEduActivity.this, AudioPlayerActivity.class);
			// The cast requires feData to be an ArrayList; the player gets every loaded row, not
			// just the tapped one.
			intent.putParcelableArrayListExtra("feData", (ArrayList<? extends Parcelable>) feData);
			// The row id is passed as the position of the tapped item within feData.
			intent.putExtra("location", (int) location);
			startActivity(intent);
		}
	}
	
}
