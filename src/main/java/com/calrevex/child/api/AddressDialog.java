/*
 * Shows an address picker dialog that loads districts and then streets over SOAP and sends the
 * chosen pair as a profile update. Every step runs through ProgressTask, whose string parameter
 * picks the mode: "0" loads areas, "1" loads streets for areaID, and "2" submits. The outer fields
 * area, street and areaID are the shared state: spinner listeners write them and the tasks read
 * them. getAddressDialog must run before any ProgressTask is created, because it assigns context,
 * cls and the views that the task touches.
 */
package com.calrevex.child.api;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.AddressAdapter;
import com.calrevex.child.bean.BaseStreet;
import com.calrevex.child.bean.UserLogin;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressDialog {

	private Class<?> cls;
	private Context context;
	private Spinner sp_area;
	private Spinner sp_street;
	/**
	 * Id of the chosen area. The area spinner listener sets it, and mode 1 sends it as AreaID.
	 */
	int areaID = 0;
	/**
	 * Area and street names stay null until picked. Confirm submits only when both are set.
	 */
	private String area;
	private String street;
	private LinearLayout dia_load;
	private LinearLayout ll_sp;

	/**
	 * Saves the host activity and target class, hides the spinners until the first load finishes,
	 * then starts the area load.
	 */
	public Dialog getAddressDialog(Activity curActivity, Class<?> cls) {
		final List<BaseStreet> bss = new ArrayList<BaseStreet>();
		final Dialog dialog = new Dialog(curActivity, R.style.warn_window_dialog);

		LayoutInflater inflater = LayoutInflater.from(curActivity);
		final View v = inflater.inflate(R.layout.dialog_address, null);

		dialog.setContentView(v);

		this.cls = cls;
		this.context = curActivity;

		dia_load = (LinearLayout) v.findViewById(R.id.dia_load);
		ll_sp = (LinearLayout) v.findViewById(R.id.ll_sp);
		ll_sp.setVisibility(View.GONE);

		// ----------------区域和街道----------------------------------
		sp_area = (Spinner) v.findViewById(R.id.sp_area);
		sp_street = (Spinner) v.findViewById(R.id.sp_street);

		Button btn_dlg_calche = (Button) v.findViewById(R.id.btn_dlg_calche);
		Button btn_dlg_sure = (Button) v.findViewById(R.id.btn_dlg_sure);

		// Mode 0 runs without the blocking progress dialog. The inline loading view, which the
		// task constructor shows, covers it instead.
		new ProgressTask(false, dialog).execute("0");

		btn_dlg_calche.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_dlg_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (area != null && street != null) {
					// The picker is dismissed right after this call, and the task handles the
					// result on its own.
					new ProgressTask(true, dialog).execute("2");
				}

				dialog.dismiss();
			}
		});

		dialog.show();
		return null;
	}

	/**
	 * Each task keeps its own bss list. The listeners set in onPostExecute capture that list, so a
	 * spinner position always indexes the list its adapter was built from.
	 */
	public class ProgressTask extends AsyncTask<String, Void, Integer> {

		private Dialog dlg_Pre;
		List<BaseStreet> bss = new ArrayList<BaseStreet>();
		private Dialog dialog;
		private boolean isShowDia = false;

		public ProgressTask(boolean isShow, Dialog dlg) {
			this.isShowDia = isShow;
			this.dialog = dlg;
			// This throws if getAddressDialog has not yet assigned dia_load.
			dia_load.setVisibility(View.VISIBLE);
		}

		private void showProDialog() {
			if (isShowDia) {
				dlg_Pre = ProgressDialog.show(context, "", context.getResources().getString(R.string.change___), true);
				dlg_Pre.setCancelable(true);
			}
		}

		@Override
		protected void onPreExecute() {
			showProDialog();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// This stays -100 when no case sets it. onPostExecute then takes its default branch
			// and shows a network error.
			int result = -100;
			HashMap<String, Object> proList = new HashMap<String, Object>();

			switch (Integer.valueOf(params[0])) {
			case 0:
				bss.clear();
				proList.clear();
				proList.put("parentID", 2);
				proList.put("Name", "");

				bss = new ListMaker().getAreaList(new SoapHelper(ConstantUtil.PRE_URL_FOR_AREASTREETSERVICES, "getAreaList", proList).getRetSoapObj());

				// An empty or null area list leaves result at -100, so it is reported as a network
				// failure and the dialog closes.
				if (null != bss && bss.size() > 0) {
					result = 0;
				}

				break;
			case 1:
				bss.clear();
				proList.clear();
				proList.put("AreaID", areaID);
				proList.put("IsStreet", 1);
				proList.put("Name", "");

				bss = new ListMaker().getStreetList(new SoapHelper(ConstantUtil.PRE_URL_FOR_AREASTREETSERVICES, "getStreetList", proList).getRetSoapObj());

				// Unlike areas, an empty street list gives -1, which keeps the dialog open with a
				// placeholder entry.
				if (null != bss && bss.size() > 0) {
					result = 1;
				} else {
					result = -1;
				}

				break;
			case 2:
				proList.clear();

				SharedPreferences sp = context.getSharedPreferences(ConstantUtil.USER_DATA, Context.MODE_PRIVATE);
				String username = sp.getString("username", "");
				// The "0000-00-00" default marks a missing birthday. Only a non-empty username and
				// a real birthday are sent.
				String birth = sp.getString("birthday", "0000-00-00");

				if (!"".equals(username)) {
					proList.put("userLoginId", username);
				}
				if (!"0000-00-00".equals(birth)) {
					proList.put("Birthday", birth);
				}

				proList.put("area", area);
				proList.put("street", street);

				SoapHelper soapHelper = new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES, "applyUpdate", proList);
				UserLogin ul = soapHelper.getUserInfo();

				// On success the stored name, area and street are replaced with the server's
				// values. A null reply gives 5, which falls into the default branch.
				if (ul != null) {
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("username", ul.getUserName());
					edit.putString("area", ul.getAreaName());
					edit.putString("street", ul.getStreeName());
					edit.commit();

					result = 2;
				} else {
					result = 5;
				}

				break;
			}
			return result;
		}

		/**
		 * Runs on the UI thread. It closes the optional progress dialog and replaces the loading
		 * view with the spinners.
		 */
		protected void onPostExecute(Integer result) {
			if (dlg_Pre != null) {
				dlg_Pre.dismiss();
			}

			if (dia_load != null) {
				dia_load.setVisibility(View.GONE);
				ll_sp.setVisibility(View.VISIBLE);
			}

			switch (result) {
			case 0:
				// A Spinner reports its first selection once an adapter is set, so the streets for
				// the first area load without any user action.
				sp_area.setAdapter(new AddressAdapter(context, bss));

				sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						areaID = bss.get(position).getId();
						area = bss.get(position).getName();

						new ProgressTask(false, dialog).execute("1");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				break;

			case 1:
				sp_street.setAdapter(new AddressAdapter(context, bss));

				sp_street.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						street = bss.get(position).getName();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

				break;
			case 2:
				// Trace: confirm with both names set, then mode 2, then a non-null user, then
				// result 2. The cast holds because context came from the Activity parameter.
				context.startActivity(new Intent(context, cls));
				((Activity) context).finish();
				break;
			case -1:
				bss.clear();
				// The picker stays open so another area can be chosen. No street is picked for
				// this area, and the earlier area's street listener is dropped with its list.
				street = null;
				sp_street.setOnItemSelectedListener(null);
				// The placeholder keeps the street spinner from being empty. Its listener was
				// removed, so it cannot set street.
				bss.add(new BaseStreet(0, 0, 0, 0, ""));
				sp_street.setAdapter(new AddressAdapter(context, bss));
				Toast.makeText(context, context.getString(R.string.not_street), Toast.LENGTH_SHORT).show();
				break;
			default:
				// Handles -100 (no areas or a failed call) and 5 (a failed update) by closing the
				// picker and reporting a network problem.
				dialog.dismiss();
				Toast.makeText(context, context.getString(R.string.network_is_notaviable), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
