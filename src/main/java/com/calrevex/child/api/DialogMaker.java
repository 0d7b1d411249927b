/*
 * Builds the app's modal dialogs: an exit confirmation that finishes every registered activity,
 * photo and name or nickname confirmations and a birthday picker that hand their input to a
 * profile screen's progress task, and an address picker. Each profile dialog comes in two forms:
 * one casts the activity it is given to MeInfoActivity, and the other takes no activity and finds
 * the last unfinished MeInfoActivity2 in GlobalMethod's list. The address picker is the only
 * instance method. It stores the context, target class and spinners in fields, and the inner
 * ProgressTask then reads and writes them to fetch areas (code "0"), fetch the streets of the
 * chosen area (code "1") and save the choice (code "2"). The builders declared to return Dialog
 * show the dialog themselves and return null.
 */
package com.calrevex.child.api;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.activity.MeInfoActivity;
import com.calrevex.child.activity.MeInfoActivity2;
import com.calrevex.child.adapter.AddressAdapter;
import com.calrevex.child.bean.BaseStreet;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.PicWorker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 对话框工厂类
 */
public class DialogMaker {
	/**
	 * Set by getAddressDialog and used later by ProgressTask for its progress dialog, preferences,
	 * toasts and the final startActivity.
	 */
	private Context context;
	private Spinner sp_area;
	private Spinner sp_street;
	/**
	 * Names of the current area and street selection; both must be non-null before the sure button
	 * saves anything.
	 */
	private String area, street;
	/**
	 * Id of the selected area, sent as AreaID when the street list is requested.
	 */
	int areaID = 0;
	/**
	 * Activity started after the address update succeeds.
	 */
	private Class<?> cls;

