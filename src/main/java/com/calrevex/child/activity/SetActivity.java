/*
 * Settings screen that reads the stored login data, quietly checks for an app update at start-up,
 * and routes taps to the info screens, about, help, photo upload and logout. Update checks run in
 * CheckVersion, which shares the progressDialog field with onDestroy and reports through Toasts or
 * showNoticeDialog. A manual check shows the dialog and reports every outcome, while the start-up
 * check speaks up only when an update exists. ProgressTask sends a phone binding request to a SOAP
 * service and, on success, stores the new login type and opens the main tab screen.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.DialogMaker;
import com.calrevex.child.api.MySimpleDailog;
import com.calrevex.child.tool.ActivityJumpListener;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.tool.UpdateManager;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.IxsatiaApp;

import java.util.HashMap;

/**
 * 设置界面
 */
public class SetActivity extends Activity {
	private Button btn_Logout;// 退出
	private LinearLayout lay_Out; 
	private Button btn_Out;
	private View lay_Info, lay_MemberCard, lay_bind1, lay_bind2;
	private ProgressDialog progressDialog;
	private LinearLayout layChecknewsoft;
	private UpdateManager manager;
	private LinearLayout lay_Main;
	private RelativeLayout rl_anenst;
	private TextView tv_bind1, tv_bind2;
	/**
	 * init loads loginType, userName and phoneNum once from the USER_DATA preferences, so later
	 * changes there are not seen until the screen is created again.
	 */
	private int loginType;
	String bind1, bind2, diatitle1, diatitle2,userName,phoneNum;
	private SharedPreferences sp;
	private RelativeLayout rl_upload_photo;
	private LinearLayout lay_set_upload;
	private RelativeLayout rlay_about,rlay_help;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		GlobalMethod.addActivity(this);
		lay_Info = findViewById(R.id.lay_set_sign);

		layChecknewsoft = (LinearLayout) findViewById(R.id.lay_checknewsoft);

		btn_Logout = (Button) findViewById(R.id.btn_set_logout);

		lay_Main = (LinearLayout) findViewById(R.id.main);
		
		rl_upload_photo = (RelativeLayout) findViewById(R.id.rl_upload_photo);
		
		lay_set_upload = (LinearLayout) findViewById(R.id.lay_set_upload);
		
		rlay_about = (RelativeLayout) findViewById(R.id.rlay_about);
		
		rlay_help = (RelativeLayout) findViewById(R.id.rlay_help);
		
		init();

		bindListener();
	}

	/**********************************************************************************************************************
	 * 下面为数据事件
	 ***********************************************************************************************************************
	 **/
	private void init() {
		// init must run after onCreate has looked up the views, because it sets the visibility of
		// lay_set_upload.
		sp = getSharedPreferences(ConstantUtil.USER_DATA, MODE_PRIVATE);
		loginType = sp.getInt("logintype", 0);
		userName = sp.getString("username", "");
		phoneNum = sp.getString("phonenum", "");
		manager = new UpdateManager(this);
		// The start-up check passes false, so it shows no dialog and no message unless an update
		// is found.
		new CheckVersion(false).execute();
		// Only the user name "m" shows the photo upload section; any other name, including the
		// empty default, hides it.
		if(!"m".equals(userName)){
			lay_set_upload.setVisibility(View.GONE);
		}else{
			lay_set_upload.setVisibility(View.VISIBLE);
		}
		// bind1 and bind2 get the two login type codes other than the current one, with matching
		// dialog titles: login type 1 gives "0" and "2". An unknown type leaves all four null.
		switch (loginType) {
		case 0:
			bind1 = "1";
			bind2 = "2";
			diatitle1 = getString(R.string.dialog_bind_ecdpoint);
			diatitle2 = getString(R.string.dialog_bind_kind);
			break;
		case 1:
			bind1 = "0";
			bind2 = "2";
			diatitle1 = getString(R.string.dialog_bind_yun);
			diatitle2 = getString(R.string.dialog_bind_kind);
			break;
		case 2:
			bind1 = "0";
			bind2 = "1";
			diatitle1 = getString(R.string.dialog_bind_yun);
			diatitle2 = getString(R.string.dialog_bind_ecdpoint);
			break;
		default:
			break;
		}
	}

	/**
	 * 监听事件
	 */
	private void bindListener() {
		lay_Info.setOnClickListener(new View.OnClickListener() {// 个人信息
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						// An empty stored user name, the default when none was saved, opens
						// MeInfoActivity2 instead of MeInfoActivity.
						if("".equals(userName)){
							i.setClass(SetActivity.this, (MeInfoActivity2.class));
						}else{
							i.setClass(SetActivity.this, (MeInfoActivity.class));
						}
						startActivity(i);
					}
				});
		
		layChecknewsoft.setOnClickListener((new View.OnClickListener() {// 检查新版本
					@Override
					public void onClick(View v) {
						new CheckVersion(true).execute();
					}
				}));
		btn_Logout.setOnClickListener(new View.OnClickListener() {// 退出
					@Override
					public void onClick(View v) {
						MySimpleDailog mySimpleDailognew = new MySimpleDailog(
								SetActivity.this, R.layout.dialog_set_out);
						mySimpleDailognew
								.setOnSureClickListener(new MySimpleDailog.OnButtonSureClickListener() {
									// Only confirming the dialog closes the activities; dismissing
									// it keeps the app open.
									@Override
									public void onButtonSureClick() {
										GlobalMethod.closeAllActivitys();
									}
								});
						mySimpleDailognew.show();

					}
				});
		
		rl_upload_photo.setOnClickListener(new ActivityJumpListener(this, SetUploadPhotoAcvitity.class));

		// About and help open the same screen, told apart by a type of 1 or 2.
		rlay_about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetActivity.this, AboutActivity.class)
				.putExtra("type", 1));
			}
		});
		
