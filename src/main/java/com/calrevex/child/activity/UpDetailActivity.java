/*
 * Shows one pregnancy-knowledge entry whose id arrives in the launching Intent under
 * "pregnancyKnowledgeId", defaulting to 0. onCreate binds the views, init reads the id, and a
 * ProgressTask shows a loading dialog while it calls getAppPregnancyKnowledgeById over SOAP. The
 * parsed entries are kept in pregnancyList. When there is at least one, the first entry's week
 * goes to tv_title and its count to tv_mes_des; otherwise a no_more_data toast appears.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.bean.KnowledgePregnancyDetail;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class UpDetailActivity extends Activity implements ActivityInit {

	private ImageView img_Header;
	private Button btn_Know;
	private TextView tv_title, tv_mes_1, tv_mes_2, tv_mes_3, tv_mes_des;
	private List<KnowledgePregnancyDetail> pregnancyList;
	int pregnancyKnowledgeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yangyu_detail);
		GlobalMethod.addActivity(this);
		btn_Know = (Button) findViewById(R.id.know_back);
		img_Header = (ImageView) findViewById(R.id.img_know_header);
		tv_title = (TextView) findViewById(R.id.tv_know_title);
		tv_mes_1 = (TextView) findViewById(R.id.tv_know_title);
		tv_mes_des = (TextView) findViewById(R.id.tv_know_des);
		init();
		bindListener();
		// init must run before this call, because getSOAP reads the pregnancyKnowledgeId field
		// that init fills from the Intent.
		new ProgressTask(true).execute(pregnancyKnowledgeId);
	}

	@Override
	public void init() {
		Intent intent = getIntent();
		pregnancyKnowledgeId = intent.getIntExtra("pregnancyKnowledgeId", 0);
	}

	@Override
	public void bindListener() {
		btn_Know.setOnClickListener(new ActivityExitListener(this));

	}

	private class ProgressTask extends AsyncTask<Integer, Void, Integer> {

		private boolean isShowDia;
		private Dialog dlg_Pre;

		public ProgressTask(boolean isShowDia) {
			this.isShowDia = isShowDia;
		}

		@Override
		protected void onPreExecute() {
			if (isShowDia) {
				dlg_Pre = ProgressDialog.show(UpDetailActivity.this, "",
						UpDetailActivity.this.getResources().getString(
								R.string.loading___), true);
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			SoapObject so = getSOAP();
			// A null reply and an empty result both return 1, so a failed request and a missing
			// entry show the same toast.
			return so != null ? loadData(so) : 1;

		}

		private int loadData(SoapObject so) {
			pregnancyList = new ListMaker().getKnowledgePregnancyDetail(so);
			// 0 is returned only when at least one entry was parsed, which lets setRetMessage read
			// index 0.
			return pregnancyList.size() > 0 ? 0 : 1;
		}

		private SoapObject getSOAP() {
			HashMap<String, Object> proList = new HashMap<String, Object>();
			proList.put("pregnancyKnowledgeId", pregnancyKnowledgeId);
			SoapObject so = new SoapHelper(
					ConstantUtil.PRE_URL_FOR_ANDROID_PUBLICSERVICE,
					"getAppPregnancyKnowledgeById", proList).getRetSoapObj();
			return so;
		}

		protected void onPostExecute(Integer result) {
			// dlg_Pre exists only when isShowDia was true; the isShowing check skips a dialog that
			// was already cancelled.
			if (dlg_Pre != null && dlg_Pre.isShowing())
				dlg_Pre.dismiss();
			switch (result) {
			case 0:
				setRetMessage();
				break;
			case 1:
				Toast.makeText(
						getApplicationContext(),
						UpDetailActivity.this.getResources().getString(
								R.string.no_more_data), 1).show();
				break;
			}
		}

		private void setRetMessage() {
			KnowledgePregnancyDetail kpd = pregnancyList.get(0);
			// Concatenating with "" turns the value into text, so setText receives a string
			// whatever type the getter returns.
			tv_title.setText(kpd.getWeek() + "");
			tv_mes_des.setText(kpd.getCount() + "");
		}
	}
}
