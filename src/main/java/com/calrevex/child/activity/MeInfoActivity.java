/*
 * Shows and edits the signed-in user's profile (header photo, birthday, the zaojiaodian entry with
 * its id, and nickname) stored in the USER_DATA shared preferences. init reads the stored values
 * into the base fields, copies them into the matching Tmp fields and fills the views. Every edit
 * runs a ProgressTask that overwrites one or two Tmp fields and sends all Tmp values together to
 * the UpdateMine_New SOAP call. On a reply containing "true" the Tmp values become the base values
 * and are written back to preferences. On any other reply the Tmp fields are reset from the base
 * values, so a failed edit leaves nothing pending.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.api.DialogMaker;
import com.calrevex.child.api.MyDateDialog;
import com.calrevex.child.api.MyPopupWindow;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.tool.PicWorker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.RemoteImageHelper;
import com.calrevex.child.util.TimeUtils;

import java.io.File;
import java.util.HashMap;

public class MeInfoActivity extends Activity implements ActivityInit {

	private static final String TAG = MeInfoActivity.class.getSimpleName();

	private LinearLayout lay_Zaojiao, lay_Neckname, lay_Both,
			layout_UploadHead;
	
	private ImageView img_Header;
	private TextView tv_NickName, tv_ZaoJiao, tv_Both, tv_UserNa;
	private Button btn_Back;
	View v;
	
	/**
	 * Base values: what preferences held at start, or what the last successful update committed.
	 */
	String userName;
	String ecdString;
	String nickName;
	String birthday;
	String photoNetPath;

	/**
	 * Pending copies of the base values. ProgressTask edits and sends these, and only a successful
	 * reply copies them back into the base fields.
	 */
	String userNameTmp;
	String ecdStringTmp;
	String nickNameTmp;
	String birthdayTmp;
	
	/**
	 * photoStringTmp becomes photoSrcPath on success, and photoPath64StringTmp is the picture
	 * payload sent as u_picture.
	 */
	String photoStringTmp;
	String photoPath64StringTmp;

	
	String photoSrcPath;
	String path64String;
	
	/**
	 * Id of the zaojiaodian entry, read from "zaojiaodian_id" with a default of 0.
	 */
	int ecdpointId;
	int ecdpoineIdTmp;
	
	
	
	SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_info);
		img_Header = (ImageView) findViewById(R.id.img_me_header);

		tv_ZaoJiao = (TextView) findViewById(R.id.zaoJiaoTV);
		tv_NickName = (TextView) findViewById(R.id.niChenTV);
		tv_Both = (TextView) findViewById(R.id.bothTV);
		layout_UploadHead = (LinearLayout) findViewById(R.id.uploadHeader);

		btn_Back = (Button) findViewById(R.id.btn_me_back);
		lay_Both = (LinearLayout) findViewById(R.id.lay_meinfo_both);
		lay_Zaojiao = (LinearLayout) findViewById(R.id.lay_meinfo_zaojiao);
		lay_Neckname = (LinearLayout) findViewById(R.id.lay_meinfo_neckname);

		init();
		bindListener();
	}

	@Override
	public void init() {
		settings = getSharedPreferences(ConstantUtil.USER_DATA, MODE_PRIVATE);
		userName = settings.getString("username", "");
		// A missing zaojiaodian or nickname defaults to the literal text "empty", which is then
		// shown as it is.
		ecdString = settings.getString("zaojiaodian", "empty");
		nickName = settings.getString("nickname", "empty");
		birthday = settings.getString("birthday", "");
		photoNetPath = settings.getString("userphoto", "");
		ecdpointId = settings.getInt("zaojiaodian_id",0);
		// A logintype of 0, which is also the default when it is unset, hides the zaojiaodian row
		// so it cannot be clicked.
		int type = settings.getInt("logintype", 0);
		if(type == 0)
		{
			lay_Zaojiao.setVisibility(View.GONE);
		}
		// Must follow the reads above so the Tmp copies start equal to the base values; otherwise
		// the first request would send nulls for the fields it does not change.
		initTmpString();
		invalidateUI();
	}

	/**
	 * Also runs after a failed update, to throw away the pending edit.
	 */
	private void initTmpString(){
		photoStringTmp = photoSrcPath;
		photoPath64StringTmp = path64String;
		userNameTmp = userName;
		ecdStringTmp = ecdString;
		nickNameTmp = nickName;
		birthdayTmp = birthday;
		ecdpoineIdTmp = ecdpointId;
	}
	
	@Override
	public void bindListener() {
		layout_UploadHead.setOnClickListener(new ViewListener());
		lay_Both.setOnClickListener(new ViewListener());
		lay_Zaojiao.setOnClickListener(new ViewListener());
		lay_Neckname.setOnClickListener(new ViewListener());
		btn_Back.setOnClickListener(new ActivityExitListener(this));
	}

	private void invalidateUI() {

		// The default drawable is set first so it remains whenever no remote load is started.
		img_Header.setImageResource(R.drawable.baby_default);
		// Only a path longer than five characters is loaded as a stored photo, so the empty
		// default skips the load.
		if(photoNetPath.length() > 5)
		{
			RemoteImageHelper rih = new RemoteImageHelper();
			rih.loadImage(img_Header, ConstantUtil.PRE_URL_FOR_SCHOOL_IMAGE + photoNetPath, true);	
		}
		tv_Both.setText(birthday);
		tv_ZaoJiao.setText(ecdString);
		tv_NickName.setText(nickName);
	}

	class ViewListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The picker's result comes back to onActivityResult with request code 1.
			case R.id.uploadHeader:
				// 选择图片
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setDataAndType(Uri.fromFile(new File("/sdcard")),
						"image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, 1);
				break;
			case R.id.lay_meinfo_both:
				MyDateDialog dateDialog = new MyDateDialog(MeInfoActivity.this,
						new MyDateDialog.OnMyDateSetListener() {

							@Override
							public void onDateSet(String date) {
								// Only a date that TimeUtils maps to pregnancy week 0 to 40
								// inclusive is sent. The task runs with code "0" and shows no
								// progress dialog.
								if (TimeUtils.getPregnacyWeek(date) >= 0
										&& TimeUtils.getPregnacyWeek(date) <= 40) {
									new ProgressTask(false).execute("0", date);
								} else {
									Toast.makeText(MeInfoActivity.this, getString(R.string.empty_too_small),Toast.LENGTH_SHORT).show();
								}
							}
						});
				dateDialog.show();
				break;
			case R.id.lay_meinfo_zaojiao:
					MyPopupWindow mpw = new MyPopupWindow(MeInfoActivity.this,
						new MyPopupWindow.OnEcdpointClickListener() {
							@Override
							public void onEcdpointClick(int ecdpoint_id, String ecdointName) {
								// Code "1" carries the id as a decimal string followed by the
								// display name; for example, id 7 gives the params "1", "7" and
								// the name.
								new ProgressTask(false).execute("1" , ecdpoint_id + "" ,ecdointName);
							}
						});
					mpw.showAsDropDown(lay_Zaojiao);
				break;
			case R.id.lay_meinfo_neckname:
				DialogMaker.getMessageDialog(MeInfoActivity.this, 3);
				break;
			default:
				break;
			}
		}

	}

	public void showMessageDialog(String tmpPath) {
		DialogMaker.getImageDialog(this,tmpPath);
	}

	/**
	 * Code 0 only triggers gc. Code 1 offers the picked file for upload; it becomes photoSrcPath,
	 * which resetUi shows, only once the upload succeeds.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断是否是拍照
		if (requestCode == 0
				&& resultCode == RESULT_OK) {
			System.gc();
		} else if (requestCode == 1
				&& resultCode == RESULT_OK) {
			Uri uri = data.getData();
			final String tmpString = GlobalMethod.getAbsoluteImagePath(this,
					uri);
			Log.v("tmpString", tmpString);
			showMessageDialog(tmpString);
			System.gc();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void handleReturnResult(String photoSrcPath) {
		Log.v(TAG, photoSrcPath);
	}

	/**
	 * Unlike the tasks started in onClick, this task shows a cancelable progress dialog while it
	 * runs.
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
				dlg_Pre = ProgressDialog.show(MeInfoActivity.this, "",
						getResources().getString(R.string.change___), true);
				dlg_Pre.setCancelable(true);
			}
		}

		@Override
		protected void onPreExecute() {
			showProDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// Every code needs at least a second parameter, because params[1] is read here before
			// the switch.
			Log.v("params[1]", params[1]);
			// Cleared on each run so that only code 2 sends a picture; every other update sends an
			// empty u_picture.
			photoPath64StringTmp = "";
			// Codes are 0 for birthday, 1 for zaojiaodian id and name, 2 for picture payload and
			// local path, and 3 for nickname. An unknown code changes nothing but still sends the
			// pending profile. These are activity fields written from the worker thread.
			switch (Integer.valueOf(params[0])) {
			case 0:
				birthdayTmp = params[1];
				break;
			case 1:
				ecdpoineIdTmp = Integer.valueOf(params[1]);
				ecdStringTmp = params[2];
				break;
			case 2:
				photoPath64StringTmp = params[1];
				photoStringTmp = params[2];
				break;
			case 3:
				nickNameTmp = params[1];
				break;
			default:
				break;
			}

			return getResult();
		}

		private String getResult() {
			Log.v("u_loginid",userNameTmp + "-" +photoSrcPath + "-" + birthdayTmp+ "-" + ecdpoineIdTmp+ "-" + nickNameTmp);
			// The whole pending profile goes out in one call, so a single-field edit also resends
			// the other Tmp values unchanged.
			HashMap<String, Object> proList = new HashMap<String, Object>();
			proList.put("u_loginid", userNameTmp);
			proList.put("u_picture", photoPath64StringTmp);
			proList.put("u_babytime", birthdayTmp);
			proList.put("u_eId", ecdpoineIdTmp);
			proList.put("u_name", nickNameTmp);
			String res = new SoapHelper(
					ConstantUtil.PRE_COURESE_URL_FOR_ANDROID, "UpdateMine_New",
					proList).getRequsetResult();
			Log.i("test", "res-------" + res);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dlg_Pre != null && dlg_Pre.isShowing()) {
				dlg_Pre.dismiss();
			}
			// Any reply containing "true" counts as success. Text after the first '#' becomes the
			// new server photo path: "true#u/12.jpg" sets photoNetPath to "u/12.jpg", while a
			// reply without '#' keeps the old path.
			if (result.contains("true")) {
				Toast.makeText(MeInfoActivity.this,
						getString(R.string.modify_success), Toast.LENGTH_LONG)
						.show();
				String[] photoResult = result.split("#");
				if(photoResult.length > 1){
					photoNetPath = photoResult[1];
				}
				// The commit must come before resetUi, which reads the base fields.
				modifyOriginalString();
				resetUi();
			} else {
				// Reverts the pending values so the next request does not resend the rejected
				// change.
				initTmpString();
				Toast.makeText(MeInfoActivity.this,
						getString(R.string.modify_fail), Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	/**
	 * The header is replaced only when photoSrcPath names an existing file that PicWorker decodes;
	 * otherwise the current image stays. Unlike invalidateUI, this method does not load
	 * photoNetPath.
	 */
	private void resetUi(){
		if(photoSrcPath != null){
			File fileTemp = new File(photoSrcPath);
			if(fileTemp.exists()){
				Bitmap bm = PicWorker.get().compressImage(this, photoSrcPath, false);
				if(bm != null){
					img_Header.setImageBitmap(bm);
				}
			}
		}
		tv_Both.setText(birthday);
		tv_ZaoJiao.setText(ecdString);
		tv_NickName.setText(nickName);
	}
	private void modifyOriginalString(){
		userName = userNameTmp;
		ecdString = ecdStringTmp;
		nickName = nickNameTmp;
		birthday = birthdayTmp;
		ecdpointId = ecdpoineIdTmp;
		photoSrcPath = photoStringTmp;
		SharedPreferences.Editor editor = settings.edit();
		// The server path is stored only when it is longer than four characters, so an empty path
		// never overwrites a saved one.
		if(photoNetPath.length() > 4){
			editor.putString("userphoto",photoNetPath);
		}
		Log.i("test", "update image path is====" + photoNetPath + " username=" +userName);
		editor.putString("username",userName);
		editor.putString("zaojiaodian",ecdString);
		editor.putString("nickname",nickName);
		editor.putString("birthday",birthday);
		editor.putInt("zaojiaodian_id",ecdpointId);
		// commit writes synchronously on the main thread, so the values are stored before resetUi
		// runs.
		editor.commit();
	}
}
