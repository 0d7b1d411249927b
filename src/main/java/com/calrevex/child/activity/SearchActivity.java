/*
 * Searches entries by keyword and shows them in a list that pages and can be pulled to refresh;
 * tapping a row opens the detail screen. The search button, pull-to-refresh and load-more each
 * start a ProgressTask with a mode (0 for a fresh first page, 1 for the next page) and a page
 * number. The task fetches on a background thread, and onPostExecute updates the list according to
 * the result code it returns. keyword, currentPageIndex, pregnancyList and adapter are shared by
 * the listeners and the tasks: a fresh load replaces the list and adapter, while a next page is
 * appended to the existing list.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.SearchAdapter;
import com.calrevex.child.api.DialogMaker;
import com.calrevex.child.api.MyListView;
import com.calrevex.child.bean.DataAccse;
import com.calrevex.child.bean.PregnancyKnowledge;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;

import java.util.List;

/**
 * *搜索界面*
 *
 */
public class SearchActivity extends Activity {
	
	private EditText et;
	private Button btn;
	private MyListView lv;
	private List<PregnancyKnowledge>pregnancyList;
	private SearchAdapter adapter;
	/**
	 * InitList fixes page size, total count and category id, and every request passes them
	 * unchanged; totalCount stays 0 because this class assigns it nowhere else.
	 */
	int  pageSize;
	int totalCount;
	int currentPageIndex = 1;//当前页码
	String keyword;//搜索关键字
	int categoryId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		GlobalMethod.addActivity(this);
		btn = (Button) findViewById(R.id.btn_search_main);
		et = (EditText) findViewById(R.id.et_search_main);
		lv = (MyListView)this.findViewById(R.id.lv_search_result);
		InitList();
		bindListener();
	}

	private void InitList()
	{
		categoryId = 100;
		currentPageIndex = 1;
		pageSize = ConstantUtil.PAGE_SIZE;
		totalCount = 0;
	}
	
	private void bindListener() {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!GlobalMethod.isNetworkAvailable(getApplicationContext()))
				{
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.no_net_or_service),
							Toast.LENGTH_LONG).show();
				} else {
					keyword = et.getText().toString().trim();
					// 新的搜索从第一页开始
					currentPageIndex = 1;
					// Mode 0 with page 1 makes loadData replace the list, and only this
					// button-started search shows the progress dialog.
					new ProgressTask(true).execute(0,currentPageIndex);
				}
			}
		});
		
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The adapter position is one higher than the list index, so a tap reported at
				// position 3 reads pregnancyList.get(2).
				int pos = arg2-1;
				int pregnancyKnowledgeId = pregnancyList.get(pos).getPregnancyknowledgeId();
				// Every id in list order goes to the detail screen, together with the tapped
				// index.
				int[] pregnancyKnowledgeIds = new int[pregnancyList.size()] ;
				for(int i = 0;i<pregnancyList.size();i++){
					pregnancyKnowledgeIds[i] = pregnancyList.get(i).getPregnancyknowledgeId();
				}
				
				Intent i = new Intent();
				i.putExtra("position", pos);
				i.putExtra("pregnancyIds", pregnancyKnowledgeIds);
				i.putExtra("pregnancyKnowledgeId", pregnancyKnowledgeId);
				i.setClass(SearchActivity.this,
						YangyuDetailActivity.class);
				startActivity(i);
			}
		});
		
		lv.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull refresh reloads page 1 with the keyword kept from the last button search,
				// and shows no dialog.
				currentPageIndex = 1;
				new ProgressTask(false).execute(0,currentPageIndex);
			}
		});
		
		lv.setonMoreListener(new MyListView.OnMoreListener() {
			@Override
			public void onMore() {
				// The counter moves forward before the request, and addNewData steps it back if no
				// reply comes, so the next attempt asks for the same page: with page 2 shown, the
				// gesture makes it 3, and a null reply returns it to 2.
				currentPageIndex++;
				new ProgressTask(false).execute(1,currentPageIndex);
			}
		});

	}
	
	/**
	 * 同时处理任务
	 */
	private class ProgressTask extends AsyncTask<Integer, Void, Integer> {
		private Dialog dlg_Pre;
		private List<PregnancyKnowledge> tmpList;		
		private boolean isShowDia;
		private int page;// 这次要取的页码（execute 的第二个参数）

		public ProgressTask(boolean isShowDia) {
			this.isShowDia = isShowDia;
			tmpList = null;
		}

		@Override
		protected void onPreExecute() {
			if (isShowDia) {
				dlg_Pre = ProgressDialog.show(SearchActivity.this, "",
						getResources().getString(R.string.is_searching), true);
				dlg_Pre.setCancelable(true);
			}
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			int result = 0;
			// arg0[0] picks the mode and arg0[1] the page; an unknown mode fetches nothing and
			// returns 0.
			page = arg0[1];
			switch (arg0[0]) {
			case 0:
				result = loadData();
				break;
			case 1:
				//获得下一页数据
				result = addNewData();
				break;
			default:
				break;
			}
			return result;
		}

		/**
		 * 载入数据
		 */
		private int loadData() {
			tmpList = DataAccse.GetPregnancyKnowledgeList(keyword, categoryId,
					page,pageSize,totalCount);
			// 没有应答（网络或服务出错）时列表保持原样
			if (tmpList == null) {
				return 4;
			}
			// Only a non-null reply replaces the shared list and builds a new adapter, which
			// onPostExecute attaches later on the UI thread.
			pregnancyList = tmpList;
			adapter = new SearchAdapter(pregnancyList, SearchActivity.this);
			Log.i("test", " pregnancyList ---"+pregnancyList);
			// 0 means there are rows to show; 3 means the search found nothing.
			return pregnancyList.size() > 0 ? 0 : 3;
		}
		/**
		 * 获得下一页数据
		 */
		private int addNewData() {
			tmpList = DataAccse.GetPregnancyKnowledgeList(keyword, categoryId,
					page,pageSize,totalCount);
			// 没有应答：页码退回，下次仍取这一页
			if (tmpList == null) {
				currentPageIndex--;
				return 4;
			}
			// The page waits in tmpList until onPostExecute appends it: 1 means new rows, 2 means
			// the page came back empty.
			return tmpList.size() > 0 ? 1 : 2;
		}

		protected void onPostExecute(Integer result) {

			if (dlg_Pre != null && dlg_Pre.isShowing()) {
				dlg_Pre.dismiss();
			}
			
			switch (result) {
			case 0:
				lv.setAdapter(adapter);
				lv.onRefreshComplete();//下拉刷新完成
				break;
			case 1:
				pregnancyList.addAll(tmpList);
				adapter.notifyDataSetChanged();//更新adapter
				lv.onMoreComplete();// 加载完毕
				break;
			case 2:
				lv.onMoreComplete();// 加载完毕
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				//清空listview
				lv.setAdapter(null);
				lv.onRefreshComplete();//下拉刷新完成
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_search_content), Toast.LENGTH_SHORT).show();
				break;
			default:
				// 4: no reply from the service
				lv.onRefreshComplete();
				lv.onMoreComplete();
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_net_or_service), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event, not auto-repeats, opens the exit prompt; the key is then
		// handled here and does not go on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 退出提示
			DialogMaker.getExitDialog(SearchActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
