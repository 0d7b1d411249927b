package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.bean.DataAccse;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.RemoteImageHelper;

/**
 * Logs in with fixed values and shows parts of the '#'-separated reply in the me_info layout.
 */
public class MeInfoActivityTryData extends Activity {

	private Dialog dlg_Pre;

	ImageView iv;
	TextView tv_birth, tv_nickname, tv_zaojiao;

	RemoteImageHelper help = new RemoteImageHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_info);

		GlobalMethod.addActivity(this);
		bindListener();
		// onPostExecute uses the views that init finds in onResume.
		new ProgressTask().execute();
	}

	private void bindListener() {


	}

	@Override
	protected void onResume() {
		super.onResume();

		init();
	}

	private void init() {

		iv = (ImageView) findViewById(R.id.img_me_header);
		tv_birth = (TextView) findViewById(R.id.textView2_222);
		tv_zaojiao = (TextView) findViewById(R.id.textView3_333);
		tv_nickname = (TextView) findViewById(R.id.textView4_444);
	}

	@Override
	protected void onDestroy() {
		// The dialog goes with this screen, so the task, finishing later, finds it closed.
		if (dlg_Pre != null) {
			dlg_Pre.dismiss();
		}
		super.onDestroy();
	}

	private void showProDialog() {
		dlg_Pre = ProgressDialog.show(MeInfoActivityTryData.this, "",getResources().getString(R.string.loading___), true);
	}

	private class ProgressTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			showProDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return DataAccse.LoginBaby("13800000000", "PASSWORD_PLACEHOLDER");
		}

		@Override
		protected void onPostExecute(String result) {
			// dlg_Pre is set in onPreExecute, so it is never null here.
			dlg_Pre.dismiss();
			// The reply needs at least four '#'-separated parts (an empty last part counts).
			// Index 1 is shown as the birth text, and index 3 is appended to PRE_URL_FOR_IMAGE.
			// A refused login ("false"), an error text or no reply (null) is only shown as it is.
			String[] resultlogin = result == null ? new String[0] : result.split("#", -1);
			if (resultlogin.length < 4) {
				tv_zaojiao.setText(result);
				return;
			}
			tv_birth.setText(resultlogin[1]);
			tv_nickname.setText(ConstantUtil.PRE_URL_FOR_IMAGE + resultlogin[3]);
			tv_zaojiao.setText(result);
			help.loadImage((ImageView) findViewById(R.id.img_me_header),
					ConstantUtil.PRE_URL_FOR_IMAGE + resultlogin[3], true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
