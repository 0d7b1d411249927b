/*
 * Shows the image pages of one gymnastics entry in a FlingGallery and lets the user step to the
 * next entry or play its video. init reads the entry id, its index and the parallel id, video and
 * name arrays sent by the list screen, then a ProgressTask with flag 1 fetches the images for that
 * id. The next button advances pos, copies the id, video path and name at that index, and runs a
 * ProgressTask with flag 2. The task fills photoLs on a worker thread, and onPostExecute maps its
 * integer code to an adapter swap or a toast. The play button passes the current videoPath and
 * name on to the player.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.GymnasticsAdapter;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.api.FlingGallery;
import com.calrevex.child.bean.PregnantGymInformation;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * @Description: 孕父操详情页
 */
public class GymnasticsDetailActivity extends Activity implements ActivityInit {
	private FlingGallery mFlingGallery;
	private Button btn_back;
	private Button play_btn;
	private Button next_btn;
	private LinearLayout lay_body;
	int currentPageIndex;// 页索引，做为参数
	int pageSize;// 每页记录数，做为参数
	/**
	 * Written by the worker thread in getSO and loadData, and read in onPostExecute to build the
	 * adapter.
	 */
	private List<PregnantGymInformation> photoLs;// 孕父操详情页图片列表
	private GymnasticsAdapter madapter;
	private int gymnasticsId = 0;// 孕产术ID
	private String pregnantGymName = "";// 孕产术名称
	private String videoPath = "";// 孕父操视频url
	/**
	 * Index into ids, videoPaths and pregnantGymNames; those three arrays come from the list
	 * screen in the same order.
	 */
	private int pos = 0;// 对应孕父操下标
	int count = 0;// 孕父操数量
	private int ids[];// 保存孕父操ID
	private String videoPaths[];// 保存孕父操视频
	private String pregnantGymNames[];// 保存孕父操名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gymnastics_detail);
		GlobalMethod.addActivity(this);
		// 绑定控件
		btn_back = (Button) findViewById(R.id.mine_back);
		play_btn = (Button) findViewById(R.id.gymnastics_play_btn);
		next_btn = (Button) findViewById(R.id.gymnastics_next_btn);
		lay_body = (LinearLayout) findViewById(R.id.lay_body);
		// 初始化
		init();
		// 绑定监听
		bindListener();
	}

	@Override
	public void init() {
		currentPageIndex = 1;
		pageSize = ConstantUtil.PAGE_SIZE;
		// The gallery is created in code and fills lay_body, so the layout only needs to provide
		// the container.
		mFlingGallery = new FlingGallery(this);
		lay_body.addView(mFlingGallery, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// 从孕产术列表页面获取参数gymnasticsId
		Intent intent = getIntent();
		// A missing int extra yields 0; a missing array extra yields null.
		gymnasticsId = intent.getIntExtra("id", 0);
		count = intent.getIntExtra("count", 0);
		pos = intent.getIntExtra("pos", 0);
		ids = intent.getIntArrayExtra("ids");
		pregnantGymName = intent.getStringExtra("pregnantGymName");
		videoPath = intent.getStringExtra("pregnantVideo");
		videoPaths = intent.getStringArrayExtra("videoPaths");
		pregnantGymNames = intent.getStringArrayExtra("pregnantGymNames");
		// 获取孕父操详情页图片列表数据
		new ProgressTask(true, 1).execute();
	}

	// 重写onTouchEvent以监听图片滑动
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each touch goes to the gallery first so a swipe can page the images, then it gets the
		// default handling.
		mFlingGallery.onGalleryTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void bindListener() {
		// 返回按钮
		btn_back.setOnClickListener(new ActivityExitListener(this));
		// 下一套
		next_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pos is advanced before the bound check. With 3 entries and pos 2, it becomes 3,
				// which equals ids.length, so only the last-entry toast shows.
				pos = pos + 1;
				if (pos >= ids.length) {
					Toast.makeText(
							GymnasticsDetailActivity.this,
							GymnasticsDetailActivity.this
									.getResources()
									.getString(R.string.last_gymnastics),
							Toast.LENGTH_LONG).show();
				} else {
					// The current entry is switched before the fetch, so the play button already
					// uses the new video while its images load.
					gymnasticsId = ids[pos];
					videoPath = videoPaths[pos];
					pregnantGymName = pregnantGymNames[pos];
					Log.i("test", "下一套孕妇操是：" + gymnasticsId);
					new ProgressTask(true, 2).execute();
				}
			}
		});
		// 播放
		play_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("videoPath", videoPath);
				intent.putExtra("pregnantGymName", pregnantGymName);
				intent.setClass(GymnasticsDetailActivity.this,
						GymnasticsVideoPlayActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 1. 获取孕父操详情页图片列表数据<br>
	 * 2. 获取下一孕父操详情页图片列表数据
	 *
	 *
	 */
	protected class ProgressTask extends AsyncTask<String, Void, Integer> {
		private Dialog dlg_Pre;
		private boolean isShowDia;
		private List<PregnantGymInformation> newPhotoLs;
		int flag;

		/**
		 * flag 1 is the first load and flag 2 is a next-entry load; it chooses the empty-result
		 * code in loadData and the rollback in onPostExecute.
		 */
		public ProgressTask(boolean isShow, int flag) {
			this.isShowDia = isShow;
			this.flag = flag;
		}

		private void showProDialog() {
			if (isShowDia) {
				dlg_Pre = ProgressDialog.show(GymnasticsDetailActivity.this,
						"",
						GymnasticsDetailActivity.this.getResources().getString(
								R.string.loading___), true);
				dlg_Pre.setCancelable(true);
			}
		}

		@Override
		protected void onPreExecute() {
			showProDialog();
		}

		@Override
		protected Integer doInBackground(String... params) {
			return loadData();
		}

		/**
		 * Result codes: 0 means images were found, 2 means no reply came back, 3 means the first
		 * load was empty and 4 means a next-entry load was empty. getSO resets photoLs to an empty
		 * list first, so a failed request never leaves the previous entry's images there.
		 */
		private int loadData() {
			int i = 2;
			// 从服务器获取信息
			SoapObject so = getSO();
			if (so != null) {
				photoLs = new ListMaker().getPregnantGymInformationList(so);
				if (photoLs.size() > 0) {
					i = 0;
				} else {
					if (flag == 1) {
						i = 3;
					} else if (flag == 2) {
						i = 4;
					}
				}
			}
			return i;
		}

		@SuppressWarnings("unused")
		private int addNewData() {
			int i = 2;
			// 从服务器获取信息
			SoapObject so = getSO();
			if (so != null) {
				newPhotoLs = new ListMaker().getPregnantGymInformationList(so);
				if (newPhotoLs.size() > 0) {
					i = 1;
				}
			}
			return i;
		}

		private SoapObject getSO() {
			photoLs = new ArrayList<PregnantGymInformation>(0);
			HashMap<String, Object> proList = new HashMap<String, Object>();
			Log.i("test", "gymnasticsId==" + gymnasticsId);
			// The request is keyed only by gymnasticsId, read when the request is built, so the id
			// set by the next button is the one fetched.
			proList.put("App_PregnantGymID", gymnasticsId);
			SoapObject so = new SoapHelper(
					ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES,
					"selectPregnantGymInformationPadding", proList)
					.getRetSoapObj();
			return so;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dlg_Pre != null && dlg_Pre.isShowing()) {
				dlg_Pre.dismiss();
			}
			// Cases 0 and 1 build the same adapter over photoLs; every other case leaves the
			// gallery showing the previous images.
			switch (result) {
			case 0:
				// 把gallery加入适配器
				madapter = new GymnasticsAdapter(photoLs,
						GymnasticsDetailActivity.this);
				mFlingGallery.setAdapter(madapter);
				break;
			case 1:
				madapter = new GymnasticsAdapter(photoLs,
						GymnasticsDetailActivity.this);
				mFlingGallery.setAdapter(madapter);
				break;
			case 2:
				// "下一套"没有取到：退回当前显示的这一套，播放和位置与图片一致
				if (flag == 2) {
					// With pos moved from 2 to 3 and no reply, pos goes back to 2 and the id,
					// video and name are restored to that entry.
					pos = pos - 1;
					gymnasticsId = ids[pos];
					videoPath = videoPaths[pos];
					pregnantGymName = pregnantGymNames[pos];
				}
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_more_data),
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_content),
						Toast.LENGTH_LONG).show();
				break;
			// On an empty next entry pos is not rolled back, so play uses the new entry's video
			// while the old images stay on screen.
			case 4:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_gymnastics),
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}
}
