/*
 * Registers a user from a phone number, a password typed twice and a birthday chosen in
 * MyDateDialog. checkMessage validates the input, then ProgressTask sends it to the
 * RegisterBackUserid operation through SoapHelper, using the phone number as both user name and
 * telephone. When the response contains the success text, the details are saved to the user-data
 * preferences and the application object, and MainTab is opened with CLEAR_TOP before this screen
 * finishes. Any other response only shows a toast.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.api.MyDateDialog;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.IxsatiaApp;
import com.calrevex.child.util.TimeUtils;

import java.util.HashMap;

public class RegisterYunActivity extends Activity {
	private Button btn_Back; // 返回
	private Button btn_Register; // 注册
	private EditText edt_Phonum; // 用户名
	private EditText edt_Password; // 密码
	private EditText edt_SurePassword; // 确定密码
	private View lay_Both; // 生日布局
	private TextView tv_Both; // 生日 
	int ecdpint = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_youyun);
		GlobalMethod.addActivity(this);
		btn_Back = (Button) findViewById(R.id.btn_yun_back);
		btn_Register = (Button) findViewById(R.id.btn_yun_register);
		edt_Phonum = (EditText) findViewById(R.id.edt_yun_phonum);
		edt_Password = (EditText) findViewById(R.id.edt_yun_password);
		edt_SurePassword = (EditText) findViewById(R.id.edt_yun_surepass);
		lay_Both= findViewById(R.id.lay_yun_both);
		tv_Both=(TextView) findViewById(R.id.tv_yun_both);
		init();
		bindListener();
	}

	private void init() {
	}

	private void bindListener() {
		// 返回监听
		btn_Back.setOnClickListener(new ActivityExitListener(this));
		// 注册监听
		btn_Register.setOnClickListener(new RegisterListener());
		// Separate RegisterListener instances are created, but the listener holds no state and
		// tells the two views apart by id.
		lay_Both.setOnClickListener(new RegisterListener());
	}

	class RegisterListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lay_yun_both:
				MyDateDialog mdd = new MyDateDialog(RegisterYunActivity.this, new MyDateDialog.OnMyDateSetListener() {
					
					public void onDateSet(String time) {
						// The picked date is held only as the text of tv_Both, which both
						// validation and the request read.
						tv_Both.setText(time);
					}
				});
				mdd.show();
				break;
			case R.id.btn_yun_register:
				// The task starts only when every check passes; doInBackground ignores the
				// empty-string argument.
				if(checkMessage()){
					ProgressTask pt=new ProgressTask();
					pt.execute("");
				}
			}
		}
	}

	/**
	 * The checks run in a fixed order and stop at the first failure with a toast: phone not empty,
	 * phone 11 characters and accepted by GlobalMethod.isMobileNumber, passwords equal, no spaces,
	 * at least 6 characters, birthday chosen, then the age range.
	 */
	private boolean checkMessage() {
		String pho = edt_Phonum.getText().toString().trim();
		String password = edt_Password.getText().toString().trim();
		String surepass = edt_SurePassword.getText().toString().trim();
		String Both= tv_Both.getText().toString().trim();
		String phonum=edt_Phonum.getText().toString().trim();
		if (pho.equals("")) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_phonum), Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (pho.length() == 11 && GlobalMethod.isMobileNumber(pho)) {
			if (!password.equals(surepass)) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_pass_check_1),
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (password.contains(" ") || surepass.contains(" ")) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_pass_check_2),
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (password.length() < 6) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_pass_check_3),
						Toast.LENGTH_SHORT).show();
				return false;

			} else if(Both.equals("")){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_both),
						Toast.LENGTH_SHORT).show();
				return false; 
			}else if (TimeUtils.getBabyAge(Both) > 0&&TimeUtils.getBabyAge(Both)<36) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_too_small),
						Toast.LENGTH_SHORT).show();
				return false; 
			}else if (TimeUtils.getBabyAge(Both) > 36) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_both_than),
						Toast.LENGTH_SHORT).show();
				return false;
			}else if("".equals(phonum)){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_zaojiao),
						Toast.LENGTH_SHORT).show();
				return false;
			}else{
				return true;
			}
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_phonum),
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	// 自定义一个异步进程
	private class ProgressTask extends AsyncTask<String, Void, String> {
		private Dialog dlg_Pre;// 定义一个弹出框

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		// 弹出
		private void showProDialog() {
			dlg_Pre = ProgressDialog.show(RegisterYunActivity.this, "",getResources().getString(R.string.register_), true);
			dlg_Pre.setCancelable(true);
		}

		@Override
		protected void onPreExecute() {
			showProDialog();
		}

		// 获取返回值
		@Override
		protected String doInBackground(String... arg0) {
			Log.v("RegisterTepTwoActivity", edt_Phonum.getText().toString()+"-"+tv_Both.getText().toString()+"-"+ecdpint+"");
			HashMap<String, Object> proList = new HashMap<String, Object>();
			proList.put("UserName", edt_Phonum.getText().toString().trim());
			proList.put("Telephone", edt_Phonum.getText().toString().trim());
			proList.put("Password", edt_Password.getText().toString().trim());
			proList.put("Birthday", tv_Both.getText().toString().trim());
			// The fields this screen does not collect are sent as constant values.
			proList.put("EducationId", 0);
			proList.put("EducationName", "");
			proList.put("Nickname", "empty");
			proList.put("ImageUrl", "");
			proList.put("UserType", 0);
			proList.put("ClassName", "");
			SoapHelper sh = new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES,"RegisterBackUserid",proList);
			// This returned text is what onPostExecute matches against.
			String result=sh.getRequsetResult();
			Log.v("RegisterTepTwoActivity", "result = "+result);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			// dlg_Pre is always set by onPreExecute, which runs first.
			dlg_Pre.dismiss();
			// The outcome is judged by substring match against the localized success_register and
			// exist_username strings, so the server text must contain one of them.
			if (result.contains(getString(R.string.success_register))) {
				Toast.makeText(getApplicationContext(), getString(R.string.success_register), Toast.LENGTH_SHORT)
						.show();
				CommitSP();
				Intent intent2 = new Intent(RegisterYunActivity.this, MainTab.class);
				// CLEAR_TOP plus finish() leaves this screen off the back stack once registration
				// succeeds.
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				finish();
			} else if (result.contains(getString(R.string.exist_username))) {
				Toast.makeText(getApplicationContext(), getString(R.string.exist_username), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.fail_register) + "," + result,
						Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Removes any stored password and resets area and street to empty, so the home screen will
		 * ask for an address again; logintype 0 is saved here and in the application object, along
		 * with the user name, password, phone and birthday.
		 */
		void CommitSP() {
			SharedPreferences settings = getSharedPreferences(ConstantUtil.USER_DATA, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("birthday", tv_Both.getText().toString().trim());
			editor.remove("password");
			editor.putString("username", edt_Phonum.getText().toString().trim());
			editor.putString("phonenum", edt_Phonum.getText().toString().trim());
			editor.putString("area","");
			editor.putString("street","");
			editor.putInt("logintype",0);
			editor.commit();
			((IxsatiaApp) getApplicationContext()).setLoginType(0);
			((IxsatiaApp) getApplicationContext()).setUserName(edt_Phonum.getText().toString().trim());
			((IxsatiaApp) getApplicationContext()).setPassword(edt_Password.getText().toString().trim());
			((IxsatiaApp) getApplicationContext()).setPhoneNum(edt_Phonum.getText().toString().trim());
			((IxsatiaApp) getApplicationContext()).setBirthday(tv_Both.getText().toString().trim());
		}

	}
}
