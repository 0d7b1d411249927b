/*
 * Fetches Ecdpoint entries from a SOAP service into a popup list, then reports the id and name of
 * the tapped entry and closes. init builds the popup and starts ProgressTask with 0. The task
 * fetches in the background, then hides the loading view and installs the adapter on the UI
 * thread. ecdList is shared: the task fills it and onItemClick reads it.
 */
package com.calrevex.child.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.EcdpoineRadioAdapter;
import com.calrevex.child.bean.Ecdpoint;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class MyPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	Activity activity;
	OnEcdpointClickListener onEcdpointClickListener;
	List<Ecdpoint> ecdList;
	View loadview;

	public MyPopupWindow(Activity activity,
			OnEcdpointClickListener onEcdpointClickListener) {
		super(activity, null, R.style.warn_window_dialog);
		this.activity = activity;
		this.onEcdpointClickListener = onEcdpointClickListener;
		init();
	}

	private void init() {
		ecdList = new ArrayList<Ecdpoint>();
		View v = LayoutInflater.from(activity).inflate(R.layout.window_list,
				null);
		v.setPadding(5, 5, 5, 5);

		setContentView(v);
		Point p = GlobalMethod.getWindowSize(activity);
		setWidth(p.x * 3 / 4);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.toast_anim);
		setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.bg_3));
		setOutsideTouchable(true);
		setFocusable(true);

		MyListView lv = (MyListView) v.findViewById(R.id.lv_window);

		loadview = v.findViewById(R.id.dia_load);
		lv.setOnItemClickListener(this);
		new ProgressTask(activity, lv).execute(0);

	}

	public interface OnEcdpointClickListener {
		void onEcdpointClick(int id, String name);
	}

	private class ProgressTask extends AsyncTask<Integer, Void, Integer> {
		List<Ecdpoint> tmpList = null;
		EcdpoineRadioAdapter ecdAdapter = null;
		private MyListView lv;
		private Context context;

		public ProgressTask(Context context, MyListView lv) {
			this.lv = lv;
			this.context = context;
		}

		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int result = 0;
			// 0 asks for a first load and 1 for a further page; the returned code tells
			// onPostExecute which UI step to take, and 2 means the service returned no object.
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
			int result;
			SoapObject so = getSOAP();
			if (so != null) {
				// The result replaces ecdList, and the adapter built on it is installed later on
				// the UI thread.
				ecdList = new ListMaker().getEcdpointList(ecdList, so);
				ecdAdapter = new EcdpoineRadioAdapter(ecdList, this.context);
				result = 0;
			} else {
				result = 2;
			}
			return result;
		}

		private int addNewData() {
			int result;
			SoapObject so = getSOAP();
			if (so != null) {
				// The fetched page is kept in tmpList and added to ecdList only in onPostExecute,
				// on the UI thread.
				tmpList = new ListMaker().getEcdpointList(ecdList, so);
				result = 1;
			} else {
				result = 2;
			}
			return result;
		}

		private SoapObject getSOAP() {
			SoapObject so = new SoapHelper(
					ConstantUtil.PRE_COURESE_URL_FOR_ANDROID, "getListEcdpoint",
					null).getRetSoapObj();
			return so;
		}

		@Override
		protected void onPostExecute(Integer result) {

			// The loading view is hidden whatever the outcome.
			loadview.setVisibility(View.GONE);
			switch (result) {
			case 0:
				lv.setAdapter(ecdAdapter);
				lv.onRefreshComplete();
				break;
			case 1:
				ecdList.addAll(tmpList);
				ecdAdapter.notifyDataSetChanged();
				lv.onMoreComplete();
				break;
			case 2:
				// A failed fetch still resets the footer before the message is shown.
				lv.onMoreComplete();
				Toast.makeText(
						context.getApplicationContext(),
						context.getResources().getString(R.string.no_more_data),
						Toast.LENGTH_LONG).show();
				break;
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list's header row, so the first entry is tapped as position 1 and read
		// as ecdList.get(0).
		onEcdpointClickListener.onEcdpointClick(ecdList.get(position - 1).getId(),
				ecdList.get(position - 1).getName());
		dismiss();
	}

}
