/*
 * Splash screen. A background thread sleeps 2000 ms and then sends TIME_UP to handler. On the UI
 * thread, handler reads the saved user fields from the USER_DATA preferences and copies them into
 * the IxsatiaApp application object. It then opens MainTab with a fade transition and finishes
 * this screen, so back does not return to it. Unsaved fields fall back to "empty", "0000-00-00",
 * or 0 for the login type.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.IxsatiaApp;

//等待界面
public class Flash_screen_viewActivity extends Activity {
	/**
	 * The only message "what" value handler acts on.
	 */
	private final int TIME_UP = 1;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_flash_screen_view, menu);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_screen_view);
		GlobalMethod.addActivity(this);
		new Thread() {
			@Override
			public void run() {
				try {
					// An interruption is ignored and the message is still sent, so the switch can
					// happen before the full 2000 ms.
					Thread.sleep(2000);
				} catch (Exception e) {
				}

				Message msg = new Message();
				msg.what = TIME_UP;
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Created with the activity on the main thread, so the preference reads and the screen switch
	 * run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TIME_UP) {
				Intent intent = new Intent();
				SharedPreferences settings = getSharedPreferences(ConstantUtil.USER_DATA,Context.MODE_PRIVATE);
				String username = settings.getString("username", "empty");
				String phonenum = settings.getString("phonenum", "empty");
				String birthday = settings.getString("birthday", "0000-00-00");
				
				String nickname = settings.getString("nickname", "empty");
				String zaojiaodian = settings.getString("zaojiaodian", "empty");
				// logintype is stored as an int, not a string like the other fields.
				int type = settings.getInt("logintype", 0);
	            
				((IxsatiaApp) getApplicationContext()).setUserName(username);
				((IxsatiaApp) getApplicationContext()).setPhoneNum(phonenum);
				((IxsatiaApp) getApplicationContext()).setBirthday(birthday);
				((IxsatiaApp) getApplicationContext()).setNickName(nickname);
				((IxsatiaApp) getApplicationContext()).setZaojiaodian(zaojiaodian);
				((IxsatiaApp) getApplicationContext()).setLoginType(type);

				// The casts above require the application class to be IxsatiaApp.
				intent.setClass(Flash_screen_viewActivity.this, MainTab.class);
				startActivity(intent);
				// Called right after startActivity, so the splash fades out over the new screen.
				overridePendingTransition(R.anim.splash_screen_fade, R.anim.splash_screen_hold);
				finish();
			}
		};
	};

}
