/*
 * Shows one knowledge article. It reads the article id from the launching intent, fetches the
 * article from the SOAP service in a background task, and fills in the title, description and
 * header image. An optional id array and position in the intent let the next button step to the
 * following article, reusing the same task. ProgressTask returns 0 when data arrived, 1 when the
 * service returned no entries, and 2 when no SOAP response came back; onPostExecute then shows the
 * article or a toast.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import com.calrevex.child.util.RemoteImageHelper;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class YangyuDetailActivity extends Activity implements ActivityInit {
	private static final String TAG = "YangyuDetailActivity";
	/**
	 * position indexes pregnancyKnowledgeIds; pregnancyKnowledgeId is the id currently shown and
	 * is the value getSOAP sends.
	 */
	int pregnancyKnowledgeId, position;// pregnancyKnowledgeId为知识标识
	int[] pregnancyKnowledgeIds;// 知识标识数组
	private List<KnowledgePregnancyDetail> pregnancyList;
	/**
	 * 初始化界面
	 * */
	private ImageView img_Header; // 头部图片
	private Button btn_Know, btn_Next;// 返回按钮，下一页按钮
	private TextView tv_title, tv_mes_des, tv_mes_1, tv_mes_2, tv_mes_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yangyu_detail);
		GlobalMethod.addActivity(this);
		btn_Know = (Button) findViewById(R.id.know_back);
		btn_Next = (Button) findViewById(R.id.btn_yydetail_next);
		img_Header = (ImageView) findViewById(R.id.img_know_header);
		tv_title = (TextView) findViewById(R.id.tv_know_title);
		tv_mes_des = (TextView) findViewById(R.id.tv_know_des);
		init();
		bindListener();
		new ProgressTask(true).execute(pregnancyKnowledgeId);
	}

	@Override
	public void init() {
		Intent i = this.getIntent();
		// A missing id extra becomes 0. A missing pregnancyIds array leaves pregnancyKnowledgeIds
		// null, and then the next button only shows the last-article toast.
		pregnancyKnowledgeId = i.getIntExtra("pregnancyKnowledgeId", 0);
		position = i.getIntExtra("position", 0);
		pregnancyKnowledgeIds = i.getIntArrayExtra("pregnancyIds");
	}

	@Override
	public void bindListener() {
		btn_Know.setOnClickListener(new ActivityExitListener(this));
		btn_Next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With three ids and position 1, this loads ids[2] and moves to position 2; at
				// position 2 it shows the toast instead.
				if (pregnancyKnowledgeIds != null
						&& position + 1 < pregnancyKnowledgeIds.length) {
					// The id and position are updated before the task starts because getSOAP reads
					// pregnancyKnowledgeId from the field, not from the execute argument.
					pregnancyKnowledgeId = pregnancyKnowledgeIds[position + 1];
					position += 1;
					new ProgressTask(true).execute(pregnancyKnowledgeId);
				} else {
					Toast.makeText(
							YangyuDetailActivity.this,
							getResources().getString(R.string.is_last_knowledge),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 异步任务显示Dialog
	 */
	private class ProgressTask extends AsyncTask<Integer, Void, Integer> {
		private Dialog dlg_Pre;
		private boolean isShowDia;

		public ProgressTask(boolean isShowDia) {
			this.isShowDia = isShowDia;
		}

		@Override
		protected void onPreExecute() {
			if (isShowDia) {
				dlg_Pre = ProgressDialog.show(YangyuDetailActivity.this, "",
						getResources().getString(R.string.loading___), true);
				dlg_Pre.setCancelable(true);
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			SoapObject so = getSOAP();
			// so is null when no response came back, which loadData maps to code 2.
			return loadData(so);
		}

		private int loadData(SoapObject so) {
			int i = 0;
			if (so != null) {
				pregnancyList = new ListMaker()
						.getKnowledgePregnancyDetail(so);
				if (pregnancyList.size() > 0) {
					i = 0;
				} else {
					i = 1;// 没有数据
				}
			} else {
				i = 2;// 没有网络或找不到服务
			}
			return i;
		}

		/**
		 * 查询知识详情数据
		 */
		private SoapObject getSOAP() {
			// 创建HashMap对象存储要传递的参数
			HashMap<String, Object> proList = new HashMap<String, Object>();
			// The id is sent as its decimal string under the key pregnancyknowledgeId; for
			// example, 42 becomes "42".
			proList.put("pregnancyknowledgeId", new StringBuilder().append(
					pregnancyKnowledgeId).toString());
			// 获取从WebService得到的数据
			SoapObject so = new SoapHelper(
					ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES,
					"getAppPregnancyKnowledgeById", proList).getRetSoapObj();
			return so;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dlg_Pre != null && dlg_Pre.isShowing()) {
				dlg_Pre.dismiss();
			}
			switch (result) {
			case 0:
				// Reached only when pregnancyList has at least one entry, which setRetMessage
				// relies on for get(0).
				setRetMessage();
				break;
			case 1:
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.no_data),
						Toast.LENGTH_SHORT).show();
				break;
			// Nothing is cleared here, so after a failed load the previous article's text and
			// image stay on screen.
			default:
				Toast.makeText(
						getApplicationContext(),
						getResources()
								.getString(R.string.no_net_or_service),
						Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * 显示数据
		 * */
		private void setRetMessage() {
			// Only the first detail record is shown; any further entries are ignored.
			KnowledgePregnancyDetail kpd = pregnancyList.get(0);
			tv_title.setText(kpd.getTitle());

			tv_mes_des.setText(kpd.getDescribe());
			// The image URL is PRE_URL_FOR_SCHOOL_IMAGE followed by the record's imageurl. An
			// exception while loading it is caught, so the text already set stays visible.
			try {
				new RemoteImageHelper()
						.loadImage(
								img_Header,
								new StringBuilder().append(
										ConstantUtil.PRE_URL_FOR_SCHOOL_IMAGE)
										.append(kpd.getImageurl()).toString(),
								true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
