/*
 * Lets the user pick a birthday and submit it, then opens MeInfoActivity on success. init reads
 * username and birthday from the USER_DATA preferences. A date picked in the dialog only changes
 * the birthday field and its label, and the submit button sends that field through ProgressTask to
 * the applyUpdate call. When the call returns a user record, its username, birthday and nickname
 * are written to preferences before MeInfoActivity starts, so that screen's init reads the new
 * values.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.api.MyDateDialog;
import com.calrevex.child.bean.UserLogin;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.TimeUtils;

import java.util.HashMap;

public class MeInfoActivity2 extends Activity implements ActivityInit {
	private static final String TAG = MeInfoActivity2.class.getSimpleName();

	private LinearLayout lay_Both;
	private TextView tv_Both;
	private Button btn_Back;
	private Button set_info_btn;
	View v;
	SharedPreferences sp;
	String username;
	String birthday;
	String birthdayTmp;
	String nickName;
	/**
	 * Outcome text of the last request, either "ok" or "false". getResult writes it on the worker
	 * thread and returns it to onPostExecute.
	 */
	String result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_info_2);

		GlobalMethod.addActivity(this);
		
		tv_Both = (TextView) findViewById(R.id.tv_birth);
		btn_Back = (Button) findViewById(R.id.btn_me_back);
		set_info_btn = (Button) findViewById(R.id.set_info_btn);
		lay_Both = (LinearLayout) findViewById(R.id.lay_meinfo_both);

		init();
		bindListener();
	}

	@Override
	public void init() {
		sp = getSharedPreferences(ConstantUtil.USER_DATA, MODE_PRIVATE);
		username = sp.getString("username", "");
		birthday = sp.getString("birthday", "");
	}

	@Override
	public void bindListener() {

		lay_Both.setOnClickListener(new ViewListener());
		btn_Back.setOnClickListener(new ActivityExitListener(this));

		set_info_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The empty default from init means no birthday has been stored or picked yet, so
				// nothing is sent.
				if ("".equals(birthday)) {
					Toast.makeText(MeInfoActivity2.this,getString(R.string.birth_is_null), Toast.LENGTH_SHORT).show();
				} else {
					new ProgressTask(false).execute("0", birthday);
				}
			}
		});
	}

	class ViewListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lay_meinfo_both:
				MyDateDialog dateDialog = new MyDateDialog(MeInfoActivity2.this,
						new MyDateDialog.OnMyDateSetListener() {

							@Override
							public void onDateSet(String date) {
								// Uses the same 0 to 40 pregnancy-week range check as
								// MeInfoActivity. Unlike there, an accepted date is only kept
								// locally until the submit button is pressed.
								if (TimeUtils.getPregnacyWeek(date) >= 0
										&& TimeUtils.getPregnacyWeek(date) <= 40) {
									birthday = date;
									tv_Both.setText(birthday);
								} else {
									Toast.makeText(MeInfoActivity2.this,getString(R.string.empty_too_small), Toast.LENGTH_SHORT).show();
								}
							}
						});
				dateDialog.show();
				break;

			default:
				break;
			}
		}

	}

	public void handleReturnResult(String photoSrcPath) {
		Log.v(TAG, photoSrcPath);
	}

	/**
	 * Returns a task that shows a cancelable progress dialog, whereas the submit button's task
	 * shows none.
	 */
	public ProgressTask getProgressTask() {
		return new ProgressTask(true);
	}

	public class ProgressTask extends AsyncTask<String, Void, String> {
		private Dialog dlg_Pre;

		public boolean isShowDia;

		public ProgressTask(boolean isShow) {
			this.isShowDia = isShow;
		}

		private void showProDialog() {
			if (isShowDia) {
				dlg_Pre = ProgressDialog.show(MeInfoActivity2.this, "",getResources().getString(R.string.change___), true);
				dlg_Pre.setCancelable(true);
			}
		}

		@Override
		protected void onPreExecute() {
			showProDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// Code 0 replaces birthday with params[1]; any other code sends the current birthday
			// unchanged.
			switch (Integer.valueOf(params[0])) {
			case 0:
				birthday = params[1];
				break;
			default:
				break;
			}

			return getResult();
		}

		private String getResult() {

			HashMap<String, Object> proList = new HashMap<String, Object>();
			// The login id is left out when no username is stored, so the request then carries
			// only the birthday.
			if (!"".equals(username)) {
				proList.put("userLoginId", username);
			}
			proList.put("Birthday", birthday);
			// A null UserLogin is the only failure signal here; any returned record counts as
			// success.
			UserLogin ul = new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES,"applyUpdate", proList).getUserInfo();
			if (ul != null) {
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("username", ul.getUserName());
				edit.putString("birthday", ul.getBirthday());
				edit.putString("nickname", ul.getNickname());
				edit.commit();
				result = "ok";
			}else{
				result = "false";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dlg_Pre != null && dlg_Pre.isShowing()) {
				dlg_Pre.dismiss();
			}
			if (result.equals("ok")) {
				Toast.makeText(MeInfoActivity2.this,getString(R.string.set_birth_success), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// MeInfoActivity is started on top of this screen, which is not finished here.
				intent.setClass(MeInfoActivity2.this, MeInfoActivity.class);
				MeInfoActivity2.this.startActivity(intent);
			} else {
				Toast.makeText(MeInfoActivity2.this,getString(R.string.set_birth_fail), Toast.LENGTH_LONG).show();
			}
		}
	}
}
