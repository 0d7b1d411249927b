/*
 * Hosts the app's main screen as four tabbed child activities, switched from a bottom radio group.
 * onCreate registers each tab under a tag string. It then binds the radio buttons so that each
 * checked id selects the matching tag, but only while the network is available. Choosing the last
 * button also starts a background version check; a positive result opens an update prompt backed
 * by UpdateManager. The static fields let changeTo send any caller back to the home tab, so
 * onCreate must have run first.
 */
package com.calrevex.child.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.tool.UpdateManager;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;

public class MainTab extends TabActivity {
	private final String TAG = "MainTab";
	/**
	 * Tags do not follow button order: the home button selects TAB_MORE, search selects TAB_HOME,
	 * me selects TAB_MSG and more selects TAB_HD, as the switch in onCreate shows.
	 */
	public final String TAB_FW = "1", TAB_HOME = "2", TAB_MSG = "3", TAB_HD = "4", TAB_MORE = "5";
	/**
	 * Static so the static changeTo can reach the tab host; it holds whichever MainTab ran
	 * onCreate last.
	 */
	public static TabHost mth;
	/**
	 * 底部主菜单
	 */
	public RadioGroup radioGroup;
	/**
	 * 底部副标签页
	 */
	public RadioGroup rg_more;
	/**
	 * Holds the activity itself; changeTo casts it back to MainTab to read the instance tag field,
	 * and the update dialog is built on it.
	 */
	private static Context context;
	UpdateManager manager;
	static RadioButton radio_home;
	RadioButton radio_search,radio_me,radio_more;
	/**
	 * 等待提示框
	 */
	ProgressDialog progressDialog;
	private SharedPreferences sp;
	int loginType;//用户类型，默认为0
	String area,street;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalMethod.addActivity(this);
		// Created once per activity and shared by the background check and the download dialog of
		// the update prompt.
		manager=new UpdateManager(this);
		sp = getSharedPreferences(ConstantUtil.USER_DATA, MODE_PRIVATE);
		// Missing keys fall back to 0 and to empty strings.
		loginType=sp.getInt("logintype", 0);
		area=sp.getString("area", "");
		street=sp.getString("street", "");
		setContentView(R.layout.maintab_two);
		mth = getTabHost();
		context = MainTab.this;
		Intent homeIntent = new Intent(this, PregnancyHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The home screen is added first, under tag TAB_MORE.
		TabHost.TabSpec tab0 = mth.newTabSpec(TAB_MORE).setIndicator(TAB_MORE);
		tab0.setContent(homeIntent);
		mth.addTab(tab0);
		
		Intent intent = new Intent(this, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabHost.TabSpec tab1 = mth.newTabSpec(TAB_HOME).setIndicator(TAB_HOME);
		tab1.setContent(intent);
		mth.addTab(tab1);
		
		TabHost.TabSpec tab2 = mth.newTabSpec(TAB_MSG).setIndicator(TAB_MSG);
		Intent intent2 = new Intent();
		// OfflineActivitiesActivity receives classId 3 in its launch extras.
		intent2.putExtra("classId", 3);
		intent2.setClass(MainTab.this, OfflineActivitiesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tab2.setContent(intent2);
		mth.addTab(tab2);

		Intent intent3 = new Intent(this, SetActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabHost.TabSpec tab3 = mth.newTabSpec(TAB_HD).setIndicator(TAB_HD);
		tab3.setContent(intent3);
		mth.addTab(tab3);

		radio_home=(RadioButton) findViewById(R.id.radio_maintab_home);
		radio_search=(RadioButton) findViewById(R.id.radio_maintab_search);
		rg_more=(RadioGroup) findViewById(R.id.rg_maintab_moretabs);
		radioGroup = (RadioGroup) findViewById(R.id.rg_maintab_main);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Without a connection only a toast is shown and the current tab stays, though the
				// radio button the user touched is already checked.
				if (!GlobalMethod.isNetworkAvailable(getApplicationContext())) {
					Toast.makeText(getApplicationContext(),R.string.no_net_or_service,Toast.LENGTH_LONG).show();
				}else{
					switch (checkedId) {
						case R.id.radio_maintab_home:
							mth.setCurrentTabByTag(TAB_MORE);
							break;
						case R.id.radio_maintab_search:
							mth.setCurrentTabByTag(TAB_HOME);
							break;
						case R.id.radio_maintab_me:
							mth.setCurrentTabByTag(TAB_MSG);
							break;
						case R.id.radio_maintab_more:// 更多：同时检查版本更新
							// A new check task starts on every selection of this button, before
							// the tab switch.
							new CheckVersion().execute();
							mth.setCurrentTabByTag(TAB_HD);
							break;
						default:
							break;
					}
				}
				
			}
		});
		
		rg_more.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});
		// Checking home fires the listener above, so the first tab switch passes through the same
		// network gate.
		radio_home.setChecked(true);
	}

	/**
	 * 切换标签页并播放进入动画，随后选中首页按钮
	 */
	public  static void changeTo(int id) {
		
		// Switches to the home tab and slides its view in with main_enter; checking radio_home
		// fires the listener only when another button was checked, which keeps the buttons in step
		// with the tab.
		mth.setCurrentTabByTag(((MainTab) context).TAB_MORE);
		Animation slideLeftIn = AnimationUtils.loadAnimation(context,R.anim.main_enter);
		mth.getCurrentView().startAnimation(slideLeftIn);
		radio_home.setChecked(true);
	}

	/**软件更新弹窗(显示提示消息调用此方法) */
	public void showNoticeDialog(){
		//构造对话框 
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		//更新
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();//隐藏对话框 
				//显示下载对话框 
				manager.showDownloadDialog();
			}
		});
		//稍后更新
		builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();//隐藏对话框  
			}
		});
		Dialog noticeDialog=builder.create();
		noticeDialog.show();
	}
	/**
	 *检查版本更新 
	 */
	private class CheckVersion extends AsyncTask<String, Void, Boolean> {

		/**
		 * Starts false, so a failed or throwing check shows no prompt.
		 */
		Boolean results = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Runs off the UI thread; any exception is printed and results stays false.
				results =manager.checkUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread, where the dialog may be shown; the field it reads holds the
			// same value as result.
			if (results) {
				showNoticeDialog();
			}
			super.onPostExecute(result);
		}
	}
}
