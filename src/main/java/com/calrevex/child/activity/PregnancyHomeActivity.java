/*
 * Serves as the pregnancy home screen, where buttons and a picture strip lead to other screens and
 * the user-data SharedPreferences decide which screen or dialog each click gets. Each click
 * rereads area, street, birthday and username from preferences. The certificate, card, welfare and
 * activities entries open AddressDialog for their target screen when no address is stored. The
 * education and knowledge buttons open a date picker when no birthday is stored. A date that
 * passes the week check runs ProgressTask, which sends the birthday through SoapHelper, saves the
 * returned birthday and username, and on success opens the screen the user first asked for.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.TopPictureAdapter;
import com.calrevex.child.api.AddressDialog;
import com.calrevex.child.api.DialogMaker;
import com.calrevex.child.api.MyDateDialog;
import com.calrevex.child.bean.UserLogin;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.TimeUtils;

import java.util.HashMap;

public class PregnancyHomeActivity extends Activity implements ActivityInit,View.OnClickListener {
	private Button btn_home_certificate; // 准生证
	private Button btn_home_card; // 建档卡
	private Button btn_home_welfare; // 福利查询
	private Button btn_home_antenatal_training; // 孕产期教育
	private Button btn_home_knowledge; // 孕期必知
	private Button btn_home_gymnastics; // 妈妈体操
	private Button iv_home_activities_head; // 吐槽头像
	private LinearLayout ll_home_activities_content_2; // 吐槽内容
	private LinearLayout ll_activities; // 底部吐槽栏
	/**
	 * Assigned only in onClick; ProgressTask.getResult writes through it, which works because a
	 * task is only started from a date dialog opened by a click.
	 */
	private SharedPreferences sp;
	/**
	 * area, street, birthday and username are refreshed on every click; birthday is also
	 * overwritten by the date dialog and by ProgressTask, which reads birthday and username on its
	 * background thread.
	 */
	private String area;
	private String street;
	private String birthday;
	private String username;
	/**
	 * Set by getResult to "ok" or "false" and handed to onPostExecute.
	 */
	String result = "";// 设置返回值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pregnancy_home);
		GlobalMethod.addActivity(this);
		// 绑定控件
		init();
		// 绑定监听
		bindListener();
	}

	public void onClick(View v) {
		// Reading preferences on each click picks up values saved since the last click, including
		// those written by ProgressTask.
		sp = getSharedPreferences(ConstantUtil.USER_DATA, MODE_PRIVATE);
		area = sp.getString("area", "");
		street = sp.getString("street", "");
		// The "0000-00-00" default marks "no birthday stored" and is what the education and
		// knowledge cases test for.
		birthday = sp.getString("birthday", "0000-00-00");
		username = sp.getString("username", "");
		// Stays null whenever a dialog is shown instead, so the check at the end starts nothing
		// for that click.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_home_certificate: // 准生证
			// An empty area or street counts as no address; AddressDialog is given the target
			// screen class instead of the screen being started here.
			if ("".equals(area) || "".equals(street)) {
				new AddressDialog().getAddressDialog(PregnancyHomeActivity.this, ZhunshengActivity.class);
			} else {
				intent = new Intent();
				// The three address-gated screens get classId 2, 3 and 4 respectively.
				intent.putExtra("classId", 2);
				intent.setClass(PregnancyHomeActivity.this, ZhunshengActivity.class);
			}
			break;
		case R.id.btn_home_card: // 建档卡
			if ("".equals(area) || "".equals(street)) {
				new AddressDialog().getAddressDialog(PregnancyHomeActivity.this, JiankaMainActivity.class);
			} else {
				intent = new Intent();
				intent.putExtra("classId", 3);
				intent.setClass(PregnancyHomeActivity.this, JiankaMainActivity.class);
			}
			break;
		case R.id.btn_home_welfare: // 福利查询
			if ("".equals(area) || "".equals(street)) {
				new AddressDialog().getAddressDialog(PregnancyHomeActivity.this, WelfareActivity.class);
			} else {
				intent = new Intent();
				intent.putExtra("classId", 4);
				intent.setClass(PregnancyHomeActivity.this, WelfareActivity.class);
			}
			break;
		case R.id.btn_home_antenatal_training: // 孕育期教育
			// With no birthday stored, the user must pick one first; the education screen then
			// opens only after ProgressTask reports success.
			if("0000-00-00".equals(birthday)){
				MyDateDialog mdd = new MyDateDialog(PregnancyHomeActivity.this, new MyDateDialog.OnMyDateSetListener() {
					
					public void onDateSet(String time) {
						// Only dates for which getPregnacyWeek gives 0 to 40 inclusive are
						// accepted; a result of 41 or -1 shows the empty_too_small toast and
						// nothing is sent.
						if(TimeUtils.getPregnacyWeek(time)>=0&&TimeUtils.getPregnacyWeek(time)<=40){
							birthday=time;
							// false means no progress dialog is shown; the first argument "0"
							// makes onPostExecute open PregnancyEduActivity, while "1" in the
							// knowledge case opens KnowledgeOfPregnancyActivity.
							ProgressTask pt = new ProgressTask(false);
							pt.execute("0",time);// 加载数据
						}else{
							Toast.makeText(PregnancyHomeActivity.this, getString(R.string.empty_too_small), Toast.LENGTH_SHORT).show();
						}
					}});
				mdd.show();
			}else{
				intent = new Intent();
				intent.setClass(PregnancyHomeActivity.this, PregnancyEduActivity.class);
			}
			break;
		case R.id.btn_home_knowledge: // 孕期必知
			if("0000-00-00".equals(birthday)){
				MyDateDialog mdd = new MyDateDialog(PregnancyHomeActivity.this, new MyDateDialog.OnMyDateSetListener() {
					
					public void onDateSet(String time) {
						if(TimeUtils.getPregnacyWeek(time)>=0&&TimeUtils.getPregnacyWeek(time)<=40){
							birthday=time;
							ProgressTask pt = new ProgressTask(false);
							pt.execute("1",time);// 加载数据
						}else{
							Toast.makeText(PregnancyHomeActivity.this, getString(R.string.empty_too_small), Toast.LENGTH_SHORT).show();
						}
					}});
				mdd.show();
			}else{
				intent = new Intent();
				intent.setClass(PregnancyHomeActivity.this, KnowledgeOfPregnancyActivity.class);
			}
			break;
		case R.id.btn_home_gymnastics: // 妈妈体操
			intent = new Intent();
			intent.setClass(PregnancyHomeActivity.this, GymnasticsActivity.class);
			break;
		// The bottom bar, its content area and the head button share one action, opening
		// OfflineActivitiesActivity with a "Home" extra once an address exists.
		case R.id.ll_activities:
		case R.id.ll_home_activities_content_2:
		case R.id.iv_home_activities_head: // 点击吐槽图像
			if ("".equals(area) || "".equals(street)) {
				new AddressDialog().getAddressDialog(PregnancyHomeActivity.this, OfflineActivitiesActivity.class);
			} else {
				intent = new Intent();
				intent.putExtra("Home", "Home");
				intent.setClass(PregnancyHomeActivity.this, OfflineActivitiesActivity.class);
			}
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event, with repeat count 0, opens the exit dialog; returning
		// true consumes it, and every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			DialogMaker.getExitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	Gallery top_pic_gallery;
	ImageView top_point_1, top_point_2, top_point_3;

	public void init() {
		btn_home_certificate = (Button) findViewById(R.id.btn_home_certificate);
		btn_home_card = (Button) findViewById(R.id.btn_home_card);
		btn_home_welfare = (Button) findViewById(R.id.btn_home_welfare);
		btn_home_antenatal_training = (Button) findViewById(R.id.btn_home_antenatal_training);
		btn_home_knowledge = (Button) findViewById(R.id.btn_home_knowledge);
		btn_home_gymnastics = (Button) findViewById(R.id.btn_home_gymnastics);
		ll_activities = (LinearLayout) findViewById(R.id.ll_activities);
		ll_home_activities_content_2 = (LinearLayout) findViewById(R.id.ll_home_activities_content_2);
		iv_home_activities_head = (Button) findViewById(R.id.iv_home_activities_head);
		top_pic_gallery = (Gallery) findViewById(R.id.top_gallery);
		top_pic_gallery.setSpacing(10);
		top_pic_gallery.setAdapter(new TopPictureAdapter(this));
		top_point_1 = (ImageView) findViewById(R.id.iv_top_point_1);
		// The first dot starts focused to match the gallery's initial position 0.
		top_point_1.setImageDrawable(getResources().getDrawable(R.drawable.app_main_top_ppoint_focus));
		top_point_2 = (ImageView) findViewById(R.id.iv_top_point_2);
		top_point_3 = (ImageView) findViewById(R.id.iv_top_point_3);
	}

	public void bindListener() {
		btn_home_certificate.setOnClickListener(this);
		btn_home_card.setOnClickListener(this);
		btn_home_welfare.setOnClickListener(this);
		btn_home_antenatal_training.setOnClickListener(this);
		btn_home_knowledge.setOnClickListener(this);
		btn_home_gymnastics.setOnClickListener(this);
		iv_home_activities_head.setOnClickListener(this);
		ll_home_activities_content_2.setOnClickListener(this);
		ll_activities.setOnClickListener(this);
		// 顶部图片选中与点击
		top_pic_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Positions map onto the three dots by remainder, e.g. position 4 gives 4 % 3 = 1,
				// so only the second dot is focused.
				switch (arg2 % 3) {
				case 0:
					top_point_1.setImageDrawable(getResources().getDrawable(R.drawable.app_main_top_ppoint_focus));
					top_point_2.setImageDrawable(getResources().getDrawable(R.drawable.app_main_top_ppoint_normal));
					top_point_3.setImageDrawable(getResources().getDrawable(R.drawable.app_main_top_ppoint_normal));
					break;
				case 1:
					top_point_1.setImageDrawable(getResources().getDrawable(R.drawable.app_main_top_ppoint_normal));
					top_point_2.setImageDrawable(getResources().getDrawable(R.drawable.app_main_top_ppoint_focus));
					top_point_3.setImageDrawable(getResources().getDrawable(R.drawable.app_main_top_ppoint_normal));
					break;
				case 2:
					top_point_1.setImageDrawable(getResources().getDrawable(R.drawable.app_main_top_ppoint_normal));

					top_point_2.setImageDrawable(getResources().getDrawable(R.drawable.app_main_top_ppoint_normal));
					top_point_3.setImageDrawable(getResources().getDrawable(R.drawable.app_main_top_ppoint_focus));
					break;
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		top_pic_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Every picture opens KnowledgeOfPregnancyActivity whatever its position.
				Intent i = new Intent(PregnancyHomeActivity.this, KnowledgeOfPregnancyActivity.class);
				startActivity(i);
			}
		});
	}

	// 自定义一个异步进程
	public class ProgressTask extends AsyncTask<String, Void, String> {
		/**
		 * Stays null when isShowDia is false, which is why onPostExecute checks for null before
		 * dismissing.
		 */
		private Dialog dlg_Pre;// 定义一个弹出框
		public boolean isShowDia;
		/**
		 * Set in doInBackground from the first argument and read in onPostExecute to pick the
		 * destination screen.
		 */
		int flag;
		public ProgressTask(boolean isShow) {
			isShowDia = isShow;
		}

		// 弹出
		private void showProDialog() {
			if (isShowDia) {
				// The dialog is indeterminate and cancelable; cancelling only closes it, and the
				// task keeps running.
				dlg_Pre = ProgressDialog.show(PregnancyHomeActivity.this, "",getResources().getString( R.string.change___), true);
				dlg_Pre.setCancelable(true);
			}
		}

		@Override
		protected void onPreExecute() {
			showProDialog();
		}

		// 获取返回值
		@Override
		protected String doInBackground(String... arg0) {
			// The first argument must parse as an integer; any value other than 0 or 1 leaves flag
			// at 0 and birthday unchanged.
			switch(Integer.valueOf(arg0[0])){
			case 0:
				flag=0;
				birthday=arg0[1];
				break;
			case 1:
				flag=1;
				birthday=arg0[1];
				break;
			}
			return getResult();
		}

		private String getResult() {
			HashMap<String, Object> proList = new HashMap<String, Object>();
			// userLoginId is left out of the request when no username is stored.
			if (!"".equals(username)) {
				proList.put("userLoginId", username);
			}
			proList.put("Birthday", birthday);
			Log.i("test", "userLoginId="+username+" brithday="+birthday);
			SoapHelper sh=new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES, "applyUpdate", proList);
			UserLogin ul=sh.getUserInfo();
			// 更新SharedPreferences
			if (ul!=null) {
				SharedPreferences.Editor edit = sp.edit();
				// Saving the server's birthday means the next click no longer sees "0000-00-00"
				// and goes straight to the screen.
				edit.putString("birthday", ul.getBirthday());
				edit.putString("username",ul.getUserName());
				edit.commit();
				result = "ok";
			} else {
				result = "false";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			
			if (dlg_Pre != null && dlg_Pre.isShowing()) {
				dlg_Pre.dismiss();
			}
			// Only the exact text "ok" from getResult counts as success.
			if (result.equals("ok")) {
				Toast.makeText(PregnancyHomeActivity.this, getString(R.string.set_birth_success),
						Toast.LENGTH_SHORT).show();
				Intent intent=new Intent();
				if(flag==0){
					intent.setClass(PregnancyHomeActivity.this, PregnancyEduActivity.class);
				}else{
					intent.setClass(PregnancyHomeActivity.this, KnowledgeOfPregnancyActivity.class);				
				}
				startActivity(intent);
			} else {
				Toast.makeText(PregnancyHomeActivity.this, getString(R.string.set_birth_fail),
						Toast.LENGTH_LONG).show();
			}
		}

	}
}
