/*
 * Lets the user pick a course type from a spinner, choose an image from the gallery, give it a
 * name and upload it as Base64 over SOAP. On creation a ProgressTask with "0" fetches the user's
 * course list in the background, and onPostExecute fills the spinner through MyAdapter; selecting
 * an item stores its id in typeid. Picking a photo returns through onActivityResult with request
 * code 1, which stores the image path in tmpString and shows a compressed preview. Submit runs
 * ProgressTask with "1", which sends typeid, the stored username, the typed name and the encoded
 * image. The activity and its tasks share courses, typeid and tmpString.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.bean.Course;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.PicWorker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SetUploadPhotoAcvitity extends Activity implements
		ActivityInit {

	private List<Course> courses;
	private Spinner sp_course_name;
	private EditText edt_course_name, edt_photo_name;
	private ImageView img_header;
	private Button btn_submit, btn_Back;
	private LinearLayout lay_upload_photo, lay_course_name;
	private TextView tv_upload_photo;
	private SharedPreferences settings;
	/**
	 * tmpString holds the absolute path of the picked image and stays null until a pick returns.
	 */
	private String userName, tmpString;
	/**
	 * The three paging values are set once in init and sent unchanged with the course request.
	 * typeid is written by the spinner's selection listener and stays 0 until an item is selected.
	 */
	private int currentPageIndex, pageSize, totalCount,typeid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_upload_photo);
		GlobalMethod.addActivity(this);
		init();
		bindListener();
		// "0" selects the course-list branch in doInBackground, and false means no progress dialog
		// is shown.
		new ProgressTask(false).execute("0");
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the gallery pick started by lay_upload_photo. For code 0 this method
		// only triggers a garbage collection.
		if (requestCode == 0 && resultCode == RESULT_OK)
		{
			System.gc();
		}
		else if (requestCode == 1 && resultCode == RESULT_OK)
		{
			Uri uri = data.getData();
			// The content Uri is turned into a file path because the upload later encodes the
			// image from tmpString.
			tmpString = GlobalMethod.getAbsoluteImagePath(this, uri);
			Log.v("tmpString", tmpString);
			// This compressed bitmap is only the preview; doInBackground encodes from tmpString,
			// not from this bitmap.
			Bitmap bm = PicWorker.get().compressImage(this, tmpString, false);
			img_header.setImageBitmap(bm);
			System.gc();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void init() {
		tv_upload_photo = (TextView) findViewById(R.id.tv_upload_photo);
		sp_course_name = (Spinner) findViewById(R.id.sp_course_name);
		edt_photo_name = (EditText) findViewById(R.id.edt_photo_name);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		lay_upload_photo = (LinearLayout) findViewById(R.id.lay_upload_photo);
		lay_course_name = (LinearLayout) findViewById(R.id.lay_course_name);
		btn_Back = (Button) findViewById(R.id.btn_me_back);
		img_header = (ImageView) findViewById(R.id.img_header);
		edt_photo_name.setText("");
		settings = getSharedPreferences(ConstantUtil.USER_DATA, Activity.MODE_PRIVATE);
		// "empty" is used when no username is stored, and it is then sent as both username and
		// userid.
		userName = settings.getString("username", "empty");
		currentPageIndex = 1;
		pageSize = ConstantUtil.PAGE_IMAGE_SIZE;
		// totalCount starts equal to pageSize and is sent as allRowCount.
		totalCount = pageSize;
		sp_course_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The id string is parsed to an int. The position matches the courses list because
				// the spinner's adapter is built over that same list.
				typeid = Integer.valueOf(courses.get(position).getId());
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void bindListener() {

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image is encoded here only as a check. doInBackground calls
				// getImageBase64Str again, so each submit encodes the image twice.
				if (GlobalMethod.getImageBase64Str(tmpString) != null) {
					new ProgressTask(true).execute("1");
				} else {
					Toast.makeText(getApplicationContext(), "请选择照片！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		lay_upload_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setDataAndType(Uri.fromFile(new File("/sdcard")),"image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);	
				startActivityForResult(intent, 1);
			}
		});
		btn_Back.setOnClickListener(new ActivityExitListener(this));
	}

	/**
	 * Spinner rows show each course's title, and the item id is the position. getView inflates a
	 * new sp_itme row on every call and does not reuse convertView.
	 */
	class MyAdapter extends BaseAdapter {

		private Context context;
		private List<Course> courses;
		private LayoutInflater inflater;

		public MyAdapter(Context context, List<Course> courses) {
			this.context = context;
			this.courses = courses;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return courses.size();
		}

		@Override
		public Object getItem(int position) {
			return courses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.sp_itme, null);
			TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
			tv_text.setText(courses.get(position).getTitle());
			return view;
		}
	}

	/**
	 * params[0] selects the work: "0" loads courses and returns 0, while "1" uploads and returns 1
	 * on success or -1 otherwise. isShow decides whether a progress dialog appears.
	 */
	public class ProgressTask extends AsyncTask<String, Void, Integer> {
		private boolean isShowDia;
		private Dialog dlg_Pre;

		public ProgressTask(boolean isShow) {
			this.isShowDia = isShow;
		}

		// 展示查询进度对话框
		private void showProDialog() {
			if (isShowDia) {
				dlg_Pre = ProgressDialog.show(SetUploadPhotoAcvitity.this, "",
						SetUploadPhotoAcvitity.this.getResources().getString(
								R.string.change___), true);
				dlg_Pre.setCancelable(true);
			}
		}

		@Override
		protected void onPreExecute() {
			showProDialog();
		}

		@Override
		protected Integer doInBackground(String... params) {

			int result = 0;
			// Any value other than "0" or "1" leaves result at 0, so onPostExecute treats it like
			// a course load.
			switch (Integer.valueOf(params[0])) {
			case 0:
				SoapObject so = getSOAP();
				courses = new ListMaker().getCourseDataList(so);
				result = 0;
				break;
			case 1:
				HashMap<String, Object> proList = new HashMap<String, Object>();
				// eId is always sent as 0.
				int eid =0;
				proList.put("typeid", typeid);
				proList.put("userid", userName);
				proList.put("name", edt_photo_name.getText().toString());
				proList.put("images",GlobalMethod.getImageBase64Str(tmpString));
				proList.put("eId", eid);
				String str=new SoapHelper(ConstantUtil.PRE_COURESE_URL_FOR_ANDROID,"UploadPicture", proList).getRequsetResult();
				// Success is decided by a substring match of the upload_success string in the
				// reply text. -1 matches no case in onPostExecute, so a failed upload shows no
				// message.
				if(str.contains(getString(R.string.upload_success))){
					result = 1;
					break;
				}else{
					result = -1;
					break;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// dlg_Pre is only set when isShowDia was true, so the course load has nothing to
			// dismiss.
			if (dlg_Pre != null) {
				dlg_Pre.dismiss();
			}
			switch (result) {
			case 0:
				// If the list is null or empty, the spinner gets no adapter, no item can be
				// selected, and typeid stays 0.
				if (courses != null && courses.size() > 0) {
					sp_course_name.setAdapter(new MyAdapter(
							SetUploadPhotoAcvitity.this, courses));
				}
				break;
			case 1:
				Toast.makeText(getApplicationContext(),getString(R.string.set_success),Toast.LENGTH_SHORT).show();
				break;
			}
		}

		/**
		 * Requests ListShoolClassByPaging for the user, with page currentPageIndex (1) of pageSize
		 * rows.
		 */
		private SoapObject getSOAP() {
			HashMap<String, Object> proList = new HashMap<String, Object>();
			proList.put("username", userName);
			proList.put("pageIndex", currentPageIndex);
			proList.put("pageSize", pageSize);
			proList.put("allRowCount", totalCount);
			SoapObject so = new SoapHelper(ConstantUtil.PRE_COURESE_URL_FOR_ANDROID,"ListShoolClassByPaging", proList).getRetSoapObj();
			return so;
		}

	}
}