rlay_help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetActivity.this, AboutActivity.class)
				.putExtra("type", 2));
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens the exit prompt and consumes the key; repeats and other keys
		// go on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 退出提示
			DialogMaker.getExitDialog(SetActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The dialog goes with this screen, so the check, finishing later, finds it closed.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**********************************************************************************************************************
	 * 下面为软件更新业务
	 ***********************************************************************************************************************
	 **/
	public void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The notice closes before UpdateManager shows its download dialog.
						dialog.dismiss();
						manager.showDownloadDialog();
					}
				});
		builder.setNegativeButton(R.string.soft_update_later,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 检测软件更新
	 */
	private class CheckVersion extends AsyncTask<String, Void, Boolean> {
		/**
		 * results is a Boolean object so it can hold three states: true for an update, false for
		 * none, and null when checkUpdate threw.
		 */
		Boolean results = false;
		Boolean isShow;

		public CheckVersion(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		protected void onPreExecute() {
			// Only the manual check puts up the progress dialog, and it overwrites the shared
			// field.
			if (isShow) {
				progressDialog = ProgressDialog.show(SetActivity.this, "",
						getString(R.string.soft_update_check), false, false);
				progressDialog.setCancelable(true);
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				// A failed check leaves results null, so it is not reported as no update.
				results = manager.checkUpdate();
			} catch (Exception e) {
				e.printStackTrace();
				results = null;
			}
			return results;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// progressDialog is shared by all CheckVersion tasks; only the manual check that
			// shows it dismisses it.
			if (isShow && progressDialog != null) {
				progressDialog.dismiss();
			}
			if (results == null) {
				if (isShow) {
					Toast.makeText(SetActivity.this, getString(R.string.no_net_or_service), Toast.LENGTH_SHORT).show();
				}
			} else if (results) {
				showNoticeDialog();
			} else {
				if (isShow) {
					Toast.makeText(SetActivity.this,
							getString(R.string.soft_update_no),
							Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}
	}

	
	
	private class ProgressTask extends AsyncTask<String, Void, String> {
		Dialog dlg_Pre;
		@Override
		protected void onPreExecute() {
			showProDialog();
		}

		private void showProDialog() {
			dlg_Pre = ProgressDialog.show(SetActivity.this, "", getResources()
					.getString(R.string.loading___), true);
			dlg_Pre.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... params) {
			// params must hold, in order, type, phone number, user name, ueid and class name;
			// Integer.valueOf parses the first and fourth, so they must be numeric strings.
			HashMap<String, Object> proList = new HashMap<String, Object>();
			proList.put("type", Integer.valueOf(params[0]));
			proList.put("phoneNum", params[1]);
			proList.put("userName", params[2]);
			proList.put("ueid", Integer.valueOf(params[3]));
			proList.put("ClassName", params[4]);
			// The reply string from the BindUserByPhone call is returned as is and parsed later on
			// the UI thread.
			String result = new SoapHelper(
					ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES,
					"BindUserByPhone", proList).getRequsetResult();
			return result;
		}
		
		@Override
		protected void onPostExecute(String stringresult) {
			dlg_Pre.dismiss();

			// The reply is read as a code: 0 means the binding already exists, 1 and 2 are
			// successful bindings that become the new login type, and anything else is a failure.
			switch (Integer.valueOf(stringresult)) {
			case 0:
				Toast.makeText(getApplication(), R.string.has_exist,
						Toast.LENGTH_SHORT).show(); // 已存在
				break;
			case 1: // 绑定ecd成功
				Toast.makeText(getApplication(), R.string.bind_ecd_success,
						Toast.LENGTH_SHORT).show();
				setData(1);
				break;
			case 2:// 绑定宝平台成功
				Toast.makeText(getApplication(), R.string.bind_kind_success,
						Toast.LENGTH_SHORT).show();
				setData(2);
				break;
			default:
				Toast.makeText(getApplication(), R.string.bind_faill,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

		/**
		 * commit writes the type before returning, and it is also set on the application object,
		 * so both stores hold the new value before MainTab is started.
		 */
		private void setData(int type) {
			SharedPreferences settings = getSharedPreferences(ConstantUtil.USER_DATA,MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("logintype", type);
			editor.commit();
			((IxsatiaApp) getApplicationContext()).setLoginType(type);
			Intent intent = new Intent();
			intent.setClass(SetActivity.this, MainTab.class);
			startActivity(intent);
		}
		
	}
}