	// 离开软件对话框
	public static Dialog getExitDialog(final Activity curActivity) {
		final Dialog dialog = new Dialog(curActivity, R.style.warn_window_dialog);
		View v = LayoutInflater.from(curActivity).inflate(R.layout.dialog_warn, null);
		dialog.setContentView(v);
		Button btn_calche = (Button) v.findViewById(R.id.btn_dlg_calche);
		Button btn_Sure = (Button) v.findViewById(R.id.btn_dlg_sure);
		btn_calche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_Sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes every activity registered in GlobalMethod before dismissing, so
				// confirming closes the whole app, not only this screen.
				finishAllAcivity();
				dialog.dismiss();
			}
		});
		dialog.show();
		return null;
	}

	/**
	 * Returns at once on a null or empty list; otherwise calls finish() on each registered
	 * activity in list order.
	 */
	private static void finishAllAcivity() {
		List<Activity> activities = GlobalMethod.getActivities();
		if (activities == null || activities.size() <= 0)
			return;
		for (Activity act : activities) {
			act.finish();
		}
	}

	// 修改照片确认框
	public static Dialog getImageDialog(final Activity curActivity, final String tmpPath) {
		// The caller must pass a MeInfoActivity, because the confirm button runs that activity's
		// progress task; any other activity fails this cast.
		final MeInfoActivity mMeInfoActivity = (MeInfoActivity) curActivity;
		final Dialog dialog = new Dialog(curActivity, R.style.warn_window_dialog);
		View v = LayoutInflater.from(mMeInfoActivity).inflate(R.layout.dialog_image, null);
		dialog.setContentView(v);
		ImageView img = (ImageView) v.findViewById(R.id.newImage);
		TextView tv_Mes = (TextView) v.findViewById(R.id.mesTV);
		TextView tv_line = (TextView) v.findViewById(R.id.tmp_line);
		Button btn_calche = (Button) v.findViewById(R.id.calcheBtn);
		Button btn_Sure = (Button) v.findViewById(R.id.sureBtn);

		// The separator line is hidden but still takes up its space in the layout.
		tv_line.setVisibility(View.INVISIBLE);
		tv_Mes.setText(mMeInfoActivity.getResources().getString(R.string.dialog_new_img));

		// The preview is a compressed bitmap decoded from the file at tmpPath, not the full-size
		// image.
		Bitmap bm = PicWorker.get().compressImage(curActivity, tmpPath, false);
		img.setImageBitmap(bm);

		btn_calche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_Sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file is Base64-encoded only when the user confirms, so cancelling never pays
				// for the encoding.
				String imageBase64 = GlobalMethod.getImageBase64Str(tmpPath); // 修改数据库用数据
				// Task code "2" carries the encoded image and its path to MeInfoActivity's task,
				// which handles the upload.
				mMeInfoActivity.getProgressTask().execute("2", imageBase64, tmpPath);
				dialog.dismiss();
			}
		});
		dialog.show();
		return null;
	}

	// 备选对话框建在最后打开、还没关闭的 MeInfoActivity2 上（它在 onCreate 里登记到 GlobalMethod）
	private static MeInfoActivity2 getOpenMeInfoActivity2() {
		// The loop keeps overwriting found, so the last matching, unfinished entry in the list
		// wins; when none is open, the result is null.
		MeInfoActivity2 found = null;
		for (Activity act : GlobalMethod.getActivities()) {
			if (act instanceof MeInfoActivity2 && !act.isFinishing()) {
				found = (MeInfoActivity2) act;
			}
		}
		return found;
	}

	// 修改照片确认框------用于备选
	public static Dialog getImageDialog(final String tmpPath) {
		// Same flow as the activity-based getImageDialog, but the owning screen is the open
		// MeInfoActivity2 found in GlobalMethod's list.
		final MeInfoActivity2 mMeInfoActivity = getOpenMeInfoActivity2();
		final Dialog dialog = new Dialog(mMeInfoActivity, R.style.warn_window_dialog);
		View v = LayoutInflater.from(mMeInfoActivity).inflate(R.layout.dialog_image, null);
		dialog.setContentView(v);
		ImageView img = (ImageView) v.findViewById(R.id.newImage);
		TextView tv_Mes = (TextView) v.findViewById(R.id.mesTV);
		TextView tv_line = (TextView) v.findViewById(R.id.tmp_line);
		Button btn_calche = (Button) v.findViewById(R.id.calcheBtn);
		Button btn_Sure = (Button) v.findViewById(R.id.sureBtn);

		tv_line.setVisibility(View.INVISIBLE);
		tv_Mes.setText(mMeInfoActivity.getResources().getString(R.string.dialog_new_img));

		Bitmap bm = PicWorker.get().compressImage(mMeInfoActivity, tmpPath, false);
		img.setImageBitmap(bm);

		btn_calche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_Sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String imageBase64 = GlobalMethod.getImageBase64Str(tmpPath); // 修改数据库用数据
				mMeInfoActivity.getProgressTask().execute("2", imageBase64, tmpPath);
				dialog.dismiss();
			}
		});
		dialog.show();
		return null;
	}

	// 更改个人信息确认框
	public static Dialog getMessageDialog(final Activity curActivity, final int messageCase) { // 0：更改用户名，3：更改昵称
		// messageCase 0 selects the username texts; every other value, not only 3, selects the
		// nickname texts.
		final MeInfoActivity mMeInfoActivity = (MeInfoActivity) curActivity;
		final Dialog dialog = new Dialog(mMeInfoActivity, R.style.warn_window_dialog);
		View v = LayoutInflater.from(curActivity).inflate(R.layout.dialog_message, null);
		dialog.setContentView(v);
		final EditText mesEdit = (EditText) v.findViewById(R.id.mesEditText);
		TextView tv_Mes = (TextView) v.findViewById(R.id.mesTV);
		Button btn_calche = (Button) v.findViewById(R.id.calcheBtn);
		Button btn_Sure = (Button) v.findViewById(R.id.sureBtn);

		if (messageCase == 0) {
			tv_Mes.setText(mMeInfoActivity.getResources().getString(R.string.dialog_new_username));
			mesEdit.setHint(mMeInfoActivity.getResources().getString(R.string.dialog_hint_new_username));
		} else {
			tv_Mes.setText(mMeInfoActivity.getResources().getString(R.string.dialog_new_neck));
			mesEdit.setHint(mMeInfoActivity.getResources().getString(R.string.dialog_hint_new_neck));
		}
		mesEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Puts the hint back whenever the trimmed field is blank; for codes other than 0
				// and 3, hintString stays blank.
				String hintString = "";
				switch (messageCase) {
				case 0:
					hintString = mMeInfoActivity.getResources().getString(R.string.dialog_hint_new_username);
					break;
				case 3:
					hintString = mMeInfoActivity.getResources().getString(R.string.dialog_hint_new_neck);
					break;

				default:
					break;
				}
				if (mesEdit.getText().toString().trim().equals("")) {
					mesEdit.setHint(hintString);
				}
			}
		});
		btn_calche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_Sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed before it is checked and sent, e.g. "  abc  " with messageCase
				// 3 runs execute("3", "abc").
				String taskCode = "";
				String mesString = mesEdit.getText().toString().trim();
				Log.v("mesString", mesString);
				// Blank input only shows a toast and leaves the dialog open, so the user can
				// retry.
				if (mesString.equals("")) {
					Toast.makeText(mMeInfoActivity, mMeInfoActivity.getResources().getString(R.string.dialog_hint_new_mes), Toast.LENGTH_LONG).show();
				} else {
					// The task code mirrors messageCase for 0 and 3; any other case sends an empty
					// code.
					switch (messageCase) {
					case 0:
						taskCode = "0";
						break;
					case 3:
						taskCode = "3";
						break;
					default:
						break;
					}
					mMeInfoActivity.getProgressTask().execute(taskCode, mesString);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
		return null;
	}

	// 更改个人信息确认框-----用于备选
	public static Dialog getMessageDialog(final int messageCase) { // 0：更改用户名，3：更改昵称
		// Alternate form of getMessageDialog, built on the open MeInfoActivity2 instead of a
		// passed activity.
		final MeInfoActivity2 mMeInfoActivity = getOpenMeInfoActivity2();
		final Dialog dialog = new Dialog(mMeInfoActivity, R.style.warn_window_dialog);
		View v = LayoutInflater.from(mMeInfoActivity).inflate(R.layout.dialog_message, null);
		dialog.setContentView(v);
		final EditText mesEdit = (EditText) v.findViewById(R.id.mesEditText);
		TextView tv_Mes = (TextView) v.findViewById(R.id.mesTV);
		Button btn_calche = (Button) v.findViewById(R.id.calcheBtn);
		Button btn_Sure = (Button) v.findViewById(R.id.sureBtn);

		if (messageCase == 0) {
			tv_Mes.setText(mMeInfoActivity.getResources().getString(R.string.dialog_new_username));
			mesEdit.setHint(mMeInfoActivity.getResources().getString(R.string.dialog_hint_new_username));
		} else {
			tv_Mes.setText(mMeInfoActivity.getResources().getString(R.string.dialog_new_neck));
			mesEdit.setHint(mMeInfoActivity.getResources().getString(R.string.dialog_hint_new_neck));
		}
		mesEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String hintString = "";
				switch (messageCase) {
				case 0:
					hintString = mMeInfoActivity.getResources().getString(R.string.dialog_hint_new_username);
					break;
				case 3:
					hintString = mMeInfoActivity.getResources().getString(R.string.dialog_hint_new_neck);
					break;

				default:
					break;
				}
				if (mesEdit.getText().toString().trim().equals("")) {
					mesEdit.setHint(hintString);
				}
			}
		});
		btn_calche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_Sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String taskCode = "";
				String mesString = mesEdit.getText().toString().trim();
				Log.v("mesString", mesString);
				if (mesString.equals("")) {
					Toast.makeText(mMeInfoActivity, mMeInfoActivity.getResources().getString(R.string.dialog_hint_new_mes), Toast.LENGTH_LONG).show();
				} else {
					switch (messageCase) {
					case 0:
						taskCode = "0";
						break;
					case 3:
						taskCode = "3";
						break;
					default:
						break;
					}
					mMeInfoActivity.getProgressTask().execute(taskCode, mesString);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
		return null;
	}

	/**
	 * 更改生日 MeInfo
	 * 
	 * @param curActivity
	 */
	public static void getDataDialog(final Activity curActivity) {
		// curActivity must be a MeInfoActivity; the picker opens on today's date.
		final MeInfoActivity mMeInfoActivity = (MeInfoActivity) curActivity;
		Calendar c = Calendar.getInstance();
		int currentYear = c.get(Calendar.YEAR);
		// DatePickerDialog 的月份从 0 开始
		int currentMonth = c.get(Calendar.MONTH);
		int currentDay = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog bothDateDialog = new DatePickerDialog(mMeInfoActivity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based, so 1 is added; the fifth day of the third
				// month gives monthOfYear 2 and a string ending in "-3-5", with no zero padding.
				int moy = monthOfYear + 1;
				String date = new StringBuilder().append(year).append("-").append(moy).append("-").append(dayOfMonth).toString();
				// The date goes to MeInfoActivity's progress task under task code "0".
				mMeInfoActivity.getProgressTask().execute("0", date);
			}
		}, currentYear, currentMonth, currentDay);
		bothDateDialog.show();
	}

	public static void getGrowDialog(final Activity curActivity) {
	}

	/**
	 * 地址选择对话框
	 * 
	 * @param curActivity
	 * @param cls 修改成功后跳转的界面
	 */
	public Dialog getAddressDialog(Activity curActivity, Class<?> cls) {
		List<BaseStreet> bss = new ArrayList<BaseStreet>();
		final Dialog dialog = new Dialog(curActivity, R.style.warn_window_dialog);
		View v = LayoutInflater.from(curActivity).inflate(R.layout.dialog_address, null);
		dialog.setContentView(v);
		// Stored in fields because ProgressTask reads them after this method has returned.
		this.cls = cls;
		this.context = curActivity;
		sp_area = (Spinner) v.findViewById(R.id.sp_area);
		sp_street = (Spinner) v.findViewById(R.id.sp_street);
		Button btn_dlg_calche = (Button) v.findViewById(R.id.btn_dlg_calche);
		Button btn_dlg_sure = (Button) v.findViewById(R.id.btn_dlg_sure);
		// Loads the area list without a progress dialog; the street list is requested only once an
		// area is selected.
		new ProgressTask(false).execute("0");
		btn_dlg_calche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_dlg_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves only when both an area and a street are selected; the dialog closes either
				// way.
				if (area == null || street == null) {
				} else {
					new ProgressTask(true).execute("2");
				}
				dialog.dismiss();
			}
		});
		dialog.show();
		return null;
	}

	/**
	 * 异步请求网络获取数据
	 */
	public class ProgressTask extends AsyncTask<String, Void, Integer> {
		/**
		 * List from this task's own fetch; the spinner listeners set in onPostExecute read this
		 * instance's list.
		 */
		List<BaseStreet> bss = new ArrayList<BaseStreet>();
		private Dialog dlg_Pre;
		private boolean isShowDia;

		public ProgressTask(boolean isShow) {
			this.isShowDia = isShow;
		}

		private void showProDialog() {
			if (isShowDia) {
				// Shown only for the save request; it is cancelable, and onPostExecute dismisses
				// it.
				dlg_Pre = ProgressDialog.show(context, "", context.getResources().getString(R.string.change___), true);
				dlg_Pre.setCancelable(true);
			}
		}

		@Override
		protected void onPreExecute() {
			showProDialog();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Stays -1 unless the chosen request succeeds, which makes onPostExecute show the
			// network toast.
			int result = -1;
			HashMap<String, Object> proList = new HashMap<String, Object>();
			// params[0] must be a numeric string; a non-number throws NumberFormatException on the
			// background thread.
			switch (Integer.valueOf(params[0])) {
			case 0: // 获取区域
				bss.clear();
				proList.clear();
				proList.put("parentID", 2);
				proList.put("Name", "");
				bss = new ListMaker().getAreaList(new SoapHelper(ConstantUtil.PRE_URL_FOR_AREASTREETSERVICES, "getAreaList", proList).getRetSoapObj());
				// A null or empty area list is treated as a failure.
				if (bss != null && bss.size() > 0) {
					result = 0;
				}
				break;
			case 1: // 获取街道
				bss.clear();
				proList.clear();
				// Uses areaID as the area selected in the spinner left it.
				proList.put("AreaID", areaID);
				proList.put("IsStreet", 1);
				proList.put("Name", "");
				bss = new ListMaker().getStreetList(new SoapHelper(ConstantUtil.PRE_URL_FOR_AREASTREETSERVICES, "getStreetList", proList).getRetSoapObj());
				if (bss != null && bss.size() > 0) {
					result = 1;
				}
				break;
			case 2: // 更改居住地址
				proList.clear();
				// The username comes from the USER_DATA preferences and falls back to an empty
				// string when it is missing.
				SharedPreferences sp = context.getSharedPreferences(ConstantUtil.USER_DATA, Context.MODE_PRIVATE);
				String username = sp.getString("username", "");
				proList.put("UserName", username);
				proList.put("AreaName", area);
				proList.put("StreeName", street);
				String requestResult = new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES, "UpdateUserAreaAndStree", proList).getRequsetResult();
				// Success means the response text equals the update_success string; only then are
				// area and street stored in preferences with a synchronous commit on this
				// background thread.
				if (context.getString(R.string.update_success).equals(requestResult)) {
					result = 2;
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("area", area);
					edit.putString("street", street);
					edit.commit();
				}
				break;

			default:
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// dlg_Pre is null when no progress dialog was requested.
			if (dlg_Pre != null) {
				dlg_Pre.dismiss();
			}

			switch (result) {
			case 0:
				// The area adapter and its listener are installed only after a successful area
				// fetch.
				sp_area.setAdapter(new AddressAdapter(context, bss));
				sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// position indexes the same list that fed the adapter, so id and name
						// match the visible item.
						areaID = bss.get(position).getId();
						area = bss.get(position).getName();
						// Each area change starts a new street request; street stays empty until a
						// street of this area is selected, so an area without streets saves nothing.
						street = null;
						new ProgressTask(false).execute("1");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				break;
			case 1:
				// Each street fetch replaces the street spinner's adapter and its listener.
				sp_street.setAdapter(new AddressAdapter(context, bss));
				sp_street.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						street = bss.get(position).getName();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				break;
			case 2:
				// Opens the target class only after a confirmed server update.
				context.startActivity(new Intent(context, cls));
				break;
			default:
				// Covers every -1 result, including a failed save, so a rejected update also shows
				// the network message.
				Toast.makeText(context, context.getString(R.string.network_is_notaviable), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

}
